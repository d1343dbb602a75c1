// Stand-in for net.tsz.afinal.http.AjaxCallBack (afinal HTTP callback, not served by any registry).
package net.tsz.afinal.http;

/**
 * What a request reports, always on the main thread: {@link #onLoading} as bytes arrive (count is
 * the whole length, or the bytes so far while the length is unknown; the last call has
 * current == count), then one of {@link #onSuccess} or {@link #onFailure}.
 */
public abstract class AjaxCallBack<T> {

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status code, or 0 when no HTTP answer came (I/O error). */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
