package com.prilevo.security.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.provider.CallLog;
import android.provider.Telephony;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilevo.security.Backend;
import com.prilevo.security.R;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.util.DeviceListsTest;
import com.prilevo.security.weight.LineBreakLayout;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13-J15: reporting harassing calls and SMS, shielding a number, choosing blocked categories. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Both device lists read through these providers: the call log under its authority and SMS
        // under "sms".
        Robolectric.setupContentProvider(DeviceListsTest.DeviceProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(DeviceListsTest.DeviceProvider.class, "sms");
        // Without these grants the screens could not query the inserted call and SMS.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS);
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "13912340001");
        call.put(CallLog.Calls.DATE, System.currentTimeMillis() - 60_000);
        call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        call.put(CallLog.Calls.DURATION, 42);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        ContentValues sms = new ContentValues();
        sms.put(Telephony.Sms.ADDRESS, "10690099");
        sms.put(Telephony.Sms.BODY, "低息贷款，回复1办理");
        sms.put(Telephony.Sms.DATE, System.currentTimeMillis());
        app.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, sms);
    }

    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    /** Row i of the list with this id, as the list shows it. */
    private static View row(View root, int id, int i) {
        ViewGroup list = root.findViewById(id);
        Adapter adapter = ((android.widget.AdapterView<?>) list).getAdapter();
        // A null convertView builds the row fresh, the way the list would show it, with its own
        // click listeners.
        return adapter.getView(i, null, list);
    }

    /** Ticks the first label of a LineBreakLayout, fills the description and taps submit (tv4). */
    private void submit(View form, String desc) {
        ((ViewGroup) form.findViewById(R.id.lineBreakLayout)).getChildAt(0).performClick();
        type(form, R.id.edt0, desc);
        PopupWindow before = popup();
        form.findViewById(R.id.tv4).performClick();
        // Waits for the form to be replaced by its result popup. Identity is compared against the
        // popup captured before the tap, because the form itself stays the latest popup until the
        // reply arrives.
        Backend.waitUntil(() -> popup() != before);
    }

    @Test
    public void reportsACallAndAnSmsFromTheDeviceLists() throws Exception {
        Backend.loginAs("13500090001");
        MainV3Activity main = Robolectric.buildActivity(MainV3Activity.class).setup().get();
        main.findViewById(R.id.home_disturb_lin).performClick();
        // The click opened the report screen. The test reaches it through
        // ReportActivity.class_this, not by building it.
        View page = ReportActivity.class_this.getWindow().getDecorView();

        page.findViewById(R.id.tv_info).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.lin0).getVisibility());
        View call = row(page, R.id.list0, 0);
        assertEquals("13912340001", text(call, R.id.tv_info));
        call.performClick();
        PopupWindow form = popup();
        View v = form.getContentView();
        assertEquals("举报：13912340001", text(v, R.id.tv_info));
        // The reporter's number field starts as the logged-in number.
        assertEquals("13500090001", text(v, R.id.et1));
        submit(v, "冒充客服");
        assertFalse(form.isShowing());
        // The count is per login, so the next report in this test reads 2.
        assertTrue(text(popup().getContentView(), R.id.tv_info).contains("您已成功举报 1 次"));

        page.findViewById(R.id.tv2).performClick();
        View sms = row(page, R.id.list1, 0);
        assertEquals("低息贷款，回复1办理", text(sms, R.id.tv3));
        sms.findViewById(R.id.tv4).performClick();
        v = popup().getContentView();
        // Switching to another number below needs a code, which bt1 requests.
        v.findViewById(R.id.img4).performClick();
        type(v, R.id.et1, "13500090002");
        v.findViewById(R.id.bt1).performClick();
        Backend.waitUntil(() -> "获取验证码成功，请您注意查收！".equals(ShadowToast.getTextOfLatestToast()));
        type(v, R.id.et2, Backend.smsCode("13500090002", "4"));
        submit(v, "贷款广告");
        assertTrue(text(popup().getContentView(), R.id.tv_info).contains("您已成功举报 2 次"));
    }

    @Test
    public void reportPopupRefusesWhatItsOwnChecksCatch() throws Exception {
        Backend.loginAs("13500090021");
        ReportActivity screen = Robolectric.buildActivity(ReportActivity.class).setup().get();
        row(screen.getWindow().getDecorView(), R.id.list0, 0).performClick();
        PopupWindow form = popup();
        View v = form.getContentView();
        v.findViewById(R.id.tv4).performClick();
        assertEquals("未选择举报类型！", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) v.findViewById(R.id.lineBreakLayout)).getChildAt(2).performClick();
        v.findViewById(R.id.tv4).performClick();
        assertEquals("整体描述未输入！", ShadowToast.getTextOfLatestToast());
        type(v, R.id.edt0, "响一声就挂");
        // Ten digits, one short of a mobile number, so both the code request and submit refuse it.
        type(v, R.id.et1, "1350009002");
        v.findViewById(R.id.bt1).performClick();
        assertEquals("您输入的手机号码有误", ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.tv4).performClick();
        // The two refusals differ only by the trailing full-width mark. In this popup the mark
        // comes from the submit check, not the code button.
        assertEquals("您输入的手机号码有误！", ShadowToast.getTextOfLatestToast());

        v.findViewById(R.id.img4).performClick();
        type(v, R.id.et1, "13500090022");
        // an empty code is refused by the popup; a wrong one by the server
        type(v, R.id.et2, "");
        v.findViewById(R.id.tv4).performClick();
        // The empty code is refused at once without a request, so no wait is needed here. The
        // wrong code below needs the server's reply.
        assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());
        type(v, R.id.et2, "000000");
        v.findViewById(R.id.tv4).performClick();
        Backend.waitUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isShowing());
        // After a server-side refusal the same form is still open and no new popup has replaced
        // it.
        assertEquals(form, popup());
    }

    @Test
    public void shieldedNumberIsRefusedWhenDialled() throws Exception {
        Backend.loginAs("13500090031");
        MainV3Activity main = Robolectric.buildActivity(MainV3Activity.class).setup().get();
        main.findViewById(R.id.home_disturb_lin).performClick();
        ReportActivity screen = ReportActivity.class_this;
        View page = screen.findViewById(R.id.lin2); // the shield form (list rows reuse tv4)
        assertEquals(View.VISIBLE, page.getVisibility());
        // The form opens on the user's own number, marked as such.
        assertEquals("13500090031（本机号码）", text(page, R.id.tv_user_phone));
        page.findViewById(R.id.img4).performClick();
        type(page, R.id.et1, "13500090032");
        page.findViewById(R.id.bt1).performClick();
        Backend.waitUntil(() -> "获取验证码成功，请您注意查收！".equals(ShadowToast.getTextOfLatestToast()));
        type(page, R.id.et2, Backend.smsCode("13500090032", "2"));
        ViewGroup labels = page.findViewById(R.id.lineBreakLayout);
        labels.getChildAt(0).performClick();
        labels.getChildAt(5).performClick();
        page.findViewById(R.id.tv4).performClick();
        Backend.waitUntil(() -> "号码13500090032已加入免打扰".equals(ShadowToast.getTextOfLatestToast()));
        // A successful shield resets the form: the number goes back to the user's own, the code is
        // cleared, the code row is hidden and no label stays ticked.
        assertEquals("13500090031", text(page, R.id.et1));
        assertEquals("", text(page, R.id.et2));
        assertEquals(View.GONE, page.findViewById(R.id.lin4).getVisibility());
        // The labels are kept, not rebuilt empty. There are 13 of them.
        assertEquals(13, labels.getChildCount());
        assertTrue(((LineBreakLayout) labels).getSelectedLables().isEmpty());

        main.findViewById(R.id.home_select_lin).performClick();
        BhV3Activity.class_this.findViewById(R.id.iv_dial_pad).performClick();
        PopupWindow pad = popup();
        type(pad.getContentView(), R.id.tv_phone, "13500090032");
        pad.getContentView().findViewById(R.id.ll_user_phone).performClick();
        Backend.waitUntil(() -> popup() != pad);
        // A shielded number is refused at the dial pad, which opens a popup instead of calling.
        assertEquals("本号码为敏感号码，禁止呼叫！", text(popup().getContentView(), R.id.tv_info));
    }

    @Test
    public void shieldFormRefusesMissingLabelNumberOrCode() throws Exception {
        Backend.loginAs("13500090041");
        View page = Robolectric.buildActivity(ReportActivity.class).setup().get().findViewById(R.id.lin2);
        page.findViewById(R.id.tv4).performClick();
        assertEquals("未选择举报类型", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) page.findViewById(R.id.lineBreakLayout)).getChildAt(1).performClick();
        type(page, R.id.et1, "135000900");
        page.findViewById(R.id.tv4).performClick();
        assertEquals("您输入的手机号码有误", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.bt1).performClick();
        // On the shield form the marks are the other way round: submit gives no mark and the code
        // button adds one. Keep each string exact.
        assertEquals("您输入的手机号码有误！", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.img4).performClick();
        type(page, R.id.et1, "13500090042");
        page.findViewById(R.id.tv4).performClick();
        assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());
        // A refused submit keeps the code row open and keeps the typed number.
        assertEquals(View.VISIBLE, page.findViewById(R.id.lin4).getVisibility());
        assertEquals("13500090042", text(page, R.id.et1));

        // the user's own number needs no code
        page.findViewById(R.id.img4).performClick();
        type(page, R.id.et1, "13500090041");
        page.findViewById(R.id.tv4).performClick();
        Backend.waitUntil(() -> "号码13500090041已加入免打扰".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static List<String> names(View page, int grid) {
        GridView g = page.findViewById(grid);
        List<String> out = new ArrayList<>();
        // The grid has no adapter until its data arrives, and then it reads as empty.
        for (int i = 0; g.getAdapter() != null && i < g.getAdapter().getCount(); i++) {
            out.add(text(g.getAdapter().getView(i, null, g), R.id.tv_name));
        }
        return out;
    }

    private static void tick(View page, int grid, String name) {
        GridView g = page.findViewById(grid);
        // The name must already be in the grid, since indexOf gives -1 otherwise.
        g.getAdapter().getView(names(page, grid).indexOf(name), null, g).findViewById(R.id.tv_name).performClick();
    }

    @Test
    public void movedCategoriesStayMovedAfterAReload() throws Exception {
        Backend.loginAs("13500090051");
        MainV3Activity main = Robolectric.buildActivity(MainV3Activity.class).setup().get();
        main.findViewById(R.id.home_disturb_lin).performClick();
        View page = ReportActivity.class_this.getWindow().getDecorView();
        // 14 entries: "全选" first, then 13 categories.
        Backend.waitUntil(() -> names(page, R.id.gr_select_type).size() == 14);
        assertEquals("全选", names(page, R.id.gr_select_type).get(0));
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_check_in).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.empty_select).getVisibility());
        tick(page, R.id.gr_select_type, "金融类");
        tick(page, R.id.gr_select_type, "违规催收");
        page.findViewById(R.id.iv_right).performClick();
        // The checked-in grid holds "全选" plus the two ticked categories. The select grid drops
        // from 14 to 12, so "全选" stays in both.
        Backend.waitUntil(() -> names(page, R.id.gr_check_in_type).size() == 3);
        assertEquals(12, names(page, R.id.gr_select_type).size());
        assertFalse(names(page, R.id.gr_select_type).contains("金融类"));

        // A new main screen opens a new report screen, so the grids below come from a reload, not
        // from the old views.
        Robolectric.buildActivity(MainV3Activity.class).setup().get().findViewById(R.id.home_disturb_lin).performClick();
        View again = ReportActivity.class_this.getWindow().getDecorView();
        assertTrue(again != page);
        Backend.waitUntil(() -> names(again, R.id.gr_check_in_type).size() == 3);
        assertEquals(new HashSet<>(Arrays.asList("全选", "金融类", "违规催收")), new HashSet<>(names(again, R.id.gr_check_in_type)));
        assertEquals(View.GONE, again.findViewById(R.id.empty_check_in).getVisibility());
    }

    @Test
    public void selectAllMovesEveryCategoryAndNothingTickedMovesNothing() throws Exception {
        Backend.loginAs("13500090061");
        View page = Robolectric.buildActivity(ReportActivity.class).setup().get().getWindow().getDecorView();
        Backend.waitUntil(() -> names(page, R.id.gr_select_type).size() == 14);
        page.findViewById(R.id.iv_right).performClick();
        // Moving with nothing ticked only toasts and leaves both grids as they were.
        assertEquals("请您先勾选想新增的类型！", ShadowToast.getTextOfLatestToast());
        tick(page, R.id.gr_select_type, "全选");
        page.findViewById(R.id.iv_right).performClick();
        // Ticking "全选" moves all 14 entries and leaves the select grid empty.
        Backend.waitUntil(() -> names(page, R.id.gr_check_in_type).size() == 14);
        assertTrue(names(page, R.id.gr_select_type).isEmpty());
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_select).getVisibility());

        page.findViewById(R.id.iv_left).performClick();
        assertEquals("请您先勾选想移除的类型！", ShadowToast.getTextOfLatestToast());
        tick(page, R.id.gr_check_in_type, "股票类");
        page.findViewById(R.id.iv_left).performClick();
        // Moving one category back leaves "全选" plus that category. The reloaded screen then checks
        // in 14 - 1 = 13.
        Backend.waitUntil(() -> names(page, R.id.gr_select_type).size() == 2);
        assertEquals(Arrays.asList("全选", "股票类"), names(page, R.id.gr_select_type));
        View again = Robolectric.buildActivity(ReportActivity.class).setup().get().getWindow().getDecorView();
        Backend.waitUntil(() -> names(again, R.id.gr_check_in_type).size() == 13);
        assertFalse(names(again, R.id.gr_check_in_type).contains("股票类"));
    }

    @Test
    public void reportFragmentDoesTheSameJobsOnItsOwnLists() throws Exception {
        Backend.loginAs("13500090011");
        ReportActivity.class_this = null; // started directly: no ReportActivity is alive
        ReportFragment screen = Robolectric.buildActivity(ReportFragment.class).setup().get();
        View page = screen.getWindow().getDecorView();
        row(page, R.id.list0, 0).performClick();
        submit(popup().getContentView(), "推销");
        assertTrue(text(popup().getContentView(), R.id.tv_info).contains("您已成功举报 1 次"));

        page.findViewById(R.id.tv2).performClick();
        row(page, R.id.list1, 0).findViewById(R.id.tv4).performClick();
        View v = popup().getContentView();
        v.findViewById(R.id.img4).performClick();
        type(v, R.id.et1, "13500090012");
        v.findViewById(R.id.bt1).performClick();
        Backend.waitUntil(() -> "获取验证码成功，请您注意查收！".equals(ShadowToast.getTextOfLatestToast()));
        type(v, R.id.et2, Backend.smsCode("13500090012", "4"));
        submit(v, "贷款广告");
        assertTrue(text(popup().getContentView(), R.id.tv_info).contains("您已成功举报 2 次"));

        page.findViewById(R.id.tv3).performClick();
        View form = page.findViewById(R.id.lin2);
        // The own number needs no code, so the code row is not touched.
        type(form, R.id.et1, "13500090011");
        ((ViewGroup) form.findViewById(R.id.lineBreakLayout)).getChildAt(3).performClick();
        form.findViewById(R.id.tv4).performClick();
        Backend.waitUntil(() -> "号码13500090011已加入免打扰".equals(ShadowToast.getTextOfLatestToast()));

        Backend.waitUntil(() -> names(page, R.id.gr_select_type).size() == 14);
        tick(page, R.id.gr_select_type, "招聘类");
        page.findViewById(R.id.iv_right).performClick();
        // "全选" plus the one ticked category.
        Backend.waitUntil(() -> names(page, R.id.gr_check_in_type).size() == 2);
    }

    @Test
    public void historyListsEachKindAndLoadsTheNextPageOnPull() throws Exception {
        Backend.loginAs("13500090071");
        Backend.Replies r = new Backend.Replies();
        for (int i = 0; i < 11; i++) {
            // Numbers 13912341000 to 13912341010. Only the first is a missed call, and duration
            // equals i, so the newest row has duration 10.
            String row = "{\"number\":\"1391234" + (1000 + i) + "\",\"name\":\"\",\"date\":\"2024-05-01 10:00:00\",\"type\":\"" + (i == 0 ? "未接" : "呼入") + "\",\"duration\":\"" + i + "\"}";
            r.manager.ReportSubmit("1", "1391234" + (1000 + i), "1001", "推销", row, "13500090071", "");
            assertEquals("2000", r.next(10).getRetCode());
        }
        // The SMS report and the shield are both sent before either reply is awaited.
        r.manager.ReportSubmit("2", "10690099", "1006,1012", "贷款", "{\"num\":\"10690099\",\"mess\":\"低息贷款\",\"date\":\"2024-05-02 09:00:00\"}", "13500090071", "");
        r.manager.ReportShield("13500090071", "1001,1013", "1", "13500090071", "");
        assertEquals("2000", r.next(10).getRetCode());
        assertEquals("2000", r.next(11).getRetCode());

        View page = Robolectric.buildActivity(ReportHistoryActivity.class).setup().get().getWindow().getDecorView();
        Backend.waitUntil(() -> count(page, R.id.list2) == 1);
        View shield = row(page, R.id.list2, 0);
        assertEquals("13500090071", text(shield, R.id.tv_info));
        // Codes 1001 and 1013 are shown by name, joined with "、".
        assertEquals("金融类、违规催收", text(shield, R.id.tv2));

        page.findViewById(R.id.tv_info).performClick();
        Backend.waitUntil(() -> count(page, R.id.list0) == 10);
        // Ten rows per page, newest first, so the report sent last heads the list.
        assertEquals("13912341010", text(row(page, R.id.list0, 0), R.id.tv2));
        assertEquals(Arrays.asList("通话时间", "2024-05-01 10:00:00", "通话时长(秒)", "10"), shown(row(page, R.id.list0, 0)));
        PullToRefreshScrollView pull = page.findViewById(R.id.pull_refresh_scrollview);
        pull(pull);
        Backend.waitUntil(() -> count(page, R.id.list0) == 11);
        assertEquals("13912341000", text(row(page, R.id.list0, 10), R.id.tv2));
        // A missed call shows only its time, under "未接时间", with no duration.
        assertEquals(Arrays.asList("未接时间", "2024-05-01 10:00:00"), shown(row(page, R.id.list0, 10)));
        // The first refresh must end before the second pull, so that the second pull is a request
        // of its own.
        Backend.waitUntil(() -> !pull.isRefreshing());
        pull(pull);
        Backend.waitUntil(() -> "无更多数据！".equals(ShadowToast.getTextOfLatestToast()));
        // With no more data the list keeps its 11 rows.
        assertEquals(11, count(page, R.id.list0));

        page.findViewById(R.id.tv2).performClick();
        Backend.waitUntil(() -> count(page, R.id.list1) == 1);
        assertEquals("低息贷款", text(row(page, R.id.list1, 0), R.id.tv4));
        page.findViewById(R.id.tv_info).performClick();
        // Checked right after the tab switch, before the reload finishes. The list must already
        // agree with its adapter, so the adapter announced the cleared rows rather than only
        // dropping them.
        assertEquals(count(page, R.id.list0), ((ListView) page.findViewById(R.id.list0)).getCount()); // told of the cleared rows
        Backend.waitUntil(() -> count(page, R.id.list0) == 10);
    }

    @Test
    public void withoutAStoredOwnNumberBothFormsShowTheCodeRow() throws Exception {
        Backend.loginAs("13500090081");
        // With neither the stored number nor the saved token, the forms have no own number to
        // compare against.
        SecurityApplication.setMobile(null); // a saved login that holds no number
        SPUtils.getInstance("SecuritySpName").remove("TokenEntity");
        for (Class<? extends Activity> screen : Arrays.asList(ReportActivity.class, ReportFragment.class)) {
            View form = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.lin2);
            // Each form then requires a code for any number, so the code row shows.
            assertEquals(View.VISIBLE, form.findViewById(R.id.lin4).getVisibility());
        }
    }

    /** What a call row shows below its report time, number and name: the texts of its visible views, in order. */
    private static List<String> shown(View row) {
        List<String> out = new ArrayList<>();
        texts(row, out);
        // Drops the first three visible texts (report time, number, name), so a row must show at
        // least three texts.
        return out.subList(3, out.size());
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        // A view that is not VISIBLE hides its whole subtree, even children marked VISIBLE.
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Drags the scroll view down by hand, a little and then far, and lets go, as a user pulls for the next page. */
    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        // Down at y=100, two short moves (30 then 10 pixels), then a jump to 700 and a release
        // there. The gesture travels 600 pixels in all, at a fixed x of 50 and 50 ms between
        // events.
        int[] ys = {100, 130, 140, 700, 700};
        for (int i = 0; i < ys.length; i++) {
            // The first event is DOWN, the last is UP, and all others are MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + 50 * i, action, 50, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static int count(View page, int list) {
        Adapter adapter = ((android.widget.AdapterView<?>) page.findViewById(list)).getAdapter();
        // A list with no adapter yet counts as 0, so waitUntil can poll before the first load.
        return adapter == null ? 0 : adapter.getCount();
    }
}
