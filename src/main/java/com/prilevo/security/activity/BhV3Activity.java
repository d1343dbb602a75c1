package com.prilevo.security.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.adapter.NewSelectListAdapter;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.db.MyDbHelper;
import com.prilevo.security.entity.Page;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;
import com.prilevo.security.util.PopupwindowUtil;
import com.prilevo.security.util.statusbar.StatusBarCompat;
import com.prilevo.security.weight.OnPopupChildClickListener;
import com.prilevo.security.weight.UserMainListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.leaf.library.StatusBarUtil;
import com.snail.permissioncompat.PermissionCompatUtil;

import java.util.List;

@SuppressLint("HandlerLeak")
public class BhV3Activity extends MainBaseActivity implements View.OnClickListener,
        OnPopupChildClickListener, NewSelectListAdapter.RootViewClickListener {
    public static BhV3Activity class_this;
    private ImageView iv_search_bh, iv_search_del_bh, iv_imp;
    public static final int NEWSELECTPERMISSCHECK = 1998;
    private View bh_fl_empty, bh_ll_content, iv_dial_pad;
    private UserMainListView bh_list0;
    private RelativeLayout rel1, rel2;
    private PopupwindowUtil popupUtil;
    private TextView tvTips;
    PullToRefreshScrollView mPullRefreshScrollView;
    ScrollView mScrollView;
    private NewSelectListAdapter selectListAdapter;
    private boolean isResume;
    private int pageNo = 1;
    private int timeType = 0;//0全部，查询时间：1今日，2昨日
    private int callState = 0;//0全部，拨打状态：1已拨打，2未拨打
    private int forbidType = -1;//0正常，-1全部，不可拨打类型：1敏感号码，2访问不可拨区
    private int label = 0;//0全部，标签
    private TextView tvTimeType, tvCallState, tvForbidType, tvLabel;//查询的4个条件显示的text
    private MyDbHelper dbHelper;
    private LinearLayout top_layout;
    private TelecomManager telecomManager;
    private static Integer num = 0;
    private List<PhoneAccountHandle> phoneAccountHandleList = null;

    public static final int REQUEST_READ_PHONE_STATE = 11121;

    private SubscriptionManager manage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_select_bh_main);
        // The static reference lets popups and other activities call back into the newest
        // instance; it is set before initView, and the popups receive it as their owner.
        class_this = this;
        SecurityApplication.activitys.add(this);
        initView();

        checkPermissions();

        if (MainV3Activity.class_this != null) {
            StatusBarUtil.setGradientColor(MainV3Activity.class_this, top_layout);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MainV3Activity.class_this != null) {
            StatusBarCompat.setStatusBarColor(MainV3Activity.class_this, ContextCompat.getColor(this, R.color.mainColor));
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initView() {
        dbHelper = new MyDbHelper(this);
        rel1 = (RelativeLayout) findViewById(R.id.rel1);
        rel1.setOnClickListener(this);
        rel2 = (RelativeLayout) findViewById(R.id.rel2);
        rel2.setOnClickListener(this);
        tvTips = (TextView) findViewById(R.id.tvTips);
        tvTimeType = (TextView) findViewById(R.id.tvTimeType);
        tvCallState = (TextView) findViewById(R.id.tvCallState);
        tvForbidType = (TextView) findViewById(R.id.tvForbidType);
        tvLabel = (TextView) findViewById(R.id.tvLabel);
        iv_search_del_bh = (ImageView) findViewById(R.id.iv_search_del_bh);
        iv_search_del_bh.setOnClickListener(this);
        top_layout = (LinearLayout) findViewById(R.id.Top_layout);

        iv_dial_pad = findViewById(R.id.iv_dial_pad);
        iv_dial_pad.setOnClickListener(this);
        iv_search_bh = (ImageView) findViewById(R.id.iv_search_bh);
        iv_search_bh.setOnClickListener(this);
        iv_imp = (ImageView) findViewById(R.id.iv_imp);
        iv_imp.setOnClickListener(this);
        bh_fl_empty = findViewById(R.id.bh_fl_empty);
        bh_ll_content = findViewById(R.id.bh_ll_content);
        bh_list0 = (UserMainListView) findViewById(R.id.bh_list0);
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.bh_pull_refresh_scrollview);
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                refreshNewMobileCheckRecords();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // The page number is raised before the request; handlerMessage lowers it again
                // when the page comes back empty or fails, so the next pull-up asks for the same
                // page.
                pageNo++;
                NewMobileCheckRecords();
            }
        });

        mScrollView = mPullRefreshScrollView.getRefreshableView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The record list lives in the application object, so a restarted activity redraws the
        // cached list instead of fetching again; a request is sent only when the cache is empty.
        if (SecurityApplication.allNewMobileCheckRecordsEntities == null
                || SecurityApplication.allNewMobileCheckRecordsEntities.size() == 0) {
            NewMobileCheckRecords();
        } else {
            notifyAdapter();
        }
    }


    @SuppressLint({"WrongConstant", "NewApi"})
    public void initIsDoubleTelephone(Context context) {
        telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            manage = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        }

        // 获取sim卡列表需要读取手机信息的权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        } else {
            phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
        }
    }


    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            case REQUEST_READ_PHONE_STATE:
                // An empty grant array means the request was cancelled, and it is treated as a
                // denial.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();

                    }
                } else {
                    // 用户不同意，判断是否选择了"不再询问"
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_PHONE_STATE)) {
                        Toast.makeText(this, "请允许手机信息权限后再试", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }


    /**
     * timeType -- 查询时间：0全部，1今日，2昨日
     * callState -- 拨打状态：0全部，1已拨打，2未拨打
     * forbidType -- 不可拨打类型：-1全部，0正常，1敏感号码
     * label -- 标签：0全部，1A类，2B类，3C类
     */
    public void shouSeach(int stimeType, int scallState, int sforbidType, int slabel) {
        timeType = stimeType;
        String showSeachTime = "全部";
        switch (timeType) {
            case 0:
                showSeachTime = "全部";
                break;
            case 1:
                showSeachTime = "今日";
                break;
            case 2:
                showSeachTime = "昨日";
                break;
        }

        String showSeachcallState = "全部";
        callState = scallState;
        switch (callState) {
            case 0:
                showSeachcallState = "全部";
                break;
            case 1:
                showSeachcallState = "已拨";
                break;
            case 2:
                showSeachcallState = "未拨";
                break;
        }

        String showSeachForbidType = "全部";
        forbidType = sforbidType;
        switch (forbidType) {
            case -1:
                showSeachForbidType = "全部";
                break;
            case 0:
                showSeachForbidType = "正常";
                break;
            case 1:
                showSeachForbidType = "敏感";
                break;
        }

        String showSeachLabel = "全部";
        label = slabel;
        switch (label) {
            case 0:
                showSeachLabel = "全部";
                break;
            case 1:
                showSeachLabel = "A类";
                break;
            case 2:
                showSeachLabel = "B类";
                break;
            case 3:
                showSeachLabel = "C类";
                break;
        }

        // The clear button is only ever shown here; it is hidden again in onClick when the filters
        // are reset. A value outside the handled cases falls back to "全部" and hides its tag,
        // although the raw value is still sent in the query.
        if (showSeachTime.equals("全部")) {
            tvTimeType.setVisibility(View.GONE);
        } else {
            tvTimeType.setText(showSeachTime);
            tvTimeType.setVisibility(View.VISIBLE);
            iv_search_del_bh.setVisibility(View.VISIBLE);
        }
        if (showSeachcallState.equals("全部")) {
            tvCallState.setVisibility(View.GONE);
        } else {
            tvCallState.setVisibility(View.VISIBLE);
            tvCallState.setText(showSeachcallState);
            iv_search_del_bh.setVisibility(View.VISIBLE);
        }
        if (showSeachForbidType.equals("全部")) {
            tvForbidType.setVisibility(View.GONE);
        } else {
            tvForbidType.setVisibility(View.VISIBLE);
            tvForbidType.setText(showSeachForbidType);
            iv_search_del_bh.setVisibility(View.VISIBLE);
        }
        if (showSeachLabel.equals("全部")) {
            tvLabel.setVisibility(View.GONE);
        } else {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(showSeachLabel);
            iv_search_del_bh.setVisibility(View.VISIBLE);
        }
        // Tips appear only when every filter is at its "all" value: time 0, call state 0, forbid
        // type -1 and label 0.
        if (timeType == 0 && label == 0 && callState == 0 && forbidType == -1) {
            tvTips.setVisibility(View.VISIBLE);
        } else {
            tvTips.setVisibility(View.GONE);
        }
        refreshNewMobileCheckRecords();
    }

    public void NewMobileCheckRecords() {

        KeyboardUtils.hideSoftInput(this);
        String mobile = "";
        // 判断当前的查询条件是否与刷新的接口的条件相同
        if (TextUtils.isEmpty(mobile) && pageNo == 1 && timeType == 0
                && callState == 0 && label == 0 && forbidType == -1)
            isResume = true;
        else
            isResume = false;

        if (TextUtils.isEmpty(mobile))
            manager.NewMobileCheckRecordsV3(pageNo, timeType, callState, forbidType, label);
        else
            manager.NewMobileCheckRecordsV3(pageNo, timeType, callState, forbidType, label, mobile);
    }

    public void startAction(String mobile) {
        KeyboardUtils.hideSoftInput(this);
        popupUtil = new PopupwindowUtil();
        popupUtil.initDialKeyboardPopupWindow(iv_dial_pad, class_this, mobile, this, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void hideKeyBoard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        ParsingLabelContentEntity pc;// 解析数据
        if (LoadDialog != null)
            LoadDialog.dismiss();
        switch (msg.what) {
            case MessageType.PROCESS_SUCCEED_MOBILE_CHECK_RECORDS_DATA:
                // Both branches finish the refresh animation; only a first-page load also scrolls
                // back to the top.
                if (pageNo > 1) {
                    mPullRefreshScrollView.onRefreshComplete();
                } else {
                    mPullRefreshScrollView.onRefreshComplete();
                    mScrollView.scrollTo(0, 0);
                }

                ParsingLabelContentEntity pclist = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(pclist.getRetCode())) {
                        case 2000:
                            if (pclist.getRetDataObject() != null) {
                                Page page = (Page) pclist.getRetDataObject();
                                List<JSONObject> NewMobileCheckRecordsEntities = page
                                        .getRecords();
                                // Page 1 replaces the shared list held by SecurityApplication,
                                // while later pages are appended to it.
                                if (pageNo == 1)
                                    SecurityApplication.allNewMobileCheckRecordsEntities
                                            .clear();
                                if (NewMobileCheckRecordsEntities.size() > 0) {
                                    SecurityApplication.allNewMobileCheckRecordsEntities
                                            .addAll(NewMobileCheckRecordsEntities);
                                } else if (pageNo > 1) {
                                    pageNo--;
                                    AppToast.showToast("无更多数据！", Toast.LENGTH_SHORT);
                                }
                                notifyAdapter();
                            }
                            break;
                        default:
                            // Server errors and parse failures undo the page increment made on
                            // pull-up, so the next pull-up retries the same page.
                            if (pageNo > 1)
                                pageNo--;
                            AppToast.showToast(pclist.getRetMsg(),
                                    Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    if (pageNo > 1)
                        pageNo--;
                    AppToast.showToast("获取列表信息失败，数据解析异常！",
                            Toast.LENGTH_SHORT);
                }
                break;
            case MessageType.PROCESS_SUCCEED_MOBILE_CHECK_CHECK_DATA:
                pc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(pc.getRetCode())) {
                        case 2000:
                            JSONObject data = (JSONObject) pc
                                    .getRetDataObject();
                            JSONArray checkResults = data.getJSONArray("checkResults");
                            // Only a single-result check leads to a dial attempt; with zero or
                            // several results the list is just refreshed.
                            if (checkResults.size() == 1) {
                                JSONObject o = (JSONObject) checkResults.get(0);
                                String mobile = o.getString("mobile");
                                Integer forbId = o.getInteger("forbId");
                                judgePhoneState(mobile, forbId);
                            }
                            // The refresh goes through the static instance, which is the most
                            // recently created BhV3Activity.
                            if (class_this != null) {
                                class_this.refreshNewMobileCheckRecords();
                            }
                            break;
                        default:
                            AppToast.showToast(pc.getRetMsg(),
                                    Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppToast.showToast("查询号码记录失败，数据解析异常");
                }
                break;
            case MessageType.PROCESS_SUCCEED_NEW_MOBILE_CHECK_REMOVE_DATA:
                ParsingLabelContentEntity rmoverpc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(rmoverpc.getRetCode())) {
                        case 2000:
                            // 创建删除成功弹出框
                            popupUtil = null;
                            popupUtil = new PopupwindowUtil();
                            popupUtil.initDeleteSuccessPopupWindow(iv_search_bh,
                                    class_this);
                            refreshNewMobileCheckRecords();
                            break;
                        default:
                            AppToast.showToast(rmoverpc.getRetMsg(),
                                    Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppToast.showToast("删除数据失败，数据解析异常");
                }
                break;

            case MessageType.PROCESS_SUCCEED_MOBILE_IMP_FORCE_DATA:
                ParsingLabelContentEntity imppc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(imppc.getRetCode())) {
                        case 2000:
                            JSONObject data = (JSONObject) imppc.getRetDataObject();
                            Integer succ = data.getInteger("succNum");
                            Integer stop = data.getInteger("repeatNum");
                            Integer fail = data.getInteger("wrongNum");
                            popupUtil = null;
                            popupUtil = new PopupwindowUtil();
                            popupUtil.initImpRsultWindow(class_this,
                                    succ, stop, fail);

                            break;
                        default:
                            AppToast.showToast("导入失败，数据解析异常");
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("查询小号失败，数据解析异常");
                }
                break;
        }
    }

    private void judgeSmallPhoneState(String mobile, Integer forbId) {
        // Forbid types 1 and 2 both block the call; any other value dials directly, without
        // picking a SIM card.
        if (forbId == 1 || forbId == 2) {
            // 创建敏感号码提示弹出框
            PopupwindowUtil warningPop = new PopupwindowUtil();
            warningPop.initPhoneWarnPopupWindow(bh_fl_empty, this,
                    "本号码为敏感号码，禁止呼叫！");
        } else {


            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + mobile);
            intent.setData(data);
            // 检查权限
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                AppToast.showToast("您未授予系统拨打电话的权限，请您授予！");
            } else {
                startActivity(intent);
                clearPhone();
            }


        }
    }

    private void checkPermissions() {
        String[] PERMISSIONS_STORAGE = {

                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION

        };

        // Both location permissions are requested together whenever either one is missing.
        boolean marshmallow = PermissionCompatUtil.checkPermissionsMarshmallow(this,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);

        if (!marshmallow) {
            ActivityCompat.requestPermissions(
                    class_this,
                    PERMISSIONS_STORAGE,
                    NEWSELECTPERMISSCHECK
            );
        }

    }

    // 查询当前号码是否是敏感号码，是则弹出提示框 \\不是则进行呼叫
    private void judgePhoneState(String mobile, Integer forbId) {
        // Forbid types 1 and 2 block the call; everything else goes through SIM selection before
        // dialling.
        if (forbId == 1 || forbId == 2) {
            // 创建敏感号码提示弹出框
            PopupwindowUtil warningPop = new PopupwindowUtil();
            warningPop.initPhoneWarnPopupWindow(bh_fl_empty, this,
                    "本号码为敏感号码，禁止呼叫！");
        } else {
            // 当前选中的sim卡是否可用
            Integer num = getCallNumber(1);
            if (num == 100) {
                AppToast.showToast("呼叫设置开关未打开，请您进入设置页面进行呼叫设置！");
            } else {
                // 查询当前要拨打的sim卡信息
                Cursor cursor = dbHelper.selectForRank(num);
                // The rank came from getCallNumber, which only returns a rank whose row exists and
                // has state 1, so this row is expected to be present.
                cursor.moveToFirst();
                String prefix = cursor.getString(cursor.getColumnIndex("prefix"));
                Integer sim = cursor.getInt(cursor.getColumnIndex("sim"));
                String serialNumber = cursor.getString(cursor.getColumnIndex("serial_number"));
                Integer mobileType = cursor.getInt(cursor.getColumnIndex("mobile_type"));
                cursor.close();
                if (mobileType == 1) {
                    callPhone(mobile, sim);
                } else {
                    // For any mobile_type other than 1, the dialled string is prefix, then serial
                    // number, then the target number, e.g. prefix "12", serial "34", mobile "5678"
                    // gives "12345678".
                    callPhone(prefix + serialNumber + mobile, sim);
                }
            }
        }
    }

    /**
     * 查询要呼出的sim卡卡序号，都不可用时返回100
     */
    private Integer getCallNumber(Integer tries) {
        Integer integer;
        // After ten probes without an enabled rank the search stops and returns the sentinel 100,
        // which judgePhoneState treats as "no card available".
        if (tries > 10) {
            integer = 100;
        } else {
            // Ranks cycle 1..10: with num at 10 the next probe is rank 1. Each recursion probes
            // one rank, so at most ten ranks are tried before giving up.
            num = num + 1;
            num = num > 10 ? 1 : num;
            Cursor cursor = dbHelper.selectForRank(num);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                Integer state = cursor.getInt(cursor.getColumnIndex("state"));
                if (state == 1) {
                    // The counter is static, so rotation continues across calls and across
                    // instances of this activity: each successful pick starts the next search at
                    // the following rank, spreading calls over enabled cards.
                    cursor.close();
                    return num;
                }
            }
            cursor.close();
            integer = getCallNumber(tries + 1);
        }
        return integer;
    }

    /**
     * 拨打电话
     */
    private void callPhone(String callNumber, Integer sim) {
        //判断是否是双卡手机并获取初始化
        if (phoneAccountHandleList == null) {
            initIsDoubleTelephone(this);
        }
        SecurityApplication.userMobile = callNumber;
        Intent callIntent = new Intent(Intent.ACTION_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callIntent.setData(Uri.parse("tel:" + callNumber));

        // The list stays null when READ_PHONE_STATE was not yet granted; initIsDoubleTelephone
        // then only requests it, and this call is not retried after the grant arrives.
        if (phoneAccountHandleList == null) {
            AppToast.showToast("您未授予手机信息的权限，请您授予！");
        } else {
            if (phoneAccountHandleList.size() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // With a single call-capable account, that account is used whatever sim the
                    // database row holds.
                    if (phoneAccountHandleList.size() == 1) {
                        callIntent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE,
                                phoneAccountHandleList.get(0));

                    } else {
                        callIntent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE,
                                phoneAccountHandleList.get(sim - 1));
                    }
                }
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    AppToast.showToast("您未授予系统拨打电话的权限，请您授予！");
                    return;
                } else {
                    class_this.startActivity(callIntent);
                }
            } else {
                AppToast.showToast("请安装sim卡后在使用！");
            }

            // The dial pad number is cleared even when no SIM is installed, but not when
            // CALL_PHONE is missing, because that branch returns early.
            clearPhone();


        }
    }

    // 清除选中的状态和数据
    private void clearPhone() {
        if (popupUtil != null && popupUtil.popupWindow != null && popupUtil.popupWindow.isShowing()) {
            TextView tv_phone = (TextView) popupUtil.popupWindow.getContentView().findViewById(R.id.tv_phone);
            if (tv_phone != null)
                tv_phone.setText("");
        }
    }

    public void removewMobileCheckPopup(int type, String mobile) {
        popupUtil = null;
        popupUtil = new PopupwindowUtil();
        popupUtil.initDeleteSurePopupWindow(iv_search_bh, class_this, mobile,
                type);
    }

    public void copyPhoneSuccess() {
        popupUtil = null;
        popupUtil = new PopupwindowUtil();
        popupUtil.initCopySuccessPopupWindow(iv_search_bh, class_this);
    }

    public void removewMobileCheck(int type, String mobile) {
        manager.NewMobileCheckREMOVEV3(type, mobile);
    }

    public void refreshNewMobileCheckRecords() {
        pageNo = 1;
        // The shared list is cleared and the adapter notified before the request, so stale rows
        // disappear even if the request fails.
        SecurityApplication.allNewMobileCheckRecordsEntities.clear();
        if (selectListAdapter != null)
            selectListAdapter.notifyDataSetChanged();
        NewMobileCheckRecords();
    }

    public void notifyAdapter() {
        // The adapter wraps the shared list itself, so later changes to that list show up on
        // notifyDataSetChanged without rebuilding it.
        if (selectListAdapter == null) {
            selectListAdapter = new NewSelectListAdapter(
                    SecurityApplication.allNewMobileCheckRecordsEntities, this,
                    this);
            selectListAdapter.setRootViewClickListener(this);
            bh_list0.setAdapter(selectListAdapter);
            selectListAdapter.notifyDataSetChanged();
        } else {
            selectListAdapter.notifyDataSetChanged();
        }
        if (SecurityApplication.allNewMobileCheckRecordsEntities.size() > 0) {
            bh_fl_empty.setVisibility(View.GONE);
            bh_ll_content.setVisibility(View.VISIBLE);
        } else {
            bh_fl_empty.setVisibility(View.VISIBLE);
            bh_ll_content.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel2:
                MainV3Activity.class_this.setVpCurrentItem(1);
                break;
            case R.id.iv_dial_pad:
                KeyboardUtils.hideSoftInput(BhV3Activity.this);
                popupUtil = new PopupwindowUtil();
                popupUtil.initDialKeyboardPopupWindow(iv_dial_pad,
                        class_this, null, BhV3Activity.this, 0);
                break;
            case R.id.iv_search_del_bh:
                //将条件重置
                timeType = 0;
                callState = 0;
                forbidType = -1;
                label = 0;
                //将条件显示设置成不可见
                tvTips.setVisibility(View.VISIBLE);
                tvTimeType.setVisibility(View.GONE);
                tvCallState.setVisibility(View.GONE);
                tvForbidType.setVisibility(View.GONE);
                tvLabel.setVisibility(View.GONE);
                iv_search_del_bh.setVisibility(View.GONE);
                refreshNewMobileCheckRecords();
                break;
            case R.id.iv_search_bh:
                popupUtil = new PopupwindowUtil();
                popupUtil.initShaiXuanPopupWindow(iv_search_bh, class_this, timeType, callState, forbidType, label);
                break;
            case R.id.iv_imp:
                popupUtil = new PopupwindowUtil();
                popupUtil.initImpPopupWindow(iv_imp, class_this);
                break;
        }

    }

    @Override
    public void onChildClick(View v, String phone) {
        if (v.getId() == R.id.ll_user_phone) {
            IsLoad("正在查询");
            hideKeyBoard(v);
            // The number is trimmed before it is sent to the server; the reply arrives in
            // handlerMessage as PROCESS_SUCCEED_MOBILE_CHECK_CHECK_DATA.
            manager.MobileCheckCheck(phone.trim());
        }
    }

    @Override
    public void click(View v, Integer pos) {
        try {
            String mobile = SecurityApplication.allNewMobileCheckRecordsEntities
                    .get(pos).get("mobile").toString();
            popupUtil = null;
            popupUtil = new PopupwindowUtil();
            popupUtil.initDialKeyboardPopupWindow(v, class_this,
                    mobile, this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void longClick(View v, Integer pos) {
        try {
            String mobile = SecurityApplication.allNewMobileCheckRecordsEntities
                    .get(pos).getString("mobile");
            String cid = SecurityApplication.allNewMobileCheckRecordsEntities
                    .get(pos).getString("cid");
            String forbId = SecurityApplication.allNewMobileCheckRecordsEntities
                    .get(pos).getString("forbId");
            String loc = SecurityApplication.allNewMobileCheckRecordsEntities
                    .get(pos).getString("loc");
            String createTime = SecurityApplication.allNewMobileCheckRecordsEntities
                    .get(pos).getString("createTime");
            popupUtil = null;
            popupUtil = new PopupwindowUtil();
            popupUtil.initLongPressPopupWindow(v, class_this, mobile,
                    cid, forbId, loc,createTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAcivity() {
        Intent intent = new Intent();
        intent.setClass(this, DialActivity.class);
        this.startActivity(intent);
    }


    public void saveMobile(String[] str) {
        // The list refresh is started right after the save request, without waiting for the save
        // to finish.
        manager.saveMobile(str);
        refreshNewMobileCheckRecords();
    }

    public void intentTxzs() {
        Intent intent = new Intent();
        intent.putExtra("flag",2);
        intent.setClass(getApplicationContext(), TxzsConfigActivity.class);
        startActivity(intent);
    }

}
