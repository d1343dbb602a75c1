package com.prilevo.security.util;

import java.io.File;

/**
 * 下载进度回调（在下载线程中调用）
 */
public interface OnDownloadListener {

    void start();

    void downloading(int max, int progress);

    void done(File apk);

    void error(Exception e);
}
