// Stand-in for com.umeng.umcrash.UMCrash (Umeng crash reporting, not served by any registry).
package com.umeng.umcrash;

import android.util.Log;

/** Writes a custom error report to the device log under its type; nothing is sent anywhere. */
public class UMCrash {

    private static final String TAG = "UMCrash";

    public static void generateCustomLog(Throwable e, String type) {
        Log.w(TAG, "custom log [" + type + "]", e);
    }
}
