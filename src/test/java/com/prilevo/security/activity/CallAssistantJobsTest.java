package com.prilevo.security.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.prilevo.security.Backend;
import com.prilevo.security.R;
import com.prilevo.security.db.MyDbHelper;
import com.prilevo.security.entity.TxzsConfigEntity;
import com.prilevo.security.entity.TxzsConfigListEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.PhoneAccountBuilder;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4/J26: the call assistant set-up screen, against the backend replacement, on a phone with two SIMs. */
@RunWith(RobolectricTestRunner.class)
public class CallAssistantJobsTest {
    /**
     * Every test here works in this application; the phone set-up below, popups and toasts are all
     * read through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        // Granted before each test because the set-up screen reads the SIMs and starts calls; one
        // test denies phone-state for a single step and grants it back.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
    }

    /** Two SIMs: slot 0 and slot 1 with these carriers and numbers (null: the SIM does not tell it). */
    static void sims(Application app, String corp1, String num1, String corp2, String num2) {
        // Slots 0 and 1 appear in the rows as sim 1 and sim 2. For example,
        // "1/1/null/13600060004/2" is slot 0's main number.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Arrays.asList(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName(corp1).setNumber(num1).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setCarrierName(corp2).setNumber(num2).buildSubscriptionInfo()));
        TelecomManager telecom = app.getSystemService(TelecomManager.class);
        // One enabled phone account per SIM, with the same handles that handle(1) and handle(2)
        // build.
        for (int i = 1; i <= 2; i++) {
            telecom.registerPhoneAccount(new PhoneAccountBuilder(handle(i), "SIM " + i).setIsEnabled(true).build());
        }
    }

    /** The phone account of SIM i (1 or 2). */
    static PhoneAccountHandle handle(int sim) {
        // The same component and id on every call, so a handle built here is equal to the one
        // registered in sims.
        return new PhoneAccountHandle(new ComponentName(RuntimeEnvironment.getApplication(), "sim"), "sim" + sim);
    }

    /** The local table's rows as "sim/type/serial/mobile/state", sorted. */
    static List<String> localRows(Application app) {
        List<String> rows = new ArrayList<>();
        // Closes the cursor on every poll, since waitUntil lambdas call this many times.
        try (Cursor c = new MyDbHelper(app).selectAll()) {
            while (c.moveToNext()) {
                // The form is sim/type/serial/mobile/state. A null serial concatenates as "null".
                // In these tests type 1 is a main number, type 2 a sub-number, state 1 on and
                // state 2 off.
                rows.add(c.getInt(c.getColumnIndex("sim")) + "/" + c.getInt(c.getColumnIndex("mobile_type")) + "/"
                        + c.getString(c.getColumnIndex("serial_number")) + "/" + c.getString(c.getColumnIndex("mobile"))
                        + "/" + c.getInt(c.getColumnIndex("state")));
            }
        }
        // Sorted so comparisons ignore insert and reply order. Sim 1's rows come before sim 2's.
        Collections.sort(rows);
        return rows;
    }

    /** The server's rows (txzs/query), in the same form. */
    static List<String> serverRows() {
        Backend.Replies r = new Backend.Replies();
        r.manager.getConfigList();
        List<String> rows = new ArrayList<>();
        // After a reset the list has to be empty, not null, for the emptiness assertion to run.
        for (TxzsConfigEntity e : ((TxzsConfigListEntity) r.next(57).getRetDataObject()).getConfigList()) {
            rows.add(e.getSim() + "/" + e.getMobileType() + "/" + e.getSerialNumber() + "/" + e.getMobile() + "/" + e.getState());
        }
        Collections.sort(rows);
        return rows;
    }

    static View popup(Application app) {
        PopupWindow w = shadowOf(app).getLatestPopupWindow();
        // Rules out a stale popup left closed by an earlier step.
        assertTrue(w.isShowing());
        return w.getContentView();
    }

    private static void click(View root, int id) {
        // performClick returns true only when a click listener ran, so this also fails on a view
        // that has none.
        assertTrue(root.findViewById(id).performClick());
    }

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Slot 1's first sub-number gets this number through its edit popup; it is saved switched off. */
    private void subNumber1(TxzsConfigActivity a, String number) {
        click(a.getWindow().getDecorView(), R.id.img2);
        View p = popup(app);
        ((EditText) p.findViewById(R.id.mobile)).setText(number);
        click(p, R.id.tv_confirm);
        // Saving goes through the backend, so this waits for the row: sim 1, type 2, serial "1",
        // state 2 (off).
        Backend.waitUntil(() -> localRows(app).contains("1/2/1/" + number + "/2"));
    }

