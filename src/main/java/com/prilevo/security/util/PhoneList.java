package com.prilevo.security.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.prilevo.security.application.SecurityApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取通话记录，结果放入SecurityApplication.phoneDataList
 */
public class PhoneList {

    public static final int REQUEST_CALL_LOG = 1101;

    /**
     * 取最近的n条通话记录（新的在前），每条的key：number、name、date、type（未接/呼入/呼出）、duration（秒）。
     * 没有读取通话记录的权限时列表为空，isRequest为true则申请该权限。
     */
    public void loadCallLog(Activity activity, int n, boolean isRequest) {
        SecurityApplication.phoneDataList.clear();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            if (isRequest) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CALL_LOG}, REQUEST_CALL_LOG);
            }
            return;
        }
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE,
                            CallLog.Calls.TYPE, CallLog.Calls.DURATION},
                    null, null, CallLog.Calls.DATE + " DESC");
            if (cursor == null) {
                return;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            while (cursor.moveToNext() && SecurityApplication.phoneDataList.size() < n) {
                String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                Map<String, String> map = new HashMap<String, String>();
                map.put("number", cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
                map.put("name", name == null ? "" : name);
                map.put("date", format.format(new Date(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)))));
                map.put("type", getTypeName(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE))));
                map.put("duration", String.valueOf(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION))));
                SecurityApplication.phoneDataList.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 呼出、呼入（已接听），其余（未接、拒接、拦截等）都算未接
     */
    private String getTypeName(int type) {
        switch (type) {
            case CallLog.Calls.OUTGOING_TYPE:
                return "呼出";
            case CallLog.Calls.INCOMING_TYPE:
                return "呼入";
            default:
                return "未接";
        }
    }
}
