package com.prilevo.security.weight;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.prilevo.security.util.PopupwindowUtil;

/**
 * 版本信息与升级提示
 */
public class UpdateApp {

    /**
     * 当前安装的版本号，读取失败时为 0
     */
    public static int getVersionCode(Context context) {
        // The 0 returned on failure is below any positive server version, so checkVersion then
        // offers the update.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 当前安装的版本名，读取失败时为空串
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName can be null, and callers always get a string.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 服务端版本号大于当前安装的版本号时弹出升级框，由 popup 负责下载与安装。
     *
     * @param anchor     弹框依附的控件
     * @param popup      弹框（调用方保留它，存储权限授予后继续下载）
     * @param curVerNo   服务端最新版本号
     * @param curVerName 服务端最新版本名
     */
    public static void checkVersion(View anchor, PopupwindowUtil popup, Activity activity, String dlUrl,
                                    String updContent, Integer curVerNo, String curVerName) {
        // A null server version never shows the dialog. An equal or lower version does nothing.
        if (curVerNo != null && curVerNo > getVersionCode(activity)) {
            popup.initUpdateSuccessPopupWindow(anchor, activity, dlUrl, updContent, curVerNo, curVerName);
        }
    }
}
