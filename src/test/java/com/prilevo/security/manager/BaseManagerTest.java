package com.prilevo.security.manager;

import android.os.Looper;
import android.os.Message;

import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.net.BaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseManagerTest {

    private static HashMap<String, Object> reply(Object msg) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("msg", msg);
        return map;
    }

    /** Code 2001 (logged out) replaces the caller's message code; anything else keeps it. */
    @Test
    public void code2001BecomesTheLogoutMessage() {
        final List<Message> got = new ArrayList<>();
        BaseHandler handler = new BaseHandler();
        // A copy is kept because the looper recycles each message after dispatch, which clears the
        // fields a stored reference would show.
        handler.setCallback(msg -> got.add(Message.obtain(msg)));
        BaseManager manager = new BaseManager(handler);

        ParsingLabelContentEntity loggedOut = new ParsingLabelContentEntity("2001", "登录已失效", null, null);
        manager.sendNewMessage(reply(loggedOut), 12);
        manager.sendNewMessage(reply(new ParsingLabelContentEntity("2000", "ok", null, null)), 12);
        // A reply that is not an entity, or no reply at all, still arrives under the caller's
        // code.
        manager.sendNewMessage(reply("not an entity"), 12);
        manager.sendNewMessage(null, 12);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, got.size());
        assertEquals(2001, got.get(0).what);
        // The entity itself is passed on, not a copy; only the message code changes.
        assertSame(loggedOut, got.get(0).obj);
        assertEquals(12, got.get(1).what);
        assertEquals(12, got.get(2).what);
        assertEquals("not an entity", got.get(2).obj);
        assertEquals(12, got.get(3).what);
    }
}