    @Test
    public void setUpTheCallAssistant() throws Exception {
        // Slot 0's SIM gives no number, so its main number is entered by hand. Slot 1's SIM gives
        // one with a country prefix.
        sims(app, "中国移动", null, "中国联通", "+8613600060009");
        // a new user logs in: with no rows yet, the login screen opens the set-up (flag 1)
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et1)).setText("13600060001");
        click(login.getWindow().getDecorView(), R.id.bt1);
        // Waits for the code request to be answered before smsCode reads the code.
        Backend.waitUntil(() -> "获取验证码成功，请您注意查收！".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.et2)).setText(Backend.smsCode("13600060001", "0"));
        click(login.getWindow().getDecorView(), R.id.tv_info);
        // A one-slot array, because the lambda can't assign a local variable.
        Intent[] next = new Intent[1];
        Backend.waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // Flag 1 marks the set-up started from login with no rows yet.
        assertEquals(1, next[0].getIntExtra("flag", 0));
        TxzsConfigActivity a = Robolectric.buildActivity(TxzsConfigActivity.class, next[0]).setup().get();
        // a first set-up: the server has no rows, so the screen shows what the SIMs tell
        Backend.waitUntil(() -> "中国移动".equals(text(a, R.id.sim1_corp).getText().toString()));
        // The SIM's "+8613600060009" is shown without its "+86" prefix.
        assertEquals("13600060009", text(a, R.id.mobile6).getText().toString());
        // The label keeps a trailing space after its index.
        assertEquals("和多号 1 ", text(a, R.id.tv2).getText().toString());

        // slot 1's main number: a wrong one is refused, then it is set, then changed
        for (String number : new String[]{"1360006000", "13600060002", "13600060004"}) {
            click(a.getWindow().getDecorView(), R.id.img1);
            View p = popup(app);
            ((EditText) p.findViewById(R.id.mobile)).setText(number);
            click(p, R.id.tv_confirm);
            if (number.length() < 11) {
                assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
                // A refused number leaves the popup open. Cancelling closes it so the next round
                // finds a fresh popup.
                click(p, R.id.tv_cancel);
            } else {
                // Two rows: saving slot 0's main number also writes slot 1's main row from its
                // SIM.
                Backend.waitUntil(() -> localRows(app).size() == 2 && localRows(app).contains("1/1/null/" + number + "/2"));
            }
        }
        assertEquals(Arrays.asList("1/1/null/13600060004/2", "2/1/null/13600060009/2"), localRows(app));
        assertEquals(localRows(app), serverRows());

        // slot 1's first carrier sub-number: its number; switching it on then cancelling leaves it off, also
        // once its number is edited; then on after the confirm popup, then off
        subNumber1(a, "13600060003");
        ToggleButton tb2 = a.findViewById(R.id.toggleButton2);
        // Switching on first shows a confirm popup. Cancelling must leave the switch off.
        tb2.performClick();
        click(popup(app), R.id.tv_cancel);
        assertFalse(tb2.isChecked());
        // A new number on the same sub-number must not bring back the cancelled switch.
        subNumber1(a, "13600060005");
        tb2.performClick();
        View p = popup(app);
        assertEquals("请确保申请了移动和多号的小号服务，以免影响正常使用，确认开启？",
                ((TextView) p.findViewById(R.id.tv_info)).getText().toString());
        click(p, R.id.tv_confirm);
        // Confirming writes state 1 both locally and on the server.
        Backend.waitUntil(() -> localRows(app).contains("1/2/1/13600060005/1"));
        assertEquals(localRows(app), serverRows());
        tb2.performClick();
        Backend.waitUntil(() -> localRows(app).contains("1/2/1/13600060005/2"));
        assertEquals(localRows(app), serverRows());

        // reset: both sides empty, the screen starts again with its flag
        click(a.getWindow().getDecorView(), R.id.reset);
        // Reset finishes this screen and starts a new one, so the test waits for the finish.
        Backend.waitUntil(a::isFinishing);
        assertEquals("重置成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), localRows(app));
        assertEquals(Collections.emptyList(), serverRows());
        // The screen started again receives the intent, and with it the flag, the old screen sent.
        TxzsConfigActivity again = Robolectric.buildActivity(TxzsConfigActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        Backend.waitUntil(() -> "中国移动".equals(text(again, R.id.sim1_corp).getText().toString()));
        click(again.getWindow().getDecorView(), R.id.tv_cancel);
        // After a first set-up, cancel leads to the main screen. From the settings it only closes.
        assertEquals(MainV3Activity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromTheSettingsTheScreenShowsThisPhonesRowsElseTheServers() throws Exception {
        Backend.loginAs("13600060051");
        sims(app, "中国移动", null, "中国联通", null);
        Backend.Replies r = new Backend.Replies();
        // The last argument picks the screen row: 9 shows in mobile9, and 6 is slot 1's main
        // number in mobile6.
        r.manager.txzsConfig("13600060056", "中国联通", 2, 1, null, 2, 6);
        assertEquals("2000", r.next(55).getRetCode());
        r.manager.txzsConfig("13600060052", "中国联通", 2, 2, "3", 1, 9);
        assertEquals("2000", r.next(55).getRetCode());
        MineConfigActivity settings = Robolectric.buildActivity(MineConfigActivity.class).setup().get();

        // set up on another phone: this phone's table is empty, so the rows come from the server
        settings.findViewById(R.id.mobile_config).performClick();
        TxzsConfigActivity a = Robolectric.buildActivity(TxzsConfigActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        Backend.waitUntil(() -> "13600060052".equals(text(a, R.id.mobile9).getText().toString()));
        assertTrue(((ToggleButton) a.findViewById(R.id.toggleButton9)).isChecked());
        assertEquals("中国联通", text(a, R.id.sim2_corp).getText().toString()); // what a switch sends with the row
        // Rows read from the server are also copied into the local table.
        assertEquals(serverRows(), localRows(app)); // kept for dialling
        click(a.getWindow().getDecorView(), R.id.tv_cancel);
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // this phone's own rows come first, and the server is not asked
        r.manager.txzsConfig("13600060054", "中国联通", 2, 2, "3", 1, 9);
        assertEquals("2000", r.next(55).getRetCode());
        new MyDbHelper(app).insert("13600060053", "中国移动", 1, 2, "2", 1, 3);
        settings.findViewById(R.id.mobile_config).performClick();
        TxzsConfigActivity b = Robolectric.buildActivity(TxzsConfigActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("13600060053", text(b, R.id.mobile3).getText().toString());
        assertTrue(((ToggleButton) b.findViewById(R.id.toggleButton3)).isChecked());
        serverRows(); // every earlier request has been answered
        assertEquals("13600060052", text(b, R.id.mobile9).getText().toString());

        // slot 2's carrier: 中国电信 hides its sub-numbers, 中国联通 shows them again; back on 中国电信
        // its main row keeps no access number of 中国联通
        for (int corp : new int[]{2, 1, 2}) {
            click(b.getWindow().getDecorView(), R.id.img6);
            View p = popup(app);
            ((Spinner) p.findViewById(R.id.spinner)).setSelection(corp);
            ((EditText) p.findViewById(R.id.mobile)).setText("13600060055");
            click(p, R.id.tv_confirm);
            Backend.waitUntil(() -> text(b, R.id.sim2_corp).getText().toString().equals(corp == 2 ? "中国电信" : "中国联通"));
            assertEquals(corp == 2 ? View.GONE : View.VISIBLE, b.findViewById(R.id.layout7).getVisibility());
            if (corp == 1) {
                assertEquals("沃小号 1 ", text(b, R.id.tv7).getText().toString());
            }
        }
        try (Cursor c = new MyDbHelper(app).selectForCorp(2, 1)) {
            assertTrue(c.moveToFirst());
            // Returning to position 2 clears the access prefix that position 1 had set on slot 1's
            // main row.
            assertNull(c.getString(c.getColumnIndex("prefix")));
        }

        // slot 2's main number switched on once phone-state permission is granted: saved with its shown carrier
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        click(b.getWindow().getDecorView(), R.id.toggleButton6);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        b.onRequestPermissionsResult(6, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Backend.waitUntil(() -> localRows(app).contains("2/1/null/13600060055/1"));
        try (Cursor c = new MyDbHelper(app).selectForRank(6)) {
            c.moveToFirst();
            // The row keeps the carrier picked in the popup, not the one the SIM reports.
            assertEquals("中国电信", c.getString(c.getColumnIndex("corp")));
        }
    }

    @Test
    public void firstSetUpFromSimsThatTellTheirNumbersWritesEachMainRowOnce() throws Exception {
        Backend.loginAs("13600060061");
        // Both SIMs give their numbers, the first with a "+86" prefix that is dropped on screen.
        sims(app, "中国移动", "+8613600060061", "中国联通", "13600060062");
        TxzsConfigActivity a = Robolectric.buildActivity(TxzsConfigActivity.class,
                new Intent(app, TxzsConfigActivity.class).putExtra("flag", 1)).setup().get();
        Backend.waitUntil(() -> "13600060062".equals(text(a, R.id.mobile6).getText().toString()));
        assertEquals("13600060061", text(a, R.id.mobile1).getText().toString());
        // what the SIM tells can't be edited, and a sub-number needs its number first
        click(a.getWindow().getDecorView(), R.id.img1);
        // A number given by the SIM opens no edit popup; none has been shown yet in this test.
        assertNull(shadowOf(app).getLatestPopupWindow());
        ToggleButton tb2 = a.findViewById(R.id.toggleButton2);
        tb2.performClick();
        assertFalse(tb2.isChecked());
        // A sub-number can't be switched on before it has a number; the switch stays off.
        assertEquals("请先设置号码信息！", ShadowToast.getTextOfLatestToast());

        // slot 2's main number on: the first save also writes both main rows
        a.findViewById(R.id.toggleButton6).performClick();
        // One switch writes both main rows: slot 0's off (state 2) and slot 1's on (state 1).
        Backend.waitUntil(() -> !localRows(app).isEmpty());
        List<String> server = serverRows();
        assertEquals(Arrays.asList("1/1/null/13600060061/2", "2/1/null/13600060062/1"), server);
        assertEquals(server, localRows(app));
    }
}
