package com.prilevo.security.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.prilevo.security.Backend;
import com.prilevo.security.R;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.util.PopupwindowUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1-J3: the start, logging in, registering, and coming back with a saved login. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Static so the tests can check, after welcome() returns, that the splash itself is finishing.
     */
    private static WelcomeActivity welcome;

    /** Welcome after its delay: the first start's permission request, answered as a user who allows. */
    private static Intent welcome() {
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // One second of main-looper time lets the splash's delayed step run before the request is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        // Only a first start records a permission request, so a start that asks for nothing skips
        // this.
        if (request != null) {
            // Answers the request as granted. The result array holds three grants.
            welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        }
        // A one-element array lets the lambda hand the found intent back, because a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        // Polls for the next screen. Each pass advances the main looper by 200 ms, so replies
        // posted back from the backend get handled between checks.
        Backend.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next[0] = shadowOf(welcome).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null; // not the permission dialog
        });
        return next[0];
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void freshInstallLogsInWithAnSmsCodeAndSetsUpTheAssistant() throws Exception {
        Intent login = welcome();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, login).setup().get();

        String mobile = "13900010001";
        type(a, R.id.et1, mobile);
        // With no code typed, this click only shows the toast and starts nothing.
        a.findViewById(R.id.tv_info).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.bt1).performClick();
        // smsCode throws until the backend has issued a code, so a throw counts as not yet.
        Backend.waitUntil(() -> {
            try {
                return Backend.smsCode(mobile, "0") != null;
            } catch (Throwable e) {
                return false;
            }
        });
        type(a, R.id.et2, Backend.smsCode(mobile, "0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-tap guard
        a.findViewById(R.id.tv_info).performClick();
        Intent[] next = new Intent[1];
        Backend.waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);

        assertEquals(TxzsConfigActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, next[0].getIntExtra("flag", 0));
        // The saved login is stored as the TokenEntity string in the SecuritySpName store, and
        // that string holds the mobile.
        assertTrue(SPUtils.getInstance("SecuritySpName").getString("TokenEntity").contains(mobile));
        assertEquals(mobile, SecurityApplication.getMobile());
    }

    @Test
    public void registeringFromLoginLogsTheNewUserIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // tv2 opens registration. Its intent is passed on so RegistActivity starts as the app
        // would start it.
        login.findViewById(R.id.tv2).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegistActivity a = Robolectric.buildActivity(RegistActivity.class, intent).setup().get();

        String mobile = "13900010002";
        type(a, R.id.edt0, "新用户");
        type(a, R.id.edt1, mobile);
        a.findViewById(R.id.bt1).performClick();
        Backend.waitUntil(() -> {
            try {
                return Backend.smsCode(mobile, "1") != null;
            } catch (Throwable e) {
                return false;
            }
        });
        type(a, R.id.edt2, Backend.smsCode(mobile, "1"));
        // With only img1 ticked, submitting is refused with the toast. Ticking img2 as well lets
        // the next submit through.
        a.findViewById(R.id.img1).performClick();
        a.findViewById(R.id.new_titil_bar_submit_tv).performClick();
        assertEquals("您未勾选隐私政策，请您确认勾选协议", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.img2).performClick();
        a.findViewById(R.id.new_titil_bar_submit_tv).performClick();

        Intent[] next = new Intent[1];
        Backend.waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(TxzsConfigActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(mobile, SecurityApplication.getMobile());
        assertNotNull(SecurityApplication.getToken());
    }

    @Test
    public void loginsTwoLinePopupShowsEachLineInItsOwnView() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new PopupwindowUtil().clearDatePopupWindow(login.getWindow().getDecorView(), login,
                Collections.singletonMap("title_font_size", "30"), Collections.emptyMap(), 0, "第一行", "第二行", "确定", "取消");
        View v = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("第一行", ((TextView) v.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("第二行", ((TextView) v.findViewById(R.id.tv2)).getText().toString());
    }

    @Test
    public void aSavedLoginThatTheServerEndedOpensLoginAndClosesTheSplash() throws Exception {
        Backend.loginAs("13900010004");
        Backend.Replies r = new Backend.Replies();
        r.manager.logoutUserInfo(); // the session ends at the server; this phone keeps its saved login
        // Waits for the reply to the logout before the splash starts, so the splash meets a
        // session that has already ended.
        r.next(38);
        Intent login = welcome();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(welcome.isFinishing()); // Back from login does not return to the splash
        assertNull(SecurityApplication.getToken());
    }

    @Test
    public void aSavedLoginWithoutRowsOpensTheSetUpAndClosesTheSplash() throws Exception {
        // No configuration row was ever added for this user, so the splash goes to set-up.
        Backend.loginAs("13900010005");
        Intent setUp = welcome();
        assertEquals(TxzsConfigActivity.class.getName(), setUp.getComponent().getClassName());
        assertTrue(welcome.isFinishing()); // Back from the set-up does not return to the splash
    }

    @Test
    public void aConfigThatCannotBeFetchedOpensLogin() {
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ParsingLabelContentEntity failed = new ParsingLabelContentEntity(); // as the client reports a lost connection
        failed.setRetCode("500");
        failed.setRetMsg("连接服务器超时,请重试!");
        // Hands the failed reply straight to the handler, with no network involved. The idle then
        // runs whatever the handler posts.
        w.handlerMessage(Message.obtain(null, 57, failed));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        assertTrue(w.isFinishing());
    }

    @Test
    public void aSavedLoginWithAnActiveRowOpensTheMainScreenAndItsBarSwitchesPages() throws Exception {
        String mobile = "13900010003";
        Backend.loginAs(mobile);
        Backend.Replies r = new Backend.Replies();
        // Adds an active row for this user before the splash starts, and requires 2000 from the
        // reply.
        r.manager.txzsConfig(mobile, "1", 1, 1, null, 1, 1);
        assertEquals("2000", r.next(55).getRetCode());

        Intent main = welcome();
        assertEquals(MainV3Activity.class.getName(), main.getComponent().getClassName());
        MainV3Activity a = Robolectric.buildActivity(MainV3Activity.class, main).setup().get();
        // BhV3Activity.class_this belongs to the activity that HostedActivities starts inside the
        // main screen. So its window's visibility shows whether that page is the one on display.
        View bh = BhV3Activity.class_this.getWindow().getDecorView();
        assertEquals(View.VISIBLE, bh.getVisibility());

        // Each bar item shows its own page and hides the others; home_select_tv brings the first
        // page back.
        a.findViewById(R.id.home_disturb_lin).performClick();
        assertEquals(View.GONE, bh.getVisibility());
        assertEquals(View.VISIBLE, ReportActivity.class_this.getWindow().getDecorView().getVisibility());
        a.findViewById(R.id.home_select_tv).performClick();
        assertEquals(View.VISIBLE, bh.getVisibility());
        assertFalse(a.isFinishing());
    }
}
