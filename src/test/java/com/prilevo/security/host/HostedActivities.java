package com.prilevo.security.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Robolectric cannot launch an activity inside another; this starts it with Robolectric and hands back its window. */
@Implements(LocalActivityManager.class)
public class HostedActivities {
    @RealObject LocalActivityManager real;
    /**
     * Keyed by id. A second start with the same id returns the running activity instead of
     * building another.
     */
    private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
    /**
     * The id of the most recent start, which getCurrentActivity answers with.
     */
    private String current;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        ActivityController<? extends Activity> c = started.get(id);
        if (c == null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                c = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            started.put(id, c);
        }
        current = id;
        return c.get().getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> c = started.get(id);
        return c == null ? null : c.get();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return current == null ? null : getActivity(current);
    }

    /**
     * The hosted activities' lifecycles are left where their own controllers put them; the host's
     * dispatches do not move them.
     */
    @Implementation
    protected void dispatchResume() {}
    @Implementation
    protected void dispatchPause(boolean finishing) {}
    @Implementation
    protected void dispatchStop() {}
    @Implementation
    protected void dispatchDestroy(boolean finishing) {}
}
