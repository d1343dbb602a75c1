package com.prilevo.security.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.prilevo.security.application.SecurityApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取收件箱短信，结果放入SecurityApplication.msgDataList
 */
public class MsgList {

    public static final int REQUEST_SMS = 1102;

    /**
     * 取收件箱最近的n条短信（新的在前），每条的key：num、name（通讯录中的名字，没有为空）、mess、date。
     * 没有读取短信的权限时列表为空，isRequest为true则申请该权限。
     */
    public void loadInboxSms(Activity activity, int n, boolean isRequest) {
        SecurityApplication.msgDataList.clear();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            if (isRequest) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_SMS}, REQUEST_SMS);
            }
            return;
        }
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                    new String[]{Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE},
                    null, null, Telephony.Sms.DATE + " DESC");
            if (cursor == null) {
                return;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            while (cursor.moveToNext() && SecurityApplication.msgDataList.size() < n) {
                String num = cursor.getString(cursor.getColumnIndex(Telephony.Sms.ADDRESS));
                Map<String, String> map = new HashMap<String, String>();
                map.put("num", num);
                map.put("name", getContactName(activity, num));
                map.put("mess", cursor.getString(cursor.getColumnIndex(Telephony.Sms.BODY)));
                map.put("date", format.format(new Date(cursor.getLong(cursor.getColumnIndex(Telephony.Sms.DATE)))));
                SecurityApplication.msgDataList.add(map);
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
     * 按号码查通讯录中的名字；没有读通讯录的权限或查不到时为空
     */
    private String getContactName(Context context, String num) {
        if (TextUtils.isEmpty(num) || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String name = "";
        Cursor cursor = null;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(num));
            cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name == null ? "" : name;
    }
}
