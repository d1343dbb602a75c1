package com.prilevo.security;

import android.app.Dialog;
import android.app.TabActivity;
import android.os.Bundle;
import android.os.Message;

import com.prilevo.security.manager.DatasManager;
import com.prilevo.security.net.BaseHandler;
import com.prilevo.security.net.MessageType;

/**
 * 标签页界面基类，与 MainBaseActivity 相同：handler、manager、加载框与登录失效（LOGOUT_CODE）处理。
 */
public class MainBaseTabActivity extends TabActivity implements BaseHandler.HandMessageCallback {
    protected BaseHandler handler;
    protected DatasManager manager;
    /**  加载框，IsLoad 显示，子类收到结果后 dismiss */
    protected Dialog LoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same order as MainBaseActivity: the callback is set before the manager receives the
        // handler.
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
        // Uses the shared builder, so a hosted tab screen's dialog also goes to the host window.
        LoadDialog = MainBaseActivity.showLoadDialog(this, LoadDialog, msg);
    }

    @Override
    public void handlerMessage(Message msg) {
        // A subclass that overrides this must call super to keep logout handling.
        if (msg.what == MessageType.LOGOUT_CODE) {
            MainBaseActivity.logoutUser(this, msg);
        }
    }
}
