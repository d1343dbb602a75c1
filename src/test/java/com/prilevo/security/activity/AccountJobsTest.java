package com.prilevo.security.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.prilevo.security.Backend;
import com.prilevo.security.R;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.service.DownloadFileService;
import com.prilevo.security.util.ApkUtil;
import com.prilevo.security.util.PopupwindowUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Predicate;
import java.util.zip.ZipFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17-J19, J22-J25: account and plans, paying, notices, web pages, updates, logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** FileProvider keeps its roots per process; each test here has its own storage, as a new process would. */
    @Before
    public void freshFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void unpaid() {
        // The paid answer is static, so it is reset after each test, ready for tests that expect a
        // cancelled payment.
        PayTask.answerPaidForTest(false);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    private static void click(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
    }

    /** Waits for a started activity's intent that matches, skipping the others. */
    private static Intent started(Predicate<Intent> match) {
        Intent[] found = {null};
        Backend.waitUntil(() -> {
            // Intents that do not match are also taken off the queue, so a later call cannot find
            // them.
            for (Intent i = shadowOf(app()).getNextStartedActivity(); i != null; i = shadowOf(app()).getNextStartedActivity()) {
                if (match.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static Intent started(Class<?> screen) {
        // Implicit intents, such as the install ACTION_VIEW, have no component and never match
        // here.
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()));
    }

    /** Opens MainV3Activity's "mine" page as the logged-in user does; returns the page once filled. */
    private static NewMineActivity openMine(String mobile) {
        MainV3Activity main = Robolectric.buildActivity(MainV3Activity.class).setup().get();
        main.findViewById(R.id.home_mine_lin).performClick();
        NewMineActivity mine = NewMineActivity.class_this;
        // Both the account line and the plan grid are filled by server replies, so the page is
        // returned only after both have arrived.
        Backend.waitUntil(() -> text(mine.getWindow().getDecorView(), R.id.tv_info).equals(mobile)
                && ((GridView) mine.findViewById(R.id.gv_set_meal_info)).getCount() > 0);
        return mine;
    }

    /** The payment provider's confirmation of an order of setId to the backend (Alipay's notice in real life). */
    private static void paidByProvider(String setId) {
        Backend.Replies r = new Backend.Replies();
        r.manager.getAliPayInfo(setId);
        JSONObject order = (JSONObject) r.next(32).getRetDataObject();
        // Takes the amount from the order's query string: "...&total_amount=30.00&..." gives
        // "30.00". Without total_amount, the whole string passes through unchanged.
        String money = order.getString("orderString").replaceAll(".*total_amount=([^&]*).*", "$1");
        JSONObject res = new JSONObject();
        res.put("code", "10000");
        res.put("out_trade_no", order.getString("orderId"));
        res.put("total_amount", money);
        JSONObject result = new JSONObject();
        result.put("alipay_trade_app_pay_response", res);
        // The confirmation carries the order's own id and the amount the order stated.
        r.manager.syncAlipayResult(result.toJSONString());
        assertEquals("2000", r.next(33).getRetCode());
    }

    /** Pretends the installed build is older than the server's current one (curVerNo 1). */
    private static void installedVersion(int code) {
        // The package manager's own record is changed, so getVersionCode reads this value and
        // compares it with the server's 1.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = code;
    }

    /** The message a user/index call with this token comes back as: 8 when the server accepts it, 2001 when not. */
    private static int serverAnswersToken(String token) {
        SecurityApplication.setToken(token);
        Backend.Replies r = new Backend.Replies();
        r.manager.UserIndex();
        Backend.waitUntil(() -> !r.messages.isEmpty());
        // The first message is the reply to UserIndex, since this Replies is new.
        return r.messages.get(0).what;
    }

    /** Waits until every request sent so far has been answered and handled (one request queue for all). */
    private static void settle() {
        Backend.Replies r = new Backend.Replies();
        r.manager.noticeCheck();
        r.next(50);
    }

    // ---- J17 ----

    @Test
    public void j17_minePageShowsAccountPlanCountsPlansAndNoticeDot() throws Exception {
        Backend.loginAs("13300110001");
        // Paying first gives the page a plan to show.
        paidByProvider("201");
        NewMineActivity mine = openMine("13300110001");
        View page = mine.getWindow().getDecorView();
        assertEquals("产品套餐：月度套餐", text(page, R.id.tv1));
        assertEquals("服务号码：13300110001", text(page, R.id.tv2));
        // LocalDate prints as yyyy-MM-dd, the format the page must use.
        assertEquals("截止时间：" + LocalDate.now().plusDays(30), text(page, R.id.tv_taocan_d_time));
        assertEquals("3000", text(page, R.id.tv7));
        assertEquals("3000", text(page, R.id.tv8));
        GridView plans = mine.findViewById(R.id.gv_set_meal_info);
        assertEquals(3, plans.getCount());
        assertEquals("小号月卡", text(plans.getAdapter().getView(0, null, plans), R.id.tv_label));
        // The notice dot comes from a separate request, so it is waited for on its own.
        Backend.waitUntil(() -> mine.findViewById(R.id.tzView).getVisibility() == View.VISIBLE);
    }

    // ---- J18 ----

    @Test
    public void j18_planPaysThroughPayTaskUnpaidUnlessTheTestSaysPaid() throws Exception {
        Backend.loginAs("13300110002");
        NewMineActivity mine = openMine("13300110002");
        GridView plans = mine.findViewById(R.id.gv_set_meal_info);
        View cell = plans.getAdapter().getView(1, null, plans);
        cell.performClick();
        click(popup(), R.id.tv2);
        // PayTask answers unpaid until the test says otherwise.
        Backend.waitUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

        PayTask.answerPaidForTest(true);
        TextView name = mine.findViewById(R.id.tv_info);
        // Cleared so the wait below shows that the page reloaded the account after the successful
        // payment.
        name.setText("");
        // The same cell view is clicked again. Its click listener works without the cell being in
        // the grid.
        cell.performClick();
        click(popup(), R.id.tv2);
        Backend.waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.waitUntil(() -> name.getText().toString().equals("13300110002"));
    }

    @Test
    public void j18_smallNumberRechargeNeedsTheAgreementTickThenPays() throws Exception {
        Backend.loginAs("13300110003");
        NewMineActivity mine = openMine("13300110003");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_small_info).getVisibility());
        assertTrue(text(mine.getWindow().getDecorView(), R.id.tv_min).startsWith("小号30元小号通话30天"));

        mine.findViewById(R.id.ll_recharge_sall).performClick();
        PopupWindow agreement = popup();
        // Without the tick, confirm keeps the agreement open.
        click(agreement, R.id.tv_confirm);
        assertTrue(agreement.isShowing());
        // With img1 ticked, confirm closes the agreement and payment starts.
        click(agreement, R.id.img1);
        click(agreement, R.id.tv_confirm);
        assertFalse(agreement.isShowing());
        Backend.waitUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- J19 ----

    @Test
    public void j19_noticesListOpeningOneMarksItReadAndAllReadClearsTheDot() throws Exception {
        Backend.loginAs("13300110004");
        NewMineActivity mine = openMine("13300110004");
        mine.findViewById(R.id.rel2).performClick();
        MessageV3Activity notices = Robolectric.buildActivity(MessageV3Activity.class, started(MessageV3Activity.class))
                .setup().get();
        ListView list = notices.findViewById(R.id.message_list0);
        Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Rows are built fresh from the adapter each time, so they show its current data.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("免打扰登记说明", text(row, R.id.tvTitle));
        assertEquals("未读", text(row, R.id.tvRead));

        row.findViewById(R.id.lin1).performClick();
        Backend.waitUntil(() -> text(list.getAdapter().getView(0, null, list), R.id.tvRead).equals("已读"));
        PopupWindow notice = popup();
        assertTrue(notice.isShowing());
        assertEquals("免打扰登记说明", text(notice.getContentView(), R.id.tvTitle));
        assertEquals("登记免打扰的号码在查询时显示为敏感号码，拨号前会提示。", text(notice.getContentView(), R.id.tvContent));
        click(notice, R.id.tvDjs);
        assertFalse(notice.isShowing());
        // Opening one notice leaves the other unread and the dot still showing.
        assertEquals("未读", text(list.getAdapter().getView(1, null, list), R.id.tvRead));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tzView).getVisibility());

        list.getAdapter().getView(1, null, list).findViewById(R.id.lin1).performClick();
        Backend.waitUntil(() -> text(list.getAdapter().getView(1, null, list), R.id.tvRead).equals("已读"));
        notices.findViewById(R.id.new_titil_barback_back_tv).performClick();
        // The mine tab is opened again so the page checks the notices anew. The dot goes only once
        // both are read.
        MainV3Activity.class_this.findViewById(R.id.home_mine_lin).performClick();
        Backend.waitUntil(() -> mine.findViewById(R.id.tzView).getVisibility() == View.GONE);
    }

    // ---- J22 ----

    private static WebView openPage(Intent intent) {
        Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webview_id);
        Backend.waitUntil(() -> shadowOf(view).getLastLoadedUrl() != null);
        // The page must load exactly the url it was given.
        assertEquals(intent.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        return view;
    }

    @Test
    public void j22_agreementPrivacyAboutAndHelpPagesLoadFromEachScreen() throws Exception {
        Backend.loginAs("13300110005");
        NewMineActivity mine = openMine("13300110005");
        String[] titles = {"服务协议", "隐私政策", "关于我们", "帮助中心"};
        int[] mineRows = {R.id.rel3, R.id.rel4, R.id.rel5, R.id.re_hepl};
        String[] urls = new String[mineRows.length];
        for (int i = 0; i < mineRows.length; i++) {
            mine.findViewById(mineRows[i]).performClick();
            WebView page = openPage(started(WebViewActivity.class));
            assertEquals(titles[i], text(page.getRootView(), R.id.new_titil_bar_tv));
            urls[i] = shadowOf(page).getLastLoadedUrl();
        }
        // The about page is fetched over the network to check its content, not just its url.
        String about = new OkHttpClient().newCall(new Request.Builder().url(urls[2]).build()).execute().body().string();
        assertTrue(about, about.contains("<h3>关于我们</h3>"));
        mine.findViewById(R.id.rl_config).performClick();
        Activity config = Robolectric.buildActivity(MineConfigActivity.class, started(MineConfigActivity.class)).setup().get();
        // Settings has three of the four rows, and the register screen has two links.
        for (int id : new int[] {R.id.rel3, R.id.rel4, R.id.rel5}) {
            config.findViewById(id).performClick();
            openPage(started(WebViewActivity.class));
        }
        Activity register = Robolectric.buildActivity(RegistActivity.class).setup().get();
        for (int id : new int[] {R.id.tv_info, R.id.tv2}) {
            register.findViewById(id).performClick();
            openPage(started(WebViewActivity.class));
        }
    }

    @Test
    public void j22_pageWhoseProbeFailsShowsNothing() {
        Intent intent = new Intent(app(), WebViewActivity.class)
                .putExtra("url", "https://docs.security-app.example/protocol/missing.html").putExtra("type", 3);
        Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        Backend.waitUntil(() -> web.findViewById(R.id.lin1).getVisibility() == View.GONE);
        // A failed probe means no url is loaded at all.
        assertNull(shadowOf((WebView) web.findViewById(R.id.webview_id)).getLastLoadedUrl());
    }

    // ---- J23 ----

    @Test
    public void j23_newerVersionShowsDotAndUpdateDownloadsAndInstallsAfterStoragePermission() throws Exception {
        // Installed version 0 against the server's 1 makes the update available.
        installedVersion(0);
        Backend.loginAs("13300110006");
        MineConfigActivity config = Robolectric.buildActivity(MineConfigActivity.class).setup().get();
        Backend.waitUntil(() -> config.findViewById(R.id.tzView).getVisibility() == View.VISIBLE);

        config.findViewById(R.id.rel2).performClick();
        PopupWindow update = popup();
        assertEquals("最新版本：1.0", text(update.getContentView(), R.id.tv_version_name));
        click(update, R.id.btn_update);
        ShadowActivity.PermissionsRequest asked = shadowOf(config).getLastRequestedPermission();
        // The update asks for storage with request code 1997, and the result must come back with
        // the same code.
        assertEquals(1997, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // A denial only shows a toast. The popup stays, and the button can be pressed again.
        config.onRequestPermissionsResult(1997, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("拒绝该权限将无法下载！", ShadowToast.getTextOfLatestToast());

        click(update, R.id.btn_update);
        // The grant is set in the shadow before the result arrives, so the app's own permission
        // check passes too.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        config.onRequestPermissionsResult(1997, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Backend.waitUntil(() -> text(update.getContentView(), R.id.btn_update).equals("下载完成"));
        // The install intent carries a content uri under ApkUtil's FileProvider authority.
        Intent install = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(ApkUtil.AUTHORITY, install.getData().getAuthority());
        File apk = new File(PopupwindowUtil.getDownloadPath(), "AppUpdate/common.apk");
        // The downloaded file must open as a zip that holds version.txt.
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("version.txt"));
        }
    }

    @Test
    public void j23_sameVersionShowsNoDotAndSaysUpToDate() throws Exception {
        Backend.loginAs("13300110007");
        MineConfigActivity config = Robolectric.buildActivity(MineConfigActivity.class).setup().get();
        // settle waits for the version check, so the missing dot is not just a reply still on its
        // way.
        settle();
        assertEquals(View.GONE, config.findViewById(R.id.tzView).getVisibility());
        config.findViewById(R.id.rel2).performClick();
        assertEquals("目前已是最新版本！", ShadowToast.getTextOfLatestToast());
        // Nothing was shown, so there is no latest popup.
        assertNull(popup());
    }

    @Test
    public void j23_homeTabOffersTheUpdateAndDownloadsOncePermissionIsGranted() throws Exception {
        installedVersion(0);
        Backend.loginAs("13300110008");
        // With a plan bought, the latest popup is the update offer.
        paidByProvider("202");
        HomeMainTabActivity home = Robolectric.buildActivity(HomeMainTabActivity.class).setup().get();
        settle();
        PopupWindow update = popup();
        assertEquals("最新版本：1.0", text(update.getContentView(), R.id.tv_version_name));
        // Today's date in yyyy-MM-dd is stored under setExpireTime. The once-a-day test below
        // relies on it.
        assertEquals(TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd"),
                SPUtils.getInstance("SecuritySpName").getString("setExpireTime"));

        click(update, R.id.btn_update);
        assertEquals(1997, ((ShadowActivity) Shadow.extract(home)).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Only WRITE_EXTERNAL_STORAGE is passed back here, with a granted result for it.
        home.onRequestPermissionsResult(1997, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Backend.waitUntil(() -> text(update.getContentView(), R.id.btn_update).equals("下载完成"));
        started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
    }

    @Test
    public void j23_homeTabExpiryPopupOnlyInformsAndAsksOnceADay() throws Exception {
        Backend.loginAs("13300110009");
        Robolectric.buildActivity(HomeMainTabActivity.class).setup();
        settle();
        PopupWindow expiry = popup();
        assertEquals("您还未购买套餐，购买后即可使用号码查询服务", text(expiry.getContentView(), R.id.tv_description));
        // btn_confirm only closes the popup and leads nowhere else.
        click(expiry, R.id.btn_confirm);
        assertFalse(expiry.isShowing());

        Robolectric.buildActivity(HomeMainTabActivity.class).setup();
        settle();
        // A second home screen on the same day opens no new popup, so the latest one is still the
        // first.
        assertTrue(popup() == expiry);
    }

    // ---- J24 / J25 ----

    private static void assertLoggedOut(String token, Activity... screens) {
        // Logged out means the login screen was started, the stored login is removed, the given
        // screens are finishing, and the server refuses the old token.
        assertNotNull(started(LoginActivity.class));
        assertFalse(SPUtils.getInstance("SecuritySpName").contains("TokenEntity"));
        for (Activity a : screens) {
            assertTrue(a.getClass().getSimpleName(), a.isFinishing());
        }
        assertEquals(2001, serverAnswersToken(token));
    }

    @Test
    public void j24_logoutFromMinePage() throws Exception {
        String token = Backend.loginAs("13300110010").getToken();
        Backend.Replies r = new Backend.Replies();
        // Checking a number leaves a record for this account, so its record list is not empty.
        r.manager.MobileCheckCheck("13300119010");
        r.next(13);
        NewMineActivity mine = openMine("13300110010");
        // The record must show on the main screen before logging out, for the check after the
        // second login to mean anything.
        Backend.waitUntil(() -> BhV3Activity.class_this.findViewById(R.id.bh_fl_empty).getVisibility() == View.GONE);
        mine.findViewById(R.id.rel7).performClick();
        Backend.waitUntil(() -> MainV3Activity.class_this.isFinishing());
        assertLoggedOut(token, MainV3Activity.class_this);

        // another account logs in on this phone: the first one's records don't show on its main screen
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et1)).setText("13300110020");
        login.findViewById(R.id.bt1).performClick();
        Backend.waitUntil(() -> "获取验证码成功，请您注意查收！".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) login.findViewById(R.id.et2)).setText(Backend.smsCode("13300110020", "0"));
        login.findViewById(R.id.tv_info).performClick();
        Backend.waitUntil(() -> "13300110020".equals(SecurityApplication.getMobile()));
        Robolectric.buildActivity(MainV3Activity.class).setup();
        // The new account sees an empty list, so the first account's records were not kept.
        Backend.waitUntil(() -> BhV3Activity.class_this.findViewById(R.id.bh_fl_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void j24_logoutFromSettingsFinishesSettingsToo() throws Exception {
        Backend.loginAs("13300110011");
        NewMineActivity mine = openMine("13300110011");
        String token = SecurityApplication.getToken();
        mine.findViewById(R.id.rl_config).performClick();
        MineConfigActivity config = Robolectric.buildActivity(MineConfigActivity.class, started(MineConfigActivity.class))
                .setup().get();
        config.findViewById(R.id.login_out).performClick();
        Backend.waitUntil(() -> MainV3Activity.class_this.isFinishing());
        // Settings sits above the main screen and has to finish as well.
        assertLoggedOut(token, MainV3Activity.class_this, config);
    }

    @Test
    public void j25_deleteAccountFromMinePage() throws Exception {
        Backend.loginAs("13300110012");
        NewMineActivity mine = openMine("13300110012");
        String token = SecurityApplication.getToken();
        mine.findViewById(R.id.rel6).performClick();
        PopupWindow tip = popup();
        assertEquals("注销帐号会清空帐户信息，请谨慎操作！", text(tip.getContentView(), R.id.tv_content));
        click(tip, R.id.tv_confirm);
        assertFalse(tip.isShowing());
        Backend.waitUntil(() -> MainV3Activity.class_this.isFinishing());
        assertLoggedOut(token, MainV3Activity.class_this);
    }

    @Test
    public void j25_deleteAccountFromSettingsLogsOutToo() throws Exception {
        String token = Backend.loginAs("13300110013").getToken();
        MineConfigActivity config = Robolectric.buildActivity(MineConfigActivity.class).setup().get();
        config.findViewById(R.id.rel7).performClick();
        click(popup(), R.id.tv_confirm);
        // There is no main screen here, so settings itself has to finish.
        Backend.waitUntil(config::isFinishing);
        assertLoggedOut(token, config);
    }

    // ---- screens nothing starts ----

    @Test
    public void mineAndPackageScreensShowInfoPlansPayPopupAndPurchases() throws Exception {
        Backend.loginAs("13300110014");
        paidByProvider("203");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        Backend.waitUntil(() -> text(mine.findViewById(R.id.Top_layout), R.id.tv2).equals("年度套餐"));
        assertEquals(LocalDate.now() + "-" + LocalDate.now().plusDays(365), text(mine.getWindow().getDecorView(), R.id.tv4));
        assertEquals("50000", text(mine.getWindow().getDecorView(), R.id.tv7));
        Backend.waitUntil(() -> ((GridView) mine.findViewById(R.id.gv_set_meal_info)).getCount() == 3);
        // its plan cells pay only inside NewMineActivity (MealTypesAdapter), so the popup is opened as its caller would
        mine.surePayPopup("201");
        click(popup(), R.id.tv2);
        Backend.waitUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

        mine.findViewById(R.id.rel1).performClick();
        PackageActivity pkg = Robolectric.buildActivity(PackageActivity.class, started(PackageActivity.class)).setup().get();
        ListView plans = pkg.findViewById(R.id.list1);
        ListView records = pkg.findViewById(R.id.list2);
        Backend.waitUntil(() -> plans.getAdapter() != null && records.getAdapter() != null);
        assertEquals(4, plans.getAdapter().getCount());
        View record = records.getAdapter().getView(0, null, records);
        assertEquals("年度套餐", text(record, R.id.tv_info));
        assertEquals("999元", text(record, R.id.tv2));
    }

    @Test
    public void downloadServiceFetchesWithProgressNotificationThenInstalls() throws Exception {
        // Set before create, since the service starts downloading as it is created.
        SecurityApplication.APKLOADURL = "https://api.example/download/security-app.apk";
        DownloadFileService service = Robolectric.buildService(DownloadFileService.class).create().get();
        Intent install = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("version.txt"));
        }
        // The progress notification is read from the service's field, because by now it is gone
        // from the manager.
        Notification shown = ReflectionHelpers.getField(service, "notification");
        View progress = shown.contentView.apply(app(), new FrameLayout(app()));
        assertEquals("已下载100%", text(progress, R.id.progressTv));
        // The notification is cancelled once the download finishes.
        assertTrue(shadowOf((NotificationManager) app().getSystemService("notification")).getAllNotifications().isEmpty());
    }
}
