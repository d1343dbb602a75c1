package com.prilevo.security;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.BHRecordsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SecurityApplicationTest {

    private static BHRecordsEntity record(int cid, String label) {
        BHRecordsEntity e = new BHRecordsEntity();
        e.setCid(cid);
        e.setLabel(label);
        // cid 3 gives mobile "13800003", which is checked below.
        e.setMobile("1380000" + cid);
        return e;
    }

    private static List<Integer> cids() {
        List<Integer> cids = new ArrayList<>();
        for (JSONObject o : SecurityApplication.allLxrRecordsEntities) {
            cids.add(o.getInteger("cid"));
        }
        return cids;
    }

    /** Adding regroups the contacts as label 1, 2, 3, then the rest, keeping order inside a group; removing goes by cid. */
    @Test
    public void contactsAreGroupedByLabelAndRemovedByCid() {
        // The contact list is static, so anything left by other tests is cleared first.
        SecurityApplication.allLxrRecordsEntities.clear();
        SecurityApplication.updateLxrRecordsEntities(record(1, "0"), 0);
        SecurityApplication.updateLxrRecordsEntities(record(2, "3"), 0);
        SecurityApplication.updateLxrRecordsEntities(record(3, "1"), 0);
        SecurityApplication.updateLxrRecordsEntities(record(4, null), 0);
        SecurityApplication.updateLxrRecordsEntities(record(5, "2"), 0);
        SecurityApplication.updateLxrRecordsEntities(record(6, "1"), 0);
        // Label 1 holds 3 and 6, label 2 holds 5 and label 3 holds 2. Label "0" and null fall to
        // the end in the order they were added: 1, then 4.
        assertEquals(List.of(3, 6, 5, 2, 1, 4), cids());
        assertEquals("13800003", SecurityApplication.allLxrRecordsEntities.get(0).getString("mobile"));

        // Flag 1 removes by cid alone. cid 5 goes although its label changed, and cid 42, never
        // added, changes nothing.
        SecurityApplication.updateLxrRecordsEntities(record(5, "9"), 1);
        SecurityApplication.updateLxrRecordsEntities(record(42, "1"), 1);
        assertEquals(List.of(3, 6, 2, 1, 4), cids());
    }

    /** A login left in the old "TokenEntity" preferences moves into the SPUtils store when the app starts. */
    @Test
    public void startMovesOldTokenIntoSpUtils() {
        SecurityApplication app = (SecurityApplication) RuntimeEnvironment.getApplication();
        String json = "{\"mobile\":\"13911112222\",\"token\":\"old-token\"}";
        // commit writes at once, so onCreate below finds the old entry.
        app.getSharedPreferences("TokenEntity", Context.MODE_PRIVATE).edit().putString("TokenEntity", json).commit();
        // Cleared so that the values asserted afterwards can only come from the move.
        SecurityApplication.setToken(null);
        SecurityApplication.setMobile(null);

        app.onCreate();

        assertEquals(json, SPUtils.getInstance(SecurityApplication.SPNAME).getString(SecurityApplication.LOGINKEY));
        assertFalse(app.getSharedPreferences("TokenEntity", Context.MODE_PRIVATE).contains("TokenEntity"));
        assertEquals("old-token", SecurityApplication.getToken());
        assertEquals("13911112222", SecurityApplication.getMobile());
    }
}
