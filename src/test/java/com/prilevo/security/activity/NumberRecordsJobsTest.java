package com.prilevo.security.activity;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.SystemClock;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.Backend;
import com.prilevo.security.R;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.db.MyDbHelper;
import com.prilevo.security.entity.Page;
import com.prilevo.security.util.PopupwindowUtil;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.prilevo.security.activity.CallAssistantJobsTest.handle;
import static com.prilevo.security.activity.CallAssistantJobsTest.popup;
import static com.prilevo.security.activity.CallAssistantJobsTest.sims;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5-J8: the number records page of the main screen (BhV3Activity), its dial pad, long-press menu and import box. */
@RunWith(RobolectricTestRunner.class)
public class NumberRecordsJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The list is static, so it outlives one test's application. Clearing it keeps records
        // from leaking between tests.
        SecurityApplication.allNewMobileCheckRecordsEntities.clear();
    }

    /** Numbers checked earlier (server side), in this order. */
    static void checked(String... mobiles) {
        Backend.Replies r = new Backend.Replies();
        // All numbers go in one request, joined with commas, in the given order.
        r.manager.MobileCheckCheck(String.join(",", mobiles));
        assertEquals("2000", r.next(13).getRetCode());
    }

    /** The main screen; its page 0 is the records page. */
    static BhV3Activity records() {
        // Setting up the main screen creates its records page, which class_this then holds.
        Robolectric.buildActivity(MainV3Activity.class).setup();
        return BhV3Activity.class_this;
    }

    /** The numbers the records list shows, top to bottom. */
    static List<String> shown(BhV3Activity b) {
        List<String> out = new ArrayList<>();
        ListView list = b.findViewById(R.id.bh_list0);
        ListAdapter adapter = list.getAdapter();
        // The empty state hides the content area. The list then counts as showing nothing, even if
        // an adapter is still set.
        if (b.findViewById(R.id.bh_ll_content).getVisibility() != View.VISIBLE || adapter == null) {
            return out;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A new row per position reads every item, not only the rows currently laid out.
            out.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_phone)).getText().toString());
        }
        return out;
    }

    /** The user scrolls to the end of the list and pulls it further up. */
    static void pullUp(BhV3Activity b) {
        PullToRefreshScrollView v = b.findViewById(R.id.bh_pull_refresh_scrollview);
        ScrollView s = v.getRefreshableView();
        // Pull-up only starts once the inner scroll view is at its end.
        s.scrollTo(0, s.getChildAt(0).getHeight());
        long t = SystemClock.uptimeMillis();
        int x = v.getWidth() / 2, h = v.getHeight();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h - 10, 0));
        // Moves in 20 px steps. For example, with a height of 800 the finger goes 790, 770, 750
        // and so on down to 30, then lifts at 10.
        for (int y = h - 30; y > 10; y -= 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
    }

    /** The number is registered for shielding (免打扰), so a check of it answers forbId 1 (sensitive). */
    static void shielded(String mobile) throws Exception {
        Backend.Replies r = new Backend.Replies();
        r.manager.VCodePhone(mobile, "2");
        r.next(6);
        // Uses the code Backend gives for the verification request just sent. That request must
        // come first.
        r.manager.ReportShield(mobile, "1001", "0", mobile, Backend.smsCode(mobile, "2"));
        assertEquals("2000", r.next(11).getRetCode());
    }

    /** Opens the dial pad (from the pad button) and types the number on its keys. */
    static View dialPad(BhV3Activity b, String number) {
        b.findViewById(R.id.iv_dial_pad).performClick();
        View pad = popup(RuntimeEnvironment.getApplication());
        GridView keys = pad.findViewById(R.id.gr_dial);
        for (char c : number.toCharArray()) {
            // Keys '1' to '9' are positions 0 to 8, and '0' is position 10. Position 9 is never
            // pressed.
            keys.performItemClick(null, c == '0' ? 10 : c - '1', 0);
        }
        return pad;
    }

    /** The filter popup: the chosen options, then confirm. */
    static void filter(BhV3Activity b, int... options) {
        b.findViewById(R.id.iv_search_bh).performClick();
        View p = popup(RuntimeEnvironment.getApplication());
        for (int id : options) {
            p.findViewById(id).performClick();
        }
        p.findViewById(R.id.tv_confirm).performClick();
    }

    /** 136000from .. 136000to, newest (last) first. */
    static List<String> numbers(int from, int to) {
        List<String> out = new ArrayList<>();
        // Counts down: numbers(61101, 61111) gives 13600061111 first and 13600061101 last.
        for (int i = to; i >= from; i--) {
            out.add("136000" + i);
        }
        return out;
    }

    @Test
    public void browseAndFilterRecords() throws Exception {
        Backend.loginAs("13600060011");
        List<String> older = numbers(61101, 61111);
        // Checked oldest first, so the list shows them newest first.
        Collections.reverse(older);
        checked(older.toArray(new String[0]));
        Backend.Replies r = new Backend.Replies();
        // Saved without a check, after the others, so it is the newest record.
        r.manager.saveMobile(new String[]{"13600061112"});
        r.next(59);
        List<String> all = numbers(61101, 61112);
        BhV3Activity b = records();
        // The first page holds 10 of the 12. The pull brings the other 2.
        Backend.waitUntil(() -> shown(b).size() == 10);
        assertEquals(all.subList(0, 10), shown(b));
        pullUp(b);
        Backend.waitUntil(() -> shown(b).size() == 12);
        assertEquals(all, shown(b));
        pullUp(b);
        Backend.waitUntil(() -> "无更多数据！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(all, shown(b));

        filter(b, R.id.tv6);
        Backend.waitUntil(() -> shown(b).size() == 1);
        assertEquals(Arrays.asList("13600061112"), shown(b));
        // The one saved-but-never-dialled number gives this state label.
        assertEquals("未拨", ((TextView) b.findViewById(R.id.tvCallState)).getText().toString());
        assertEquals(View.GONE, b.findViewById(R.id.tvTips).getVisibility());
        // Clearing the filter goes back to page one, so the list holds 10 again.
        b.findViewById(R.id.iv_search_del_bh).performClick();
        Backend.waitUntil(() -> shown(b).size() == 10);
        assertEquals(View.GONE, b.findViewById(R.id.tvCallState).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.iv_search_del_bh).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the row's label is measured with real text
    public void filtersByTimeSensitivityAndLabel() throws Exception {
        Backend.loginAs("13600060012");
        shielded("13600061201");
        checked("13600061201", "13600061202", "13600061203");
        Backend.Replies r = new Backend.Replies();
        // Reads the records to get each one's cid, which labelling needs.
        r.manager.NewMobileCheckRecordsV3(1, 0, 0, -1, 0);
        for (JSONObject o : ((Page) r.next(12).getRetDataObject()).getRecords()) {
            if (o.getString("mobile").equals("13600061202")) {
                r.manager.CustomerInfoAddLabel(o.getString("cid"), "1");
                r.next(63);
            }
        }
        BhV3Activity b = records();
        Backend.waitUntil(() -> shown(b).size() == 3);
        filter(b, R.id.tv8);
        Backend.waitUntil(() -> shown(b).size() == 1);
        assertEquals(Arrays.asList("13600061201"), shown(b));
        filter(b, R.id.tv9, R.id.tv11);
        Backend.waitUntil(() -> shown(b).equals(Arrays.asList("13600061202")));
        assertEquals("A类", ((TextView) b.findViewById(R.id.tvLabel)).getText().toString());
        ListView list = b.findViewById(R.id.bh_list0);
        View row = list.getAdapter().getView(0, null, list);
        // A fixed width of 480 px and free height, so the label gets a real size.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        TextView label = row.findViewById(R.id.tv_label);
        assertEquals("A", label.getText().toString());
        assertTrue(label.getMeasuredHeight() >= label.getLineHeight()); // the letter reads, not a dot
        assertTrue(label.getMeasuredWidth() >= label.getPaint().measureText("A"));
        // These options together cover all three records again. The next option matches none of
        // them.
        filter(b, R.id.tv7, R.id.tv10, R.id.tv2);
        Backend.waitUntil(() -> shown(b).size() == 3);
        filter(b, R.id.tv3);
        Backend.waitUntil(() -> b.findViewById(R.id.bh_fl_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void checkAndDial() throws Exception {
        Backend.loginAs("13600060021");
        sims(app, "中国移动", "13600060021", "中国联通", "13600060022");
        // set up on another phone: on this fresh install 号码配置 fetches the row, and dialling uses it
        Backend.Replies r = new Backend.Replies();
        // Saved on the server first, so the config screen has to fetch the row.
        r.manager.txzsConfig("13600060021", "中国移动", 1, 1, null, 1, 1);
        assertEquals("2000", r.next(55).getRetCode());
        TxzsConfigActivity config = Robolectric.buildActivity(TxzsConfigActivity.class).setup().get();
        // The toggle turns on only once the fetched row is in place. Dialling depends on that row.
        Backend.waitUntil(() -> ((ToggleButton) config.findViewById(R.id.toggleButton1)).isChecked());
        BhV3Activity b = records();
        Backend.waitUntil(() -> b.findViewById(R.id.bh_fl_empty).getVisibility() == View.VISIBLE);
        View pad = dialPad(b, "13600062101");
        assertEquals("13600062101", ((EditText) pad.findViewById(R.id.tv_phone)).getText().toString());
        pad.findViewById(R.id.ll_user_phone).performClick();
        // Dialling from the pad also adds the number to the records.
        Backend.waitUntil(() -> shown(b).equals(Arrays.asList("13600062101")));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13600062101", call.getDataString());
        assertEquals(handle(1), call.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
    }

    /** Waits for the call the app starts. */
    private Intent nextCall() {
        Intent[] call = new Intent[1];
        Backend.waitUntil(() -> (call[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CALL, call[0].getAction());
        return call[0];
    }

    private static String dialled(Intent call) {
        PhoneAccountHandle sim = call.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE);
        // Names the SIM by its handle, so the assertions read plainly, for example
        // "tel:13600062201 sim1".
        return call.getDataString() + (sim.equals(handle(1)) ? " sim1" : sim.equals(handle(2)) ? " sim2" : " ?");
    }

    @Test
    public void eachDialTakesTheNextEnabledRowWithItsSimAndPrefix() throws Exception {
        Backend.loginAs("13600060022");
        sims(app, "中国移动", "13600060022", "中国联通", "13600060023");
        MyDbHelper db = new MyDbHelper(app);
        // Four rows: the first has no prefix. Each dial takes the next enabled row, with its SIM
        // and prefix.
        db.insert("13600060022", "中国移动", 1, 1, null, 1, 1);
        db.insert("13600060024", "中国移动", 1, 2, "1", 2, 2);
        db.insert("13600060025", "中国移动", 1, 2, "3", 1, 4);
        db.insert("13600060026", "中国联通", 2, 2, "2", 1, 8);
        checked("13600062201");
        BhV3Activity b = records();
        Backend.waitUntil(() -> shown(b).size() == 1);
        // pasted into the pad, then twice from the record's row
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("n", " 136 0006 2201 "));
        View pad = dialPad(b, "");
        pad.findViewById(R.id.tv_phone).performLongClick();
        pad.findViewById(R.id.ll_user_phone).performClick();
        Set<String> calls = new HashSet<>(Collections.singleton(dialled(nextCall())));
        for (int i = 0; i < 2; i++) {
            Backend.waitUntil(() -> shown(b).size() == 1);
            ((ListView) b.findViewById(R.id.bh_list0)).getChildAt(0).performClick();
            popup(app).findViewById(R.id.ll_user_phone).performClick();
            calls.add(dialled(nextCall()));
        }
        // A set, so the order of the three calls does not matter, only which three there were.
        assertEquals(new HashSet<>(Arrays.asList("tel:13600062201 sim1", "tel:12583313600062201 sim1",
                "tel:11645213600062201 sim2")), calls);
    }

    @Test
    public void refusedNumbersAreNotDialled() throws Exception {
        Backend.loginAs("13600060031");
        sims(app, "中国移动", "13600060031", "中国联通", "13600060032");
        shielded("13600063201");
        // The same number checked five times, so it is over today's limit.
        checked("13600063202", "13600063202", "13600063202", "13600063202", "13600063202");
        BhV3Activity b = records();
        Backend.waitUntil(() -> shown(b).size() == 1);
        View pad = dialPad(b, "");
        pad.findViewById(R.id.ll_user_phone).performClick();
        // An empty number is refused with a toast, and the pad stays open.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());

        // sensitive (registered for shielding) and checked too often today: the warning, no call
        for (String number : new String[]{"13600063201", "13600063202"}) {
            dialPad(b, number).findViewById(R.id.ll_user_phone).performClick();
            // tv2 exists only on the warning popup, so its appearance ends the wait.
            Backend.waitUntil(() -> shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv2) != null);
            assertEquals("本号码为敏感号码，禁止呼叫！", ((TextView) popup(app).findViewById(R.id.tv_info)).getText().toString());
            popup(app).findViewById(R.id.tv2).performClick();
        }
        // an ordinary number, but no row of the call assistant is on
        dialPad(b, "13600063203").findViewById(R.id.ll_user_phone).performClick();
        // Refused numbers are still recorded: 3201, 3202 and 3203 are all listed.
        Backend.waitUntil(() -> shown(b).size() == 3);
        assertEquals("呼叫设置开关未打开，请您进入设置页面进行呼叫设置！", ShadowToast.getTextOfLatestToast());
        // None of the three attempts started a call.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void manageRecords() throws Exception {
        Backend.loginAs("13600060041");
        checked("13600064101", "13600064102", "13600064103");
        BhV3Activity b = records();
        Backend.waitUntil(() -> shown(b).size() == 3);
        ListView list = b.findViewById(R.id.bh_list0);
        // Long-press on the middle row, 13600064102.
        list.getChildAt(1).performLongClick();
        View menu = popup(app);
        assertEquals("13600064102", ((TextView) menu.findViewById(R.id.tv_copy_phone_number)).getText().toString());
        menu.findViewById(R.id.tv_copy_phone).performClick();
        assertEquals("13600064102", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        int[] choices = {R.id.tv_delete, R.id.tv_keep_today, R.id.tv_keep_three_day, R.id.tv_delete_all};
        // Delete removes 102. Keeping today or three days keeps both rows that are left, since
        // every record is from today. Delete all empties the list.
        List<List<String>> left = Arrays.asList(Arrays.asList("13600064103", "13600064101"),
                Arrays.asList("13600064103", "13600064101"), Arrays.asList("13600064103", "13600064101"), Collections.emptyList());
        for (int i = 0; i < choices.length; i++) {
            // Needs a second row to long-press again.
            Backend.waitUntil(() -> list.getChildCount() > 1);
            list.getChildAt(1).performLongClick();
            popup(app).findViewById(choices[i]).performClick();
            PopupWindow sure = shadowOf(app).getLatestPopupWindow();
            sure.getContentView().findViewById(R.id.tv_confirm).performClick();
            List<String> expected = left.get(i);
            // the success popup is up and the list has come back
            Backend.waitUntil(() -> shadowOf(app).getLatestPopupWindow() != sure && (expected.isEmpty()
                    ? b.findViewById(R.id.bh_fl_empty).getVisibility() == View.VISIBLE : shown(b).equals(expected)));
            // The success popup has no confirm button, which tells it apart from the question
            // popup.
            assertNull(popup(app).findViewById(R.id.tv_confirm));
        }
        assertEquals(Collections.emptyList(), shown(b));
    }

    @Test
    public void importNumbers() throws Exception {
        Backend.loginAs("13600060046");
        checked("13600064601");
        BhV3Activity b = records();
        Backend.waitUntil(() -> shown(b).size() == 1);
        b.findViewById(R.id.iv_imp).performClick();
        popup(app).findViewById(R.id.auto_phone).performClick();
        View box = popup(app);
        box.findViewById(R.id.butImp).performClick();
        assertEquals("请输入号码！", ShadowToast.getTextOfLatestToast());
        // Four lines: the counts below come to 2 + 1 + 1. One line is a number already listed, and
        // one is too short.
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("n",
                "13600064602\n13600064601\n1360006\n13600064603"));
        // A long-press pastes the clipboard into the box.
        box.findViewById(R.id.ttear).performLongClick();
        box.findViewById(R.id.butImp).performClick();
        Backend.waitUntil(() -> shown(b).size() == 3);
        // The two new numbers come first, the newest on top, above the one that was already
        // listed.
        assertEquals(Arrays.asList("13600064603", "13600064602", "13600064601"), shown(b));
        View result = popup(app);
        assertEquals("2", ((TextView) result.findViewById(R.id.succ)).getText().toString());
        assertEquals("1", ((TextView) result.findViewById(R.id.stop)).getText().toString());
        assertEquals("1", ((TextView) result.findViewById(R.id.fail)).getText().toString());

        PopupwindowUtil again = new PopupwindowUtil();
        // Shown twice from the same helper, and it must show both times.
        for (int i = 0; i < 2; i++) { // the same popup shown again
            again.initImpRsultWindow(b, 2, 1, 1);
            assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
            shadowOf(app).getLatestPopupWindow().dismiss();
        }
    }
}
