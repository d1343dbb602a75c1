/*
 * Runs the account settings screen. It shows the installed version in the update row and asks the
 * manager for the latest version as soon as the view is built. Manager replies come back as
 * Message objects in handlerMessage. An update reply stores the download fields and shows or hides
 * the badge view. An account deletion or logout reply ends in logoutUser, which opens the login
 * screen, removes the stored token and finishes every activity in the application's list. The
 * other rows open web pages or the TxzsConfigActivity screen. The static class_this holds the most
 * recent instance and is passed to the update popup.
 */
package com.prilevo.security.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;
import com.prilevo.security.util.FileUtil;
import com.prilevo.security.util.PopupwindowUtil;
import com.prilevo.security.weight.OnPopupChildClickListener;
import com.prilevo.security.weight.UpdateApp;
import com.snail.permissioncompat.PermissionCompatUtil;

import java.util.Map;

@SuppressLint("HandlerLeak")
public class MineConfigActivity extends MainBaseActivity implements View.OnClickListener, OnPopupChildClickListener {
    private RelativeLayout rel2, rel3, rel4, rel5, rel7, mobile_config;
    private TextView tv_cancel, login_out;
    public PopupwindowUtil delUserPou;
    private PopupwindowUtil updatePopup;
    /**
     * Installed version code, read once in initView and compared with the server's curVerNo in
     * both the reply handler and the update row.
     */
    private int version;// 当前版本

    /**
     * Boxed so that null means no update reply has been parsed yet; onClick tests for null before
     * comparing.
     */
    private Integer curVerNo;
    private String curVerName, updContent, dlUrl;
    private TextView audio_text, tv_update;
    private ToggleButton tb;

    /**
     * Assigned in onCreate, so each new instance overwrites the previous one.
     */
    public static MineConfigActivity class_this;
    private View tzView;

