/*
 * Registers a user with a nickname, an eleven-character phone number and an SMS code, then routes
 * to the next screen. Pressing bt1 requests a code through getValid and starts a background
 * countdown that keeps bt1 disabled until it ends. The title-bar submit button validates the three
 * fields and both checkbox images before calling Register. Replies arrive in handlerMessage. A
 * successful registration stores the returned token, clears the per-account data held in
 * SecurityApplication and asks for the config list. The reply to that request decides between
 * MainV3Activity and TxzsConfigActivity.
 */
package com.prilevo.security.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.db.MyDbHelper;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.entity.TokenEntity;
import com.prilevo.security.entity.TxzsConfigListEntity;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;

@SuppressLint("HandlerLeak")
public class RegistActivity extends MainBaseActivity implements View.OnClickListener {
    private TextView tv1;
    private TextView tv2;
    private Button bt1;
    private EditText edt0;
    private EditText edt1;
    private EditText edt2;
    private ImageView img1;
    private ImageView img2;

    /**
     * Countdown step shared by the timer thread and viewHandler; 0 means no countdown is running,
     * and any other value means one is in progress.
     */
    private int time = 0;
    /**
     * Set to 1 once the service agreement image img1 is ticked, 0 otherwise; registration is
     * refused unless it is 1.
     */
    private int imgState = 0;
    /**
     * Same as imgState, but for the privacy policy image img2.
     */
    private int imgState1 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_main);
        initView();

    }

    private void initView() {
        TextView comment_titleTv = (TextView) this.findViewById(R.id.new_titil_bar_tv);
        comment_titleTv.setText("立即注册");

        TextView backTv = (TextView) this.findViewById(R.id.new_titil_barback_back_tv);
        backTv.setOnClickListener(this);
        TextView newTrainingTv = (TextView) this.findViewById(R.id.new_titil_bar_submit_tv);
        newTrainingTv.setOnClickListener(this);
        ImageView img0 = (ImageView) this.findViewById(R.id.new_titil_bar_img0);
        img0.setOnClickListener(this);

        tv1 = (TextView) this.findViewById(R.id.tv_info);
        tv1.setOnClickListener(this);
        // Only the underlined link text is tinted. Tapping either line opens the matching page in
        // WebViewActivity, while ticking is done through img1 and img2.
        tv1.setText(Html.fromHtml("我已查阅<u><font color='#1890FF'>服务协议</font></u>"));
        tv2 = (TextView) this.findViewById(R.id.tv2);
        tv2.setOnClickListener(this);
        tv2.setText(Html.fromHtml("我已查阅<u><font color='#1890FF'>隐私政策</font></u>"));
        bt1 = (Button) this.findViewById(R.id.bt1);
        bt1.setOnClickListener(this);

        edt0 = (EditText) this.findViewById(R.id.edt0);
        edt1 = (EditText) this.findViewById(R.id.edt1);
        edt2 = (EditText) this.findViewById(R.id.edt2);
        img1 = (ImageView) this.findViewById(R.id.img1);
        img1.setOnClickListener(this);
        img2 = (ImageView) this.findViewById(R.id.img2);
        img2.setOnClickListener(this);
    }

    /**
     * Runs on the main thread, so the timer thread touches bt1 only through it. It reads the time
     * field rather than msg.what. While time is non-zero the button shows the seconds left as 60 -
     * time; at 0 it is re-enabled with its normal label.
     */
    Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (time != 0) {
                bt1.setText(60 - time + "");
                bt1.setEnabled(false);
            } else {
                bt1.setText("获取验证码");
                bt1.setEnabled(true);
            }
        }
    };

    private void setTimer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop runs only if time was made non-zero before start, which onClick does.
                // Trace: time starts at 1, and the first pass makes it 2, so the button shows 58.
                // Each second it rises by one until it reaches 59, which is reset to 0. That last
                // message re-enables the button, and the loop ends after the label has counted
                // from 58 down to 2.
                while (time != 0) {
                    time++;
                    if (time == 59) {
                        time = 0;
                    }
                    viewHandler.sendEmptyMessage(time);
                    try {
                        // One step per second; an interrupt is only logged and the loop carries
                        // on.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        // Dismissed for every reply, whatever its type, before the switch runs.
        if (LoadDialog != null) {
            LoadDialog.dismiss();
        }
        switch (msg.what) {
            case MessageType.PROCESS_SUCCEED_GET_VCODEPHONE_DATA:// 获取手机验证码
                ParsingLabelContentEntity pc = (ParsingLabelContentEntity) msg.obj;
                try {
                    // A non-numeric retCode or an unexpected msg.obj type throws here, and the
                    // catch reports it with a fixed message rather than the server's.
                    switch (Integer.parseInt(pc.getRetCode())) {
                        case 2000:// 获取验证码成功
                            AppToast.showToast("获取验证码成功，请您注意查收！", Toast.LENGTH_SHORT);
                            break;
                        default:// 返回失败
                            AppToast.showToast(pc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("获取验证码失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            case MessageType.PROCESS_SUCCEED_USER_REGISTER_DATA:// 注册
                ParsingLabelContentEntity pc1 = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(pc1.getRetCode())) {
                        case 2000:// 注册成功，处理
                            // A success code without a data object does nothing: no token is
                            // stored and no config request is sent.
                            if (pc1.getRetDataObject() != null) {
                                TokenEntity tokenEntity = (TokenEntity) pc1.getRetDataObject();
                                // The token is saved to preferences and to the application so that
                                // later requests are authenticated; LoginSussess then asks for the
                                // config list, which arrives as GET_USER_TXZS_CONFIGLIST.
                                SPUtils.getInstance("SecuritySpName")
                                        .put("TokenEntity", JSON.toJSONString(tokenEntity));
                                SecurityApplication.setToken(tokenEntity.getToken());
                                SecurityApplication.setMobile(tokenEntity.getMobile());
                                // The records, contacts and dial settings of an account used
                                // before in this process are not this account's.
                                SecurityApplication.allNewMobileCheckRecordsEntities.clear();
                                SecurityApplication.allLxrRecordsEntities.clear();
                                SecurityApplication.putMap.clear();
                                // LoginSussess toasts registration success and requests the config
                                // list; the answer arrives below as GET_USER_TXZS_CONFIGLIST.
                                LoginSussess();
                            }
                            break;
                        default:// 返回失败
                            AppToast.showToast(pc1.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("注册失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            case MessageType.GET_USER_TXZS_CONFIGLIST: // 获取数据配置信息
                ParsingLabelContentEntity pclist = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(pclist.getRetCode())) {
                        case 2000:// 获取数据配置信息成功
                            if (pclist.getRetDataObject() != null) {
                                TxzsConfigListEntity configList = (TxzsConfigListEntity) pclist.getRetDataObject();
                                // A non-empty config list sends the user to MainV3Activity and
                                // closes this screen. An empty one deletes data through MyDbHelper
                                // and opens TxzsConfigActivity with flag 1, leaving this activity
                                // on the back stack.
                                if (configList.getConfigList().size() > 0) {
                                    // 拥有模块，直接跳转至首页
                                    AppToast.showToast("恭喜您登录成功!", Toast.LENGTH_SHORT);
                                    Intent intent = new Intent();
                                    intent.setClass(getApplicationContext(), MainV3Activity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // 无模块，未购买模块情况
                                    MyDbHelper dbHelper = new MyDbHelper(this);
                                    dbHelper.delete();
                                    Intent intent = new Intent();
                                    intent.putExtra("flag", 1);
                                    intent.setClass(getApplicationContext(), TxzsConfigActivity.class);
                                    startActivity(intent);
                                }
                            }
                            break;
                        default:// 返回失败
                            AppToast.showToast(pclist.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("获取数据配置信息失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Called only from the registration success branch, after the token and mobile have been set
     * in SecurityApplication.
     */
    public void LoginSussess() {
        AppToast.showToast("恭喜您注册成功!", Toast.LENGTH_SHORT);
        manager.getConfigList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_titil_barback_back_tv:
            case R.id.new_titil_bar_img0:// 返回
                this.finish();
                break;
            case R.id.tv_info:// 协议
                Intent it2 = new Intent();
                it2.setClass(getApplicationContext(), WebViewActivity.class);
                it2.putExtra("url", "https://app.example/protocol/index.html");
                it2.putExtra("type", 1);
                startActivity(it2);
                break;
            case R.id.tv2:// 隐私
                Intent it3 = new Intent();
                it3.setClass(getApplicationContext(), WebViewActivity.class);
                it3.putExtra("url", "https://app.example/protocol/index2.html");
                it3.putExtra("type", 2);
                startActivity(it3);
                break;
            // Each tap flips imgState between 0 and 1 and swaps the image to match, so img1 acts
            // as the service agreement checkbox.
            case R.id.img1:
                if (imgState == 0) {
                    imgState = 1;
                    img1.setBackgroundResource(R.drawable.regist_cl);
                } else {
                    imgState = 0;
                    img1.setBackgroundResource(R.drawable.regist_df);
                }
                break;
            case R.id.bt1:// 获取验证码
                // The length is checked on the untrimmed text, so exactly eleven characters are
                // needed here, while getValid is given the trimmed value.
                if (edt1.getText().length() == 11) {
                    // The button is disabled at once and while the countdown runs, which prevents a
                    // second timer thread from being started here.
                    bt1.setEnabled(false);
                    // Takes time from 0 to 1 so that the loop in setTimer starts running.
                    time++;
                    setTimer();
                    IsLoad("正在获取验证码....");
                    getValid(edt1.getText().toString().trim());
                } else {
                    AppToast.showToast("您输入的手机号码有误！", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.new_titil_bar_submit_tv:// 注册
                // Checks run in this order: nickname, phone, code, agreement, privacy. Only the
                // first failing one is reported. The code must be 1 to 6 characters after
                // trimming; for example, "1234567" is rejected with "验证码输入有误".
                if (edt0.getText() != null && edt0.getText().toString().trim().length() != 0) {
                    if (edt1.getText().length() == 11) {
                        if (edt2.getText() != null && edt2.getText().toString().trim().length() != 0) {
                            if (edt2.getText() != null && edt2.getText().toString().trim().length() <= 6) {
                                if (imgState == 1) {
                                    if (imgState1 == 1) {
                                        IsLoad("正在注册....");
                                        Register(edt0.getText().toString().trim(), edt1.getText().toString().trim(), edt2
                                                .getText().toString().trim());
                                    } else {
                                        AppToast.showToast("您未勾选隐私政策，请您确认勾选协议");
                                    }
                                } else {
                                    AppToast.showToast("您未勾选服务协议，请您确认勾选协议");
                                }
                            } else {
                                AppToast.showToast("验证码输入有误", Toast.LENGTH_SHORT);
                            }
                        } else {
                            AppToast.showToast("请输入验证码", Toast.LENGTH_SHORT);
                        }
                    } else {
                        AppToast.showToast("您输入的手机号码有误", Toast.LENGTH_SHORT);
                    }
                } else {
                    AppToast.showToast("请输入用户昵称", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.img2:
                // Toggles imgState1 the same way img1 toggles imgState, here for the privacy
                // policy.
                if (imgState1 == 0) {
                    imgState1 = 1;
                    img2.setBackgroundResource(R.drawable.regist_cl);
                } else {
                    imgState1 = 0;
                    img2.setBackgroundResource(R.drawable.regist_df);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the phone with the fixed second argument "1"; the reply comes back as
     * PROCESS_SUCCEED_GET_VCODEPHONE_DATA.
     */
    public void getValid(String phone) {
        manager.VCodePhone(phone, "1");
    }

    /**
     * Adds the channel name from SecurityApplication to the three form values; the reply is
     * handled as PROCESS_SUCCEED_USER_REGISTER_DATA.
     */
    public void Register(String username, String mobile, String smsCode) {
        manager.Register(username, mobile, smsCode, SecurityApplication.getChannelName(this));
    }
}
