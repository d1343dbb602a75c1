/*
 * Account screen that shows the user's plan details, a grid of up to three purchasable plans, and
 * entries for history, agreements, feedback, logout, account deletion and payment. onResume asks
 * manager for the plan list and the user index each time; replies return to handlerMessage and are
 * sorted by msg.what. Payment goes through IPayView: the pay popup calls aliPay, which requests
 * order info, that reply (what 32) is passed to ZfbPayUtil.Pay, and the outcome comes back to
 * PayHandler, which reloads the user index on success. Logout and a successful account deletion
 * both end in logoutUser, which opens the login screen, drops the stored token and finishes the
 * tracked activities.
 */
package com.prilevo.security.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.MainConfigution;
import com.prilevo.security.R;
import com.prilevo.security.adapter.MealTypesAdapter;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.entity.UserIndex;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;
import com.prilevo.security.util.PopupwindowUtil;
import com.prilevo.security.util.pays.ZfbPayUtil;
import com.prilevo.security.util.statusbar.StatusBarCompat;
import com.prilevo.security.weight.IPayView;
import com.leaf.library.StatusBarUtil;

import java.util.List;

@SuppressLint("HandlerLeak")
public class MineActivity extends MainBaseActivity implements View.OnClickListener, IPayView {

    /**
     * tv1 to tv8 are written only from the user-index reply in handlerMessage.
     */
    private TextView login_out, login_del, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv_price_title;
    private RelativeLayout rel1, rel2, rel3, rel4, rel5, rl_feed_back;
    /**
     * Created in delUserInfoDialog and read again when its confirm button reports back through
     * onClick.
     */
    public PopupwindowUtil delUserPou;
    private GridView gv_set_meal_info;
    private MealTypesAdapter mAdapter;
    private View top_layout;
    View login_parent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_main);
        initView();
        // The gradient is applied to the host tab activity, behind top_layout, only when that
        // activity instance exists.
        if (HomeMainTabActivity.class_this != null) {
            StatusBarUtil.setGradientColor(HomeMainTabActivity.class_this, top_layout);
        }
    }


    public void surePayPopup(String cnid) {
        // When APPTYPE is 0 no pay popup is shown; the same flag also picks the price section
        // title in initView.
        if (MainConfigution.APPTYPE != 0) {
            PopupwindowUtil pu1 = new PopupwindowUtil();
            // Passing this as the IPayView makes a choice in the popup call back into aliPay.
            pu1.initPayPopupWindow(rl_feed_back, getApplicationContext(), cnid, this);
        }
    }

    private void initView() {
        top_layout = findViewById(R.id.Top_layout);
        rel1 = (RelativeLayout) findViewById(R.id.rel1);
        tv_price_title = (TextView) findViewById(R.id.tv_price_title);
        rel1.setOnClickListener(this);
        rel2 = (RelativeLayout) findViewById(R.id.rel2);
        rel2.setOnClickListener(this);
        rel3 = (RelativeLayout) findViewById(R.id.rel3);
        rel3.setOnClickListener(this);
        rel4 = (RelativeLayout) findViewById(R.id.rel4);
        rel4.setOnClickListener(this);
        rel5 = (RelativeLayout) findViewById(R.id.rel5);
        rel5.setOnClickListener(this);
        tv1 = (TextView) findViewById(R.id.tv_info);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv7 = (TextView) findViewById(R.id.tv7);
        tv8 = (TextView) findViewById(R.id.tv8);
        login_out = (TextView) findViewById(R.id.login_out);
        login_parent = findViewById(R.id.login_parent);
        login_del = (TextView) findViewById(R.id.login_del);
        gv_set_meal_info = (GridView) findViewById(R.id.gv_set_meal_info);
        rl_feed_back = (RelativeLayout) findViewById(R.id.rl_feed_back);
        login_out.setOnClickListener(this);
        rl_feed_back.setOnClickListener(this);
        login_del.setOnClickListener(this);
        tv_price_title.setText((MainConfigution.APPTYPE == 0) ? "标准价格" : "快速充值");
        login_parent.setVisibility(View.VISIBLE);
    }

    @Override
    public void handlerMessage(android.os.Message msg) {
        super.handlerMessage(msg);
        if (LoadDialog != null)
            LoadDialog.dismiss();
        switch (msg.what) {
            case MessageType.PROCESS_SUCCEED_DEL_USERINFO_DATA:
                ParsingLabelContentEntity delpc = (ParsingLabelContentEntity) msg.obj;
                try {
                    // retCode 2000 means success; a non-numeric code or a null reply throws into
                    // the catch and shows a parse-error toast.
                    switch (Integer.parseInt(delpc.getRetCode())) {
                        case 2000:
                            logoutUser();
                            break;
                        default:
                            AppToast.showToast(delpc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("注销用户失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            case MessageType.PROCESS_SUCCEED_LOGOUT_USER_DATA:
                // The logout reply is not inspected; any such message logs the user out locally.
                logoutUser();
                break;
            case MessageType.PROCESS_SUCCEED_USER_INDEX_DATA:
                ParsingLabelContentEntity upc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(upc.getRetCode())) {
                        case 2000:
                            if (upc.getRetDataObject() != null) {
                                UserIndex userIndex = (UserIndex) upc.getRetDataObject();
                                tv1.setText(userIndex.getUserName());
                                tv2.setText(userIndex.getSetName());
                                tv3.setText(userIndex.getServiceMobile());
                                // The effect and expire dates are joined with "-" into one range
                                // string.
                                tv4.setText(userIndex.getEffectDate() + "-" + userIndex.getExpireDate());
                                tv5.setText(userIndex.getSetNum());
                                tv6.setText(userIndex.getUsedNum());
                                tv7.setText(userIndex.getRemainNum());
                                tv8.setText(userIndex.getSetNum());
                            }
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), upc.getRetMsg(), Toast.LENGTH_SHORT)
                                    .show();
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("获取用户信息失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            case MessageType.PROCESS_SUCCEED_SET_INFO_DATA:
                ParsingLabelContentEntity pc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(pc.getRetCode())) {
                        case 2000:
                            // A null data list throws here and is reported by the catch as a parse
                            // failure.
                            if (pc.getRetDataList().size() > 0) {
                                List<Object> objects;
                                // At most three plans are shown: with five returned, subList(0, 3)
                                // keeps the first three as a view of the original list.
                                if (pc.getRetDataList().size() > 3) {
                                    objects = pc.getRetDataList().subList(0, 3);
                                } else {
                                    objects = pc.getRetDataList();
                                }
                                // The first reply creates and binds the adapter; later replies
                                // from onResume reuse it through replaceAll.
                                if (mAdapter == null) {
                                    mAdapter = new MealTypesAdapter(this, objects);
                                    gv_set_meal_info.setAdapter(mAdapter);
                                } else {
                                    mAdapter.replaceAll(objects);
                                }
                            }
                            break;
                        default:
                            AppToast.showToast(pc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("获取套餐列表信息失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            // Message code 32 carries the order info; its orderString field is handed to
            // ZfbPayUtil.Pay with a new PayHandler to receive the result.
            case 32:
                ParsingLabelContentEntity alipc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(alipc.getRetCode())) {
                        case 2000:
                            JSONObject jsonObject = (JSONObject) alipc.getRetDataObject();
                            String info = jsonObject.get("orderString").toString();
                            ZfbPayUtil.Pay(this, info, new PayHandler());
                            break;
                        default:
                            // A duration of 0 is the value of Toast.LENGTH_SHORT.
                            AppToast.showToast(alipc.getRetMsg(), 0);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("获取支付信息失败，数据解析异常！", 0);
                }
                break;
            // Message code 33 reloads the user index behind a loading dialog when the reply
            // reports success.
            case 33:
                ParsingLabelContentEntity salipc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(salipc.getRetCode())) {
                        case 2000:
                            IsLoad("正在更新套餐信息...");
                            UserIndex();
                            break;
                        default:
                            AppToast.showToast(salipc.getRetMsg(), 0);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("获取支付信息失败，数据解析异常！", 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 退出了登陆，从新登陆
     */
    private void logoutUser() {
        // The login screen is started first, then the token is removed from the "SecuritySpName"
        // preferences, then every activity in SecurityApplication.activitys is finished, leaving
        // login as the visible screen.
        Intent it4 = new Intent();
        it4.setClass(getApplicationContext(), LoginActivity.class);
        startActivity(it4);
        SPUtils.getInstance("SecuritySpName").remove("TokenEntity");
        for (Activity a : SecurityApplication.activitys) {
            a.finish();
        }
    }

    /**
     * 同步支付宝结果
     */
    private void syncAlipayResult(String oid) {
        manager.syncAlipayResult(oid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so the plan grid and account numbers refresh after
        // returning from purchase or other screens.
        SetInfo();
        UserIndex();
        if (HomeMainTabActivity.class_this != null) {
            StatusBarCompat.setStatusBarColor(HomeMainTabActivity.class_this, ContextCompat.getColor(this, R.color.tran));
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click and set up only by the branch that starts a screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rel1:
                intent.setClass(getApplicationContext(), PackageActivity.class);
                startActivity(intent);
                break;
            case R.id.rel2:
                intent.setClass(getApplicationContext(), ReportHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_confirm:
                // tv_confirm belongs to the tip window from delUserInfoDialog; it is dismissed
                // before the deletion request is sent.
                if (delUserPou.popupWindow != null) {
                    delUserPou.popupWindow.dismiss();

                }
                delUserInfo();
                break;
            case R.id.rel3:
                intent.setClass(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", "https://app.example/protocol/index.html");
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.rel4:
                intent.setClass(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", "https://app.example/protocol/index2.html");
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.rel5:
                intent.setClass(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", "https://app.example/protocol/index3.html");
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.login_out:
                // The reply arrives as PROCESS_SUCCEED_LOGOUT_USER_DATA and goes straight to
                // logoutUser.
                IsLoad("退出登陆中...");
                manager.logoutUserInfo();
                break;
            case R.id.rl_feed_back:
                intent.setClass(getApplicationContext(), FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.login_del:
                delUserInfoDialog();
                break;
        }
    }


    /**
     * 注销用户信息
     */
    private void delUserInfo() {
        IsLoad("注销用户中...");
        manager.delUserInfo();
    }

    /**
     * 注销用户窗口
     */
    private void delUserInfoDialog() {
        // Each opening builds a new popup and replaces the earlier reference, so the confirm
        // handler always dismisses the latest one.
        delUserPou = null;
        delUserPou = new PopupwindowUtil();
        // Passing this as the listener routes the window's confirm click to onClick under
        // R.id.tv_confirm.
        delUserPou.initTipWindow(login_del, getApplicationContext(), "注销帐号会清空帐户信息，请谨慎操作！", null, this);
    }

    /**
     * 用户信息
     */
    public void UserIndex() {
        manager.UserIndex();
    }


    /**
     * 套餐可选择类型列表
     */
    public void SetInfo() {
        manager.SetInfo();
    }


    @Override
    public void aliPay(String cnid) {
        // The reply is handled in handlerMessage under message code 32.
        IsLoad("发起支付");
        manager.getAliPayInfo(cnid);
    }

    @Override
    public void wchatPay() {

    }

    /**
     * Non-static inner class, so it can call the activity's IsLoad and UserIndex after the payment
     * SDK reports back.
     */
    public class PayHandler extends Handler {
        /**
         * The result codes PayHandler handles: 200 for success, 201 for failure.
         */
        private static final int SDK_PAY_ERROR = 201;
        private static final int SDK_PAY_OK = 200;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_OK:
                    AppToast.showToast("支付成功");
                    // A successful payment reloads the user index, so the remaining count and plan
                    // dates reflect the purchase.
                    IsLoad("正在更新套餐信息...");
                    UserIndex();
                    break;
                case SDK_PAY_ERROR:
                    // On failure, msg.obj holds the text shown in the toast.
                    AppToast.showToast(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }

}
