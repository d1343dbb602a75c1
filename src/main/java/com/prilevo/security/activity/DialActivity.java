/*
 * Shows a paged list of numbers to dial and dials them one at a time. Each auto-dial tap first
 * asks the server to check the first number, then places an ACTION_CALL on a SIM account. Requests
 * go through the inherited manager, and every reply comes back to handlerMessage, keyed by
 * msg.what. Pages land in SecurityApplication.allMobileList, and the dial settings land in
 * SecurityApplication.putMap; both are shared app-wide. A reply to a number check goes to
 * judgePhoneState or judgeSmallPhoneState, which either opens the tag popup for a blocked number
 * or calls call(). The SIM account list stays null until phone-state permission is granted, so
 * initIsDoubleTelephone or the permission callback must fill it before call() can use it.
 */
package com.prilevo.security.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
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
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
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
import com.prilevo.security.entity.CheckSmallNumberEntity;
import com.prilevo.security.entity.Page;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;
import com.prilevo.security.util.LocationActivity;
import com.prilevo.security.util.PhoneSyncList;
import com.prilevo.security.util.PopupwindowUtil;
import com.prilevo.security.weight.OnPopupChildClickListener;
import com.prilevo.security.weight.UserMainListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.snail.permissioncompat.PermissionCompatUtil;

import java.util.List;
import java.util.Map;

/**
 * 自动拨号主页
 */
