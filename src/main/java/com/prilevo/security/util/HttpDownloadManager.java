package com.prilevo.security.util;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用HttpURLConnection在子线程中下载文件到指定目录，回调也在子线程中执行
 */
public class HttpDownloadManager {

    private String dir;
    private volatile boolean isDownloading = false;
    private volatile boolean isBreak = false;

    /**
     * activity只是调用方的页面，回调中自行切换到主线程
     */
    public HttpDownloadManager(Activity activity, String dir) {
        this.dir = dir;
    }

    /**
     * 开始下载；正在下载时再次调用不做处理
     */
    public void download(final String url, final String fileName, final OnDownloadListener listener) {
        if (isDownloading) {
            return;
        }
        isDownloading = true;
        isBreak = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(dir, fileName);
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                boolean finished = false;
                try {
                    listener.start();
                    File folder = new File(dir);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("下载失败：" + conn.getResponseCode());
                    }
                    int max = conn.getContentLength();
                    is = conn.getInputStream();
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    int progress = 0;
                    int lastPercent = -1;
                    while ((len = is.read(buffer)) != -1) {
                        if (isBreak) {
                            break;
                        }
                        fos.write(buffer, 0, len);
                        progress += len;
                        // 每变化1%通知一次，长度未知时按已下载的字节数
                        int percent = max > 0 ? (int) (progress * 100L / max) : progress;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            listener.downloading(max > 0 ? max : progress, progress);
                        }
                    }
                    fos.close();
                    fos = null;
                    finished = !isBreak;
                } catch (Exception e) {
                    if (!isBreak) {
                        listener.error(e);
                    }
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException ignored) {
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (!finished) {
                        file.delete();
                    }
                    isDownloading = false;
                }
                if (finished) {
                    listener.done(file);
                }
            }
        }).start();
    }

    /**
     * 停止下载，已下载的部分删除
     */
    public void breakPoint() {
        isBreak = true;
    }
}
