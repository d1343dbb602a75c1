package com.prilevo.security.util.statusbar;

import android.view.Window;

/**
 * Lets the status bar color be set in different ways behind one call.
 */
interface IStatusBar {
    /**
     * 动态设置状态栏的颜色
     *
     * @param window 窗体
     * @param color 颜色
     */
    void setStatusBarColor(Window window, int color);
}