@SuppressLint("HandlerLeak")
public class DialActivity extends MainBaseActivity implements
        View.OnClickListener, OnPopupChildClickListener,
        NewSelectListAdapter.RootViewClickListener {

    public static final int NEWSELECTPERMISSCHECK = 1998;

    /**
     * Request code for the call-related permission requests; onRequestPermissionsResult matches it
     * and then starts the dialing check.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;
    /**
     * Request code shared by every phone-state request, including verifyStoragePermissions; its
     * result branch reads only grantResults[0].
     */
    public static final int REQUEST_READ_PHONE_STATE = 11121;
    private static final int RECORD_QUESTION_SOUND_REQUEST_CODE = 1;
    /**
     * Points at the live instance, set in onCreate; reply handling and the popups reach the screen
     * through it.
     */
    public static DialActivity class_this;
    private static final int READ_PHONE_STATE = 1;
    /**
     * 可能的双卡兼容字段
     */
    public static final String[] dualSimTypes = new String[]{"extra_asus_dial_use_dualsim", "com.android.phone.extra.slot",
            "slot", "simslot", "sim_slot", "subscription",
            "Subscription", "phone", "com.android.phone.DialingMode",
            "simSlot", "slot_id", "simId", "simnum",
            "phone_type", "slotId", "slotIdx"};
    /**
     * Permissions that verifyStoragePermissions asks for together when phone-state permission is
     * missing; READ_PHONE_STATE comes first, so the result branch's grantResults[0] check refers
     * to it.
     */
    private static  String[] CALLS_STATE = {"android.permission.READ_PHONE_STATE",
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    /**
     * Number last passed to call(); callSync compares it with the last call-log entry and then
     * clears it, and onStart hands it to setTag to reopen the popup.
     */
    public static String mobile="";
    /**
     * Static rotating cursor for getFlag over ranks 1 to 10; being static, it keeps its place
     * across instances of this screen.
     */
    private static Integer numFlag = 0;
    /**
     * Static rotating cursor for getCallNumber over ranks 1 to 10, kept across instances like
     * numFlag.
     */
    private static Integer num = 0;
    private TextView auto_dial;
    private LinearLayout auto_toy_layout;
    private RelativeLayout miss;
    private RelativeLayout dial;
    PullToRefreshScrollView mPullRefreshScrollView;
    ScrollView mScrollView;
    private View view1;
    private View view2;
    private TextView phoneSet;
    private PopupwindowUtil popupUtil;
    private NewSelectListAdapter selectListAdapter;
    private View bh_fl_empty;
    private View bh_ll_content;

    private UserMainListView bh_list0;
    private MyDbHelper dbHelper;
    private SubscriptionManager manage;
    private TelecomManager telecomManager;

    /**
     * Page requested from the server, starting at 1; a pull-up increments it, and an empty page or
     * a failed reply rolls it back.
     */
    private int pageNo = 1;
    /**
     * Filters sent with every record request; NewMobileCheckRecords and NewMobileMissRecords reset
     * them to 0, 2, -1 and 0 before each request.
     */
    private int timeType = 0;
    private int callState = 0;
    private int forbidType = -1;
    private int label = 0;
    /**
     * While true, regaining window focus runs phoneSetPopup; a successful settings save clears it
     * and a failed save sets it again.
     */
    public boolean setFlag = true;
    public int missFlag = 1;
    /**
     * 0 when the list held one number at dial time, 1 when it held more; onPause sets it to 2
     * after stopping the popup timer, and onStart reopens the popup only when it is not 2.
     */
    public int popFlag = 2;
    public int popConfig = 1;
    /**
     * Number dialled through the small-number path, handed to initTagWindow.
     */
    private String smallNum = "";
    /**
     * 1 when a SIM in slot 0 was seen last, 2 for slot 1, and 3 once a second subscription is
     * listed.
     */
    private int simSlotIndex = 0;
    private String sim1 = "";
    private String sim2 = "";
    String tempSmallNumber = null;
    /**
     * Call-capable accounts; call() uses the position chosen by flag or sim-1 as an index into
     * this list.
     */
    private List<PhoneAccountHandle> phoneAccountHandleList = null;
    /**
     * onPause stops the popup timer only when this is 1.
     */
    public int pauseFlag = 0;
    private int phoneFlag = 1;
    private int baseFlag = 0;
     /**
      * Time of the last accepted auto-dial tap; taps within TIME_INTERVAL milliseconds of it are
      * rejected.
      */
     long mLastClickTime =0;
     long TIME_INTERVAL =1000;
     private int number = 0;
     /**
      * Account index used for the small-number call and passed to initTagWindow; judgePhoneState
      * overwrites it with getFlag's result.
      */
     private int flag = 0;
     /**
      * cid of the list row picked by callPhone; savaInfo sends it with the chosen label.
      */
     private String cid ="";
     /**
      * Set to 2 when a checked number comes back with forbId 1 or 2, and passed to the tag popup.
      */
     public int forbFlag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_auto_dial_main);
        class_this = this;
        // Adds this screen to the application's shared activity list.
        SecurityApplication.activitys.add(this);
        initView();
        // Runs after initView so that telecomManager exists before any call(); without permission
        // it only asks for it.
        initIsDoubleTelephone(this);
    }


    private void phoneSetPopup(){
        Map<String, String> mapHave = SecurityApplication.putMap;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The settings popup path runs only while setFlag is true, so a successful save stops it
        // from running on later focus changes.
        if (hasFocus && setFlag == true) {
            phoneSetPopup();
        }
    }


    @SuppressLint({"WrongConstant", "NewApi"})
    public void initIsDoubleTelephone(Context mContext){
        // TelecomManager is always taken, while SubscriptionManager exists only from API 22; on
        // older devices infoList stays null and the SIM numbers stay empty.
        telecomManager = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);
        if (Build.VERSION.SDK_INT  >= 22) {
            manage = (SubscriptionManager) mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        }
        if (ActivityCompat.checkSelfPermission(DialActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // The result comes back as REQUEST_READ_PHONE_STATE, where onRequestPermissionsResult
            // repeats the scan below.
            ActivityCompat.requestPermissions(DialActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        }else{
            phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
            List<SubscriptionInfo> infoList = null;
            if (Build.VERSION.SDK_INT  >= 22) {
                infoList = manage.getActiveSubscriptionInfoList();
            }

            if (null != infoList) {
                // Walks the active subscriptions. With SIMs in slots 0 and 1: i=0 sets
                // simSlotIndex 1 and sim1, then i=1 sets 2 and sim2 and finally 3. A single SIM in
                // slot 1 leaves 2.
                for (int i = 0; i < infoList.size(); i++) {
                    SubscriptionInfo subscriptionInfo = infoList.get(i);
                    if (subscriptionInfo.getSimSlotIndex() == 0){
                        simSlotIndex = 1;
                        sim1 = subscriptionInfo.getNumber();
                    }else if(subscriptionInfo.getSimSlotIndex() == 1){
                        simSlotIndex = 2;
                        sim2 = subscriptionInfo.getNumber();
                    }
                    if (i==1){
                        simSlotIndex = 3;
                    }
                }
            }

        }
    }


    /**
     * Requests the phone state, storage and audio permissions if the app
     * does not yet have permission to read the phone state.
     *
     * @param activity
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Only the phone-state permission decides whether to ask; when it is missing, all three
        // permissions in CALLS_STATE are requested in one dialog.
        int readPermission = ActivityCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE");

        if(readPermission != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(activity, CALLS_STATE, REQUEST_READ_PHONE_STATE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops the tag popup's timer only for a multi-number run (popFlag 1) when pauseFlag is 1;
        // popFlag then becomes 2, so onStart does not reopen the popup.
        if (popFlag == 1 && popupUtil != null && pauseFlag == 1) {
            popupUtil.tagTimerStop();
            popFlag = 2;
        }
    }

    private void initView() {
        dbHelper = new MyDbHelper(this);
        TextView new_titil_barback_back_tv = (TextView) findViewById(R.id.new_titil_barback_back_tv);
        new_titil_barback_back_tv.setOnClickListener(this);
        auto_toy_layout = (LinearLayout) findViewById(R.id.auto_toy_layout);
        bh_fl_empty = findViewById(R.id.bh_fl_empty);
        bh_ll_content = findViewById(R.id.bh_ll_content);
        bh_list0 = (UserMainListView) findViewById(R.id.bh_list0);
        auto_dial = (TextView) findViewById(R.id.auto_dial);
        auto_dial.setOnClickListener(this);
        phoneSet = (TextView) findViewById(R.id.phoneSet);
        phoneSet.setOnClickListener(this);
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.dial_pull_refresh_scrollview);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        DialActivity.this.refreshNewMobileCheckRecords();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // The page number moves before the request; handlerMessage moves it back
                        // when the page is empty or the reply fails, so the next pull-up asks for
                        // the same page again.
                        DialActivity.this.pageNo++;
                        DialActivity.this.NewMobileCheckRecords();
                    }
                });
        // Kept so that a first-page reply can scroll the list back to the top.
        mScrollView = mPullRefreshScrollView.getRefreshableView();


    }


    public void refreshNewMobileCheckRecords() {
        pageNo = 1;
        // Clears the shared list and redraws at once, so old rows are gone while page 1 is
        // loading.
        SecurityApplication.allMobileList.clear();
        if(selectListAdapter != null){
            selectListAdapter.notifyDataSetChanged();
        }
        NewMobileCheckRecords();
    }


    /**
     * Requests page pageNo with fixed filters; the reply arrives as
     * PROCESS_SUCCEED_MOBILE_CHECK_RECORDS_DATA, which appends the rows, or replaces them on page
     * 1.
     */
    public void NewMobileCheckRecords() {
        KeyboardUtils.hideSoftInput(DialActivity.this);
        timeType = 0;
        callState = 2;
        label = 0;
        forbidType =-1;
        manager.NewMobileCheckRecordsV3(pageNo, timeType, callState, forbidType, label);
    }

    /**
     * Same request as NewMobileCheckRecords, but pinned to page 1 without clearing the list first;
     * the rows are replaced when the reply arrives.
     */
    public void NewMobileMissRecords() {
        KeyboardUtils.hideSoftInput(DialActivity.this);
        pageNo = 1;
        timeType = 0;
        callState = 2;
        label = 0;
        forbidType =-1;
        manager.NewMobileCheckRecordsV3(pageNo, timeType, callState, forbidType, label);
    }


    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        // Any reply closes the loading dialog opened by IsLoad, whatever its type.
        if (LoadDialog != null)
            LoadDialog.dismiss();
        // In order: a page of records, the check of one number, the small-number check, the
        // settings save and the settings query.
        switch (msg.what) {
            case MessageType.PROCESS_SUCCEED_MOBILE_CHECK_RECORDS_DATA:
                // Both branches end the pull animation; only a first-page reply also scrolls to
                // the top.
                if (pageNo > 1) {
                    mPullRefreshScrollView.onRefreshComplete();
                } else {
                    mPullRefreshScrollView.onRefreshComplete();
                    mScrollView.scrollTo(0, 0);
                }
                ParsingLabelContentEntity pclist = (ParsingLabelContentEntity) msg.obj;
                try {
                    int flag = Integer.parseInt(pclist.getRetCode());
                    switch (flag) {
                        case 2000:
                            if (pclist.getRetDataObject() != null) {
                                Page page = (Page) pclist.getRetDataObject();
                                List<JSONObject> NewMobileCheckRecordsEntities = page.getRecords();
                                // Page 1 replaces the shared list, while later pages append to it.
                                if (pageNo == 1) {
                                    SecurityApplication.allMobileList.clear();
                                }
                                if(NewMobileCheckRecordsEntities.size()>0){
                                    SecurityApplication.allMobileList.addAll(NewMobileCheckRecordsEntities);
                                }else{
                                    // An empty page past the first rolls pageNo back: for example,
                                    // an empty page 3 leaves pageNo at 2 and shows a "no more
                                    // data" toast.
                                    if (pageNo > 1) {
                                        pageNo--;
                                        AppToast.showToast("无更多数据！",
                                                Toast.LENGTH_SHORT);
                                    }
                                }
                                notifyAdapter();
                            }
                            break;
                        default:
                            // A return code other than 2000 also rolls back a page number above 1,
                            // then shows the server's message.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            AppToast.showToast(pclist.getRetMsg(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    // A retCode that is not a number, or an unexpected data type, lands here and
                    // rolls back the page the same way.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    AppToast.showToast("获取列表信息失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            case MessageType.PROCESS_SUCCEED_MOBILE_CHECK_CHECK_DATA:
                ParsingLabelContentEntity pc = (ParsingLabelContentEntity) msg.obj;
                try {
                    int retCode = Integer.parseInt(pc.getRetCode());
                    switch (retCode) {
                        case 2000:
                            JSONObject data = (JSONObject) pc.getRetDataObject();
                            JSONArray checkResults = data.getJSONArray("checkResults");
                            // A call is placed only when exactly one check result comes back; the
                            // list is reloaded from page 1 either way.
                            if (checkResults.size()==1) {
                                JSONObject o = (JSONObject) checkResults.get(0);
                                String mobile = o.getString("mobile");
                                Integer forbId = o.getInteger("forbId");
                                judgePhoneState(mobile, forbId);
                            }
                            if (DialActivity.class_this != null) {
                                DialActivity.class_this.refreshNewMobileCheckRecords();
                            }
                            break;
                        default:
                            AppToast.showToast(pc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppToast.showToast("查询号码记录失败，数据解析异常");
                }
                break;
            case MessageType.PROCESS_SUCCEED_CHECK_SMALL_NUMBER_DATA:
                ParsingLabelContentEntity smallpc = (ParsingLabelContentEntity) msg.obj;
                try {
                    int retCode = Integer.parseInt(smallpc.getRetCode());
                    switch (retCode) {
                        case 2000:
                            CheckSmallNumberEntity entity = (CheckSmallNumberEntity) smallpc.getRetDataObject();
                            Integer forbId = Integer.parseInt(entity.getForbId());
                            String mobile;
                            // forbId 1 or 2 takes the entity's mobile, and any other value takes
                            // telX, the number that is then dialled.
                            if (forbId == 1 || forbId == 2) {
                                mobile = entity.getMobile();
                            } else {
                                mobile = entity.getTelX();
                            }
                            judgeSmallPhoneState(mobile, forbId);
                            if (DialActivity.class_this != null) {
                                DialActivity.class_this.refreshNewMobileCheckRecords();
                            }
                            break;
                        default:
                            popupUtil = new PopupwindowUtil();
                            // Any other return code shows the server message in a warning popup
                            // instead of a toast.
                            popupUtil.initPhoneWarnPopupWindow(null, DialActivity.this, smallpc.getRetMsg());
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("查询小号失败，数据解析异常");
                }

                break;
            case MessageType.PROCESS_SUCCEED_MOBILE_PUT_FORCE_DATA:
                ParsingLabelContentEntity savepc = (ParsingLabelContentEntity) msg.obj;
                try {
                    int retCode = Integer.parseInt(savepc.getRetCode());
                    switch (retCode) {
                        case 2000:
                            AppToast.showToast("设置成功！");
                            // After a successful save, the settings are fetched again so putMap
                            // matches what the server stored.
                            setFlag = false;
                            queryMobilePut();
                            break;
                        default:
                            setFlag = true;
                            AppToast.showToast(savepc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    setFlag = true;
                    e.printStackTrace();
                    AppToast.showToast("设置失败，数据解析异常");
                }

                break;
            case MessageType.PROCESS_SUCCEED_MOBILE_QUERY_FORCE_DATA:
                ParsingLabelContentEntity plc = (ParsingLabelContentEntity) msg.obj;
                try {
                    int retCode = Integer.parseInt(plc.getRetCode());
                    switch (retCode) {
                        case 2000:
                            // A null result or an empty JSON object means no settings are stored,
                            // so the settings popup opens for the user to fill in.
                            if (plc.getRetDataObject() != null && !plc.getRetDataObject().toString().equals("{}")) {
                                Map<String, String> map = (Map<String, String>) plc.getRetDataObject();
                                // Replaces the shared settings in place, so every reader of
                                // SecurityApplication.putMap sees the new values.
                                SecurityApplication.putMap.clear();
                                SecurityApplication.putMap.putAll(map);
                                Map m = SecurityApplication.putMap;
                                if (m.size()>0){
                                    if (Integer.parseInt(m.get("shoutWay").toString())==1){
                                        auto_dial.setText("开始自动拨号");
                                    }else{
                                        auto_dial.setText("开始自动拨号");
                                    }

                                    if (m == null || m.size() == 0){
                                        popupUtil = new PopupwindowUtil();
                                        popupUtil.initPhoneSet2(phoneSet, class_this, SecurityApplication.putMap);
                                    }

                                }else{
                                    // Reached when the server map had no entries, so the label
                                    // names calling from this phone.
                                    auto_dial.setText(Html.fromHtml("开始<font color='#FF8040'><big>本机呼叫</big></font>自动拨号"));
                                }
                            }else{
                                popupUtil = new PopupwindowUtil();
                                popupUtil.initPhoneSet2(phoneSet, class_this, SecurityApplication.putMap);
                            }
                            break;
                        default:
                            AppToast.showToast(plc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppToast.showToast("设置查询异常");
                }
                break;
        }
    }


    public void notifyAdapter() {
        // The adapter is built once over SecurityApplication.allMobileList; later changes to that
        // list only need notifyDataSetChanged.
        if (selectListAdapter == null) {
            selectListAdapter = new NewSelectListAdapter(SecurityApplication.allMobileList, DialActivity.this, this);
            selectListAdapter.setRootViewClickListener(this);
            bh_list0.setAdapter(selectListAdapter);
            selectListAdapter.notifyDataSetChanged();
        } else {
            selectListAdapter.notifyDataSetChanged();
        }

        // Shows the empty view when the shared list has no rows, and the list otherwise.
        if (SecurityApplication.allMobileList.size() > 0) {
            bh_fl_empty.setVisibility(View.GONE);
            bh_ll_content.setVisibility(View.VISIBLE);
        } else {
            bh_fl_empty.setVisibility(View.VISIBLE);
            bh_ll_content.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reopens the tag popup for the last dialled number unless onPause closed that run
        // (popFlag 2); popFlag starts at 2, so the first start shows nothing.
        if (popFlag != 2) {
            setTag(mobile);
        }

        // Settings are fetched only when none are held yet; the reply fills putMap later in
        // handlerMessage.
        if (SecurityApplication.putMap == null || SecurityApplication.putMap.size() == 0) {
            queryMobilePut();
        }

        // Each return to this screen reloads page 1.
        NewMobileMissRecords();

        // Uses whatever putMap holds right now, which on a first start may still be empty because
        // the query above has not answered yet.
        Map m = SecurityApplication.putMap;
        if (m.size() > 0){

            if (Integer.parseInt(m.get("shoutWay").toString()) == 1) {
                auto_dial.setText(Html.fromHtml("开始自动拨号"));
            }else{
                auto_dial.setText(Html.fromHtml("开始自动拨号"));
            }
        }else{
            auto_dial.setText(Html.fromHtml("开始自动拨号"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /* 开始拨号时，同步号码
     *
     * */
    public void callSync(){
        // Syncs the call that just ended before the next one starts: when the phoneSyncData map's
        // callMobile equals the number last passed to call(), the map goes to the server with an
        // empty recordName.
        PhoneSyncList list = new PhoneSyncList();
        list.loadLastCall(DialActivity.this);
        Map map = SecurityApplication.phoneSyncData;
        if (map.size() > 0){
            String callMobile = map.get("callMobile").toString();
            if (callMobile.equals(mobile)){
                String recordName = "";
                map.put("recordName",recordName);
                manager.phoneSyncData(map);
            }
        }
        // Clearing mobile means the same call cannot match again until call() sets a new number.
        mobile = "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_titil_barback_back_tv:
                // Refreshes the previous screen's list from its first page before closing. This
                // relies on BhV3Activity.class_this being set.
                BhV3Activity.class_this.refreshNewMobileCheckRecords();
                finish();
                break;
            // Opens the settings popup over the current putMap; saving from it goes through
            // save().
            case R.id.phoneSet:
                popupUtil = new PopupwindowUtil();
                popupUtil.initPhoneSet2(phoneSet, class_this, SecurityApplication.putMap);
                break;
            case R.id.auto_dial:
                // Debounces taps: mLastClickTime starts at 0, so the first tap passes, and a
                // second tap 400 ms later is rejected with a toast.
                if (System.currentTimeMillis() - mLastClickTime > TIME_INTERVAL) {
                    mLastClickTime = System.currentTimeMillis();
                    // Resetting baseFlag lets callPhone enter its dialing branch.
                    baseFlag = 0;
                    callPhone();
                }else{
                    AppToast.showToast("请勿重复点击！");
                }
                break;

        }
    }

    @Override
    public void click(View v, Integer pos) {


    }

    @Override
    public void longClick(View v, Integer pos) {


    }

    @Override
    public void onChildClick(View v, String phone) {


    }


    /**
     * Returns true only when the permission is already held. Otherwise it starts a request and
     * returns false, and the outcome arrives in onRequestPermissionsResult under request_code.
     */
    public boolean checkReadPermission(String string_permission,int request_code) {
        boolean flag = false;
        if (ContextCompat.checkSelfPermission(this,
                string_permission) == PackageManager.PERMISSION_GRANTED) {//已有权限
            flag = true;
        } else {//申请权限
            ActivityCompat.requestPermissions(this,
                    new String[]{string_permission},request_code);
        }
        return flag;
    }

    public void call(String telPhone,int flag) {
        // Stored before the permission checks, so callSync and onStart see the number even if the
        // call does not start.
        mobile = telPhone;
        if (!checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            return;
        }
        if (!checkReadPermission(Manifest.permission.READ_PHONE_STATE,REQUEST_READ_PHONE_STATE)) {
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK lets the dialer start as its own task.
        Intent callIntent = new Intent(Intent.ACTION_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   //直接拨打电话
        callIntent.setData(Uri.parse("tel:" + telPhone));

        // An empty account list means no SIM, so no call is made. With one account it is always
        // used. With more, flag picks the account: flag 1 on a two-SIM phone uses the second
        // handle. The account extra is set only on API 23 and later.
        if (phoneAccountHandleList.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (phoneAccountHandleList.size() == 1) {
                    callIntent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandleList.get(0));
                } else {
                    callIntent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandleList.get(flag));
                }
            }
            phoneFlag = 2;
            startActivity(callIntent);
        }else {
            AppToast.showToast("请安装sim卡后在使用！");
        }

    }

    /**
     * Starts auto-dial with the first row of the list. The reply to the number check then
     * places the call. The row's cid is kept for savaInfo.
     */
    public void callPhone() {
        // The SIM list stays null until phone-state permission is granted: ask for it first.
        if (phoneAccountHandleList == null) {
            // Triggers the permission request; its callback fills phoneAccountHandleList, and the
            // user taps again to dial.
            checkReadPermission(Manifest.permission.READ_PHONE_STATE, REQUEST_READ_PHONE_STATE);
        } else if (phoneAccountHandleList.size() == 0) {
            AppToast.showToast("请安装sim卡后在使用！");
        }else {
            // Syncs the previous call first, but only when phone-state permission is already held.
            if (checkReadPermission(Manifest.permission.READ_PHONE_STATE, REQUEST_READ_PHONE_STATE)) {
                callSync();
            }
            if (baseFlag == 0) {
                List<JSONObject> list = SecurityApplication.allMobileList;
                if (list.size() != 0 && list != null) {

                    // Records whether this is the last number: one row gives popFlag 0, and three
                    // rows give 1.
                    if (list.size() - 1 == 0) {
                        popFlag = 0;
                    } else {
                        popFlag = 1;
                    }

                    String phone = list.get(0).get("mobile").toString() ;
                    cid = list.get(0).get("cid").toString() ;
                    Map map = SecurityApplication.putMap;
                    IsLoad("正在查询");

                    // Only the check request is sent here; its reply
                    // (PROCESS_SUCCEED_MOBILE_CHECK_CHECK_DATA) reaches judgePhoneState, which
                    // places the call.
                    manager.MobileCheckCheck(phone.trim());
                    LocationActivity locationActivity = new LocationActivity();
                    Location location = locationActivity.getLastKnownLocation(DialActivity.this);
                    if (location != null) {
                        // Coordinates are sent with four decimals: a longitude of 116.39747
                        // becomes "116.3975".
                        String longitude = String.format("%.4f", location.getLongitude());  //不带科学计数法
                        String latitude = String.format("%.4f", location.getLatitude());  //不带科学计数法
                        manager.submitLocReport(longitude, latitude);
                    }


                } else {
                    AppToast.showToast("没有未拨的号码！");
                }
            }
        }
    }

    private void checkPermissions() {
        boolean merge = PermissionCompatUtil.checkPermissionsMarshmallow(DialActivity.this,
                Manifest.permission.CALL_PRIVILEGED,
                Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
        // When the check fails, four permissions are requested under REQUEST_CALL_PERMISSION; that
        // result branch repeats the dialing start below.
        if (merge == false){
            ActivityCompat.requestPermissions(DialActivity.this,
                    new String[]{Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_CALL_LOG,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    },
                    REQUEST_CALL_PERMISSION);
        }else{
            List<JSONObject> list = SecurityApplication.allMobileList;
            if (list.size() != 0 && list != null) {
                if (list.size() - 1 == 0) {
                    popFlag = 0;
                } else {
                    popFlag = 1;
                }
                String phone = list.get(0).get("mobile").toString() ;
                cid = list.get(0).get("cid").toString() ;
                Map map = SecurityApplication.putMap;
                // Unlike callPhone, this path sends the check only when putMap holds settings with
                // shoutWay "1".
                if (map.size() != 0 && map.get("shoutWay").toString().equals("1")) {
                    IsLoad("正在查询");
                    manager.MobileCheckCheck(phone.trim());
                    LocationActivity locationActivity = new LocationActivity();
                    Location location = locationActivity.getLastKnownLocation(DialActivity.this);
                    if (location != null) {
                        String longitude = String.format("%.4f", location.getLongitude());  //不带科学计数法
                        String latitude = String.format("%.4f", location.getLatitude());  //不带科学计数法
                        manager.submitLocReport(longitude, latitude);
                    }
                }
            } else {
                AppToast.showToast("没有未拨的号码！");
            }
        }
    }
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PERMISSION:
                int f = 10;
                StringBuffer sb = new StringBuffer("");
                // The branch acts only on exactly four results, matching the four permissions
                // asked for together. f keeps the index of the last denied one, and sb collects
                // their names.
                if (grantResults.length == 4) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        f = 0;
                        sb.append("拨打电话、");
                    }
                    if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        f = 1;
                        sb.append("通话记录、");
                    }
                    if (grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                        f = 2;
                        sb.append("定位、");
                    }
                    if (grantResults[3] != PackageManager.PERMISSION_GRANTED) {
                        f = 3;
                        sb.append("存储、");
                    }
                    if (permissions.length != 0 && f < 10) {
                        PopupwindowUtil popupUtil = new PopupwindowUtil();
                    } else {
                        // With every permission granted, the dialing check starts for the first
                        // row, again only when shoutWay is "1".
                        List<JSONObject> list = SecurityApplication.allMobileList;
                        if (list.size() != 0 && list != null) {

                            if (list.size() - 1 == 0) {
                                popFlag = 0;
                            } else {
                                popFlag = 1;
                            }
                            String phone = list.get(0).get("mobile").toString() ;
                            cid = list.get(0).get("cid").toString() ;
                            Map map = SecurityApplication.putMap;
                            if (map.size() != 0 && map.get("shoutWay").toString().equals("1")) {
                                IsLoad("正在查询");
                                manager.MobileCheckCheck(phone.trim());
                                LocationActivity locationActivity = new LocationActivity();
                                Location location = locationActivity.getLastKnownLocation(DialActivity.this);
                                if (location != null) {
                                    String longitude = String.format("%.4f", location.getLongitude());  //不带科学计数法
                                    String latitude = String.format("%.4f", location.getLatitude());  //不带科学计数法
                                    manager.submitLocReport(longitude, latitude);
                                }
                            }
                    }else{
                        AppToast.showToast("没有未拨的号码！");
                    }

                    }
                }
                break;
            case REQUEST_READ_PHONE_STATE :
                // Once granted, the SIM scan that initIsDoubleTelephone skipped runs here, filling
                // phoneAccountHandleList so that callPhone can dial.
                if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
                    if (Build.VERSION.SDK_INT  >= 23) {
                        phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
                    }
                    List<SubscriptionInfo> infoList = null;
                    if (Build.VERSION.SDK_INT  >= 22) {
                        infoList = manage.getActiveSubscriptionInfoList();
                    }
                    if (null != infoList) {
                        for (int i = 0; i < infoList.size(); i++) {
                            SubscriptionInfo subscriptionInfo = infoList.get(i);
                            if (subscriptionInfo.getSimSlotIndex() == 0){
                                simSlotIndex = 1;
                                sim1 = subscriptionInfo.getNumber();
                            }else if(subscriptionInfo.getSimSlotIndex() == 1){
                                simSlotIndex = 2;
                                sim2 = subscriptionInfo.getNumber();
                            }
                            if (i==1){
                                simSlotIndex = 3;
                            }
                        }
                    }
                }else{
                    // shouldShowRequestPermissionRationale returns false after a denial with
                    // "don't ask again", so the toast tells the user to allow it by hand.
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)){
                        Toast.makeText(this, "请允许手机信息权限后再试", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }


    private void judgePhoneState(String mobile, Integer forbId) {

        // forbId 1 or 2 means no call: the tag popup opens with forbFlag 2 instead.
        if (forbId == 1 || forbId == 2) {
            forbFlag = 2;
            setTag(mobile);
        } else {
            // Picks the next enabled dialing rank; 100 means none of ranks 1 to 10 is enabled.
            Integer num = getCallNumber(1);
            if (num == 100) {
                AppToast.showToast("呼叫设置开关未打开，请您进入设置页面进行呼叫设置！");
            } else {
                Cursor cursor = dbHelper.selectForRank(num);
                cursor.moveToFirst();
                // The rank's row gives the dialing prefix, the 1-based sim, the serial number and
                // the mobile type.
                String prefix = cursor.getString(cursor.getColumnIndex("prefix"));
                Integer sim = cursor.getInt(cursor.getColumnIndex("sim"));
                String serialNumber = cursor.getString(cursor.getColumnIndex("serial_number"));
                Integer mobileType = cursor.getInt(cursor.getColumnIndex("mobile_type"));
                cursor.close();
                // Lines getFlag's cursor up with the chosen rank, so getFlag starts its search at
                // the rank after it.
                numFlag = num;

                // flag takes the sim of the next enabled rank after this one (or 100), and setTag
                // later passes it to the popup.
                flag = (int) getFlag(1);

                number++;
                // mobileType 1 dials the bare number; any other type dials prefix + serialNumber +
                // mobile. sim is 1-based, so sim 2 uses account index 1.
                if (mobileType == 1) {
                    call(mobile, sim-1);
                } else {
                    call(prefix + serialNumber +mobile, sim-1);
                }

            }
        }
    }


    /**
     * Moves numFlag to the next rank, wrapping 10 to 1, and returns the sim of the first rank
     * whose state is 1. Missing ranks count as misses, and after ten misses the eleventh call
     * returns 100, so the recursion is at most eleven calls deep.
     */
    private Integer getFlag(Integer tries) {
        if (tries > 10) {
            return 100;
        } else {
            numFlag++;
            numFlag = numFlag > 10 ? 1 : numFlag;
            Cursor cursor = dbHelper.selectForRank(numFlag);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                Integer state = cursor.getInt(cursor.getColumnIndex("state"));
                Integer sim = cursor.getInt(cursor.getColumnIndex("sim"));
                cursor.close();
                if (state == 1) {
                    return sim;
                } else {
                    return getFlag(tries + 1);
                }
            } else {
                cursor.close();
                return getFlag(tries + 1);
            }
        }

    }

    /**
     * Same rotation as getFlag, but over num and returning the rank itself, not its sim. For
     * example, with num at 9 and only rank 2 enabled, ranks 10 and 1 are skipped and 2 is
     * returned.
     */
    private Integer getCallNumber(Integer tries) {
        if (tries > 10) {
            return 100;
        } else {
            num++;
            num = num > 10 ? 1 : num;
            Cursor cursor = dbHelper.selectForRank(num);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                Integer state = cursor.getInt(cursor.getColumnIndex("state"));
                cursor.close();
                if (state == 1) {
                    return num;
                } else {
                    return getCallNumber(tries + 1);
                }
            } else {
                cursor.close();
                return getCallNumber(tries + 1);
            }
        }
    }

    /*呼叫小号时候，弹取弹窗*/

    private void judgeSmallPhoneState(String mobile, Integer forbId) {
        // forbId 1 or 2 means no call: the popup opens with forbFlag 2 instead.
        if (forbId == 1 || forbId == 2) {
            forbFlag = 2;
            setTag(mobile);
        } else {
            Map map = SecurityApplication.putMap;
            if (null != map && map.size() != 0 ) {
                // The SIM choice comes from putMap's autoShout: 1 uses account 0, 2 uses account
                // 1, and 3 alternates from the previous flag (0, then 1, then 0). Any other value,
                // or empty settings, uses 0.
                int shoutWay = Integer.parseInt(map.get("autoShout").toString());
                if(shoutWay == 1){
                    flag = 0;
                }else if(shoutWay ==2){
                    flag = 1;
                }else if(shoutWay==3){
                    flag = flag==0?1:0;
                }else{
                    flag=0;
                }
            } else {
                flag=0;
            }
            number++;
            // Kept so that setTag can show the small number in the popup.
            smallNum = mobile;
            call(mobile,flag);
        }
    }

    private void setTag(String mobile) {
        // A fresh popup is built each time, replacing any previous one held here.
        popupUtil = null;
        popupUtil = new PopupwindowUtil();
        Map map = SecurityApplication.putMap;
        // intervalTime from the settings sets the popup interval; without settings it is 10.
        if (map != null && map.size() != 0) {
            //初始化拨打的弹窗
            popupUtil.initTagWindow(class_this, mobile, Integer.parseInt(map.get("intervalTime").toString()), smallNum, flag, SecurityApplication.putMap, popFlag, popConfig, forbFlag);
        } else {
            //初始化拨打的弹窗
            popupUtil.initTagWindow(class_this, mobile, 10, smallNum, flag, SecurityApplication.putMap, popFlag, popConfig, forbFlag);
        }
    }

    public void save(int shoutWay, String seekText, String sim1, String sim2, int autoShout, String id) {
        // The reply arrives as PROCESS_SUCCEED_MOBILE_PUT_FORCE_DATA, which re-queries the
        // settings on success.
        manager.saveMobilePut(shoutWay, seekText, sim1, sim2, autoShout, id);
    }

    private void queryMobilePut() {
        // The reply arrives as PROCESS_SUCCEED_MOBILE_QUERY_FORCE_DATA, which refills putMap.
        manager.queryMobilePut();
    }

    public void saveSmallNumber(String smallMobile) {
        // Keeps the number locally before sending it to the server.
        tempSmallNumber = smallMobile;
        manager.saveSmallNumber(smallMobile);
    }

    public void savaInfo(int label) {
        // Labels the row picked by the last callPhone, using the cid stored there, with two empty
        // text fields.
        manager.savaCustomerInfo(cid, label, "", "");
    }
    /*
    * 实现按物理按键
    * */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back or Home reloads the previous screen's list and closes this one; the event is still
        // passed to the base class afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK||keyCode == KeyEvent.KEYCODE_HOME) {
            BhV3Activity.class_this.refreshNewMobileCheckRecords();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
