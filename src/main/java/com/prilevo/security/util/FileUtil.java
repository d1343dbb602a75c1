package com.prilevo.security.util;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息
 */
public class FileUtil {

    /**
     * 手机品牌、型号与系统版本，key为brand、model、version
     */
    public static Map<String, Object> getDeviceInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        map.put("version", Build.VERSION.RELEASE);
        return map;
    }
}
