/*
 * Screen with two tabs: a paged list of call records and a grouped contact list, plus a dial popup
 * that checks a number on the server before calling it. Requests go through the inherited manager,
 * and each answer comes back to handlerMessage keyed by message type, which merges it into the
 * matching list and refreshes that list's adapter. For the records, pageNo, forbidType and the
 * accumulated list are shared by pull-to-load-more, filter changes and full refreshes, and a
 * failed or empty page steps pageNo back. Entering a number in the dial popup starts a number
 * check whose answer either starts a phone call or shows a warning popup, and then reloads the
 * records from page one. The static class_this and the app-wide isSelectRefresh and isLxrRefresh
 * flags let other code reach this screen and ask for reloads.
 */
package com.prilevo.security.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.adapter.LxrListAdapter;
import com.prilevo.security.adapter.NewSelectListAdapter;
import com.prilevo.security.application.SecurityApplication;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The activity answers clicks on its own views, on the dial popup's query button through
 * onChildClick, and on record rows through click.
 */
@SuppressLint("HandlerLeak")
public class NewSelectActivity extends MainBaseActivity implements View.OnClickListener, OnPopupChildClickListener, NewSelectListAdapter.RootViewClickListener {
    /**
     * Set in onCreate. handlerMessage reloads records through it, and it is passed to the popups
     * as their owner.
     */
    public static NewSelectActivity class_this;

    private View iv_dial_pad;
    private RelativeLayout rel1, rel2;
    private PopupwindowUtil pu1;

    private View view1, view2;

    private UserMainListView bh_list0;
    private ListView lxr_list0; // 联系人

    private LinearLayout lin1, lin2;
    private TextView tv1;
    private View bh_fl_empty, bh_ll_content, lxr_fl_empty, lxr_ll_content;

    private NewSelectListAdapter selectListAdapter; // 呼叫记录
    /**
     * Holds every loaded records page in order. Page 1 replaces it, later pages append to it.
     */
    private List<JSONObject> allNewMobileCheckRecordsEntities;

    private LxrListAdapter lxrListAdapter; // 联系人
    /**
     * Contact responses are only appended, so each caller clears this list before asking for
     * contacts again.
     */
    private List<JSONObject> allLxrRecordsEntities;

    /**
     * Stays 0 in this class. It is passed as the last argument when the dial pad button opens the
     * popup.
     */
    private int index = 0;
    /**
     * 1-based page of call records. Pull-up raises it, and an empty or failed later page lowers it
     * again.
     */
    private int pageNo = 1; // 页码
    private int timeType = 0;
    /**
     * Set to 0, 1 or 2 by getNewMobileCheckRecords and sent with every records request.
     */
    private int forbidType = 0; // 0，全部记录，
    private int isSave = 0;
    private int label = 0;

    /**
     * True when the last records request was the default first page: no mobile filter, pageNo 1,
     * and timeType, isSave and label all 0. resumeData reloads when it is false.
     */
    private boolean isResume;
    /**
     * Trimmed search box text sent with each contacts request. An empty value is also sent as it
     * is.
     */
    private String seachText = ""; // 模糊搜索
    public static final int NEWSELECTPERMISSCHECK = 1998;

    /**
     * Chosen by changeTabFocus. onStart reads it to decide which tab's data to load or refresh.
     */
    private int showtype = 0; // showtype 0 拨号记录，1 联系人
    private LinearLayout top_layout;

    private ImageView iv_search, iv_search_del;
    private EditText et_search;

