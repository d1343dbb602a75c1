/*
 * Shows a paged list of notices with pull-to-refresh, and opens a single notice's content in a
 * popup. Requests go out through manager, and each reply comes back to handlerMessage, sorted by
 * msg.what. Every page lands in the static allNoticRecordsEntities list, which notifyAdapter binds
 * to the list view. pageNo is raised before a load-more request and lowered again when the reply
 * is empty or fails, so it always points at the last page actually shown. The shared list is
 * cleared on refresh, on back and on destroy, and onResume reloads only while it is empty.
 */
package com.prilevo.security.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.adapter.MessageListAdapter;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.Page;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;
import com.prilevo.security.util.PopupwindowUtil;
import com.prilevo.security.weight.UserMainListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MessageV3Activity extends MainBaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate to the running instance so that other code can reach it statically.
     */
    public static MessageV3Activity class_this = null;
    private PullToRefreshScrollView pull_refresh_scrollview;
    /**
     * One-based page number sent with each list request.
     */
    private int pageNo = 1;
    private View message_fl_empty, message_ll_content;
    private UserMainListView message_list0;
    /**
     * Static, so it outlives a single activity instance; it is emptied and filled in place and is
     * the list handed to the adapter.
     */
    public static List<JSONObject> allNoticRecordsEntities = new ArrayList<>();
    private MessageListAdapter messageListAdapter;
    private PopupwindowUtil pu1;
    /**
     * title and msgId keep the values of the last NoticContent call until its reply arrives, which
     * uses them for the popup and for marking the record as read.
     */
    private String title;
    private int msgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_v3_main);
        class_this = this;
        SecurityApplication.activitys.add(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches only when nothing is cached, so coming back from the detail popup or another
        // screen neither refetches nor appends a duplicate page.
        if (allNoticRecordsEntities == null || allNoticRecordsEntities.size() == 0) {
            NoticRecords();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initView() {

        TextView titleTv = (TextView) findViewById(R.id.new_titil_bar_tv);
        titleTv.setText("消息通知");
        TextView submit = (TextView) findViewById(R.id.new_titil_bar_submit_tv);
        submit.setVisibility(View.GONE);
        TextView BackImg = (TextView) findViewById(R.id.new_titil_barback_back_tv);
        BackImg.setOnClickListener(this);
        ImageView img0 = (ImageView) findViewById(R.id.new_titil_bar_img0);
        img0.setOnClickListener(this);
        message_fl_empty = findViewById(R.id.message_fl_empty);
        message_ll_content = findViewById(R.id.message_ll_content);
        message_list0 = (UserMainListView) findViewById(R.id.message_list0);

        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // BOTH turns on pull-down (refresh) and pull-up (load more).
        pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉刷新
                refreshNoticRecords();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉加载更多
                pageNo++;
                NoticRecords();
            }
        });
    }

    /**
     * 下拉刷新重置数据
     */
    public void refreshNoticRecords() {
        pageNo = 1;
        // Cleared and the adapter notified before the request, so the list never shows stale rows
        // while page 1 loads.
        allNoticRecordsEntities.clear();
        if (messageListAdapter != null) {
            messageListAdapter.notifyDataSetChanged();
        }
        NoticRecords();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 历史消息列表
     */
    private void NoticRecords() {
        manager.NoticRecords(pageNo);
    }

    /**
     * 消息详情内容
     */
    public void NoticContent(int smsgId, String stitle) {
        title = stitle;
        msgId = smsgId;
        manager.NoticContent(msgId);
    }

    @Override
    protected void onDestroy() {
        allNoticRecordsEntities.clear();
        super.onDestroy();
    }


    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        // Any loading dialog is dismissed for every reply, whatever its type.
        if (LoadDialog != null)
            LoadDialog.dismiss();
        switch (msg.what) {
            case MessageType.PROCESS_SUCCEED_NOTICE_RECORDS_DATA:
                // Both branches end the refresh animation; only a page-1 result also scrolls back
                // to the top.
                if (pageNo > 1) {
                    pull_refresh_scrollview.onRefreshComplete();
                } else {
                    pull_refresh_scrollview.onRefreshComplete();
                    pull_refresh_scrollview.scrollTo(0, 0);
                }
                ParsingLabelContentEntity pclist = (ParsingLabelContentEntity) msg.obj;
                try {
                    // retCode is parsed as an int, and 2000 means success; a non-numeric code
                    // throws into the catch below, which rolls back pageNo.
                    switch (Integer.parseInt(pclist.getRetCode())) {
                        case 2000:
                            if (pclist.getRetDataObject() != null) {
                                Page page = (Page) pclist.getRetDataObject();
                                List<JSONObject> NoticRecordsEntities = page.getRecords();
                                // A page-1 reply replaces the list instead of appending, so an
                                // onResume load that overlaps a refresh does not duplicate rows.
                                if (pageNo == 1)
                                    allNoticRecordsEntities.clear();
                                if (NoticRecordsEntities.size() > 0) {
                                    allNoticRecordsEntities.addAll(NoticRecordsEntities);
                                } else {
                                    // Example: pageNo is 3, a pull-up makes it 4, and the server
                                    // returns no records; it goes back to 3 and a toast says there
                                    // is no more data, so the next pull-up asks for page 4 again.
                                    if (pageNo > 1) {
                                        pageNo--;
                                        AppToast.showToast("无更多数据！", Toast.LENGTH_SHORT);
                                    }
                                }
                                notifyAdapter();
                            }
                            break;
                        default:
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            AppToast.showToast(pclist.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    AppToast.showToast("获取列表信息失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            case MessageType.PROCESS_SUCCEED_NOTICE_CONTENT_DATA:
                ParsingLabelContentEntity msgpc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(msgpc.getRetCode())) {
                        case 2000:
                            // On success the content is shown in a popup anchored on the list, and
                            // the matching cached record is flagged isRead=1 so the row redraws as
                            // read.
                            JSONObject jsonObject = (JSONObject) msgpc.getRetDataObject();
                            String content = jsonObject.getString("content");
                            pu1 = new PopupwindowUtil();
                            pu1.initMessageContentPopupWindow(message_list0, MessageV3Activity.this, title, content);
                            if (allNoticRecordsEntities != null && allNoticRecordsEntities.size() > 0) {
                                for (JSONObject jo : allNoticRecordsEntities) {
                                    // Matches on the integer id field against the msgId saved by
                                    // NoticContent; every record with that id is updated.
                                    if (jo.getIntValue("id") == msgId) {
                                        jo.put("isRead", 1);
                                    }
                                }
                            }
                            notifyAdapter();
                            break;
                        default:
                            AppToast.showToast(msgpc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("获取通知消息信息失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    public void notifyAdapter() {
        // The adapter is created lazily on the first reply, because the list view has no adapter
        // until then.
        if (messageListAdapter == null) {
            messageListAdapter = new MessageListAdapter(allNoticRecordsEntities, MessageV3Activity.this);
            message_list0.setAdapter(messageListAdapter);
            messageListAdapter.notifyDataSetChanged();
        } else {
            messageListAdapter.notifyDataSetChanged();
        }
        // Switches between the empty placeholder and the content area based on the shared list
        // size.
        if (allNoticRecordsEntities.size() > 0) {
            message_fl_empty.setVisibility(View.GONE);
            message_ll_content.setVisibility(View.VISIBLE);
        } else {
            message_fl_empty.setVisibility(View.VISIBLE);
            message_ll_content.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_titil_bar_img0:
            case R.id.new_titil_barback_back_tv:
                // Clearing before finish means the next opening of this screen starts from an
                // empty cache and reloads in onResume.
                allNoticRecordsEntities.clear();
                finish();
                break;
        }
    }

}
