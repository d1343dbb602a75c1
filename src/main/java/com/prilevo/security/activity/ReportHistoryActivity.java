/*
 * Shows a screen with three tabbed record lists, each filled page by page from a server request.
 * Tab clicks in onClick pick a request type, reset paging to page 1, clear that type's list and
 * call ReportRecords, which passes pageNo and type to the inherited manager. The reply arrives
 * later in handlerMessage, which appends the returned records to the list matching the current
 * type. Pulling the scroll view asks for the next page, and handlerMessage steps pageNo back when
 * that page fails or comes back empty. The fields type and pageNo are the state shared by these
 * paths.
 */
package com.prilevo.security.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.adapter.DisturbHistoryListAdapter;
import com.prilevo.security.adapter.ReportHistoryMsgListAdapter;
import com.prilevo.security.adapter.ReportHistoryPhoneListAdapter;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.Page;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;
import com.prilevo.security.weight.UserMainListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ReportHistoryActivity extends MainBaseActivity implements View.OnClickListener {

    /**
     * Static reference assigned to the newest instance in onCreate and not cleared anywhere in
     * this class.
     */
    public static ReportHistoryActivity class_this;
    /**
     * Rows gathered so far for each type, with each new page appended. A tab click clears only its
     * own list. The disturb list holds type 0, the phone list type 1 and the msg list type 2.
     */
    private List<JSONObject> allDisturbRecordsEntities;
    private List<JSONObject> allPhoneRecordsEntities;
    private List<JSONObject> allMsgRecordsEntities;
    /**
     * list0 shows type 1 rows, list1 type 2 and list2 type 0, so the view numbering and the type
     * numbering differ.
     */
    private UserMainListView phoneXListView, msgXListView, disturbXListView;
    private ReportHistoryPhoneListAdapter reportPhoneListAdapter;
    private ReportHistoryMsgListAdapter reportMsgListAdapter;
    private DisturbHistoryListAdapter disturbHistoryListAdapter;
    private int time = 0;
    private int type = 0; //0是骚扰电话1是被举报电话2是短信
    /**
     * One-based page number sent with every request. A pull gesture raises it, and handlerMessage
     * lowers it again when that page yields nothing.
     */
    private int pageNo = 1;
    private TextView tv1, tv2, tv3;
    private View view1, view2, view3;
    private LinearLayout lin0, lin1, lin2;
    PullToRefreshScrollView mPullRefreshScrollView;
    ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_history_main);
        class_this = this;
        // Adds this activity to the application's shared activity collection. onDestroy below only
        // calls super and does not remove it.
        SecurityApplication.activitys.add(this);
        initView();
    }

    @SuppressWarnings("static-access")
    private void initView() {
        ((TextView) findViewById(R.id.new_titil_bar_tv)).setText("我的免扰");
        ((TextView) findViewById(R.id.new_titil_bar_submit_tv)).setVisibility(View.GONE);
        TextView new_titil_barback_back_tv = (TextView) findViewById(R.id.new_titil_barback_back_tv);
        new_titil_barback_back_tv.setVisibility(View.VISIBLE);
        new_titil_barback_back_tv.setOnClickListener(this);
        ImageView new_titil_bar_img0 = (ImageView) findViewById(R.id.new_titil_bar_img0);
        new_titil_bar_img0.setVisibility(View.VISIBLE);
        new_titil_bar_img0.setOnClickListener(this);
        tv1 = (TextView) findViewById(R.id.tv_info);
        tv1.setOnClickListener(this);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv2.setOnClickListener(this);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv3.setOnClickListener(this);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        lin0 = (LinearLayout) findViewById(R.id.lin0);
        lin1 = (LinearLayout) findViewById(R.id.lin1);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        allDisturbRecordsEntities = new ArrayList<JSONObject>();
        allPhoneRecordsEntities = new ArrayList<JSONObject>();
        allMsgRecordsEntities = new ArrayList<JSONObject>();
        phoneXListView = (UserMainListView) findViewById(R.id.list0);
        msgXListView = (UserMainListView) findViewById(R.id.list1);
        disturbXListView = (UserMainListView) findViewById(R.id.list2);
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // Each pull requests the page after the current one. For example, with pageNo at 3 a pull
        // asks for page 4 and appends it below the rows already shown.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageNo++;
                ReportRecords();
            }
        });
        mScrollView = mPullRefreshScrollView.getRefreshableView();
        // Starts on tab index 2, which pairs with the default type 0, so the first request fills
        // list2.
        changeTabFocus(2);
        ReportRecords();
    }

    /**
     * 获取免扰记录接口
     */
    public void ReportRecords() {
        // Sends the request for the current page and type; the result comes back later through
        // handlerMessage as PROCESS_SUCCEED_REPORT_RECORDS_DATA.
        manager.ReportRecords(pageNo, type);
    }

    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        // The loading dialog is closed for every message, before the switch decides whether the
        // message concerns records.
        if (LoadDialog != null) {
            LoadDialog.dismiss();
        }
        // Only the records reply is handled; any other message only dismisses the
        // loading dialog.
        switch (msg.what) {
            case MessageType.PROCESS_SUCCEED_REPORT_RECORDS_DATA:
                // Only a pull raises pageNo above 1, so only then is a refresh indicator running
                // that needs stopping.
                if (pageNo > 1) {
                    mPullRefreshScrollView.onRefreshComplete();
                }
                ParsingLabelContentEntity pc = (ParsingLabelContentEntity) msg.obj;
                try {
                    // A non-numeric retCode throws here and lands in the catch, as does a failed
                    // Page cast or a null record list below.
                    switch (Integer.parseInt(pc.getRetCode())) {
                        case 2000:
                            // A 2000 reply with no data object leaves the lists and pageNo
                            // unchanged and shows no message.
                            if (pc.getRetDataObject() != null) {
                                Page page = (Page) pc.getRetDataObject();
                                List<JSONObject> recordsEntities = page.getRecords();
                                if (recordsEntities.size() > 0) {
                                    // The target list is chosen by the value of type when the
                                    // reply arrives, not when the request was sent.
                                    switch (type) {
                                        case 0:
                                            allDisturbRecordsEntities.addAll(recordsEntities);
                                            // The adapter is created on the first non-empty page
                                            // and given the same list that later pages are
                                            // appended to. After that, later pages only need a
                                            // notify.
                                            if (disturbHistoryListAdapter == null) {
                                                disturbHistoryListAdapter = new DisturbHistoryListAdapter(allDisturbRecordsEntities, getApplicationContext());
                                                disturbXListView.setAdapter(disturbHistoryListAdapter);
                                                disturbHistoryListAdapter.notifyDataSetChanged();
                                            } else {
                                                disturbHistoryListAdapter.notifyDataSetChanged();
                                            }
                                            break;
                                        case 1:
                                            allPhoneRecordsEntities.addAll(recordsEntities);
                                            if (reportPhoneListAdapter == null) {
                                                reportPhoneListAdapter = new ReportHistoryPhoneListAdapter(allPhoneRecordsEntities, getApplicationContext());
                                                phoneXListView.setAdapter(reportPhoneListAdapter);
                                                reportPhoneListAdapter.notifyDataSetChanged();
                                            } else {
                                                reportPhoneListAdapter.notifyDataSetChanged();
                                            }
                                            break;
                                        case 2:
                                            allMsgRecordsEntities.addAll(recordsEntities);
                                            if (reportMsgListAdapter == null) {
                                                reportMsgListAdapter = new ReportHistoryMsgListAdapter(allMsgRecordsEntities, getApplicationContext());
                                                msgXListView.setAdapter(reportMsgListAdapter);
                                                reportMsgListAdapter.notifyDataSetChanged();
                                            } else {
                                                reportMsgListAdapter.notifyDataSetChanged();
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    // An empty later page undoes the pull's increment, for example
                                    // pageNo 4 back to 3, so the next pull asks for 4 again. An
                                    // empty first page shows no rows and no message.
                                    if (pageNo > 1) {
                                        pageNo--;
                                        AppToast.showToast("无更多数据！", Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                            break;
                        default:
                            // Any code other than 2000 counts as failure: a pull's increment is
                            // undone and the server's retMsg is shown.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            AppToast.showToast(pc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    // A parse failure rolls the page back the same way before showing its own
                    // message.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    AppToast.showToast("获取列表信息失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyBoard(View v) {
        // Asks the input method service to hide the soft keyboard for the window that holds v,
        // with no flags.
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // Both title-bar controls close the screen. Each tab case pairs a tab index with a
        // different type (tab 0 with type 1, tab 1 with type 2, tab 2 with type 0) and resets
        // paging before requesting page 1.
        switch (v.getId()) {
            case R.id.new_titil_bar_img0:
            case R.id.new_titil_barback_back_tv:
                finish();
                break;
            case R.id.tv_info:
                changeTabFocus(0);
                type = 1;
                pageNo = 1;
                // Clearing before the request keeps page 1 from being appended to rows already on
                // screen. The notify lets the adapter built on this list redraw it empty.
                allPhoneRecordsEntities.clear();
                if (reportPhoneListAdapter != null) {
                    reportPhoneListAdapter.notifyDataSetChanged();
                }
                ReportRecords();
                break;
            case R.id.tv2:
                changeTabFocus(1);
                type = 2;
                pageNo = 1;
                allMsgRecordsEntities.clear();
                if (reportMsgListAdapter != null) {
                    reportMsgListAdapter.notifyDataSetChanged();
                }
                ReportRecords();
                break;
            case R.id.tv3:
                changeTabFocus(2);
                type = 0;
                pageNo = 1;
                allDisturbRecordsEntities.clear();
                if (disturbHistoryListAdapter != null) {
                    disturbHistoryListAdapter.notifyDataSetChanged();
                }
                ReportRecords();
                break;
        }
    }


    /**
     * The argument is a tab index, not a request type, and it shadows the field type, leaving that
     * field untouched. The selected tab gets text colour rgb(255,245,0) and the others
     * rgb(210,226,255). Only the selected tab's indicator view and list container stay visible,
     * and values outside 0 to 2 change nothing.
     */
    public void changeTabFocus(int type) {
        switch (type) {
            case 0:
                tv1.setTextColor(Color.rgb(255, 245, 0));
                tv2.setTextColor(Color.rgb(210, 226, 255));
                tv3.setTextColor(Color.rgb(210, 226, 255));
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                lin0.setVisibility(View.VISIBLE);
                lin1.setVisibility(View.GONE);
                lin2.setVisibility(View.GONE);
                break;
            case 1:
                tv1.setTextColor(Color.rgb(210, 226, 255));
                tv2.setTextColor(Color.rgb(255, 245, 0));
                tv3.setTextColor(Color.rgb(210, 226, 255));
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.GONE);
                lin0.setVisibility(View.GONE);
                lin1.setVisibility(View.VISIBLE);
                lin2.setVisibility(View.GONE);
                break;
            case 2:
                tv1.setTextColor(Color.rgb(210, 226, 255));
                tv2.setTextColor(Color.rgb(210, 226, 255));
                tv3.setTextColor(Color.rgb(255, 245, 0));
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.VISIBLE);
                lin0.setVisibility(View.GONE);
                lin1.setVisibility(View.GONE);
                lin2.setVisibility(View.VISIBLE);
                break;
        }
    }

}
