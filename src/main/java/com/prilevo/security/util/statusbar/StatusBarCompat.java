package com.prilevo.security.util.statusbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBarCompat {

    /**
     * One stateless instance serves every call.
     */
    private static final IStatusBar IMPL = new StatusBarLollipopImpl();

    /**
     * 设置 activity 窗口的状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int color) {
        IMPL.setStatusBarColor(activity.getWindow(), color);
    }

    /**
     * 5.0 及以上：窗口自己绘制状态栏背景
     */
    static class StatusBarLollipopImpl implements IStatusBar {
        @Override
        public void setStatusBarColor(Window window, int color) {
            // A translucent status flag would keep the colour from showing, so it is cleared
            // first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
