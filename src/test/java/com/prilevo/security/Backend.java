package com.prilevo.security;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.entity.TokenEntity;
import com.prilevo.security.manager.DatasManager;
import com.prilevo.security.net.BaseHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: waiting for the server's replies, the SMS outbox, and a logged-in user. */
public final class Backend {
    private Backend() {
    }

    /** Runs the main looper until the condition holds (DatasManager answers from its own thread). */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is 20 s. Each round idles the main looper first, so replies posted to it
        // are handled before the condition is checked.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // Gives the DatasManager thread time to post its reply between rounds.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A finger pulling a pull-to-refresh view down from its top and letting go (what fires its refresh listener). */
    public static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // All events share one timestamp. The finger moves from y 10 to 1510 in 10 px steps, a
        // pull of 1500 px.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 1510; y += 10) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1510, 0));
    }

    /** The newest code that the server's SMS gateway sent to this mobile for this type. */
    public static String smsCode(String mobile, String type) throws Exception {
        File outbox = new File(System.getProperty("buildDir", "target"), "sms-outbox.txt");
        String code = null;
        // Lines are "mobile type code". Later lines overwrite earlier ones, so the last match is
        // the newest code. A missing outbox file throws.
        for (String line : Files.readAllLines(outbox.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split(" ");
            if (f.length == 3 && f[0].equals(mobile) && f[1].equals(type)) {
                code = f[2];
            }
        }
        if (code == null) {
            fail("no SMS for " + mobile);
        }
        return code;
    }

    /** A DatasManager whose replies are kept in order. */
    public static final class Replies implements BaseHandler.HandMessageCallback {
        public final List<Message> messages = new ArrayList<>();
        public final DatasManager manager;

        public Replies() {
            BaseHandler handler = new BaseHandler();
            handler.setCallback(this);
            manager = new DatasManager(handler);
        }

        @Override
        public void handlerMessage(Message msg) {
            // The handler may recycle msg once this returns, so a copy is kept.
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
        }

        /** Waits for the next reply of this code and returns it. */
        public ParsingLabelContentEntity next(int what) {
            waitUntil(() -> messages.stream().anyMatch(m -> m.what == what));
            // Takes the oldest reply with this code. Replies with other codes stay for later
            // calls.
            for (Message m : messages) {
                if (m.what == what) {
                    messages.remove(m);
                    return (ParsingLabelContentEntity) m.obj;
                }
            }
            throw new IllegalStateException();
        }
    }

    /** Logs this mobile in with an SMS code, as LoginActivity does, and keeps the login as it does. */
    public static TokenEntity loginAs(String mobile) throws Exception {
        Replies r = new Replies();
        // The code has to be sent before the outbox can hold it.
        r.manager.VCodePhone(mobile, "0");
        assertEquals("2000", r.next(6).getRetCode());
        r.manager.Login(mobile, smsCode(mobile, "0"));
        ParsingLabelContentEntity pc = r.next(5);
        // retMsg is the assertion message, so a failed login shows the server's text.
        assertEquals(pc.getRetMsg(), "2000", pc.getRetCode());
        TokenEntity token = (TokenEntity) pc.getRetDataObject();
        SPUtils.getInstance("SecuritySpName").put("TokenEntity", JSON.toJSONString(token));
        SecurityApplication.setToken(token.getToken());
        SecurityApplication.setMobile(token.getMobile());
        return token;
    }
}
