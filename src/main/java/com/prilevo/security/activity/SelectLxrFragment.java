package com.prilevo.security.activity;

/**
 * 查询界面的联系人页：在本 Fragment 中嵌入 LxrV3Activity 的窗口
 */
public class SelectLxrFragment extends HostedPageFragment {
    public SelectLxrFragment() {
        // Each fragment has its own LocalActivityManager, so this tag cannot clash with
        // MainV3Activity's "lxr" page.
        super("lxr", LxrV3Activity.class);
    }
}