    public static final int NEWSELECTPERMISSCHECK = 1998;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        class_this = this;
        setContentView(R.layout.mine_config_main);
        // Registering in the shared list lets logoutUser finish this screen along with the others.
        SecurityApplication.activitys.add(this);
        initView();
    }

    private void initView() {
        rel2 = findViewById(R.id.rel2);
        rel2.setOnClickListener(this);
        rel3 = findViewById(R.id.rel3);
        rel3.setOnClickListener(this);
        rel4 = findViewById(R.id.rel4);
        rel4.setOnClickListener(this);
        rel5 = findViewById(R.id.rel5);
        rel5.setOnClickListener(this);
        rel7 = findViewById(R.id.rel7);
        rel7.setOnClickListener(this);

        mobile_config = findViewById(R.id.mobile_config);
        mobile_config.setOnClickListener(this);

        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);

        login_out = findViewById(R.id.login_out);
        login_out.setOnClickListener(this);

        tv_update = findViewById(R.id.tv_update);
        tv_update.setOnClickListener(this);
        tzView = findViewById(R.id.tzView);
        version = UpdateApp.getVersionCode(MineConfigActivity.this);
        String versionName = UpdateApp.getVersionName(MineConfigActivity.this);
        tv_update.setText(Html.fromHtml("软件更新" + "<font color='#CCCCCC'>" + "（当前版本V" + versionName + "）" + "</font>"));
        // Runs after tzView and version are set, because the update reply reads both.
        checkUpdate();
    }

    @Override
    public void onChildClick(View v, String phone) {

    }

    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        // The loading dialog is closed for every reply, before the switch picks the case.
        if (LoadDialog != null)// 取消进度条
            LoadDialog.dismiss();
        switch (msg.what) {
            case MessageType.PROCESS_SUCCEED_CHECK_UPDATE_DATA:// 升级
                ParsingLabelContentEntity updatepc = (ParsingLabelContentEntity) msg.obj;

                try {
                    // If the payload is not a JSONObject, or curVerNo is absent, the cast or the
                    // unboxing below throws, and the catch leaves the badge as it was.
                    JSONObject json = (JSONObject) updatepc.getRetDataObject();
                    curVerNo = json.getInteger("curVerNo");
                    curVerName = json.getString("curVerName");
                    updContent = json.getString("updContent");
                    dlUrl = json.getString("dlUrl");

                    // For example, installed 12 and server 13 shows the badge, while server 12
                    // hides it.
                    if (curVerNo > version) {
                        tzView.setVisibility(View.VISIBLE);
                    } else {
                        tzView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case MessageType.PROCESS_SUCCEED_DEL_USERINFO_DATA:// 注销账号
                // Only the return code "2000" counts as a deleted account; any other code shows
                // the server's message and keeps the session.
                if ("2000".equals(((ParsingLabelContentEntity) msg.obj).getRetCode())) {
                    logoutUser();
                } else {
                    AppToast.showToast(((ParsingLabelContentEntity) msg.obj).getRetMsg());
                }
                break;
            case MessageType.PROCESS_SUCCEED_LOGOUT_USER_DATA:// 退出登录
                logoutUser();// 清空数据
                break;
        }
    }

    /**
     * Starts the login screen before finishing the listed activities, so the app still has a
     * screen to show once this one closes.
     */
    private void logoutUser() {
        Intent it4 = new Intent();
        it4.setClass(getApplicationContext(), LoginActivity.class);
        startActivity(it4);

        // Removes only the TokenEntity entry from the SecuritySpName store; other stored values
        // stay.
        SPUtils.getInstance("SecuritySpName").remove("TokenEntity");

        for (Activity a : SecurityApplication.activitys) {
            a.finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1997 is the storage request of the update popup's download button.
        if (requestCode == 1997) {
            // Only the first grant result is examined.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // updatePopup is null until the update row has opened a popup, so a result that
                // arrives earlier does nothing.
                if (updatePopup != null) {
                    updatePopup.downLoadApk();
                }
            } else {
                AppToast.showToast("拒绝该权限将无法下载！");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by all branches and only used by those that start an activity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rel2:
                // Same test as the badge. Before any reply arrives, curVerNo is null, so the user
                // is told the app is current.
                if (curVerNo != null && curVerNo > version) {
                    // 跟新/关于软件
                    updatePopup = new PopupwindowUtil();
                    // Passes the download URL, change notes and version fields stored by the last
                    // update reply.
                    UpdateApp.checkVersion(tv_update, updatePopup, class_this, dlUrl, updContent, curVerNo, curVerName);

                } else {
                    AppToast.showToast("目前已是最新版本！");
                }

                break;
            case R.id.mobile_config:
                intent.putExtra("flag",2);
                intent.setClass(getApplicationContext(), TxzsConfigActivity.class);
                startActivity(intent);
                break;
            case R.id.rel3:
                intent.setClass(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", "https://security.example/protocol/index.html");
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.rel4:
                intent.setClass(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", "https://security.example/protocol/index2.html");
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.rel7:// 注销账号
                delUserInfoDialog();
                break;
            case R.id.rel5:
                intent.setClass(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", "https://security.example/protocol/index3.html");
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.login_out:// 退出登陆
                // The loading dialog stays up until the manager replies; the logout reply then clears
                // the session.
                IsLoad("退出登陆中...");
                manager.logoutUserInfo();
                break;
            case R.id.tv_cancel:// back
                finish();
                break;

            // tv_confirm is not wired in initView. This activity is passed as the listener to the
            // tip window built in delUserInfoDialog.
            case R.id.tv_confirm:// 确认注销
                // delUserPou is only assigned by delUserInfoDialog, so this case relies on that
                // dialog having been opened.
                if (delUserPou.popupWindow != null)
                    delUserPou.popupWindow.dismiss();
                delUserInfo();
                break;

            default:
                break;
        }
    }

    /**
     * 注销账号提示
     */
    public void delUserInfoDialog() {
        // Each call builds a new popup, so the confirm case always dismisses the most recent one.
        delUserPou = null;
        delUserPou = new PopupwindowUtil();
        delUserPou.initTipWindow(rel7, getApplicationContext(), "注销帐号会清空帐户信息，请谨慎操作！", null, this);
    }

    /**
     * 检测权限
     */
    public void checkPermissions() {
        // 权限判断
        boolean CheckValue = PermissionCompatUtil.checkPermissionsMarshmallow(this, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The check covers the permissions that the request asks for.
        if (!CheckValue) {// 没有权限，申请权限。
            // The request uses code 1, and onRequestPermissionsResult only acts on 1997, so the
            // outcome of this request is not handled there.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }


    /**
     * 检测更新
     */
    private void checkUpdate() {
        // Reads the version again instead of using the field. The local version string shadows the
        // int field within this method.
        int verNo = UpdateApp.getVersionCode(MineConfigActivity.this);
        String version = UpdateApp.getVersionName(MineConfigActivity.this);
        Map<String, Object> m = FileUtil.getDeviceInfo();
        // A missing device field becomes null rather than the text "null"; for example, no "brand"
        // entry sends a null manufacturer to the manager.
        String MANUFACTURER = m.get("brand") == null ? null : m.get("brand").toString();
        String model = m.get("model") == null ? null : m.get("model").toString();
        String androidV = m.get("version") == null ? null : m.get("version").toString();

        manager.checkUpdate(verNo, version, MANUFACTURER, model, androidV);
    }

    /**
     * 注销用户
     */
    private void delUserInfo() {
        // The dialog stays up until handlerMessage receives the deletion reply; a "2000" reply
        // then clears the session through logoutUser.
        IsLoad("注销用户中...");
        manager.delUserInfo();
    }

}
