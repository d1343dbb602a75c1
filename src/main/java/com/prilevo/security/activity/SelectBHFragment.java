package com.prilevo.security.activity;

/**
 * 查询界面的呼叫记录页：在本 Fragment 中嵌入 BhV3Activity 的窗口
 */
public class SelectBHFragment extends HostedPageFragment {
    public SelectBHFragment() {
        // Each fragment has its own LocalActivityManager, so this tag cannot clash with
        // MainV3Activity's "bh" page.
        super("bh", BhV3Activity.class);
    }
}
