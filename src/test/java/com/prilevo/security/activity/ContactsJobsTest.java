package com.prilevo.security.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.Backend;
import com.prilevo.security.R;
import com.prilevo.security.adapter.LxrListAdapter;
import com.prilevo.security.adapter.NewSmallInformationMaintenanceListAdapter;
import com.prilevo.security.adapter.SelectInformationMaintenanceListAdapter;
import com.prilevo.security.adapter.SelectListAdapter;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11-J12: the contacts page, a number's detail and its editing; the older query screens. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {

    @Before
    public void freshLists() {
        // These are static fields, so they outlive each test's application. They are cleared so
        // one test's rows don't appear in the next.
        SecurityApplication.allLxrRecordsEntities.clear();
        SecurityApplication.allNewMobileCheckRecordsEntities.clear();
        SecurityApplication.isSelectDetailRefresh = false;
    }

    /** A number the user checked, labelled, named and (maybe) made a contact; returns its cid. */
    private static String number(Backend.Replies r, String mobile, int label, String nickname, boolean contact) {
        // Checking the number creates the record that the query filtered by this mobile then
        // returns first.
        r.manager.MobileCheckCheck(mobile);
        r.next(13);
        r.manager.NewMobileCheckRecordsV3(1, 0, 0, -1, 0, mobile);
        String cid = ((Page) r.next(12).getRetDataObject()).getRecords().get(0).getString("cid");
        // The label is sent as a string. On the contacts page 0 shows "无", 1 "A类" and 2 "B类".
        r.manager.CustomerInfoAddLabel(cid, label + "");
        r.next(63);
        // With no nickname, rows show "没有昵称".
        if (nickname != null) {
            r.manager.CustomerInfoUpdNiceName(cid, nickname);
            r.next(24);
        }
        if (contact) {
            r.manager.CustomerInfoLinkmanTag(cid, "1");
            r.next(45);
        }
        return cid;
    }

    /** Calls to this number ended on the phone and synced, as the dialling screen does after each call. */
    private static void called(Backend.Replies r, String number, int times) {
        // One sync per call. Eleven calls make one more than a first page of 10, so paging shows
        // the eleventh.
        for (int i = 0; i < times; i++) {
            Map<String, Object> call = new HashMap<>();
            call.put("callMobile", number);
            call.put("duration", "30");
            call.put("callType", "2");
            r.manager.phoneSyncData(call);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int shown(Activity a, int id) {
        ListView list = a.findViewById(id);
        // -1 for a hidden list, so a hidden list is never taken for an empty one.
        return list.getVisibility() == View.VISIBLE ? list.getChildCount() : -1;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The rows a list shows, each as its visible texts joined by "|". */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(texts(list.getChildAt(i), new StringBuilder()).toString());
        }
        return out;
    }

    private static StringBuilder texts(View v, StringBuilder sb) {
        // Hidden views add nothing, so a row's text is only what the user sees. For example, the
        // second row of a label group has no header: "没有昵称|13800080014".
        if (v.getVisibility() != View.VISIBLE) {
            return sb;
        }
        if (v instanceof TextView) {
            // The "|" goes between texts only, never before the first.
            return sb.append(sb.length() == 0 ? "" : "|").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
        return sb;
    }

    @Test
    public void contactsPageGroupsByLabelSearchesRefreshesAndOpensADetail() throws Exception {
        Backend.loginAs("13800080001");
        Backend.Replies r = new Backend.Replies();
        number(r, "13800080011", 0, "张三", true);
        number(r, "13800080012", 2, null, true);
        String cid = number(r, "13800080013", 1, "王一", true);
        number(r, "13800080014", 1, null, true);
        // Not a contact, so the page lists four rows, not five.
        number(r, "13800080015", 3, "不是联系人", false);

        Robolectric.buildActivity(MainV3Activity.class).setup();
        BhV3Activity.class_this.findViewById(R.id.rel2).performClick();
        LxrV3Activity lxr = LxrV3Activity.class_this;
        assertEquals(View.VISIBLE, lxr.getWindow().getDecorView().getVisibility());
        ListView list = lxr.findViewById(R.id.lxr_list0);
        Backend.waitUntil(() -> list.getChildCount() == 4);
        // Grouped A, then B, then "无". The label header shows on each group's first row only.
        assertEquals(Arrays.asList("A类|王一|13800080013", "没有昵称|13800080014", "B类|没有昵称|13800080012", "无|张三|13800080011"),
                rows(list));

        ((EditText) lxr.findViewById(R.id.et_search)).setText("张");
        assertEquals(View.VISIBLE, lxr.findViewById(R.id.iv_search_del).getVisibility());
        lxr.findViewById(R.id.iv_search).performClick();
        // Checked right after the search clears the rows, before the reply arrives. A ListView
        // whose count lags its adapter fails on layout.
        assertEquals(list.getAdapter().getCount(), list.getCount()); // the list view is told of the cleared rows
        Backend.waitUntil(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("无|张三|13800080011"), rows(list));

        lxr.findViewById(R.id.iv_search_del).performClick();
        r.manager.CustomerInfoLinkmanTag(cid, "0");
        r.next(45);
        Backend.pull(lxr.findViewById(R.id.pull_refresh_scrollview));
        assertEquals(list.getAdapter().getCount(), list.getCount());
        Backend.waitUntil(() -> list.getChildCount() == 3);
        // With 13800080013 no longer a contact, 13800080014 heads group A and carries its header.
        assertEquals("A类|没有昵称|13800080014", rows(list).get(0));

        // Row 2 is now 13800080011, the number the detail is opened for.
        list.getChildAt(2).findViewById(R.id.lin1).performClick();
        Intent detail = shadowOf(lxr).getNextStartedActivity();
        assertEquals(NewSelectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("13800080011", detail.getStringExtra("cusMobile"));
    }

    @Test
    public void detailShowsTheNumberItsRecordsAndTabsAddingItAsAContactShowsOnTheContactsPageAndCallOpensTheDialPad() throws Exception {
        String mobile = "13800080021";
        Backend.loginAs("13800080002");
        Backend.Replies r = new Backend.Replies();
        String cid = number(r, mobile, 2, "李四", false);
        r.manager.MobileCheckCheck(mobile);
        r.next(13);
        r.manager.CustomerInfoAddRemark(cid, "老客户");
        r.next(25);
        called(r, mobile, 1);
        // The same number dialled with a leading prefix. The number list shows both calls.
        called(r, "125831" + mobile, 1);

        Robolectric.buildActivity(MainV3Activity.class).setup();
        BhV3Activity bh = BhV3Activity.class_this;
        ListView records = bh.findViewById(R.id.bh_list0);
        Backend.waitUntil(() -> records.getChildCount() == 1);
        records.getChildAt(0).findViewById(R.id.iv_detail).performClick();
        NewSelectDetailActivity a = Robolectric.buildActivity(NewSelectDetailActivity.class, shadowOf(bh).getNextStartedActivity())
                .setup().get();
        // The number, remarks and calls come from separate replies, so the test waits for all
        // three.
        Backend.waitUntil(() -> text(a, R.id.tv3).equals(mobile) && shown(a, R.id.list1) == 1 && shown(a, R.id.list2) == 2);
        assertEquals("李四", text(a, R.id.tv2));
        assertEquals("B", text(a, R.id.tv1));
        assertTrue(rows(a.findViewById(R.id.list1)).get(0).contains("老客户"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvAddLxr).getVisibility());
        a.findViewById(R.id.tv5).performClick();
        Backend.waitUntil(() -> shown(a, R.id.list3) == 1);
        a.findViewById(R.id.tv6).performClick();
        Backend.waitUntil(() -> shown(a, R.id.list4) == 1);
        assertTrue(rows(a.findViewById(R.id.list4)).get(0).contains(mobile));

        a.findViewById(R.id.tvAddLxr).performClick();
        Backend.waitUntil(() -> a.findViewById(R.id.tvDelLxr).getVisibility() == View.VISIBLE);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("联系人添加成功", ((TextView) popup.getContentView().findViewById(R.id.tv_info)).getText().toString());
        bh.findViewById(R.id.rel2).performClick();
        LxrV3Activity lxr = LxrV3Activity.class_this;
        ListView contacts = lxr.findViewById(R.id.lxr_list0);
        Backend.waitUntil(() -> contacts.getChildCount() == 1);
        assertEquals("B类|李四|" + mobile, rows(contacts).get(0));

        a.findViewById(R.id.tvDelLxr).performClick();
        Backend.waitUntil(() -> a.findViewById(R.id.tvAddLxr).getVisibility() == View.VISIBLE);
        // Called by hand, because the contacts page reloads on start.
        lxr.onStart(); // the host starting its page again when the main screen is back in front
        Backend.waitUntil(() -> lxr.findViewById(R.id.lxr_fl_empty).getVisibility() == View.VISIBLE);

        a.findViewById(R.id.imgCall).performClick();
        // The call button closes the detail and shows the dial pad with this number.
        assertTrue(a.isFinishing());
        PopupWindow pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pad.isShowing());
        assertEquals(mobile, ((TextView) pad.getContentView().findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void aContactAddedBeforeTheContactsPageIsShownLeavesTheOtherContactsOnIt() throws Exception {
        Backend.loginAs("13800081007");
        Backend.Replies r = new Backend.Replies();
        number(r, "13800081071", 1, "周五", true);
        String cid = number(r, "13800081072", 2, "吴六", false);
        Robolectric.buildActivity(MainV3Activity.class).setup();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewSelectDetailActivity.class)
                .putExtra("cId", cid).putExtra("cusMobile", "13800081072");
        NewSelectDetailActivity a = Robolectric.buildActivity(NewSelectDetailActivity.class, open).setup().get();
        Backend.waitUntil(() -> a.findViewById(R.id.tvAddLxr).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.tvAddLxr).performClick();
        Backend.waitUntil(() -> a.findViewById(R.id.tvDelLxr).getVisibility() == View.VISIBLE);
        BhV3Activity.class_this.findViewById(R.id.rel2).performClick();
        ListView contacts = LxrV3Activity.class_this.findViewById(R.id.lxr_list0);
        // Adding a contact before the page is ever shown must not leave it holding only the new
        // one.
        Backend.waitUntil(() -> contacts.getChildCount() == 2);
        assertEquals(Arrays.asList("A类|周五|13800081071", "B类|吴六|13800081072"), rows(contacts));
    }

    @Test
    public void editingSavesNicknameLabelAndRemarkAndTheDetailShowsThemOnReturnAfterPagingItsCalls() throws Exception {
        String mobile = "13800080031";
        Backend.loginAs("13800080003");
        Backend.Replies r = new Backend.Replies();
        String cid = number(r, mobile, 0, null, false);
        r.manager.CustomerInfoAddRemark(cid, "第一条");
        r.next(25);
        called(r, mobile, 11);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewSelectDetailActivity.class)
                .putExtra("cId", cid).putExtra("cusMobile", mobile);
        ActivityController<NewSelectDetailActivity> detail = Robolectric.buildActivity(NewSelectDetailActivity.class, open).setup();
        NewSelectDetailActivity a = detail.get();
        a.findViewById(R.id.tv5).performClick();
        // The first page holds 10 calls; pulling loads the eleventh.
        Backend.waitUntil(() -> shown(a, R.id.list3) == 10);
        Backend.pull(a.findViewById(R.id.pull_refresh_scrollview));
        Backend.waitUntil(() -> shown(a, R.id.list3) == 11);

        a.findViewById(R.id.new_titil_bar_submit_tv).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectDetailActivity.class.getName(), edit.getComponent().getClassName());
        // Stopped here so that restart().resume() below plays a return to the detail.
        detail.pause().stop();
        SelectDetailActivity e = Robolectric.buildActivity(SelectDetailActivity.class, edit).setup().get();
        Backend.waitUntil(() -> text(e, R.id.tv0).equals(mobile) && shown(e, R.id.list1) == 1);
        e.findViewById(R.id.tv3).performClick();
        e.findViewById(R.id.tv4).performClick();
        // Saving an empty nickname is refused with a toast.
        assertEquals("昵称未输入", toast());
        ((EditText) e.findViewById(R.id.edt1)).setText("赵六");
        e.findViewById(R.id.tv4).performClick();
        Backend.waitUntil(() -> "更新昵称成功！".equals(toast()));
        assertEquals("赵六", text(e, R.id.tv2));
        assertEquals(View.VISIBLE, e.findViewById(R.id.lin1).getVisibility());
        e.findViewById(R.id.tv6).performClick();
        assertEquals("备注未输入", toast());
        ((ViewGroup) e.findViewById(R.id.ll_label)).getChildAt(3).performClick();
        ((EditText) e.findViewById(R.id.edt2)).setText("回访");
        e.findViewById(R.id.new_titil_bar_submit_tv).performClick();
        Backend.waitUntil(() -> "保存用户信息及记录成功!".equals(toast()) && shown(e, R.id.list1) == 2);
        e.findViewById(R.id.new_titil_bar_img0).performClick();
        assertTrue(e.isFinishing());

        detail.restart().resume();
        // The detail reloads on return and shows the edited nickname and label.
        Backend.waitUntil(() -> text(a, R.id.tv2).equals("赵六") && text(a, R.id.tv1).equals("C"));
        Backend.waitUntil(() -> shown(a, R.id.list1) == 2);
        assertTrue(rows(a.findViewById(R.id.list1)).get(0).contains("回访"));
    }

    @Test
    public void aRowOfTheOldRecordListOpensTheEditingScreenWhoseRemarksStayOnTheirFirstPageAfterPagingCalls() throws Exception {
        String mobile = "13800080041";
        Backend.loginAs("13800080004");
        Backend.Replies r = new Backend.Replies();
        String cid = number(r, mobile, 1, "钱七", false);
        r.manager.CustomerInfoAddRemark(cid, "旧备注");
        r.next(25);
        called(r, mobile, 11);
        // Without a mobile, the query returns all of this user's records.
        r.manager.NewMobileCheckRecordsV3(1, 0, 0, -1, 0);
        List<JSONObject> records = ((Page) r.next(12).getRetDataObject()).getRecords();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(host);
        list.setAdapter(new SelectListAdapter(records, host));
        host.setContentView(list);
        Backend.waitUntil(() -> list.getChildCount() == 1);
        // The number and nickname are joined by a full-width space, a dot and a full-width space.
        assertEquals(mobile + "　•　钱七", text(host, R.id.tv_info));
        list.getChildAt(0).findViewById(R.id.iv_detail).performClick();
        SelectDetailActivity e = Robolectric.buildActivity(SelectDetailActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        Backend.waitUntil(() -> text(e, R.id.tv0).equals(mobile) && shown(e, R.id.list2) == 10 && shown(e, R.id.list1) == 1);
        assertEquals("钱七", text(e, R.id.edt1));
        assertEquals("钱七", text(e, R.id.tv2));
        Backend.pull(e.findViewById(R.id.pull_refresh_scrollview));
        // Paging the calls must leave the single remark on its first page.
        Backend.waitUntil(() -> shown(e, R.id.list2) == 11);

        ((EditText) e.findViewById(R.id.edt2)).setText("新备注");
        e.findViewById(R.id.tv6).performClick();
        Backend.waitUntil(() -> "新增备注成功!".equals(toast()));
        Backend.waitUntil(() -> shown(e, R.id.list1) == 2);
    }

    /** The rows an adapter's list shows on a plain screen. */
    private static List<String> bound(ListAdapter adapter) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(host);
        list.setAdapter(adapter);
        host.setContentView(list);
        // A ListView only makes children for rows that fit, so this suits short lists alone.
        Backend.waitUntil(() -> list.getChildCount() == adapter.getCount());
        return rows(list);
    }

    @Test
    public void listsBindARowBesideOneWithoutItsLabelOrTime() {
        // A row without a label shows "无".
        List<JSONObject> contacts = JSON.parseArray("[{mobile:'13800080081'},{mobile:'13800080082',label:1}]", JSONObject.class);
        assertEquals(Arrays.asList("无|没有昵称|13800080081", "A类|没有昵称|13800080082"),
                bound(new LxrListAdapter(contacts, RuntimeEnvironment.getApplication())));
        // Without createTime the date and time are hidden. forbId 0, 1 and 2 show "正常", "敏感" and
        // "超频".
        List<JSONObject> checks = JSON.parseArray("[{createTime:'2024-01-02 10:00:00',forbId:0},{forbId:1},"
                + "{createTime:'2024-01-02 09:00:00',forbId:2}]", JSONObject.class);
        assertEquals(Arrays.asList("2024-01-02|10:00:00|正常", "敏感", "2024-01-02|09:00:00|超频"),
                bound(new SelectInformationMaintenanceListAdapter(checks, RuntimeEnvironment.getApplication())));
        // Durations are in seconds, with no zero padding: 30 shows "0分30秒" and 60 shows "1分0秒".
        List<JSONObject> calls = JSON.parseArray("[{callTime:'2024-01-02 10:00:00',telX:'13800080083',callDuration:30},"
                + "{callDuration:45},{callTime:'2024-01-02 09:00:00',telX:'13800080084',callDuration:60}]", JSONObject.class);
        assertEquals(Arrays.asList("2024-01-02|13800080083|10:00:00|0分30秒", "0分45秒", "2024-01-02|13800080084|09:00:00|1分0秒"),
                bound(new NewSmallInformationMaintenanceListAdapter(calls, RuntimeEnvironment.getApplication())));
    }

    @Test
    public void aDetailOfANumberNoLongerOnRecordShowsTheServersRefusal() throws Exception {
        Backend.loginAs("13800080009");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewSelectDetailActivity.class)
                .putExtra("cId", "99999999").putExtra("cusMobile", "13800080091");
        NewSelectDetailActivity a = Robolectric.buildActivity(NewSelectDetailActivity.class, open).setup().get();
        Backend.waitUntil(() -> "号码记录不存在".equals(toast()));
        // After the refusal the number field stays empty.
        assertEquals("", text(a, R.id.tv3));
    }

    @Test
    public void selectV3SwitchesBetweenRecordsAndContactsByTabAndBySwipe() throws Exception {
        Backend.loginAs("13800080006");
        number(new Backend.Replies(), "13800080061", 1, "孙八", true);
        SelectV3Activity a = Robolectric.buildActivity(SelectV3Activity.class).setup().get();
        ViewPager vp = a.findViewById(R.id.vp);
        ListView records = BhV3Activity.class_this.findViewById(R.id.bh_list0);
        Backend.waitUntil(() -> records.getChildCount() == 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.view1).getVisibility());
        // one header: the pages show without their own title and tabs
        assertEquals(View.GONE, BhV3Activity.class_this.findViewById(R.id.Top_layout).getVisibility());
        assertEquals(View.GONE, LxrV3Activity.class_this.findViewById(R.id.Top_layout).getVisibility());

        a.findViewById(R.id.rel2).performClick();
        // View1 is visible on page 0 and view2 on page 1.
        assertEquals(1, vp.getCurrentItem());
        assertEquals(View.GONE, a.findViewById(R.id.view1).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.view2).getVisibility());
        ListView contacts = LxrV3Activity.class_this.findViewById(R.id.lxr_list0);
        Backend.waitUntil(() -> contacts.getChildCount() == 1);
        assertEquals("A类|孙八|13800080061", rows(contacts).get(0));

        // A rightward drag goes back to page 0; a leftward one moves on to page 1.
        swipe(vp, 1);
        assertEquals(0, vp.getCurrentItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.view1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.view2).getVisibility());
        swipe(vp, -1);
        assertEquals(1, vp.getCurrentItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.view2).getVisibility());
    }

    /** A finger dragging across the view, rightwards (1) or leftwards (-1), and letting go. */
    private static void swipe(View v, int direction) {
        long t = SystemClock.uptimeMillis();
        // Starts 10 px in from the edge it leaves. On a 480 px view a rightward drag goes from 10
        // to 470 in 20 steps of 23 px.
        float from = direction > 0 ? 10 : v.getWidth() - 10, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + direction * i * (v.getWidth() - 20) / 20f, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, from + direction * (v.getWidth() - 20), y, 0));
        // Runs the main looper so the pager settles on its page before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeTabsSwitchAndTheSelectTabListsSearchesContactsAndDialsACheckedNumber() throws Exception {
        Backend.loginAs("13800080007");
        Backend.Replies r = new Backend.Replies();
        number(r, "13800080071", 0, "周九", true);
        number(r, "13800080073", 2, "吴十", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        HomeMainTabActivity h = Robolectric.buildActivity(HomeMainTabActivity.class).setup().get();
        NewSelectActivity s = NewSelectActivity.class_this;
        ListView records = s.findViewById(R.id.bh_list0);
        Backend.waitUntil(() -> records.getChildCount() == 2);
        int[][] bar = {{R.id.home_disturb_lin, R.id.home_disturb_tv}, {R.id.home_statistical_lin, R.id.home_statistical_tv},
                {R.id.home_mine_lin, R.id.home_mine_tv}, {R.id.home_select_lin, R.id.home_select_tv}};
        String[] tags = {"disturb", "statistical", "mine", "select"};
        for (int i = 0; i < bar.length; i++) {
            h.findViewById(bar[i][0]).performClick();
            assertEquals(tags[i], HomeMainTabActivity.mTabHost.getCurrentTabTag());
            assertEquals(Color.rgb(5, 99, 221), ((TextView) h.findViewById(bar[i][1])).getCurrentTextColor());
            // The next bar item (index wrapping with % 4) shows the unselected color.
            assertEquals(Color.rgb(51, 51, 51), ((TextView) h.findViewById(bar[(i + 1) % 4][1])).getCurrentTextColor());
        }

        s.findViewById(R.id.rel2).performClick();
        ListView contacts = s.findViewById(R.id.lxr_list0);
        Backend.waitUntil(() -> contacts.getChildCount() == 2);
        assertEquals(Arrays.asList("B类|吴十|13800080073", "无|周九|13800080071"), rows(contacts));
        ((EditText) s.findViewById(R.id.et_search)).setText("周");
        s.findViewById(R.id.iv_search).performClick();
        Backend.waitUntil(() -> contacts.getChildCount() == 1);
        assertEquals("无|周九|13800080071", rows(contacts).get(0));

        s.findViewById(R.id.rel1).performClick();
        s.findViewById(R.id.iv_dial_pad).performClick();
        PopupWindow pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) pad.getContentView().findViewById(R.id.tv_phone)).setText("13800080072");
        pad.getContentView().findViewById(R.id.ll_user_phone).performClick();
        Intent[] call = new Intent[1];
        // Each intent taken here is consumed, so the loop skips the other tabs' requests until the
        // call.
        Backend.waitUntil(() -> { // past the other tabs' permission requests
            Intent next = shadowOf(s).getNextStartedActivity();
            if (next != null && Intent.ACTION_CALL.equals(next.getAction())) {
                call[0] = next;
            }
            return call[0] != null;
        });
        assertEquals("tel:13800080072", call[0].getDataString());
        // The dialled number adds a third record. Today's records show only their time.
        Backend.waitUntil(() -> records.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            String time = ((TextView) records.getChildAt(i).findViewById(R.id.tv_time)).getText().toString();
            // Trimmed, because the time text may carry spaces; the text is the failure message.
            assertTrue(time, time.trim().matches("\\d\\d:\\d\\d"));
        }
    }

    @Test
    public void keyBoardScreenChecksAndDialsTheNumberItWasStartedWith() throws Exception {
        Backend.loginAs("13800080005");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KeyBoardActivity.class).putExtra("mobile", "13800080051");
        KeyBoardActivity k = Robolectric.buildActivity(KeyBoardActivity.class, open).setup().get();
        TextView phone = k.findViewById(R.id.tv_phone);
        assertEquals("13800080051", phone.getText().toString());
        // Backspace leaves 10 digits, which are refused.
        k.findViewById(R.id.iv_backspace).performClick();
        k.findViewById(R.id.ll_user_phone).performClick();
        assertEquals("请输入正确的手机号", toast());
        GridView keys = k.findViewById(R.id.gr_dial);
        // Key 0 types "1", which restores "13800080051".
        keys.performItemClick(keys.getChildAt(0), 0, 0);
        assertEquals("13800080051", phone.getText().toString());

        k.findViewById(R.id.ll_user_phone).performClick();
        Intent[] call = new Intent[1];
        Backend.waitUntil(() -> (call[0] = shadowOf(k).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CALL, call[0].getAction());
        assertEquals("tel:13800080051", call[0].getDataString());
        // The pad is cleared once the call starts.
        assertEquals("", phone.getText().toString());
    }
}
