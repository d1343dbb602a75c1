// Stand-in for com.umeng.commonsdk.UMConfigure (Umeng analytics SDK set-up, not served by any registry).
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/** Analytics set-up that sends nothing anywhere; with logging enabled it writes the set-up to the device log. */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String TAG = "UMConfigure";

    private static volatile boolean logEnabled;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        if (logEnabled) {
            Log.i(TAG, "init appkey=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
