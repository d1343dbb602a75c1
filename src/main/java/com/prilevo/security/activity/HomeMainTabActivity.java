/*
 * Runs the app's four-tab home screen: a TabHost hosts NewSelectActivity, ReportActivity,
 * StatisticalActivity and NewMineActivity, and a custom bottom bar of radio buttons and labels is
 * kept in step with the current tab. onCreate builds the tabs, then asks the inherited manager for
 * an update check and, at most once per stored day, a settings-expiry check. Replies arrive in
 * handlerMessage, which closes the loading dialog and then shows an update, expiry or number-check
 * result. The dial pad button opens a keypad popup whose phone-row tap comes back through
 * onChildClick as a number check, and that reply either shows a warning or places the call.
 */
package com.prilevo.security.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.prilevo.security.MainBaseTabActivity;
import com.prilevo.security.R;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;
import com.prilevo.security.util.FileUtil;
import com.prilevo.security.util.PopupwindowUtil;
import com.prilevo.security.weight.OnPopupChildClickListener;
import com.prilevo.security.weight.UpdateApp;
import com.leaf.library.StatusBarUtil;

import java.util.Map;

public class HomeMainTabActivity extends MainBaseTabActivity implements View.OnClickListener, OnPopupChildClickListener {
    /**
     * Reassigned on every onCreate, so it refers to the most recently created instance; it is
     * passed to the popups and to UpdateApp as their context.
     */
    public static HomeMainTabActivity class_this;
    /**
     * Static and assigned in setupIntent, so it is null until the first onCreate has run.
     */
    public static TabHost mTabHost;
    // 标签名称
    public static String TAB_TAG_SELECT = "select";
    /**
     * Each tag is the key given to addTab in setupIntent and to setCurrentTabByTag in
     * setCurrentIndex, so the two must keep matching or tab switching silently stops working.
     */
    public static String TAB_TAG_DISTURB = "disturb";
    public static String TAB_TAG_STATISTICAL = "statistical";
    public static String TAB_TAG_MINE = "mine";

    /**
     * Each tab has a container, a radio button and a label, and all three are routed to the same
     * onClick case, so a tap anywhere in the cell selects that tab.
     */
    private LinearLayout home_select_lin;
    private RadioButton home_select_image;
    private TextView home_select_tv;

    private LinearLayout home_disturb_lin;
    private RadioButton home_disturb_image;
    private TextView home_disturb_tv;

    private LinearLayout home_statistical_lin;
    private RadioButton home_statistical_image;
    private TextView home_statistical_tv;

    private LinearLayout home_mine_lin;
    private RadioButton home_mine_image;
    private TextView home_mine_tv;

