// Stand-in for net.tsz.afinal.FinalHttp (afinal HTTP client, not served by any registry).
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file on a worker thread with HttpURLConnection. With resume set and part
 * of the file already there, it asks only for the rest (Range) and appends; a server that answers
 * the whole body instead overwrites the file. Progress, success and failure reach the callback on
 * the main thread.
 */
public class FinalHttp {

    private static final int TIMEOUT_MS = 15000;
    /** Least time between two progress reports; the last one is always sent. */
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void download(final String url, final String target, final boolean resume,
                         final AjaxCallBack<File> callBack) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(target);
                try {
                    fetch(url, file, resume, callBack);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new File(target));
                        }
                    });
                } catch (final HttpStatusException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.status, e.getMessage());
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, 0, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "FinalHttp-download");
        worker.start();
    }

    private void fetch(String url, File file, boolean resume, AjaxCallBack<File> callBack) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        long have = resume && file.isFile() ? file.length() : 0;

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int status = conn.getResponseCode();
            if (status == 416 && have > 0) {
                // The file holds more than the server has (a different or older download):
                // start again from the beginning.
                conn.disconnect();
                fetch(url, file, false, callBack);
                return;
            }
            boolean append;
            if (status == HttpURLConnection.HTTP_PARTIAL && have > 0) {
                append = true;
            } else if (status == HttpURLConnection.HTTP_OK) {
                append = false;
                have = 0;
            } else {
                throw new HttpStatusException(status, "HTTP " + status + " " + conn.getResponseMessage());
            }
            long length = conn.getContentLengthLong();
            long total = length >= 0 ? have + length : -1;

            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                long current = have;
                long lastReport = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS && current != total) {
                        lastReport = now;
                        report(callBack, total >= 0 ? total : current, current);
                    }
                }
                out.flush();
                if (total >= 0 && current != total) {
                    throw new IOException("connection closed after " + current + " of " + total + " bytes");
                }
                report(callBack, current, current);
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private void report(final AjaxCallBack<File> callBack, final long count, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    /** A download refused by the server: carries its status code to onFailure. */
    private static class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
