package com.prilevo.security.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Message;
import android.provider.CallLog;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.Backend;
import com.prilevo.security.Backend.Replies;
import com.prilevo.security.R;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.db.MyDbHelper;
import com.prilevo.security.entity.Page;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.net.BaseHandler;
import com.prilevo.security.util.DeviceListsTest;
import com.prilevo.security.util.PopupwindowUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static com.prilevo.security.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9 auto-dial (DialActivity) and J10 the sync of the last call, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class AutoDialJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PhoneAccountHandle[] sims = new PhoneAccountHandle[2];
    private final Map<Integer, ParsingLabelContentEntity> replies = new HashMap<>();

    @Before
    public void setUp() {
        // These static collections and counters outlive a single test, so every test starts with
        // empty lists, an empty mobile and zero counters.
        SecurityApplication.putMap.clear();
        SecurityApplication.allMobileList.clear();
        SecurityApplication.allNewMobileCheckRecordsEntities.clear();
        DialActivity.mobile = "";
        ReflectionHelpers.setStaticField(DialActivity.class, "num", 0);
        ReflectionHelpers.setStaticField(DialActivity.class, "numFlag", 0);
        // Registers the device provider under the call-log authority, so rows written by callLog()
        // land where the screens read the call log.
        Robolectric.setupContentProvider(DeviceListsTest.DeviceProvider.class, CallLog.AUTHORITY);
        // Every permission is granted up front; dialGatesStopOrSkipTheCall takes phone-state away
        // again to reach the permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Logs in and imports the numbers as the import box does. */
    private static Replies user(String mobile, String... records) throws Exception {
        Backend.loginAs(mobile);
        Replies r = new Replies();
        r.manager.saveMobile(records);
        // "2000" is the reply code every passing step in these tests expects.
        assertEquals("2000", r.next(59).getRetCode());
        return r;
    }

    private void twoSims() {
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setNumber("13700070091").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setNumber("13700070092").buildSubscriptionInfo());
        TelecomManager telecom = app.getSystemService(TelecomManager.class);
        for (int i = 0; i < 2; i++) {
            // The account ids are the subscription ids "1" and "2"; sims[0] is SIM 1 and sims[1]
            // is SIM 2, which the call intents are checked against.
            sims[i] = new PhoneAccountHandle(new ComponentName("com.android.phone", "TelephonyConnectionService"), "" + (i + 1));
            telecom.registerPhoneAccount(PhoneAccount.builder(sims[i], "SIM" + (i + 1))
                    .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER | PhoneAccount.CAPABILITY_SIM_SUBSCRIPTION).build());
            shadowOf(telecom).enablePhoneAccount(sims[i], true);
        }
    }

    /** A user with saved settings, two SIMs and SIM 1's main number switched on, on the auto-dial screen. */
    private ActivityController<DialActivity> dialer(String mobile, String... records) throws Exception {
        Replies r = user(mobile, records);
        r.manager.saveMobilePut(1, "5", null, null, 0, null);
        assertEquals("2000", r.next(60).getRetCode());
        twoSims();
        new MyDbHelper(app).insert("13700070091", "中国移动", 1, 1, null, 1, 1);
        ActivityController<DialActivity> c = startDial(new Intent());
        // Returns only once every imported number is listed, so a test never taps before the rows
        // are loaded.
        waitUntil(() -> rows(c.get()).size() == records.length);
        return c;
    }

    /** Starts the screen and keeps each reply it handles, by code. */
    private ActivityController<DialActivity> startDial(Intent intent) {
        ActivityController<DialActivity> c = Robolectric.buildActivity(DialActivity.class, intent).setup();
        BaseHandler handler = ReflectionHelpers.getField(c.get(), "handler");
        // Each message is recorded by its code before the screen handles it, so the screen behaves
        // as without the callback; messages handled before this point are not kept.
        handler.setCallback((Message m) -> {
            replies.put(m.what, (ParsingLabelContentEntity) m.obj);
            c.get().handlerMessage(m);
        });
        return c;
    }

    private ParsingLabelContentEntity reply(int what) {
        waitUntil(() -> replies.containsKey(what));
        // Removed on read, so a second reply(what) waits for a new reply; of two replies with one
        // code, only the later is kept.
        return replies.remove(what);
    }

    private PopupWindow popup() {
        // The latest popup may still be an older one, so callers wait for a view id that only the
        // expected popup has.
        return shadowOf(app).getLatestPopupWindow();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> rows(Activity a) {
        ListView list = a.findViewById(R.id.bh_list0);
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        // A missing adapter gives an empty list; each row reads as "phone label", for example
        // "13700071002 无".
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            out.add(text(row, R.id.tv_phone) + " " + text(row, R.id.tv_label));
        }
        return out;
    }

    private static void toast(String text) {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    private Intent nextCall(Activity a) {
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call;
    }

    private void callLog(String number, int type, int seconds, long later) {
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.NUMBER, number);
        // later is in milliseconds and puts this row that much after now, so it becomes the newest
        // entry.
        v.put(CallLog.Calls.DATE, System.currentTimeMillis() + later);
        v.put(CallLog.Calls.TYPE, type);
        v.put(CallLog.Calls.DURATION, seconds);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
    }

    /** The call screen comes and goes: the auto-dial screen is paused, stopped and started again. */
    private static void backFromCall(ActivityController<DialActivity> c) {
        // restart() between stop() and resume() walks the same path as returning from the call
        // screen.
        c.pause().stop().restart().resume();
    }

    /** Today's answered calls and minutes as the statistics screen (J16) shows them once its reply is in. */
    private static String todayAnswered() {
        View st = Robolectric.buildActivity(StatisticalActivity.class).setup().get().getWindow().getDecorView();
        // The percentage text appears only once the reply is in, so tx2 and tx3 are read after
        // that.
        waitUntil(() -> text(st, R.id.tx4).endsWith("%"));
        return text(st, R.id.tx3) + " answered, " + text(st, R.id.tx2) + " min";
    }

    @Test
    public void autoDialSetsUpDialsTheUndialledNumbersAndTagsThem() throws Exception {
        Replies r = user("13700070001", "13700071001", "13700071002", "13700071003");
        // The checked number drops out of the dial list, which leaves the other two, newest first.
        r.manager.MobileCheckCheck("13700071003");
        r.next(13);
        twoSims();
        MyDbHelper db = new MyDbHelper(app);
        db.insert("13700070091", "中国移动", 1, 1, null, 1, 1);
        db.insert("13700070091", "中国移动", 1, 2, "1", 2, 2);
        db.insert("13700070092", "中国联通", 2, 2, "3", 1, 7);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(121.47374);
        // The location reply carries four decimals: 121.47374 becomes 121.4737 and 31.23037
        // becomes 31.2304.
        here.setLatitude(31.23037);
        here.setAccuracy(5);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);

        ActivityController<BhV3Activity> bhc = Robolectric.buildActivity(BhV3Activity.class).setup();
        BhV3Activity bh = bhc.get();
        waitUntil(() -> rows(bh).size() == 3);
        bh.findViewById(R.id.iv_imp).performClick();
        popup().getContentView().findViewById(R.id.auto_time).performClick();
        Intent open = shadowOf(bh).getNextStartedActivity();
        assertEquals(DialActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<DialActivity> c = startDial(open);
        DialActivity dial = c.get();

        // With no saved settings, the first start of the screen opens the settings popup by
        // itself.
        waitUntil(() -> popup() != null && popup().getContentView().findViewById(R.id.alt_set) != null);
        View set = popup().getContentView();
        set.findViewById(R.id.alt_set).performClick();
        ((SeekBar) set.findViewById(R.id.seekBar)).setProgress(3);
        set.findViewById(R.id.tv_confirm).performClick();
        toast("设置成功！");
        waitUntil(() -> !SecurityApplication.putMap.isEmpty());
        waitUntil(() -> rows(dial).equals(Arrays.asList("13700071002 无", "13700071001 无")));

        dial.findViewById(R.id.auto_dial).performClick();
        Intent call = nextCall(dial);
        assertEquals("tel:13700071002", call.getDataString());
        assertEquals(sims[0], call.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
        JSONObject loc = (JSONObject) reply(47).getRetDataObject();
        assertEquals(121.4737, loc.getDoubleValue("lng"), 0);
        assertEquals(31.2304, loc.getDoubleValue("lat"), 0);
        // A number leaves the list as soon as it is dialled.
        waitUntil(() -> rows(dial).equals(Collections.singletonList("13700071001 无")));

        callLog("13700071002", CallLog.Calls.OUTGOING_TYPE, 42, 0);
        backFromCall(c);
        View tag = popup().getContentView();
        assertEquals("13700071002", text(tag, R.id.auto_phone));
        // A single-digit countdown whose text names card 2, the SIM the next call uses.
        waitUntil(() -> text(tag, R.id.auto_time).matches("\\d秒后卡2开始下一通呼叫"));
        // tva tags the number; the records page later lists it with label A.
        tag.findViewById(R.id.tva).performClick();
        // Pausing the screen turns the confirm button into "继续"; it is resumed before the tag
        // reply is awaited.
        c.pause();
        assertEquals("继续", text(tag, R.id.tv_confirm));
        c.resume();
        assertEquals("2000", reply(34).getRetCode());
        r.manager.NewMobileCheckRecordsV3(1, 0, 0, -1, 1);
        List<JSONObject> labelA = ((Page) r.next(12).getRetDataObject()).getRecords();
        assertEquals("13700071002", labelA.get(0).getString("mobile"));
        assertEquals(1, labelA.size());

        tag.findViewById(R.id.tv_confirm).performClick();
        Intent next = nextCall(dial);
        // The second call goes out on SIM 2, with digits placed before the number.
        assertEquals("tel:11645313700071001", next.getDataString());
        assertEquals(sims[1], next.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));

        dial.findViewById(R.id.new_titil_barback_back_tv).performClick();
        assertTrue(dial.isFinishing());
        waitUntil(() -> rows(bh).contains("13700071002 A"));

        // The next start reads back what was chosen.
        SecurityApplication.putMap.clear();
        PopupWindow before = popup();
        DialActivity again = startDial(new Intent()).get();
        waitUntil(() -> !SecurityApplication.putMap.isEmpty());
        // No new popup is created: settings saved on the first start keep the second start from
        // asking again.
        assertSame(before, popup());
        again.findViewById(R.id.phoneSet).performClick();
        View shown = popup().getContentView();
        assertEquals(Color.WHITE, ((TextView) shown.findViewById(R.id.alt_set)).getCurrentTextColor());
        assertEquals("3秒", text(shown, R.id.seek_text));
    }

    @Test
    public void dialGatesStopOrSkipTheCall() throws Exception {
        Replies r = user("13700070003", "13700070003", "13700071302", "13700071301");
        // The user's own number is reported, so later it may not be called.
        r.manager.ReportShield("13700070003", "1001", "1", "13700070003", "");
        assertEquals("2000", r.next(11).getRetCode());
        r.manager.saveMobilePut(1, "5", null, null, 0, null);
        assertEquals("2000", r.next(60).getRetCode());
        MyDbHelper db = new MyDbHelper(app);
        // Until the second row is inserted below, tapping dial only shows the settings toast.
        db.insert("13700070093", "中国移动", 1, 1, null, 2, 1);

        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        DialActivity noSim = startDial(new Intent()).get();
        waitUntil(() -> rows(noSim).size() == 3);
        noSim.findViewById(R.id.auto_dial).performClick(); // no SIM list before phone-state permission: it is asked for
        ShadowActivity.PermissionsRequest asked = shadowOf(noSim).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        noSim.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Thread.sleep(1100);
        noSim.findViewById(R.id.auto_dial).performClick();
        toast("请安装sim卡后在使用！");
        // With no SIM nothing is dialled and all three rows stay.
        assertEquals(3, rows(noSim).size());
        shadowOf(noSim).clearNextStartedActivities(); // the permission requests

        twoSims();
        DialActivity dial = startDial(new Intent()).get();
        waitUntil(() -> rows(dial).size() == 3);
        dial.findViewById(R.id.auto_dial).performClick();
        toast("呼叫设置开关未打开，请您进入设置页面进行呼叫设置！");
        assertNull(shadowOf(dial).peekNextStartedActivity());

        db.insert("13700070093", "中国移动", 1, 2, "1", 1, 4);
        waitUntil(() -> rows(dial).size() == 2);
        Thread.sleep(1100);
        dial.findViewById(R.id.auto_dial).performClick();
        Intent call = nextCall(dial);
        // This call goes out on SIM 1 and also has digits placed before the number.
        assertEquals("tel:12583113700071302", call.getDataString());
        assertEquals(sims[0], call.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));

        waitUntil(() -> rows(dial).size() == 1);
        Thread.sleep(1100);
        dial.findViewById(R.id.auto_dial).performClick();
        waitUntil(() -> popup() != null && popup().getContentView().findViewById(R.id.small_phone) != null);
        View tag = popup().getContentView();
        // Only the reported number is left; it is not called, and the popup says dialling has
        // stopped.
        assertEquals("本号码为敏感号码，禁止呼叫！", text(tag, R.id.small_phone));
        assertEquals("号码已经拨打完，自动停止拨号", text(tag, R.id.auto_time));
        assertNull(shadowOf(dial).peekNextStartedActivity());
        tag.findViewById(R.id.tv_confirm).performClick();

        waitUntil(() -> rows(dial).isEmpty());
        Thread.sleep(1100);
        dial.findViewById(R.id.auto_dial).performClick();
        // With the list empty, dialling only shows a toast.
        toast("没有未拨的号码！");
    }

    @Test
    public void comingBackAfterPagingShowsEachUndialledNumberOnce() throws Exception {
        // Eleven numbers, 13700071610 to 13700071620, one more than the ten rows of the first
        // page.
        String[] numbers = new String[11];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = "137000716" + (10 + i);
        }
        user("13700070006", numbers);
        BhV3Activity bh = Robolectric.buildActivity(BhV3Activity.class).setup().get();
        waitUntil(() -> rows(bh).size() == 10);
        NumberRecordsJobsTest.pullUp(bh);
        waitUntil(() -> rows(bh).size() == 11);
        ActivityController<DialActivity> c = startDial(new Intent());
        waitUntil(() -> rows(c.get()).size() == 10);
        FeedbackJobsTest.pullUp(c.get().findViewById(R.id.dial_pull_refresh_scrollview));
        waitUntil(() -> rows(c.get()).size() == 11);
        // Drops any earlier reply with this code, so reply(12) waits for the reload that coming
        // back starts.
        replies.remove(12);
        backFromCall(c);
        reply(12);
        List<String> shown = rows(c.get());
        // Equal sizes of set and list mean no number is shown twice.
        assertEquals(new HashSet<>(shown).size(), shown.size());

        // back on the records page, which had loaded two pages too
        c.get().findViewById(R.id.new_titil_barback_back_tv).performClick();
        // The wait passes only once the count has moved off 11, for example to 10 after only the
        // first page is reloaded.
        waitUntil(() -> rows(bh).size() >= 10 && rows(bh).size() != 11);
        List<String> records = rows(bh);
        assertEquals(new HashSet<>(records).size(), records.size());
    }

    @Test
    public void theLastCallIsSyncedAndCounted() throws Exception {
        ActivityController<DialActivity> c = dialer("13700070002", "13700071201");
        c.get().findViewById(R.id.auto_dial).performClick();
        assertEquals("tel:13700071201", nextCall(c.get()).getDataString());
        // 95 seconds are counted as 2 minutes.
        callLog("13700071201", CallLog.Calls.OUTGOING_TYPE, 95, 0);
        backFromCall(c);
        View tag = popup().getContentView();
        assertEquals("号码已经拨打完，自动停止拨号", text(tag, R.id.auto_time));
        tag.findViewById(R.id.tv_confirm).performClick();
        assertEquals("1 answered, 2 min", todayAnswered());

        PopupwindowUtil again = new PopupwindowUtil();
        // Opening the tag popup twice for the same number must show it both times.
        for (int i = 0; i < 2; i++) { // the same popup shown again
            again.initTagWindow(c.get(), "13700071201", 5, null, 1, null, 2, 1, 1);
            assertTrue(popup().isShowing());
            popup().dismiss();
        }
    }

    @Test
    public void aNewerCallFromAnotherNumberIsNotSynced() throws Exception {
        ActivityController<DialActivity> c = dialer("13700070005", "13700071501");
        c.get().findViewById(R.id.auto_dial).performClick();
        nextCall(c.get());
        callLog("13700071501", CallLog.Calls.OUTGOING_TYPE, 30, 0);
        // An incoming call from another number, one second later, is now the newest log entry;
        // nothing is counted, so the result is 0 answered and 0 minutes.
        callLog("13700079999", CallLog.Calls.INCOMING_TYPE, 20, 1000);
        backFromCall(c);
        popup().getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("0 answered, 0 min", todayAnswered());
    }
}
