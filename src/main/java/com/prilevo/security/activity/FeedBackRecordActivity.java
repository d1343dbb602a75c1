/*
 * Loads the user's feedback records page by page through the shared manager and shows them in a
 * list with an empty-state view. Opening or returning to the screen resets to page 1 and clears
 * the list, and so does a pull-down. A pull-up advances pageNo and asks for the next page. When a
 * later page comes back empty or fails, handlerMessage steps pageNo back so the next pull-up
 * requests that same page again. notifyAdapter builds the adapter on the first reply and
 * afterwards only refreshes it, switching between the list and the empty view by row count.
 */
package com.prilevo.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.adapter.FeedBackAdapter;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.Page;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;
import com.prilevo.security.weight.OnPopupChildClickListener;
import com.prilevo.security.weight.UserMainListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

/**
 * Paged list of the user's past feedback. Rows live in SecurityApplication.feedBackRecordList,
 * pageNo is the page currently loaded, and replies arrive as PROCESS_SUCCEED_FEED_BACK_RECORD_DATA.
 */
public class FeedBackRecordActivity extends MainBaseActivity implements View.OnClickListener , FeedBackAdapter.RootViewClickListener, OnPopupChildClickListener{
    public static FeedBackRecordActivity class_this;
    private TextView tv_cancel;
    private TextView tv_line;
    private View bh_fl_empty;
    private View bh_ll_content;
    private UserMainListView bh_list0;
    private FeedBackAdapter selectListAdapter;
    /**
     * One-based number of the last page requested. It runs ahead of the loaded data until a reply
     * confirms it or rolls it back.
     */
    private int pageNo = 1;
    PullToRefreshScrollView mPullRefreshScrollView;
    ScrollView mScrollView;

    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        if (LoadDialog != null) {
            LoadDialog.dismiss();
        }
        switch (msg.what) {
            case MessageType.PROCESS_SUCCEED_FEED_BACK_RECORD_DATA:
                // The pull-to-refresh indicator is finished for every reply, and a first-page
                // reply also scrolls back to the top.
                if (pageNo > 1) {
                    mPullRefreshScrollView.onRefreshComplete();
                } else {
                    mPullRefreshScrollView
                            .onRefreshComplete();
                    mPullRefreshScrollView.scrollTo(0, 0);
                }
                ParsingLabelContentEntity pclist = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(pclist.getRetCode())) {
                        case 2000:
                            // 请求成功
                            if (pclist.getRetDataObject() != null) {
                                Page page = (Page) pclist.getRetDataObject();
                                List<JSONObject> records = page.getRecords();
                                // A first-page reply replaces the rows instead of appending to
                                // them.
                                if (pageNo == 1) {
                                    SecurityApplication.feedBackRecordList.clear();
                                }
                                if (records.size() > 0) {
                                    SecurityApplication.feedBackRecordList.addAll(records);
                                } else {
                                    // Example: at page 3, a pull-up that returns no records drops
                                    // pageNo to 2 and shows the no-more-data toast. An empty first
                                    // page shows no toast and leaves the empty view to
                                    // notifyAdapter.
                                    if (pageNo > 1) {
                                        pageNo--;
                                        AppToast.showToast("无更多数据！", Toast.LENGTH_SHORT);
                                    }

                                }
                                notifyAdapter();
                            }
                            break;
                        default:
                            // A failed later page is rolled back too, while page 1 stays at 1.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            AppToast.showToast(pclist.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    // Reached on a non-numeric retCode, a data object that is not a Page, or a
                    // null reply, with the same rollback as a failed page.
                    e.printStackTrace();
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    AppToast.showToast("获取列表信息失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Reloads from page 1 on every onStart, which includes returning to this screen.
        refreshFeedbackRecords();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_record);
        SecurityApplication.activitys.add(this);
        class_this = this;
        initView();
    }


    private void initView() {
        //头部
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_line = findViewById(R.id.tv_line);
        tv_line.setOnClickListener(this);
        bh_fl_empty = findViewById(R.id.bh_fl_empty);
        bh_ll_content = findViewById(R.id.bh_ll_content);
        bh_list0 = (UserMainListView) findViewById(R.id.bh_list0);
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.dial_pull_refresh_scrollview);
        // BOTH enables pull-down for a refresh and pull-up for the next page.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshFeedbackRecords();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Incremented before the request; handlerMessage undoes it if the page turns out
                // empty or fails.
                pageNo ++;
                queryFeedbackRecords();
            }
        });
        mScrollView = mPullRefreshScrollView.getRefreshableView();
    }
    public void queryFeedbackRecords() {
        // Sends the current pageNo; the result arrives later in handlerMessage as
        // PROCESS_SUCCEED_FEED_BACK_RECORD_DATA.
        manager.queryFeedbackRecord(pageNo);
    }
    public void refreshFeedbackRecords() {
        pageNo = 1;
        // The list is cleared and the adapter notified right away, so old rows disappear before
        // the first page arrives.
        SecurityApplication.feedBackRecordList.clear();
        if (selectListAdapter != null) {
            selectListAdapter.notifyDataSetChanged();
        }
        queryFeedbackRecords();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                this.onBackPressed();
                break;
            // The line view also acts as a back button.
            case R.id.tv_line:
                this.onBackPressed();
                break;

            default:
        }
    }

    public void notifyAdapter() {
        // The adapter is created only on the first reply and is given the shared record list;
        // later replies just notify it.
        if (selectListAdapter == null) {
            selectListAdapter = new FeedBackAdapter(SecurityApplication.feedBackRecordList, this, FeedBackRecordActivity.this);
            selectListAdapter.setRootViewClickListener(this);
            bh_list0.setAdapter(selectListAdapter);
            selectListAdapter.notifyDataSetChanged();
        } else {
            selectListAdapter.notifyDataSetChanged();
        }
        // Shows the empty view when the shared list has no rows, and the list content otherwise.
        if (SecurityApplication.feedBackRecordList.size() > 0) {
            bh_fl_empty.setVisibility(View.GONE);
            bh_ll_content.setVisibility(View.VISIBLE);
        } else {
            bh_fl_empty.setVisibility(View.VISIBLE);
            bh_ll_content.setVisibility(View.GONE);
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
}