    PullToRefreshScrollView mPullRefreshScrollView;
    ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_select_main);
        // Set before initView, so class_this already points here when any listener or popup
        // callback runs.
        class_this = this;
        SecurityApplication.activitys.add(this);
        initView();
        // The status bar belongs to the home tab activity, so the gradient is applied only when
        // that instance exists.
        if (HomeMainTabActivity.class_this != null) {
            StatusBarUtil.setGradientColor(HomeMainTabActivity.class_this, top_layout);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (showtype == 0) { // 拨号记录
            // The first start, or a start after an empty result, loads page 1. A list that already
            // has rows is kept unless a refresh was requested elsewhere.
            if (allNewMobileCheckRecordsEntities == null || allNewMobileCheckRecordsEntities.size() == 0) {
                NewMobileCheckRecords();
            } else {
                if (SecurityApplication.isSelectRefresh) {
                    // The flag is cleared after the refresh call, so each request causes one
                    // reload. The answer still arrives later through handlerMessage.
                    refreshNewMobileCheckRecords();
                    SecurityApplication.isSelectRefresh = false;
                }
            }
        } else { // 联系人加载
            if (SecurityApplication.isLxrRefresh) {
                // Cleared first because the contacts handler appends. Without this, rows would be
                // listed twice after every refresh.
                allLxrRecordsEntities.clear();
                CustomerInfoLinkmanRecords();
                SecurityApplication.isLxrRefresh = false;
            }
        }
    }

    /**
     * 手机号码检测
     */
    private void MobileCheckCheck(String mobiles) {
        manager.MobileCheckCheck(mobiles);
    }

    /**
     * 联系人记录查询联系记录查询
     */
    private void CustomerInfoLinkmanRecords() {
        // The answer comes back as PROCESS_SUCCEED_CUSTOMER_INFO_LINKMAN_ECORDS_DATA and is
        // appended to allLxrRecordsEntities.
        manager.CustomerInfoLinkmanRecords(seachText);
    }

    /**
     * 联系记录查询
     */
    public void NewMobileCheckRecords() {
        KeyboardUtils.hideSoftInput(NewSelectActivity.this);
        String mobile = "";
        boolean isEmpty = TextUtils.isEmpty(mobile);
        // mobile is empty here, so isResume is true only when pageNo is 1 and timeType, isSave and
        // label are all 0. For example, page 2 after a pull-up gives false.
        boolean isStart = pageNo == 1;
        boolean isTime = timeType == 0;
        boolean isSaved = isSave == 0;
        boolean islabel = label == 0;
        if (isEmpty && isStart && isTime && isSaved && islabel) {
            isResume = true;
        } else {
            isResume = false;
        }

        if (TextUtils.isEmpty(mobile)) {
            // An empty mobile uses the five-argument request. The six-argument form is used only
            // when a filter number is given.
            manager.NewMobileCheckRecords(pageNo, timeType, forbidType, isSave, label);
        } else {
            manager.NewMobileCheckRecords(pageNo, timeType, forbidType, isSave, label, mobile);
        }
    }

    /**
     * @param mobile 模糊查询内容
     */
    public void NewMobileCheckRecords(String mobile) {
        KeyboardUtils.hideSoftInput(NewSelectActivity.this);
        boolean isEmpty = TextUtils.isEmpty(mobile);
        boolean isStart = pageNo == 1;
        boolean isTime = timeType == 0;
        boolean isSaved = isSave == 0;
        boolean islabel = label == 0;
        if (isEmpty && isStart && isTime && isSaved && islabel) {
            isResume = true;
        } else {
            isResume = false;
        }

        if (TextUtils.isEmpty(mobile)) {
            manager.NewMobileCheckRecords(pageNo, timeType, forbidType, isSave, label);
        } else {
            manager.NewMobileCheckRecords(pageNo, timeType, forbidType, isSave, label, mobile);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the main color is set again after another screen has changed
        // the shared status bar.
        if (HomeMainTabActivity.class_this != null) {
            StatusBarCompat.setStatusBarColor(HomeMainTabActivity.class_this, ContextCompat.getColor(this, R.color.mainColor));
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        rel1 = (RelativeLayout) findViewById(R.id.rel1);
        rel1.setOnClickListener(this);
        rel2 = (RelativeLayout) findViewById(R.id.rel2);
        rel2.setOnClickListener(this);

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);

        lin1 = (LinearLayout) findViewById(R.id.bh);
        lin2 = (LinearLayout) findViewById(R.id.lxr);

        top_layout = (LinearLayout) findViewById(R.id.Top_layout);

        iv_dial_pad = findViewById(R.id.iv_dial_pad);
        iv_dial_pad.setOnClickListener(this);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv1.setOnClickListener(this);

        bh_fl_empty = findViewById(R.id.bh_fl_empty);
        bh_ll_content = findViewById(R.id.bh_ll_content);
        bh_list0 = (UserMainListView) findViewById(R.id.bh_list0);


        lxr_fl_empty = findViewById(R.id.lxr_fl_empty);
        lxr_ll_content = findViewById(R.id.lxr_ll_content);
        lxr_list0 = (ListView) findViewById(R.id.lxr_list0);
        et_search = (EditText) findViewById(R.id.et_search);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        iv_search_del = (ImageView) findViewById(R.id.iv_search_del);
        iv_search_del.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("Seachal:", "变化:" + s + ";" + start + ";" + before + ";" + count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("Seachal:", "变化前:" + s + ";" + start + ";" + count + ";" + after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("Seachal:", "变化后:" + s + ";");
                // The delete icon shows only while the trimmed text has characters. Text made only
                // of spaces hides it.
                if (s.toString().trim() != null && s.toString().trim().length() != 0) {
                    iv_search_del.setVisibility(View.VISIBLE);
                } else {
                    iv_search_del.setVisibility(View.GONE);
                }
            }
        });
        // Created before the pull-refresh listener is set and before any request can answer,
        // because handlerMessage and onStart use these lists without null checks.
        allNewMobileCheckRecordsEntities = new ArrayList<JSONObject>();
        allLxrRecordsEntities = new ArrayList<JSONObject>();

        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.bh_pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-to-refresh here loads the next page. If that page comes back empty or
                // fails, handlerMessage lowers pageNo again, so the next pull asks for the same
                // page.
                pageNo++;
                NewMobileCheckRecords();
            }
        });
        mScrollView = mPullRefreshScrollView.getRefreshableView();
    }

    /**
     * 呼叫首页拨号盘
     *
     * @param mobile
     */
    public void startAction(String mobile) {
        // Switches to the records tab before opening the dial popup, so the popup's anchor
        // iv_dial_pad is visible, and prefills it with mobile.
        changeTabFocus(0);
        KeyboardUtils.hideSoftInput(NewSelectActivity.this);
        pu1 = new PopupwindowUtil();
        pu1.initDialKeyboardPopupWindow(iv_dial_pad, class_this, mobile, this, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 隐藏键盘
    private void hideKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        // The loading dialog is closed for every message type before the dispatch, including types
        // this screen ignores.
        if (LoadDialog != null) {
            LoadDialog.dismiss();
        }
        switch (msg.what) {
            case MessageType.PROCESS_SUCCEED_MOBILE_CHECK_RECORDS_DATA: { // 呼叫记录列表
                // pageNo above 1 means this answer is for a pull-up, so the refresh spinner is
                // stopped. A first-page answer scrolls back to the top instead.
                if (pageNo > 1) {
                    mPullRefreshScrollView.onRefreshComplete();
                } else {
                    mScrollView.scrollTo(0, 0);
                }
                ParsingLabelContentEntity pclist = (ParsingLabelContentEntity) msg.obj;
                try {
                    // Only retCode 2000 reads the payload. Any other code shows retMsg, and a
                    // retCode that is not a number ends in the catch with the parse-failure toast.
                    switch (Integer.parseInt(pclist.getRetCode())) {
                        case 2000:
                            if (pclist.getRetDataObject() != null) {
                                Page page = (Page) pclist.getRetDataObject();
                                List<JSONObject> NewMobileCheckRecordsEntities = page.getRecords();
                                // Page 1 replaces the cached rows and later pages append. The
                                // clear happens only here, on a 2000 answer that has data.
                                if (pageNo == 1) {
                                    allNewMobileCheckRecordsEntities.clear();
                                }
                                if (NewMobileCheckRecordsEntities.size() > 0) {
                                    allNewMobileCheckRecordsEntities.addAll(NewMobileCheckRecordsEntities);
                                } else {
                                    // An empty later page undoes the increment. For example,
                                    // pulling to page 4 with no rows sets pageNo back to 3 and
                                    // shows a toast. An empty page 1 just leads to the empty view.
                                    if (pageNo > 1) {
                                        pageNo--;
                                        AppToast.showToast("无更多数据！", Toast.LENGTH_SHORT);
                                    }
                                }
                                notifyAdapter();
                            }
                            break;
                        default:
                            // A non-2000 code also undoes the pull-up increment, so failed pages
                            // are asked for again instead of skipped.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            AppToast.showToast(pclist.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    // Any exception in parsing or casting rolls back the page the same way, so
                    // pageNo stays at the last page that loaded.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    AppToast.showToast("获取列表信息失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
            }
            break;
            case MessageType.PROCESS_SUCCEED_MOBILE_CHECK_CHECK_DATA: { // 号码查询
                ParsingLabelContentEntity pc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(pc.getRetCode())) {
                        case 2000:
                            JSONObject data = (JSONObject) pc.getRetDataObject();
                            JSONArray checkResults = data.getJSONArray("checkResults");
                            // The call decision runs only when exactly one result comes back. Zero
                            // or several results make no call and show no message.
                            if (checkResults.size() == 1) {
                                JSONObject o = (JSONObject) checkResults.get(0);
                                String mobile = o.getString("mobile");
                                Integer forbId = o.getInteger("forbId");
                                judgePhoneState(mobile, forbId);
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
                // Runs after every number check, whether it succeeded, failed or threw, so the
                // records list reloads from page 1 each time.
                if (class_this != null) {
                    class_this.refreshNewMobileCheckRecords();
                }
            }
            break;
            case MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_LINKMAN_ECORDS_DATA: // 联系人
                ParsingLabelContentEntity pclxrlist = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(pclxrlist.getRetCode())) {
                        case 2000:
                            if (pclxrlist.getRetDataObject() != null) {
                                Page page = (Page) pclxrlist.getRetDataObject();
                                List<JSONObject> data = page.getRecords();
                                // Records are grouped by their label value: "1" first, then "2",
                                // then "3", and "0" or any other value last. The groups are
                                // appended in that order, after whatever the list already holds.
                                if (data != null) {
                                    List<JSONObject> AList = new ArrayList<>();
                                    List<JSONObject> BList = new ArrayList<>();
                                    List<JSONObject> CList = new ArrayList<>();
                                    List<JSONObject> DList = new ArrayList<>();
                                    for (JSONObject jsonObject : data) {
                                        // A record without a label makes this throw before any
                                        // group is appended, so nothing is added and the
                                        // parse-failure toast below is shown.
                                        String type = jsonObject.get("label").toString();
                                        switch (type) {
                                            case "1":
                                                AList.add(jsonObject);
                                                break;
                                            case "2":
                                                BList.add(jsonObject);
                                                break;
                                            case "3":
                                                CList.add(jsonObject);
                                                break;
                                            case "0":
                                                DList.add(jsonObject);
                                                break;
                                            default:
                                                DList.add(jsonObject);
                                                break;
                                        }
                                    }
                                    allLxrRecordsEntities.addAll(AList);
                                    allLxrRecordsEntities.addAll(BList);
                                    allLxrRecordsEntities.addAll(CList);
                                    allLxrRecordsEntities.addAll(DList);
                                    lxrNotifyAdapter();
                                }
                            }
                            break;
                        default:
                            AppToast.showToast(pclxrlist.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("获取列表信息失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    private void judgeSmallPhoneState(String mobile, Integer forbId) {
        if (forbId == 1 || forbId == 2) {
            PopupwindowUtil warningPop = new PopupwindowUtil();
            warningPop.initPhoneWarnPopupWindow(bh_fl_empty, NewSelectActivity.this, "本号码为敏感号码，禁止呼叫！");
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + mobile);
            intent.setData(data);
            if (ActivityCompat.checkSelfPermission(NewSelectActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                AppToast.showToast("您未授予系统拨打电话的权限，请您授予！");
            } else {
                startActivity(intent);
                clearPhone();
            }
        }
    }

    private void checkPermissions() {

        boolean marshmallow = PermissionCompatUtil.checkPermissionsMarshmallow(NewSelectActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        if (!marshmallow) {
            // 权限未开启，请求开启权限
            ActivityCompat.requestPermissions(HomeMainTabActivity.class_this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, NEWSELECTPERMISSCHECK);
        }
    }

    private void judgePhoneState(String mobile, Integer forbId) {
        // forbId 1 or 2 shows a warning popup anchored on the records view and no call is made.
        // Any other value tries a direct ACTION_CALL to the number.
        if (forbId == 1 || forbId == 2) {
            PopupwindowUtil warningPop = new PopupwindowUtil();
            warningPop.initPhoneWarnPopupWindow(bh_fl_empty, NewSelectActivity.this, "本号码为敏感号码，禁止呼叫！");
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + mobile);
            intent.setData(data);
            // CALL_PHONE is only checked here, not requested. Without the permission a toast is
            // shown and no call starts.
            if (ActivityCompat.checkSelfPermission(NewSelectActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                AppToast.showToast("您未授予系统拨打电话的权限，请您授予！");
            } else {
                startActivity(intent);
                // After the call starts, the number typed in the open dial popup is cleared, so a
                // later call starts from an empty field.
                clearPhone();
            }
        }
    }

    private void clearPhone() {
        // Checked at each level because pu1 may never have been created, and its popup may be
        // missing or already closed.
        if (pu1 != null) {
            if (pu1.popupWindow != null) {
                if (pu1.popupWindow.isShowing()) {
                    TextView tv_phone = (TextView) pu1.popupWindow.getContentView().findViewById(R.id.tv_phone);
                    if (tv_phone != null) {
                        tv_phone.setText("");
                    }
                }
            }
        }
    }

    /**
     * 刷新页面
     */
    public void refreshNewMobileCheckRecords() {
        // Resets to page 1 and empties the cache, then notifies the adapter if one exists, so the
        // old rows disappear before the new page arrives.
        pageNo = 1;
        allNewMobileCheckRecordsEntities.clear();
        if (selectListAdapter != null) {
            selectListAdapter.notifyDataSetChanged();
        }
        NewMobileCheckRecords();
    }

    /**
     * 离开查询页时由主页调用：呼叫记录翻过页时回到第一页重新加载
     */
    public void resumeData() {
        // Reloads only when the last request was not the default first page. A screen already on
        // its default first page is left alone.
        if (!isResume) {
            refreshNewMobileCheckRecords();
        }
    }

    /**
     * 呼叫记录数据适配器
     */
    private void notifyAdapter() {
        // The adapter is created on the first records answer and this activity is registered for
        // row clicks. Later answers only notify it.
        if (selectListAdapter == null) {
            selectListAdapter = new NewSelectListAdapter(allNewMobileCheckRecordsEntities, NewSelectActivity.this, NewSelectActivity.this);
            selectListAdapter.setRootViewClickListener(this);
            bh_list0.setAdapter(selectListAdapter);
            selectListAdapter.notifyDataSetChanged();
        } else {
            selectListAdapter.notifyDataSetChanged();
        }
        // Switches between the empty placeholder and the list content based on the merged list,
        // after each records answer.
        if (allNewMobileCheckRecordsEntities.size() > 0) {
            bh_fl_empty.setVisibility(View.GONE);
            bh_ll_content.setVisibility(View.VISIBLE);
        } else {
            bh_fl_empty.setVisibility(View.VISIBLE);
            bh_ll_content.setVisibility(View.GONE);
        }
    }

    /**
     * 联系人数据
     */
    private void lxrNotifyAdapter() {
        // Built lazily on the first contacts answer, like the records adapter. The same
        // empty-or-content switch follows.
        if (lxrListAdapter == null) {
            lxrListAdapter = new LxrListAdapter(allLxrRecordsEntities, NewSelectActivity.this);
            lxr_list0.setAdapter(lxrListAdapter);
            lxrListAdapter.notifyDataSetChanged();
        } else {
            lxrListAdapter.notifyDataSetChanged();
        }
        if (allLxrRecordsEntities.size() > 0) {
            lxr_fl_empty.setVisibility(View.GONE);
            lxr_ll_content.setVisibility(View.VISIBLE);
        } else {
            lxr_fl_empty.setVisibility(View.VISIBLE);
            lxr_ll_content.setVisibility(View.GONE);
        }
    }

    /**
     * @param type 0，全部号码，1，已拨2，未播
     */
    public void getNewMobileCheckRecords(int type) {
        // Each known type sets forbidType to the same number, relabels tv1 and reloads from page
        // 1. Any other value changes nothing.
        switch (type) {
            case 0:
                tv1.setText("全部号码");
                forbidType = 0;
                pageNo = 1;
                // The cache is emptied but the adapter is not notified here, so the visible rows
                // change only when the answer arrives.
                allNewMobileCheckRecordsEntities.clear();
                NewMobileCheckRecords();
                break;
            case 1:
                tv1.setText("已拨");
                forbidType = 1;
                pageNo = 1;
                allNewMobileCheckRecordsEntities.clear();
                NewMobileCheckRecords();
                break;
            case 2:
                tv1.setText("未拨");
                forbidType = 2;
                pageNo = 1;
                allNewMobileCheckRecordsEntities.clear();
                NewMobileCheckRecords();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel1: // 呼叫记录
                changeTabFocus(0);
                hideKeyBoard(rel1);

                // The records tab reloads only when nothing is cached. Switching back to a filled
                // list keeps its rows and pageNo.
                if (allNewMobileCheckRecordsEntities == null || allNewMobileCheckRecordsEntities.size() == 0) {
                    refreshNewMobileCheckRecords();
                }
                break;
            case R.id.rel2: // 联系人
                changeTabFocus(1);
                // Both branches clear the list and the search box, then fetch the whole contact
                // list. In the else branch this happens whenever getText is non-null.
                if (allLxrRecordsEntities == null || allLxrRecordsEntities.size() == 0) {
                    allLxrRecordsEntities.clear();
                    hideKeyBoard(iv_search);
                    et_search.setText("");
                    seachText = "";
                    CustomerInfoLinkmanRecords();
                    break;
                } else {
                    if (et_search.getText() != null) {
                        allLxrRecordsEntities.clear();
                        hideKeyBoard(iv_search);
                        et_search.setText("");
                        seachText = "";
                        CustomerInfoLinkmanRecords();
                        break;
                    }
                }
                break;
            case R.id.tv1:
                // Opens the filter choice popup anchored on tv1 and replaces pu1, so clearPhone
                // then looks at this popup.
                pu1 = new PopupwindowUtil();
                pu1.initSelect(tv1, class_this);
                break;
            case R.id.iv_dial_pad: // 弹出拨号键盘
                KeyboardUtils.hideSoftInput(NewSelectActivity.this);
                pu1 = new PopupwindowUtil();
                // Opens an empty dial popup, since no number is passed, and keeps it in pu1 so
                // clearPhone can clear it after a call.
                pu1.initDialKeyboardPopupWindow(iv_dial_pad, class_this, null, this, index);
                break;
            case R.id.iv_search: // 搜索
                // The list is cleared before the request because the contacts handler appends. The
                // trimmed box text becomes the filter, and empty text fetches all contacts.
                allLxrRecordsEntities.clear();
                hideKeyBoard(iv_search);
                seachText = et_search.getText().toString().trim();
                CustomerInfoLinkmanRecords();
                break;
            case R.id.iv_search_del:
                // Only resets the box and the filter. No request is sent, so the shown contacts
                // stay until the next search or tab tap.
                et_search.setText("");
                seachText = "";
                iv_search_del.setVisibility(View.GONE);
                break;
        }
    }

    public void changeTabFocus(int type) {
        switch (type) {
            case 0: // 拨号记录
                // showtype is set along with the visible views, so onStart refreshes the tab the
                // user is looking at. The dial pad button shows only on the records tab.
                showtype = 0;
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);

                lin1.setVisibility(View.VISIBLE);
                lin2.setVisibility(View.GONE);
                iv_dial_pad.setVisibility(View.VISIBLE);
                break;
            case 1: // 联系人
                showtype = 1;
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);

                lin1.setVisibility(View.GONE);
                lin2.setVisibility(View.VISIBLE);
                iv_dial_pad.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onChildClick(View v, String phone) {
        switch (v.getId()) {
            // A number entered in the dial popup is checked on the server first. The answer
            // arrives as PROCESS_SUCCEED_MOBILE_CHECK_CHECK_DATA, which decides whether to call.
            case R.id.ll_user_phone: // 手机号码查询
                IsLoad("正在查询");
                manager.MobileCheckCheck(phone.trim());
                break;
            default:
                break;
        }
    }

    // 话单列表item里面内容点击监听
    @Override
    public void click(View v, Integer pos) {
        try {
            // pos indexes allNewMobileCheckRecordsEntities. A stale position or a missing mobile
            // field throws, which is caught and only printed, so no popup opens.
            String mobile = allNewMobileCheckRecordsEntities.get(pos).get("mobile").toString();
            pu1 = null;
            pu1 = new PopupwindowUtil();
            pu1.initDialKeyboardPopupWindow(v, class_this, mobile, this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void longClick(View v, Integer pos) {

    }
}
