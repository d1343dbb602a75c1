package com.prilevo.security.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.Telephony;

import com.prilevo.security.application.SecurityApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PhoneList, MsgList and PhoneSyncList read the device's call log and SMS inbox into the maps the report screen shows. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListsTest {

    /** The device's call log ("calls") and SMS inbox ("inbox"), one in-memory table each. */
    public static class DeviceProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // setUp registers new providers before each test, so every test starts from empty
            // tables.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calls (number TEXT, name TEXT, date INTEGER, type INTEGER, duration INTEGER)");
            db.execSQL("CREATE TABLE inbox (address TEXT, body TEXT, date INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A failed insert gives row id -1, which then ends the returned URI.
            return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Activity activity;
    /**
     * A fixed instant keeps the expected date strings the same on every run.
     */
    private final long now = 1_700_000_000_000L;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Before
    public void setUp() {
        // Registered under the real authorities, so the app's CallLog and Telephony URIs resolve
        // to this provider.
        Robolectric.setupContentProvider(DeviceProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(DeviceProvider.class, "sms");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void call(String number, String name, long date, int type, int duration) {
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.CACHED_NAME, name);
        v.put(CallLog.Calls.DATE, date);
        v.put(CallLog.Calls.TYPE, type);
        v.put(CallLog.Calls.DURATION, duration);
        activity.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
    }

    private void sms(String address, String body, long date) {
        ContentValues v = new ContentValues();
        v.put(Telephony.Sms.ADDRESS, address);
        v.put(Telephony.Sms.BODY, body);
        v.put(Telephony.Sms.DATE, date);
        activity.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, v);
    }

    @Test
    public void callLogGivesNewestCallsAndTheLastCallToSync() {
        // Granted up front; the SMS test covers loading before the permission is given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // Inserted out of date order, so the newest-first order below comes from sorting, not
        // insertion.
        call("13700000001", "Wang", now - 3000, CallLog.Calls.INCOMING_TYPE, 30);
        call("13700000003", null, now, CallLog.Calls.OUTGOING_TYPE, 75);
        call("13700000002", null, now - 2000, CallLog.Calls.MISSED_TYPE, 0);

        // A limit of 2 keeps the two newest calls and leaves out Wang's.
        new PhoneList().loadCallLog(activity, 2, true);

        assertEquals(2, SecurityApplication.phoneDataList.size());
        Map<String, String> newest = SecurityApplication.phoneDataList.get(0);
        assertEquals("13700000003", newest.get("number"));
        assertEquals("", newest.get("name"));
        assertEquals(format.format(new Date(now)), newest.get("date"));
        assertEquals("呼出", newest.get("type"));
        assertEquals("75", newest.get("duration"));
        assertEquals("未接", SecurityApplication.phoneDataList.get(1).get("type"));

        // Index 2 holding the oldest call shows a second load replaces the list; appended rows
        // would put the newest call there.
        new PhoneList().loadCallLog(activity, 5, true);
        assertEquals("呼入", SecurityApplication.phoneDataList.get(2).get("type"));
        assertEquals("Wang", SecurityApplication.phoneDataList.get(2).get("name"));

        new PhoneSyncList().loadLastCall(activity);
        assertEquals("13700000003", SecurityApplication.phoneSyncData.get("callMobile"));
        assertEquals(1, SecurityApplication.phoneSyncData.get("callType"));
        assertEquals("1", SecurityApplication.phoneSyncData.get("callResult"));
        assertEquals(75L, SecurityApplication.phoneSyncData.get("duration"));
    }

    @Test
    public void smsInboxGivesNewestMessagesOnceReadSmsIsGranted() {
        // No READ_SMS yet: the first load must leave the list empty and ask for that permission.
        sms("10690001", "old", now - 5000);
        sms("10690002", "验证码 1234", now);

        new MsgList().loadInboxSms(activity, 5, true);
        assertTrue(SecurityApplication.msgDataList.isEmpty());
        assertArrayEquals(new String[]{Manifest.permission.READ_SMS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        new MsgList().loadInboxSms(activity, 5, true);
        assertEquals(2, SecurityApplication.msgDataList.size());
        Map<String, String> newest = SecurityApplication.msgDataList.get(0);
        assertEquals("10690002", newest.get("num"));
        assertEquals("", newest.get("name"));
        assertEquals("验证码 1234", newest.get("mess"));
        assertEquals(format.format(new Date(now)), newest.get("date"));
        assertEquals("old", SecurityApplication.msgDataList.get(1).get("mess"));
    }
}
