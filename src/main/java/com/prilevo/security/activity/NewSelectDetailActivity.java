/*
 * Shows one customer's detail page: the header with label, name and mobile, a remarks list, and
 * three paged contact lists under tabs. Requests go out through the inherited `manager` from
 * initView, tab taps, pull-to-refresh and onRestart, and each reply comes back to handlerMessage,
 * which picks a case by `msg.what` and updates only the views for that reply. Each tab keeps its
 * own page counter and its own growing list, which its adapter is built over. The counter is
 * raised before a paging request and lowered again when the reply is empty or fails. Adding or
 * removing the customer as a contact stores the direction in `action`, and the reply handler reads
 * it to switch the buttons and update shared application state.
 */
package com.prilevo.security.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.adapter.NewInformationMaintenanceListAdapter;
import com.prilevo.security.adapter.NewSmallInformationMaintenanceListAdapter;
import com.prilevo.security.adapter.NotesListAdapter;
import com.prilevo.security.adapter.SelectInformationMaintenanceListAdapter;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.BHRecordsEntity;
import com.prilevo.security.entity.CustomerInfoEntity;
import com.prilevo.security.entity.Page;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;
import com.prilevo.security.util.ObjectUtil;
import com.prilevo.security.util.PopupwindowUtil;
import com.prilevo.security.weight.OnPopupChildClickListener;
import com.prilevo.security.weight.UserMainListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.snail.permissioncompat.PermissionCompatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:   用户主要信息展示页面
 */
@SuppressLint ("HandlerLeak")
public class NewSelectDetailActivity extends MainBaseActivity implements View.OnClickListener, OnPopupChildClickListener {

    // tv1 shows the label letter, tv2 the nickname and tv3 the mobile, all filled from the
    // customer-info reply; tv4, tv5 and tv6 are the three tab headers that changeTabFocus colours.
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    // At most one of these two is visible at a time: the info reply sets them from isLinkman, and
    // a successful add or delete reply swaps them.
    private TextView tvAddLxr;
    private TextView tvDelLxr;
    // Shown in place of list1 when the remarks reply has no entries.
    private LinearLayout lin1;
    // cId and cusMobile key every request. forbId, loc and createTime are only passed on to the
    // edit screen, and they are null when the two-argument startAction was used. nickname is set
    // only from a non-empty name, so otherwise it keeps its previous value, which starts as null.
    private String cId, cusMobile, forbId, loc, createTime, nickname;
    // list1 holds remarks; list2, list3 and list4 are the contact lists for tabs 0, 1 and 2. Their
    // selected flag marks the active tab, and the pull-to-refresh listener reads it.
    private UserMainListView list1;
    private UserMainListView list2;
    private UserMainListView list3;
    private UserMainListView list4;
    private NotesListAdapter notesListAdapter;
    // The same list instance is handed to NotesListAdapter, so each remarks reply clears and
    // refills it in place instead of replacing it.
    private List<Object> noteObjectList;
    private ImageView imgCall;
    // 1 for add, 0 for delete. It is sent as the request argument and read again when the reply
    // arrives.
    private int action = 0;
    private PopupwindowUtil pu1;
    // Raw label from the info reply. 0 to 3 display as 无, A, B and C, and the raw value is copied
    // into the contact record on add or delete.
    private int clabel = 0;
    private NewInformationMaintenanceListAdapter informationMaintenanceListAdapter;
    // These lists only ever grow. Each page is appended, and the adapter is built over the same
    // list, so a notify is enough to show new rows.
    private List<JSONObject> allCustomerInfoShowContactsEntities;
    private List<JSONObject> allCustomerInfoSmallShowContactsEntities;
    private NewSmallInformationMaintenanceListAdapter smallinformationMaintenanceListAdapter;
    private SelectInformationMaintenanceListAdapter selectinformationMaintenanceListAdapter;
    private List<JSONObject> allCustomerInfoSelectShowContactsEntities;
    PullToRefreshScrollView mPullRefreshScrollView;
    ScrollView mScrollView;
    // Each counter starts at 1 and belongs to one tab. Example: on tab 1, two pulls send pageNo 2
    // and then 3; if page 3 comes back empty, pageNo drops back to 2, so the next pull asks for 3
    // again.
    private int pageNo = 1;
    private int smallpageNo = 1;
    private int selectpageNo = 1;
    // Set in onCreate and cleared in onDestroy only if it still points at this instance, so a
    // newer instance's reference is not wiped.
    public static NewSelectDetailActivity class_this;

