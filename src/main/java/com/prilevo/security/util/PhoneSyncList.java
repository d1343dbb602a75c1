package com.prilevo.security.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.v4.content.ContextCompat;

import com.prilevo.security.application.SecurityApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 读取最近一次通话，放入SecurityApplication.phoneSyncData，供同步到服务器（sync/contacts/newest）
 */
public class PhoneSyncList {

    /**
     * phoneSyncData的key：callMobile（号码）、callTime（yyyy-MM-dd HH:mm:ss）、duration（秒）、
     * callType（1呼出，2呼入）、callResult（1接通，0未通）。
     * 没有通话记录或没有读取通话记录的权限时phoneSyncData为空。
     */
    public void loadLastCall(Activity activity) {
        SecurityApplication.phoneSyncData.clear();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.DURATION},
                    null, null, CallLog.Calls.DATE + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                long duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
                int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SecurityApplication.phoneSyncData.put("callMobile", number == null ? "" : number);
                SecurityApplication.phoneSyncData.put("callTime", format.format(new Date(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)))));
                SecurityApplication.phoneSyncData.put("duration", duration);
                SecurityApplication.phoneSyncData.put("callType", type == CallLog.Calls.OUTGOING_TYPE ? 1 : 2);
                SecurityApplication.phoneSyncData.put("callResult", duration > 0 ? "1" : "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
