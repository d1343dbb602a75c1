/*
 * Logs a user in with an account name and an SMS verification code, then routes the user by the
 * server's config list. Tapping the code button starts a countdown thread and requests a code. The
 * countdown shares the time field with a UI handler that relabels the button. Tapping the login
 * text checks both fields and calls manager.Login. handlerMessage takes three replies in order:
 * login stores the token and clears per-account caches, LoginSussess asks for the config list, and
 * the config reply opens either the main screen or the config screen.
 */
package com.prilevo.security.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.MainConfigution;
import com.prilevo.security.R;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.db.MyDbHelper;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.entity.TokenEntity;
import com.prilevo.security.entity.TxzsConfigListEntity;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.service.DownloadFileService;
import com.prilevo.security.util.AppToast;
import com.prilevo.security.util.ObjectFile;
import com.prilevo.security.util.SaveData;
import com.prilevo.security.util.UserAgentUtil;
import com.prilevo.security.util.statusbar.StatusBarCompat;
import com.prilevo.security.weight.NoDoubleClickListener;
import com.prilevo.security.weight.UpdateApp;
import com.leaf.library.StatusBarUtil;

import java.util.List;

@SuppressLint("HandlerLeak")
public class LoginActivity extends MainBaseActivity implements View.OnClickListener {
    /**
     * Countdown state shared by the click handler, the timer thread and viewHandler. 0 means idle,
     * and any value from 1 to 58 means a countdown is running.
     */
    private int time = 0;
    private Button bt1;
    private TextView tv1, tv2, tv3, tv4;
    private EditText et1, et2;
    /**
     * Set to the newest instance in onCreate. onCreate also uses it as the Context for the status
     * bar colour.
     */
    public static LoginActivity class_this;
    private View top_layout;


    /**
     * Ignores the message contents and reads time when it handles the message. A nonzero value
     * shows 60 - time on a disabled button (time 2 shows "58"); zero restores the label and
     * enables the button.
     */
    Handler viewHandler = new Handler() {
        public void handleMessage(Message message) {
            if (time != 0) {
                bt1.setText((60 - time) + "");
                bt1.setEnabled(false);
            } else {
                bt1.setText("获取验证码");
                bt1.setEnabled(true);

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_main);
        class_this = this;
        // Registers this screen in the application's activity list.
        SecurityApplication.activitys.add(this);
        initView();

        // Runs after initView because top_layout is only looked up there.
        StatusBarUtil.setGradientColor(this,top_layout);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(class_this, R.color.tran));

    }

