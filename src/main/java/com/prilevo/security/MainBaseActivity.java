package com.prilevo.security;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.prilevo.security.activity.LoginActivity;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.manager.DatasManager;
import com.prilevo.security.net.BaseHandler;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;

/**
 * 界面基类：每个界面持有自己的 handler 与 manager，manager 的请求结果以 Message 回到 handlerMessage。
 * 登录失效（LOGOUT_CODE）在这里统一处理。
 */
public class MainBaseActivity extends FragmentActivity implements BaseHandler.HandMessageCallback {
    protected BaseHandler handler;
    protected DatasManager manager;
    /**  加载框，IsLoad 显示，子类收到结果后 dismiss */
    protected Dialog LoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist and have its callback set before the manager is built, because
        // the manager is given this handler and every request result is posted to it.
        handler = new BaseHandler();
        handler.setCallback(this);
        manager = new DatasManager(handler);
    }

    /**
     * 显示加载框
     *
     * @param msg 提示内容
     */
    public void IsLoad(String msg) {
        // Replaces LoadDialog with the new dialog, or keeps the old reference when the owning
        // screen is finishing.
        LoadDialog = showLoadDialog(this, LoadDialog, msg);
    }

    @Override
    public void handlerMessage(Message msg) {
        // Only LOGOUT_CODE is handled here. A subclass that overrides this must call super to keep
        // the logout handling.
        if (msg.what == MessageType.LOGOUT_CODE) {
            logoutUser(this, msg);
        }
    }

    /**
     * 关闭旧的加载框并显示新的。页面嵌在主界面里时，加载框挂在主界面的窗口上。
     */
    static Dialog showLoadDialog(Activity activity, Dialog old, String msg) {
        // Dismissing first means a second IsLoad call never leaves an earlier dialog on screen
        // with no reference left to close it.
        if (old != null && old.isShowing()) {
            old.dismiss();
        }
        // A page embedded through LocalActivityManager has the host as parent, so its dialog is
        // attached to the host's window.
        Activity owner = activity.getParent() != null ? activity.getParent() : activity;
        // When the owner is finishing, no dialog is shown and the old reference is returned,
        // already dismissed if it was showing.
        if (owner.isFinishing()) {
            return old;
        }
        LinearLayout layout = new LinearLayout(owner);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // This is 20 dp in pixels, e.g. 60 px at density 3.0. The corner radius is half of it.
        int padding = (int) (20 * owner.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(padding / 2f);
        layout.setBackground(background);
        layout.addView(new ProgressBar(owner));
        TextView tv = new TextView(owner);
        tv.setText(msg);
        tv.setTextColor(Color.rgb(51, 51, 51));
        tv.setPadding(padding, 0, 0, 0);
        layout.addView(tv);

        Dialog dialog = new Dialog(owner);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Taps outside do not close the dialog, but the back key still can because it stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 登录失效：清除保存的登录信息，提示服务端消息，打开登录页并关闭其余界面与收到 LOGOUT_CODE 的界面。
     * 同时在途的多个请求都会收到 LOGOUT_CODE，只有第一个在登录信息仍在时处理。
     */
    static void logoutUser(Activity activity, Message msg) {
        // A null token means an earlier LOGOUT_CODE already ran this, so no second login page or
        // toast appears.
        if (SecurityApplication.getToken() == null) {
            return;
        }
        // Both the saved TokenEntity and the in-memory token are cleared, so the next start also
        // requires a login.
        SPUtils.getInstance("SecuritySpName").remove("TokenEntity");
        SecurityApplication.setToken(null);
        if (msg.obj instanceof ParsingLabelContentEntity) {
            AppToast.showToast(((ParsingLabelContentEntity) msg.obj).getRetMsg());
        }
        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), LoginActivity.class);
        activity.startActivity(intent);
        // Finishes every activity in activitys, then this one as well in case it is not in the
        // list.
        for (Activity a : SecurityApplication.activitys) {
            a.finish();
        }
        activity.finish();
    }
}