    /**
     * Built in prepareIntent and read by setupIntent, so prepareIntent must run first or the tabs
     * get null content.
     */
    private Intent mSelectIntent;
    private Intent mDisturbIntent;
    private Intent mStatisticalIntent;
    private Intent mMineIntent;
    /**
     * Position of the highlighted tab, 0 to 3. Only changeTabFocus writes it, and it is passed to
     * the dial keypad popup.
     */
    private int index = 0; // 第几个按钮被选中
    private View iv_dial_pad;
    /**
     * Kept as fields so later callbacks can reach them: clearPhone empties the keypad's number
     * field, and the permission callback resumes the download in updatePopup.
     */
    private PopupwindowUtil dialPadPopup, updatePopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView adds content, which is why
        // this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_main_tab_layout);
        // Adds this activity to the application-wide activitys list.
        SecurityApplication.activitys.add(this);
        class_this = this;
        //状态栏透明和间距处理
        StatusBarUtil.setTransparentForWindow(this);
        // Order matters: setupIntent needs the intents from prepareIntent, and changeTabFocus sets
        // backgrounds on views that prepareView looks up, so any other order dereferences null
        // fields.
        prepareIntent();
        setupIntent();
        prepareView();
        mTabHost.setCurrentTabByTag(TAB_TAG_SELECT);
        changeTabFocus(index);
        // Both checks only send requests; their results are handled later in handlerMessage.
        checkUpdate();
        checkSetExpire();
    }

    //校验用户的设置是否过期
    private void checkSetExpire() {
        // Compares the stored day string with today's in the same yyyy-MM-dd format. A missing or
        // earlier value differs, so a request is sent; once handlerMessage stores today's date,
        // later launches that day skip the request.
        String cacheTime = SPUtils.getInstance("SecuritySpName").getString("setExpireTime");
        String currentTime = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
        if (!currentTime.equals(cacheTime)) {
            manager.checkSetExpire();
        }
    }

    /**
     * 动态权限请求回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 1997 is the one this callback ties to the update download. A grant
            // resumes the download only if an update reply has already created updatePopup.
            case 1997:
                // An empty grantResults, as when the request is interrupted, is treated the same
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //升级APP请求回调
                    if (updatePopup != null) {
                        updatePopup.downLoadApk();
                    }
                } else {
                    AppToast.showToast("拒绝该权限将无法下载！");
                }
                break;
            // NEWSELECTPERMISSCHECK only warns on denial and takes no further action.
            case NewSelectActivity.NEWSELECTPERMISSCHECK: {
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    AppToast.showToast("您拒绝权限可能会导致某些功能无法正常使用");
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 判断本次号码记录查询结果
     *
     * @param mobile 待检测的号码
     * @param forbId 检测类型
     */
    private void judgePhoneState(String mobile, Integer forbId) {
        // A forbId of 1 or 2 only shows a warning popup anchored on the dial pad and never dials.
        // Any other value goes on to place a call to the given number.
        if (forbId == 1 || forbId == 2) {
            PopupwindowUtil warningPop = new PopupwindowUtil();
            warningPop.initPhoneWarnPopupWindow(iv_dial_pad, this, "本号码为敏感号码，禁止呼叫！");
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + mobile);
            intent.setData(data);
            // ACTION_CALL needs CALL_PHONE. Without it the code shows a toast and neither requests
            // the permission nor starts the call.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //针对是否获取授权未做处理
                AppToast.showToast("您未授予系统拨打电话的权限，请您授予！");
            } else {
                startActivity(intent);
                // Runs only after the call is started, so a blocked or refused call leaves the
                // typed number in the keypad.
                clearPhone();
            }
        }
    }

    //手机号被清空
    private void clearPhone() {
        // Does nothing unless the keypad popup exists, is showing, and has a tv_phone view.
        if (dialPadPopup != null) {
            if (dialPadPopup.popupWindow != null && dialPadPopup.popupWindow.isShowing()) {
                View view = dialPadPopup.popupWindow.getContentView();
                TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
                if (tv_phone != null) {
                    tv_phone.setText("");
                }
            }
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        // Every message first closes the loading dialog opened by IsLoad. A failing dismiss is
        // printed and ignored so the message is still handled.
        if (LoadDialog != null) {
            try {
                LoadDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (msg.what) {
            case MessageType.PROCESS_SUCCEED_CHECK_UPDATE_DATA: {
                //升级APP
                ParsingLabelContentEntity upc = (ParsingLabelContentEntity) msg.obj;
                try {
                    // Reads the version number, name, change text and download URL, then leaves it
                    // to UpdateApp.checkVersion whether to show the update popup. A parse failure
                    // is printed and no popup appears.
                    JSONObject data = (JSONObject) upc.getRetDataObject();
                    Integer curVerNo = data.getInteger("curVerNo");
                    String curVerName = data.getString("curVerName");
                    String updContent = data.getString("updContent");
                    String dlUrl = data.getString("dlUrl");
                    updatePopup = new PopupwindowUtil();
                    UpdateApp.checkVersion(iv_dial_pad, updatePopup, class_this, dlUrl, updContent, curVerNo, curVerName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case MessageType.PROCESS_SUCCEED_MOBILE_CHECK_CHECK_DATA: {
                ParsingLabelContentEntity pc = (ParsingLabelContentEntity) msg.obj;
                try {
                    // A non-numeric retCode throws and ends in the failure toast below. For code
                    // 2000, exactly one check result is needed to reach judgePhoneState; zero or
                    // several results do nothing. Any other code shows the server's retMsg.
                    switch (Integer.parseInt(pc.getRetCode())) {
                        case 2000:
                            JSONObject data = (JSONObject) pc.getRetDataObject();
                            JSONArray checkResults = data.getJSONArray("checkResults");
                            if (checkResults.size() == 1) {
                                JSONObject o = (JSONObject) checkResults.get(0);
                                String mobile = o.getString("mobile");
                                Integer forbId = o.getInteger("forbId");
                                judgePhoneState(mobile, forbId);
                            }
                            break;
                        default:
                            AppToast.showToast(pc.getRetMsg());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppToast.showToast("查询号码记录失败，数据解析异常");
                }
                // Runs after every outcome, including parse failures, so the check-record list is
                // refreshed even when no call is made.
                if (NewSelectActivity.class_this != null) {
                    NewSelectActivity.class_this.refreshNewMobileCheckRecords();
                }
                break;
            }
            case 43: {
                //设置过期
                ParsingLabelContentEntity spc = (ParsingLabelContentEntity) msg.obj;
                try {
                    JSONObject data = (JSONObject) spc.getRetDataObject();
                    // Today's date is stored as soon as the response data is read and before
                    // isAlert is checked, so the daily request in checkSetExpire is skipped even
                    // when no alert is shown.
                    String nowString = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd");
                    SPUtils.getInstance("SecuritySpName").put("setExpireTime", nowString);
                    Integer isAlert = data.getInteger("isAlert");
                    String alertMsg = data.getString("alertMsg");
                    // Only isAlert equal to 1 shows the expiry popup with alertMsg; any other
                    // value just stores the date.
                    if (isAlert == 1) {
                        PopupwindowUtil setPopup = new PopupwindowUtil();
                        setPopup.initSetExpirePopupWindow(iv_dial_pad, class_this, alertMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    //校验版本
    private void checkUpdate() {
        // Sends the installed version code and name plus device brand, model and version. A
        // missing key in the device map is sent as null instead of throwing.
        int verNo = UpdateApp.getVersionCode(this);
        String version = UpdateApp.getVersionName(this);
        Map map = FileUtil.getDeviceInfo();
        String brand = map.get("brand") == null ? null : map.get("brand").toString();
        String model = map.get("model") == null ? null : map.get("model").toString();
        String version1 = map.get("version") == null ? null : map.get("version").toString();
        manager.checkUpdate(verNo, version, brand, model, version1);
    }

    private void prepareView() {
        iv_dial_pad = findViewById(R.id.iv_dial_pad);
        home_select_lin = (LinearLayout) findViewById(R.id.home_select_lin);
        home_select_lin.setOnClickListener(this);
        home_select_image = (RadioButton) findViewById(R.id.home_select_image);
        home_select_image.setOnClickListener(this);
        home_select_tv = (TextView) findViewById(R.id.home_select_tv);
        home_select_tv.setOnClickListener(this);
        home_disturb_lin = (LinearLayout) findViewById(R.id.home_disturb_lin);
        home_disturb_lin.setOnClickListener(this);
        home_disturb_image = (RadioButton) findViewById(R.id.home_disturb_image);
        home_disturb_image.setOnClickListener(this);
        home_disturb_tv = (TextView) findViewById(R.id.home_disturb_tv);
        home_disturb_tv.setOnClickListener(this);
        home_statistical_lin = (LinearLayout) findViewById(R.id.home_statistical_lin);
        home_statistical_lin.setOnClickListener(this);
        home_statistical_image = (RadioButton) findViewById(R.id.home_statistical_image);
        home_statistical_image.setOnClickListener(this);
        home_statistical_tv = (TextView) findViewById(R.id.home_statistical_tv);
        home_statistical_tv.setOnClickListener(this);
        home_mine_lin = (LinearLayout) findViewById(R.id.home_mine_lin);
        home_mine_lin.setOnClickListener(this);
        home_mine_image = (RadioButton) findViewById(R.id.home_mine_image);
        home_mine_image.setOnClickListener(this);
        home_mine_tv = (TextView) findViewById(R.id.home_mine_tv);
        home_mine_tv.setOnClickListener(this);
        // The dial pad shares the same listener; its onClick case opens the keypad popup.
        iv_dial_pad.setOnClickListener(this);
    }

    private void prepareIntent() {
        mSelectIntent = new Intent(this, NewSelectActivity.class);
        mDisturbIntent = new Intent(this, ReportActivity.class);
        mStatisticalIntent = new Intent(this, StatisticalActivity.class);
        mMineIntent = new Intent(this, NewMineActivity.class);
    }

    private void setupIntent() {
        // Tabs are added in the order select, disturb, statistical, mine, which matches indexes 0
        // to 3 in setCurrentIndex and changeTabFocus.
        this.mTabHost = getTabHost();
        mTabHost.addTab(buildTabSpec(TAB_TAG_SELECT, R.string.select, R.drawable.home_select_oc, mSelectIntent));
        mTabHost.addTab(buildTabSpec(TAB_TAG_DISTURB, R.string.disturb, R.drawable.home_disturb_df, mDisturbIntent));
        mTabHost.addTab(buildTabSpec(TAB_TAG_STATISTICAL, R.string.statistical, R.drawable.home_statistical_df, mStatisticalIntent));
        mTabHost.addTab(buildTabSpec(TAB_TAG_MINE, R.string.mine, R.drawable.home_mine_df, mMineIntent));
    }

    private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
        // The content is an Intent, so the TabHost starts that activity as the tab's body; the
        // label and icon come from resources.
        return mTabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon)).setContent(content);
    }

    @Override
    public void onClick(View v) {
        // Every branch hides the soft keyboard first, so switching tabs never leaves it open over
        // the new tab.
        switch (v.getId()) {
            case R.id.home_select_lin:
            case R.id.home_select_image:
            case R.id.home_select_tv:
                KeyboardUtils.hideSoftInput(this);
                setCurrentIndex(0);
                break;

            case R.id.home_disturb_lin:
            case R.id.home_disturb_image:
            case R.id.home_disturb_tv:
                KeyboardUtils.hideSoftInput(this);
                // Leaving the select tab calls resumeData on NewSelectActivity when it exists; the
                // select tab itself does not.
                if (NewSelectActivity.class_this != null) {
                    NewSelectActivity.class_this.resumeData();
                }
                setCurrentIndex(1);
                break;

            // The dial pad forces the select tab (index 0) and then opens the keypad, passing this
            // as the child-click listener so the phone-row tap reaches onChildClick.
            case R.id.iv_dial_pad:
                KeyboardUtils.hideSoftInput(this);
                if (NewSelectActivity.class_this != null) {
                    NewSelectActivity.class_this.resumeData();
                }
                setCurrentIndex(0);
                dialPadPopup = new PopupwindowUtil();
                dialPadPopup.initDialKeyboardPopupWindow(iv_dial_pad, class_this, null, this, index);
                break;

            case R.id.home_statistical_lin:
            case R.id.home_statistical_image:
            case R.id.home_statistical_tv:
                KeyboardUtils.hideSoftInput(this);
                if (NewSelectActivity.class_this != null) {
                    NewSelectActivity.class_this.resumeData();
                }
                setCurrentIndex(2);
                break;
            case R.id.home_mine_lin:
            case R.id.home_mine_image:
            case R.id.home_mine_tv:
                KeyboardUtils.hideSoftInput(this);
                if (NewSelectActivity.class_this != null) {
                    NewSelectActivity.class_this.resumeData();
                }
                setCurrentIndex(3);
                break;

            default:
                break;
        }
    }

    /**
     * Switches the hosted activity and the bar highlight together. Values outside 0 to 3 change
     * nothing.
     */
    public void setCurrentIndex(int i) {
        switch (i) {
            case 0:
                mTabHost.setCurrentTabByTag(TAB_TAG_SELECT);
                changeTabFocus(0);
                break;

            case 1:
                mTabHost.setCurrentTabByTag(TAB_TAG_DISTURB);
                changeTabFocus(1);
                break;

            case 2:
                mTabHost.setCurrentTabByTag(TAB_TAG_STATISTICAL);
                changeTabFocus(2);
                break;

            case 3:
                mTabHost.setCurrentTabByTag(TAB_TAG_MINE);
                changeTabFocus(3);
                break;
            default:
                break;
        }
    }

    /**
     * Exactly one tab gets its _oc icon and blue rgb(5, 99, 221) text while the other three get
     * _df icons and grey rgb(51, 51, 51). For example, type 2 highlights statistical. An
     * out-of-range type still overwrites index but leaves the bar unchanged.
     */
    public void changeTabFocus(int type) {
        index = type;
        switch (type) {
            case 0:
                home_select_image.setBackgroundResource(R.drawable.home_select_oc);
                home_disturb_image.setBackgroundResource(R.drawable.home_disturb_df);
                home_statistical_image.setBackgroundResource(R.drawable.home_statistical_df);
                home_mine_image.setBackgroundResource(R.drawable.home_mine_df);

                home_select_tv.setTextColor(Color.rgb(5, 99, 221));
                home_disturb_tv.setTextColor(Color.rgb(51, 51, 51));
                home_statistical_tv.setTextColor(Color.rgb(51, 51, 51));
                home_mine_tv.setTextColor(Color.rgb(51, 51, 51));
                break;

            case 1:
                home_select_image.setBackgroundResource(R.drawable.home_select_df);
                home_disturb_image.setBackgroundResource(R.drawable.home_disturb_oc);
                home_statistical_image.setBackgroundResource(R.drawable.home_statistical_df);
                home_mine_image.setBackgroundResource(R.drawable.home_mine_df);

                home_select_tv.setTextColor(Color.rgb(51, 51, 51));
                home_disturb_tv.setTextColor(Color.rgb(5, 99, 221));
                home_statistical_tv.setTextColor(Color.rgb(51, 51, 51));
                home_mine_tv.setTextColor(Color.rgb(51, 51, 51));
                break;

            case 2:
                home_select_image.setBackgroundResource(R.drawable.home_select_df);
                home_disturb_image.setBackgroundResource(R.drawable.home_disturb_df);
                home_statistical_image.setBackgroundResource(R.drawable.home_statistical_oc);
                home_mine_image.setBackgroundResource(R.drawable.home_mine_df);

                home_select_tv.setTextColor(Color.rgb(51, 51, 51));
                home_disturb_tv.setTextColor(Color.rgb(51, 51, 51));
                home_statistical_tv.setTextColor(Color.rgb(5, 99, 221));
                home_mine_tv.setTextColor(Color.rgb(51, 51, 51));
                break;

            case 3:
                home_select_image.setBackgroundResource(R.drawable.home_select_df);
                home_disturb_image.setBackgroundResource(R.drawable.home_disturb_df);
                home_statistical_image.setBackgroundResource(R.drawable.home_statistical_df);
                home_mine_image.setBackgroundResource(R.drawable.home_mine_oc);

                home_select_tv.setTextColor(Color.rgb(51, 51, 51));
                home_disturb_tv.setTextColor(Color.rgb(51, 51, 51));
                home_statistical_tv.setTextColor(Color.rgb(51, 51, 51));
                home_mine_tv.setTextColor(Color.rgb(5, 99, 221));
                break;

            default:
                break;
        }
    }

    /**
     * 呼叫监控，根据情况进行相应的处理
     *
     * @param v     弹框内容
     * @param phone 通话号码
     */
    @Override
    public void onChildClick(View v, String phone) {
        int viewId = v.getId();
        // Only a tap on the phone row of the popup starts a check; the reply comes back as message
        // PROCESS_SUCCEED_MOBILE_CHECK_CHECK_DATA in handlerMessage.
        if (viewId == R.id.ll_user_phone) {
            // The number is trimmed before sending, and the loading dialog shown here stays up
            // until handlerMessage closes it when the reply arrives.
            IsLoad("正在查询");
            manager.MobileCheckCheck(phone.trim());
        }
    }
}
