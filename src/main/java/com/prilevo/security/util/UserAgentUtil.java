package com.prilevo.security.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * 网络请求的User-Agent
 */
public class UserAgentUtil {

    /**
     * 系统默认的User-Agent（http.agent），取不到时按设备信息拼出
     */
    public static String getCurrentUserAgent() {
        String userAgent = System.getProperty("http.agent");
        // http.agent can be unset or empty. The fallback builds the same Dalvik form from the
        // device's build fields.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; "
                    + Build.MODEL + " Build/" + Build.ID + ")";
        }
        return userAgent;
    }
}
