// Stand-in for com.umeng.analytics.MobclickAgent (Umeng page analytics, not served by any registry).
package com.umeng.analytics;

/** Keeps the page collection mode; no page visits are recorded or sent. */
public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    private static volatile PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
