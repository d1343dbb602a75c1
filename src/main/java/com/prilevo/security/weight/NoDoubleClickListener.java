package com.prilevo.security.weight;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：上一次有效点击后 1 秒内的点击被忽略（按 SystemClock.elapsedRealtime 计时）。
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    // 初值使第一次点击总是有效
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // Ignored clicks leave lastClickTime alone. Clicks at 5000, 5600 and 6000 ms run the first
        // and third only.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