    // Starts the screen with all five extras. onCreate reads them back under the same keys.
    public static void startAction(Context mcontext, String cId, String cusMobile, String forbId, String loc, String createTime) {
        Intent intent = new Intent(mcontext, NewSelectDetailActivity.class);
        intent.putExtra("cId", cId);
        intent.putExtra("cusMobile", cusMobile);
        intent.putExtra("forbId", forbId);
        intent.putExtra("loc", loc);
        intent.putExtra("createTime", createTime);
        mcontext.startActivity(intent);
    }

    // Only cId and cusMobile are set. onCreate then reads null for forbId, loc and createTime, and
    // the edit button forwards those nulls.
    public static void startAction(Context mcontext, String cId, String cusMobile) {
        Intent intent = new Intent(mcontext, NewSelectDetailActivity.class);
        intent.putExtra("cId", cId);
        intent.putExtra("cusMobile", cusMobile);
        mcontext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_detail_main);
        // The extras must be read before initView, because initView sends requests that use cId
        // and cusMobile at once.
        cId = getIntent().getStringExtra("cId");
        cusMobile = getIntent().getStringExtra("cusMobile");
        forbId = getIntent().getStringExtra("forbId");
        loc = getIntent().getStringExtra("loc");
        createTime = getIntent().getStringExtra("createTime");
        checkPermissions();
        class_this = this;
        // Registered in the application's shared activity list and removed again in onDestroy.
        SecurityApplication.activitys.add(this);
        initView();
    }

    private void checkPermissions() {
        // Only READ_CALL_LOG is requested here; CALL_PHONE is checked later at dial time and never
        // requested by this screen.
        boolean marshmallow = PermissionCompatUtil.checkPermissionMarshmallow(this, Manifest.permission.READ_CALL_LOG);
        if (!marshmallow){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_CALL_LOG},1998);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked and requestCode is not compared, so a denial of the
        // first permission shows the warning. A cancelled dialog gives an empty array and no
        // toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED ) {
            AppToast.showToast("您拒绝权限可能会导致某些功能无法正常使用");
        }
    }
    private void initView() {
        ((TextView) findViewById(R.id.new_titil_bar_tv)).setText("号码详细");
        TextView new_titil_bar_submit_tv = (TextView) findViewById(R.id.new_titil_bar_submit_tv);
        new_titil_bar_submit_tv.setText("编辑");
        new_titil_bar_submit_tv.setVisibility(View.VISIBLE);
        new_titil_bar_submit_tv.setOnClickListener(this);
        TextView new_titil_barback_back_tv = (TextView) findViewById(R.id.new_titil_barback_back_tv);
        new_titil_barback_back_tv.setOnClickListener(this);
        ImageView new_titil_bar_img0 = (ImageView) findViewById(R.id.new_titil_bar_img0);
        new_titil_bar_img0.setOnClickListener(this);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv4.setOnClickListener(this);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv5.setOnClickListener(this);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv6.setOnClickListener(this);
        tvAddLxr = (TextView) findViewById(R.id.tvAddLxr);
        tvAddLxr.setOnClickListener(this);
        tvDelLxr = (TextView) findViewById(R.id.tvDelLxr);
        tvDelLxr.setOnClickListener(this);
        imgCall = (ImageView) findViewById(R.id.imgCall);
        imgCall.setOnClickListener(this);
        lin1 = (LinearLayout) findViewById(R.id.lin1);
        list1 = (UserMainListView) findViewById(R.id.list1);
        list2 = (UserMainListView) findViewById(R.id.list2);
        list3 = (UserMainListView) findViewById(R.id.list3);
        list4 = (UserMainListView) findViewById(R.id.list4);
        allCustomerInfoShowContactsEntities = new ArrayList<>();
        allCustomerInfoSmallShowContactsEntities = new ArrayList<>();
        allCustomerInfoSelectShowContactsEntities = new ArrayList<>();
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // A pull loads the next page of whichever tab is active. The page number is raised before
        // the request, and the reply lowers it again if nothing new came back.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The selected flags come from changeTabFocus, so exactly one list is selected
                // after initView. The final else covers list4, tab 2.
                if (list2.isSelected()) {
                    selectpageNo++;
                    CustomerInfoSelectShowContacts();
                } else if (list3.isSelected()) {
                    pageNo++;
                    CustomerInfoShowContacts();
                } else {
                    smallpageNo++;
                    CustomerInfoShowSmallContacts();
                }
            }
        });
        mScrollView = mPullRefreshScrollView.getRefreshableView();
        noteObjectList = new ArrayList<>();
        // Selects tab 0 before any reply arrives, so list2 is marked selected and a later pull
        // pages the right list.
        changeTabFocus(0);
        // These three requests go out together. Each reply is handled by its own case in
        // handlerMessage, so the order in which they return does not matter.
        CustomerInfo();
        CustomerInfoShowRemarks();
        CustomerInfoSelectShowContacts();
    }


    /**
     * //用户主要信息展示
     */
    private void CustomerInfo() {
        // Its reply fills the header views, clabel, nickname and the add/delete buttons.
        manager.NewCustomerInfo(cId);
    }

    /**
     * //修改用户昵称
     */
    private void CustomerInfoUpdNiceName(String nickName) {
        manager.CustomerInfoUpdNiceName(cId, nickName);
    }



    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only the header and remarks, and only when the shared flag was set; the flag is
        // cleared after use. The three contact lists keep their pages and counters.
        if (SecurityApplication.isSelectDetailRefresh) {
            CustomerInfo();
            CustomerInfoShowRemarks();
            SecurityApplication.isSelectDetailRefresh = false;
        }
    }

    /**
     * //添加备注
     */
    private void CustomerInfoAddRemark(String remark) {
        manager.CustomerInfoAddRemark(cId, remark);
    }


    /**
     * //A,B,类添加
     */

    private void CustomerInfoAddLabel(String label) {
        manager.CustomerInfoAddLabel(cId, label);
    }


    /**
     * //添加，删除联系人
     */

    private void CustomerInfoLinkmanTag(int action) {
        // action is sent as the string "1" or "0".
        manager.CustomerInfoLinkmanTag(cId, action + "");
    }

    //备注列表展示
    private void CustomerInfoShowRemarks() {
        // Always asks for page "1", so only the first page of remarks is ever shown.
        manager.CustomerInfoShowRemarks(cId, "1");
    }

    //大联系人列表展示
    private void CustomerInfoShowContacts() {
        // This list and the small list are keyed by the mobile number, while the tab-0 list and
        // the remarks use cId.
        manager.CustomerInfoShowContacts(cusMobile, pageNo + "");
    }

    //联系人列表展示
    private void CustomerInfoSelectShowContacts() {
        manager.CustomerInfoSelectShowContacts(cId, selectpageNo + "");
    }

    //小联系人列表展示
    private void CustomerInfoShowSmallContacts() {
        manager.CustomerInfonNewSmallShowContacts(cusMobile, smallpageNo + "");
    }


    @Override
    public void handlerMessage(Message msg) {
        // The loading dialog is dismissed on every message, including replies for which no dialog
        // was shown.
        super.handlerMessage(msg);
        if (LoadDialog != null) {
            LoadDialog.dismiss();
        }
        switch (msg.what) {
            case MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_DATA: {
                //用户主要信息展示
                ParsingLabelContentEntity pc = (ParsingLabelContentEntity) msg.obj;
                try {
                    // A non-numeric code throws NumberFormatException, and the catch below turns
                    // it into a toast. 2000 is the success code; any other code shows the server's
                    // own message.
                    int retCode = Integer.parseInt(pc.getRetCode());
                    switch (retCode) {
                        case 2000:
                            if (pc.getRetDataObject() != null) {
                                CustomerInfoEntity customerInfoEntity = (CustomerInfoEntity) pc.getRetDataObject();
                                tv3.setText(customerInfoEntity.getMobile());
                                // The name set here is replaced on the next lines: "没有昵称" when the
                                // name is empty, otherwise the name again, which is also kept in
                                // nickname.
                                tv2.setText(customerInfoEntity.getName());
                                if (ObjectUtil.isNullOrEmpty(customerInfoEntity.getName())) {
                                    tv2.setText("没有昵称");
                                } else {
                                    tv2.setText(customerInfoEntity.getName().toString());
                                    nickname = customerInfoEntity.getName().toString();
                                }
                                clabel = customerInfoEntity.getLabel();
                                // Example: label 2 shows "B". A value outside 0 to 3 shows "无",
                                // but clabel keeps the raw value for later contact records.
                                switch (clabel) {
                                    case 0:
                                        tv1.setText("无");
                                        break;
                                    case 1:
                                        tv1.setText("A");
                                        break;
                                    case 2:
                                        tv1.setText("B");
                                        break;
                                    case 3:
                                        tv1.setText("C");
                                        break;
                                    default:
                                        tv1.setText("无");
                                        break;
                                }
                                // The green background is applied for every label value, including
                                // 无.
                                tv1.setBackgroundResource(R.drawable.round_green);
                                if (customerInfoEntity.getIsLinkman() == 1) {//0:不是联系人，1：联系人
                                    tvAddLxr.setVisibility(View.GONE);
                                    tvDelLxr.setVisibility(View.VISIBLE);
                                } else {
                                    tvAddLxr.setVisibility(View.VISIBLE);
                                    tvDelLxr.setVisibility(View.GONE);
                                }
                            } else {
                                AppToast.showToast("未获取到数据信息！", Toast.LENGTH_SHORT);
                            }
                            break;
                        default:
                            AppToast.showToast(pc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("获取信息维护首页失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            }
            case MessageType.PROCESS_SUCCEED_MOBILE_CHECK_CHECK_DATA: {
                //查询号码
                ParsingLabelContentEntity cpc = (ParsingLabelContentEntity) msg.obj;
                try {
                    int retCode = Integer.parseInt(cpc.getRetCode());
                    switch (retCode) {
                        case 2000:
                            // A null data object or a missing checkResults array throws, and the
                            // catch below shows the lookup-failure toast.
                            JSONObject data = (JSONObject) cpc.getRetDataObject();
                            JSONArray checkResults = data.getJSONArray("checkResults");
                            // Dialing goes ahead only when exactly one result comes back; zero or
                            // several results end the lookup with no message.
                            if (checkResults.size() == 1) {
                                JSONObject o = (JSONObject) checkResults.get(0);
                                String mobile = o.getString("mobile");
                                // This local forbId hides the field of the same name, so the
                                // decision uses the value from the lookup, not the one passed in
                                // the Intent.
                                Integer forbId = o.getInteger("forbId");
                                judgePhoneState(mobile, forbId);
                            }
                            break;
                        default:
                            AppToast.showToast(cpc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppToast.showToast("查询号码记录失败，数据解析异常");
                }
                break;
            }
            case MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_SHOW_REMARKS_DATA: {
                //备注列表展示
                ParsingLabelContentEntity remarkpc = (ParsingLabelContentEntity) msg.obj;
                try {
                    int retCode = Integer.parseInt(remarkpc.getRetCode());
                    switch (retCode) {
                        case 2000:
                            // A null retDataList throws here, and the catch shows the
                            // remarks-failure toast.
                            if (remarkpc.getRetDataList().size() > 0) {
                                lin1.setVisibility(View.GONE);
                                list1.setVisibility(View.VISIBLE);
                                // Clearing and refilling the same list keeps the adapter bound to
                                // it; building a new list would leave the adapter showing the old
                                // one.
                                noteObjectList.clear();
                                noteObjectList.addAll(remarkpc.getRetDataList());
                                // The adapter is created on the first non-empty reply and reused
                                // after that.
                                if (notesListAdapter == null) {
                                    notesListAdapter = new NotesListAdapter(getApplicationContext(), noteObjectList);
                                    list1.setAdapter(notesListAdapter);
                                    notesListAdapter.notifyDataSetChanged();
                                } else {
                                    notesListAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty reply only swaps the visibility; noteObjectList keeps
                                // its earlier entries while list1 is hidden.
                                lin1.setVisibility(View.VISIBLE);
                                list1.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            AppToast.showToast(remarkpc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("获取备注列表信息失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            }
            case MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_SHOW_CONTACTS_DATA: {
                // A counter above 1 means the reply answers a pull, so the refresh spinner is
                // stopped. Otherwise it is the first page, and the view scrolls back to the top.
                if (pageNo > 1)
                    mPullRefreshScrollView.onRefreshComplete();
                else
                    mPullRefreshScrollView.scrollTo(0, 0);
                //大联系人列表展示
                ParsingLabelContentEntity pageList = (ParsingLabelContentEntity) msg.obj;
                try {
                    int retCode = Integer.parseInt(pageList.getRetCode());
                    switch (retCode) {
                        case 2000:
                            if (pageList.getRetDataObject() != null) {
                                Page page = (Page) pageList.getRetDataObject();
                                List<JSONObject> customerInfoShowContactsEntities = page.getRecords();
                                if (customerInfoShowContactsEntities.size() > 0) {
                                    // The page is appended rather than replacing earlier pages, so
                                    // list3 grows by one page on each successful pull.
                                    allCustomerInfoShowContactsEntities.addAll(customerInfoShowContactsEntities);
                                    if (informationMaintenanceListAdapter == null) {
                                        informationMaintenanceListAdapter = new NewInformationMaintenanceListAdapter(allCustomerInfoShowContactsEntities, getApplicationContext());
                                        list3.setAdapter(informationMaintenanceListAdapter);
                                        informationMaintenanceListAdapter.notifyDataSetChanged();
                                    } else {
                                        informationMaintenanceListAdapter.notifyDataSetChanged();
                                    }

                                } else {
                                    // An empty first page shows nothing and no toast. An empty
                                    // later page undoes the pull's increment, e.g. 3 back to 2.
                                    if (pageNo > 1) {
                                        pageNo--;
                                        AppToast.showToast("无更多数据！", Toast.LENGTH_SHORT);
                                    }
                                }

                            }
                            break;
                        default:
                            // Same rollback as for an empty page, so a failed pull can be retried
                            // for the same page number.
                            if (pageNo > 1)
                                pageNo--;
                            AppToast.showToast(pageList.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply also rolls the counter back, so the
                    // same page is asked for again on the next pull.
                    if (pageNo > 1)
                        pageNo--;
                    AppToast.showToast("获取列表信息失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            }
            case MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_SMALL_SHOW_CONTACTS_DATA: {
                //小联系人列表展示
                if (smallpageNo > 1)
                    mPullRefreshScrollView.onRefreshComplete();
                else
                    mPullRefreshScrollView.scrollTo(0, 0);
                ParsingLabelContentEntity pageList = (ParsingLabelContentEntity) msg.obj;
                try {
                    int retCode = Integer.parseInt(pageList.getRetCode());
                    switch (retCode) {
                        case 2000:
                            if (pageList.getRetDataObject() != null) {
                                Page page = (Page) pageList.getRetDataObject();
                                List<JSONObject> customerInfoShowContactsEntities = page.getRecords();
                                if (customerInfoShowContactsEntities.size() > 0) {
                                    allCustomerInfoSmallShowContactsEntities.addAll(customerInfoShowContactsEntities);
                                    if (smallinformationMaintenanceListAdapter == null) {
                                        smallinformationMaintenanceListAdapter = new NewSmallInformationMaintenanceListAdapter(allCustomerInfoSmallShowContactsEntities, getApplicationContext());
                                        list4.setAdapter(smallinformationMaintenanceListAdapter);
                                        smallinformationMaintenanceListAdapter.notifyDataSetChanged();
                                    } else {
                                        smallinformationMaintenanceListAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    if (smallpageNo > 1) {
                                        smallpageNo--;
                                        AppToast.showToast("无更多数据！", Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                            break;
                        default:
                            if (smallpageNo > 1)
                                smallpageNo--;
                            AppToast.showToast(pageList.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    if (smallpageNo > 1)
                        smallpageNo--;
                    AppToast.showToast("获取列表信息失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            }
            case MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_SELECT_SHOW_CONTACTS_DATA: {
                //联系人列表展示
                if (selectpageNo > 1)
                    mPullRefreshScrollView.onRefreshComplete();
                else
                    mPullRefreshScrollView.scrollTo(0, 0);
                ParsingLabelContentEntity pageList = (ParsingLabelContentEntity) msg.obj;
                try {
                    int retCode = Integer.parseInt(pageList.getRetCode());
                    switch (retCode) {
                        case 2000:
                            if (pageList.getRetDataObject() != null) {
                                Page page = (Page) pageList.getRetDataObject();
                                List<JSONObject> customerInfoShowContactsEntities = page.getRecords();
                                if (customerInfoShowContactsEntities.size() > 0) {
                                    allCustomerInfoSelectShowContactsEntities.addAll(customerInfoShowContactsEntities);
                                    if (selectinformationMaintenanceListAdapter == null) {
                                        selectinformationMaintenanceListAdapter = new SelectInformationMaintenanceListAdapter(allCustomerInfoSelectShowContactsEntities, getApplicationContext());
                                        list2.setAdapter(selectinformationMaintenanceListAdapter);
                                        selectinformationMaintenanceListAdapter.notifyDataSetChanged();
                                    } else {
                                        selectinformationMaintenanceListAdapter.notifyDataSetChanged();
                                    }

                                } else {
                                    if (selectpageNo > 1) {
                                        selectpageNo--;
                                        AppToast.showToast("无更多数据！", Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                            break;
                        default:
                            if (selectpageNo > 1)
                                selectpageNo--;
                            AppToast.showToast(pageList.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    if (selectpageNo > 1)
                        selectpageNo--;
                    AppToast.showToast("获取列表信息失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            }
            // Shows the outcome of an add or delete request, using action for the direction.
            case MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_LINKMAN_TAG_DATA: {
                //添加，删除联系人
                ParsingLabelContentEntity savapc = (ParsingLabelContentEntity) msg.obj;
                try {
                    int retCode = Integer.parseInt(savapc.getRetCode());
                    switch (retCode) {
                        case 2000:
                            String content;
                            // The shared refresh flag is raised after both an add and a delete.
                            SecurityApplication.isLxrRefresh =true;
                            // The direction is taken from the field at the time the reply arrives,
                            // not from the request that was sent.
                            if (action == 1) {
                                tvAddLxr.setVisibility(View.GONE);
                                tvDelLxr.setVisibility(View.VISIBLE);
                                BHRecordsEntity bhRecordsEntity = new BHRecordsEntity();
                                // A non-numeric cId throws here after the buttons have already
                                // switched and the flag is set; the catch then shows the
                                // save-failure toast and no popup.
                                bhRecordsEntity.setCid(Integer.parseInt(cId));
                                bhRecordsEntity.setLabel(clabel + "");
                                bhRecordsEntity.setMobile(cusMobile);
                                bhRecordsEntity.setNickname(nickname);
                                // The second argument is 0 after an add and 1 after a delete. The
                                // record carries the label and nickname from the last info reply,
                                // and nickname stays null when the name was empty. A contacts list
                                // not loaded yet is left empty, so the contacts page fetches all.
                                if (SecurityApplication.allLxrRecordsEntities.size() > 0) {
                                    SecurityApplication.updateLxrRecordsEntities(bhRecordsEntity, 0);
                                }
                                content = "联系人添加成功";
                            } else {
                                tvAddLxr.setVisibility(View.VISIBLE);
                                tvDelLxr.setVisibility(View.GONE);
                                BHRecordsEntity bhRecordsEntity = new BHRecordsEntity();
                                bhRecordsEntity.setCid(Integer.parseInt(cId));
                                bhRecordsEntity.setLabel(clabel + "");
                                bhRecordsEntity.setMobile(cusMobile);
                                bhRecordsEntity.setNickname(nickname);
                                // Unlike the add branch, this update runs even when the shared
                                // contact list is empty.
                                SecurityApplication.updateLxrRecordsEntities(bhRecordsEntity, 1);
                                content = "联系人删除成功";
                            }
                            // The popup is anchored on tvAddLxr, even after a delete, and uses the
                            // static class_this as its activity.
                            pu1 = new PopupwindowUtil();
                            pu1.lxrPopupWindow(tvAddLxr, class_this, content);
                            break;
                        default:
                            AppToast.showToast(savapc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("保存用户信息失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            }
        }

    }


    @Override
    protected void onDestroy() {
        if (this != null) {
            // Hides any open soft keyboard before the window goes away.
            KeyboardUtils.hideSoftInput(this);
        }
        // Another instance may have been created since and taken class_this, so it is cleared only
        // when it still refers to this one.
        if (class_this == this) {
            class_this = null;
        }
        SecurityApplication.activitys.remove(this);
        super.onDestroy();
    }

    private void judgeSmallPhoneState(String mobile, Integer forbId) {
        if (forbId == 1 || forbId == 2) {
            PopupwindowUtil warningPop = new PopupwindowUtil();
            warningPop.initPhoneWarnPopupWindow(imgCall, NewSelectDetailActivity.this, "本号码为敏感号码，禁止呼叫！");
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + mobile);
            intent.setData(data);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                AppToast.showToast("您未授予系统拨打电话的权限，请您授予！");
            } else {
                startActivity(intent);
            }
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param v 当前焦点控件
     */
    private void hideKeyBoard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    private void judgePhoneState(String mobile, Integer forbId) {
        // forbId 1 or 2 blocks the call and shows a warning popup instead. A null forbId throws on
        // unboxing, and the caller's catch turns that into the lookup-failure toast.
        if (forbId == 1 || forbId == 2) {
            PopupwindowUtil warningPop = new PopupwindowUtil();
            warningPop.initPhoneWarnPopupWindow(imgCall, NewSelectDetailActivity.this, "本号码为敏感号码，禁止呼叫！");
        } else {
            // Example: forbId 0 and mobile 13800000000 build tel:13800000000 and start
            // ACTION_CALL, which dials straight away.
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + mobile);
            intent.setData(data);
            // Without CALL_PHONE only a toast is shown; this screen never asks for that
            // permission.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                AppToast.showToast("您未授予系统拨打电话的权限，请您授予！");
            } else {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_titil_bar_submit_tv:
                // Opens the edit screen with the same five extras this screen received. When this
                // screen has changed data, onRestart reloads only if the shared refresh flag was
                // set.
                Intent intent = new Intent(this, SelectDetailActivity.class);
                intent.putExtra("cId", cId);
                intent.putExtra("cusMobile", cusMobile);
                intent.putExtra("forbId", forbId);
                intent.putExtra("loc", loc);
                intent.putExtra("createTime", createTime);
                startActivity(intent);
                break;
            // The back text and the title image both close the screen.
            case R.id.new_titil_barback_back_tv:
            case R.id.new_titil_bar_img0:
                finish();
                break;
            case R.id.tv4:
                // Each tab tap switches the visible list, but it sends a request only while that
                // tab's adapter is null. A tab whose first page came back empty sends again on
                // every tap.
                changeTabFocus(0);
                if (selectinformationMaintenanceListAdapter == null) {
                    CustomerInfoSelectShowContacts();
                }
                break;
            case R.id.tv5:
                changeTabFocus(1);
                // First visit to this tab loads pageNo from its current value.
                if (informationMaintenanceListAdapter == null) {
                    CustomerInfoShowContacts();
                }
                break;
            case R.id.tv6:
                changeTabFocus(2);
                if (smallinformationMaintenanceListAdapter == null) {
                    CustomerInfoShowSmallContacts();
                }
                break;
            case R.id.tvAddLxr:
                // Stored in the field so that the handler of the add/delete reply knows which way
                // to update the buttons.
                action = 1;
                IsLoad("正在添加联系人....");
                CustomerInfoLinkmanTag(action);
                break;
            case R.id.tvDelLxr:
                // 0 marks a delete; the reply handler uses it to show tvAddLxr again.
                action = 0;
                IsLoad("正在删除联系人....");
                CustomerInfoLinkmanTag(action);
                break;
            case R.id.imgCall:
                // Closes this screen and hands cusMobile to the instance held in
                // BhV3Activity.class_this instead of dialing here.
                finish();
                BhV3Activity.class_this.startAction(cusMobile);
                break;
        }
    }

    /**
     * 变色方法
     * 色值：66 140 255
     * 白色 ;255 255 255
     * 背景为白色 ffffff，选中后背景颜色为蓝色 428cff： 66 140 255
     */
    public void changeTabFocus(int type) {
        // Also sets the selected flags that the pull-to-refresh listener reads, so colour,
        // visibility and paging target change together. A type outside 0 to 2 changes nothing.
        switch (type) {
            case 0:
                tv4.setTextColor(Color.rgb(255, 255, 255));
                tv4.setBackgroundColor(Color.rgb(66, 140, 255));
                tv5.setTextColor(Color.rgb(66, 140, 255));
                tv5.setBackgroundColor(Color.rgb(255, 255, 255));
                tv6.setTextColor(Color.rgb(66, 140, 255));
                tv6.setBackgroundColor(Color.rgb(255, 255, 255));
                list2.setVisibility(View.VISIBLE);
                list2.setSelected(true);
                list3.setVisibility(View.GONE);
                list3.setSelected(false);
                list4.setVisibility(View.GONE);
                list4.setSelected(false);
                break;
            case 1:
                tv4.setTextColor(Color.rgb(66, 140, 255));
                tv4.setBackgroundColor(Color.rgb(255, 255, 255));
                tv5.setTextColor(Color.rgb(255, 255, 255));
                tv5.setBackgroundColor(Color.rgb(66, 140, 255));
                tv6.setTextColor(Color.rgb(66, 140, 255));
                tv6.setBackgroundColor(Color.rgb(255, 255, 255));
                list2.setVisibility(View.GONE);
                list2.setSelected(false);
                list3.setVisibility(View.VISIBLE);
                list3.setSelected(true);
                list4.setVisibility(View.GONE);
                list4.setSelected(false);
                break;
            case 2:
                tv4.setTextColor(Color.rgb(66, 140, 255));
                tv4.setBackgroundColor(Color.rgb(255, 255, 255));
                tv5.setTextColor(Color.rgb(66, 140, 255));
                tv5.setBackgroundColor(Color.rgb(255, 255, 255));
                tv6.setTextColor(Color.rgb(255, 255, 255));
                tv6.setBackgroundColor(Color.rgb(66, 140, 255));
                list2.setVisibility(View.GONE);
                list2.setSelected(false);
                list3.setVisibility(View.GONE);
                list3.setSelected(false);
                list4.setVisibility(View.VISIBLE);
                list4.setSelected(true);
                break;
        }
    }

    @Override
    public void onChildClick(View v, String phone) {
        // Only taps on the phone row start a lookup. The trimmed number is checked, and the reply
        // arrives as PROCESS_SUCCEED_MOBILE_CHECK_CHECK_DATA.
        if (v.getId() == R.id.ll_user_phone) {
            // The loading dialog is dismissed at the top of handlerMessage when the reply arrives.
            IsLoad("正在查询");
            manager.MobileCheckCheck(phone.trim());
        }
    }
}
