package com.prilevo.security.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.prilevo.security.application.SecurityApplication;

/**
 * 全局Toast，使用Application的Context，可在任意线程调用（非主线程时转到主线程显示）
 */
public class AppToast {

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(final String msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(SecurityApplication.mApplication, msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SecurityApplication.mApplication, msg, duration).show();
                }
            });
        }
    }
}