    @SuppressWarnings("deprecation")
    private void initView() {

        SecurityApplication.USER_AGENT = UserAgentUtil.getCurrentUserAgent();
        ObjectFile.isFileExist(SaveData.BASEFILE);
        top_layout = findViewById(R.id.Top_layout);
        tv1 = (TextView) findViewById(R.id.tv_info);
        tv1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                hideKeyBoard(et2);
                // Checks in order: empty account, empty code, then a code longer than 6
                // characters. A 7-character code is refused, while anything from 1 to 6 characters
                // is sent to Login.
                if (et1.getText() == null || et1.getText().toString().trim().length() == 0) {
                    AppToast.showToast("请输入账户名", Toast.LENGTH_SHORT);
                } else if (et2.getText() == null || et2.getText().toString().trim().length() == 0) {
                    AppToast.showToast("请输入验证码", Toast.LENGTH_SHORT);

                } else {
                    if (et2.getText() == null || et2.getText().toString().trim().length() > 6) {
                        AppToast.showToast("验证码输入有误", Toast.LENGTH_SHORT);

                    } else {
                        IsLoad("正在登录....");
                        Login(et1.getText().toString().trim(), et2.getText().toString().trim());
                    }
                }

            }
        });


        tv2 = (TextView) findViewById(R.id.tv2);

        // The register link is only wired and styled when APPTYPE is 1. Otherwise tv2 keeps its
        // layout text and has no click listener.
        if (MainConfigution.APPTYPE == 1) {
            tv2.setOnClickListener(this);
            tv2.setText(Html.fromHtml("还没账号？<u><font color='#FF5E5E'>立即注册</font></u>"));
        }

        tv3 = (TextView) findViewById(R.id.tv3);
        tv3.setText(Html.fromHtml("示例软件公司 2016-2020     联系电话：<font color='#1890FF'>400-000-0000</font>"));
        tv4 = (TextView) findViewById(R.id.tv4);
        // The footer line ends with the installed version name from UpdateApp.
        String version = UpdateApp.getVersionName(this);
        tv4.setText(Html.fromHtml("示例防骚扰（个人）  V" + version));

        et1 = (EditText) findViewById(R.id.et1);
        et2 = (EditText) findViewById(R.id.et2);

        bt1 = (Button) findViewById(R.id.bt1);
        bt1.setOnClickListener(this);


    }

    private void setTimer() {

        // Ticks once a second while time is nonzero, so time must be set nonzero before the call
        // or the thread ends at once. Starting from 1, ticks take it to 2..58 (labels 58..2), and
        // the tick that reaches 59 resets it to 0. That tick re-enables the button and ends the
        // loop.
        new Thread(new Runnable() {
            public void run() {
                while (time != 0) {
                    time++;
                    if (time == 59) {
                        time = 0;
                    }
                    viewHandler.sendEmptyMessage(time);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void getValid(String auths) {

        // Sends the account name and the fixed argument "0" unchanged.
        manager.VCodePhone(auths, "0");
    }

    private void Login(String auths, String vcode) {

        manager.Login(auths, vcode);
    }

    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        // Unlike KeyBoardActivity, this check has no braces, so only the dismiss depends on the
        // null check.
        if (LoadDialog != null)
            LoadDialog.dismiss();
        switch (msg.what) {

            // The login reply. The token entity is persisted as JSON under "TokenEntity"
            // and also set on the application, before the config fetch.
            case MessageType.PROCESS_SUCCEED_GET_LOGIN_DATA:
                ParsingLabelContentEntity pc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(pc.getRetCode())) {
                        case 2000:

                            // A success reply with no data shows a toast and stops there. The
                            // config list is not requested, so the user stays on login.
                            if(pc.getRetDataObject()!=null) {
                                TokenEntity tokenEntity = (TokenEntity) pc.getRetDataObject();


                                SPUtils.getInstance("SecuritySpName").put("TokenEntity", JSON.toJSONString(tokenEntity));

                                SecurityApplication.setToken(tokenEntity.getToken());
                                SecurityApplication.setMobile(tokenEntity.getMobile());
                                // The records, contacts and dial settings of an account used
                                // before in this process are not this account's.
                                SecurityApplication.allNewMobileCheckRecordsEntities.clear();
                                SecurityApplication.allLxrRecordsEntities.clear();
                                SecurityApplication.putMap.clear();

                                // Clears the application's logout flag and requests the config
                                // list, whose reply is the GET_USER_TXZS_CONFIGLIST case below.
                                LoginSussess();
                            }else{
                                AppToast.showToast("恭喜您登录成功，未获取到用户数据信息!");
                            }

                            break;


                        default:

                            AppToast.showToast("登录失败，" + pc.getRetMsg()+"!");

                            break;
                    }

                } catch (Exception e) {

                    AppToast.showToast("登录失败，数据解析异常！");
                }

                break;
                // The config list. A non-empty list goes straight to the main screen
                // and closes login. An empty list wipes the local database and opens the config
                // screen with flag 1, leaving login open.
                case MessageType.GET_USER_TXZS_CONFIGLIST: {

                ParsingLabelContentEntity pclist = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(pclist.getRetCode())) {
                        case 2000:
                            if (pclist.getRetDataObject() != null) {
                                TxzsConfigListEntity configList = (TxzsConfigListEntity) pclist.getRetDataObject();
                                // A null list from getConfigList throws here and ends in the
                                // config-failure toast.
                                if (configList.getConfigList().size() > 0) {
                                    AppToast.showToast("恭喜您登录成功!", Toast.LENGTH_SHORT);
                                    Intent intent = new Intent();
                                    intent.setClass(getApplicationContext(), MainV3Activity.class);
                                    startActivity(intent);
                                    // Finishing here keeps back navigation from the main screen
                                    // from returning to login.
                                    finish();
                                } else {
                                    MyDbHelper dbHelper = new MyDbHelper(LoginActivity.this);
                                    // Runs before the config screen is opened, so that screen
                                    // starts from an empty local database.
                                    dbHelper.delete();
                                    Intent intent = new Intent();
                                    intent.putExtra("flag", 1);
                                    intent.setClass(getApplicationContext(), TxzsConfigActivity.class);
                                    startActivity(intent);
                                }
                            }
                            break;
                        default:
                            // Any other return code, for the config list or for the code request
                            // below, shows the server's message.
                            AppToast.showToast(pclist.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }

                } catch (Exception e) {
                    AppToast.showToast("获取数据配置信息失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            }
                // The verification code request. The countdown is already running
                // whatever the outcome here.
                case MessageType.PROCESS_SUCCEED_GET_VCODEPHONE_DATA: {
                ParsingLabelContentEntity pc1 = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(pc1.getRetCode())) {
                        case 2000:
                            AppToast.showToast("获取验证码成功，请您注意查收！", Toast.LENGTH_SHORT);
                            break;

                        default:
                            AppToast.showToast(pc1.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }

                } catch (Exception e) {
                    AppToast.showToast("获取验证码失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Checks the running services for the download service by class name. It starts the service
     * only when no match is found and otherwise shows a toast.
     */
    public void updateAPK() {
        if (isstartService()) {
            AppToast.showToast("正在更新！", Toast.LENGTH_SHORT);

        } else {
            Intent service = new Intent(getApplicationContext(), DownloadFileService.class);
            startService(service);
        }


    }

    public void LoginSussess() {
		
		((SecurityApplication)SecurityApplication.mApplication).logout = false;
        manager.getConfigList();
    }

    //是否启动服务
    public boolean isstartService() {
        // Integer.MAX_VALUE puts no cap on the returned list. The first matching class name
        // returns true, and an empty list returns false.
        ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString()
                    .equals("com.meike.jwrysmrz.service.DownloadFileService")) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void hideKeyBoard(View v) {
        // Hides the soft keyboard for the window of the given view. The login handler passes et2
        // before it checks the fields.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    @Override
    public void onClick(View v) {
        Intent it0;
        switch (v.getId()) {

            case R.id.tv2:
                it0 = new Intent();
                // Reachable only when APPTYPE is 1, since tv2 gets this listener only in that
                // case.
                it0.setClass(getApplicationContext(), RegistActivity.class);
                startActivity(it0);
                break;

            case R.id.bt1: //获取验证码
                // An empty trimmed account name shows a toast and neither starts the countdown nor
                // requests a code.
                if (et1.getText().toString().trim().length() < 1) {
                    AppToast.showToast("用户名未输入！", Toast.LENGTH_SHORT);
                    break;
                }
                // Moves time from 0 to 1 so that the timer loop starts; the button is disabled at
                // once, so a second tap can't start a second timer.
                bt1.setEnabled(false);
                time++;
                setTimer();
                // The loading dialog is closed by handlerMessage when the code reply arrives,
                // while the countdown keeps running on its own.
                IsLoad("正在获取验证码....");
                getValid(et1.getText().toString().trim());
                break;


            default:
                break;
        }
    }


}
