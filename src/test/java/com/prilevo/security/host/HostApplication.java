package com.prilevo.security.host;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.prilevo.security.application.SecurityApplication;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app as the host starts it (robolectric.properties names it): a new process for each run, so
 * nothing of an earlier run's login or stores is kept, and utilcode's Utils bound to this
 * application on the main thread, as the provider that a device's merged manifest adds does.
 */
public class HostApplication extends SecurityApplication {
    @Override
    public void onCreate() {
        try {
            // SPUtils caches its instances in this static map. Clearing it keeps entries from an
            // earlier test from being reused in place of stores for this application.
            Field stores = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            stores.setAccessible(true);
            ((Map<?, ?>) stores.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Cleared first so a login from an earlier test does not carry over.
        setToken(null);
        setMobile(null);
        // Bound before super.onCreate so utilcode calls made there find this application.
        Utils.init(this);
        super.onCreate();
    }
}
