package com.prilevo.security.util;

import android.os.Environment;

/**
 * 本地保存路径
 */
public class SaveData {

    /**
     * 应用在外部存储上的根目录
     */
    public static String BASEFILE = Environment.getExternalStorageDirectory() + "/security/";
}
