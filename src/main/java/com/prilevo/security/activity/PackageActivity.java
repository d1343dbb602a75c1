/*
 * Shows two lists on one screen: package types from SetInfo in list1, and buy records from
 * SetBuyRecord in list2, paged by pageNo. initView sends both requests through the inherited
 * manager. Each reply comes back to handlerMessage, which switches on msg.what and checks retCode
 * for 2000; it then either fills an adapter or shows the server message as a toast. Record pages
 * are appended to allBuyRecordsEntities, so list2 grows as the user pulls to refresh, and pageNo
 * is stepped back whenever a later page is empty or fails.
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
import com.prilevo.security.adapter.PackageRecordListAdapter;
import com.prilevo.security.adapter.PackageTypesListAdapter;
import com.prilevo.security.entity.Page;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;
import com.prilevo.security.util.PopupwindowUtil;
import com.prilevo.security.weight.IPayView;
import com.prilevo.security.weight.UserMainListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class PackageActivity extends MainBaseActivity implements View.OnClickListener, IPayView {

    /**
     * Built on the first non-empty record page and bound to list2. It wraps allBuyRecordsEntities
     * itself, so later pages only need notifyDataSetChanged.
     */
    private PackageRecordListAdapter packageRecordListAdapter;

    /**
     * Assigned in onCreate so other code can reach the live instance; cleared when it is destroyed.
     */
    public static PackageActivity class_this;
    /**
     * Every record page received so far, in arrival order; entries are only ever added with
     * addAll, never removed, in this class.
     */
    private List<JSONObject> allBuyRecordsEntities;
    private UserMainListView list1;
    private UserMainListView list2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.package_main);
        class_this = this;
        initView();
    }

    private void initView() {
        TextView comment_titleTv = (TextView) this.findViewById(R.id.new_titil_bar_tv);
        comment_titleTv.setText("加购套餐");

        TextView backTv = (TextView) this.findViewById(R.id.new_titil_barback_back_tv);
        backTv.setOnClickListener(this);
        TextView newTrainingTv = (TextView) this.findViewById(R.id.new_titil_bar_submit_tv);
        newTrainingTv.setVisibility(View.GONE);
        ImageView img0 = (ImageView) this.findViewById(R.id.new_titil_bar_img0);
        img0.setOnClickListener(this);

        allBuyRecordsEntities = new ArrayList<JSONObject>();
        list1 = (UserMainListView) this.findViewById(R.id.list1);
        list2 = (UserMainListView) this.findViewById(R.id.list2);
        // Both requests go out at once with pageNo still 1; their replies come back as
        // PROCESS_SUCCEED_SET_INFO_DATA and PROCESS_SUCCEED_SET_BUY_RECORD_DATA.
        SetInfo();
        SetBuyRecord();

        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // Each pull asks for the next page. If that reply is empty or fails, handlerMessage moves
        // pageNo back, so the next pull asks for the same page again.
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pageNo++;
                SetBuyRecord();
            }
        });

        mScrollView = mPullRefreshScrollView.getRefreshableView();
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only if it still points at this instance, so a newer
        // PackageActivity that has already set class_this is not wiped when an older one is
        // destroyed.
        if (class_this == this) {
            class_this = null;
        }
        super.onDestroy();
    }

    @Override
    public void aliPay(String cnid) {

    }

    @Override
    public void wchatPay() {

    }

    public void surePayPopup() {
        // 选择支付方式的弹框
        PopupwindowUtil pu1 = new PopupwindowUtil();
        // The pay popup is anchored on list1 and built with the application context rather than
        // this activity.
        pu1.initPayPopupWindow(list1, getApplicationContext());
    }

    /**
     * Page number sent as a string by SetBuyRecord. It starts at 1 and never goes below 1, since
     * every decrement is guarded by pageNo > 1.
     */
    private int pageNo = 1;

    PullToRefreshScrollView mPullRefreshScrollView;
    ScrollView mScrollView;

    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        // The loading dialog is dismissed for every message, whatever its type, before the switch
        // runs.
        if (LoadDialog != null) {
            LoadDialog.dismiss();
        }
        switch (msg.what) {
            case MessageType.PROCESS_SUCCEED_SET_INFO_DATA: // 获取套餐列表
                ParsingLabelContentEntity pc = (ParsingLabelContentEntity) msg.obj;
                try {
                    // A retCode that is not a number, or an unexpected type in msg.obj, throws
                    // here and lands in the catch, which shows a fixed parse-error toast instead
                    // of the server message.
                    switch (Integer.parseInt(pc.getRetCode())) {
                        case 2000:// 获取套餐列表成功
                            if (pc.getRetDataList().size() > 0) {
                                // The adapter is created from the first non-empty list only; on
                                // later replies the existing adapter is just notified. An empty
                                // list leaves list1 unchanged and shows no message.
                                if (packageTypesListAdapter == null) {
                                    packageTypesListAdapter = new PackageTypesListAdapter(pc.getRetDataList(),
                                            getApplicationContext());
                                    list1.setAdapter(packageTypesListAdapter);
                                    packageTypesListAdapter.notifyDataSetChanged();
                                } else {
                                    packageTypesListAdapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        default:// 返回失败
                            AppToast.showToast(pc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("获取套餐列表信息失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            case MessageType.PROCESS_SUCCEED_SET_BUY_RECORD_DATA: // 获取套餐购买、消费记录
                // On page 2 and later the reply ends a pull-to-refresh, so the spinner is stopped;
                // the first page instead scrolls the view back to the top.
                if (pageNo > 1) {
                    mPullRefreshScrollView.onRefreshComplete();
                } else {
                    mPullRefreshScrollView.scrollTo(0, 0);
                }
                ParsingLabelContentEntity pclist = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(pclist.getRetCode())) {
                        case 2000:// 获取套餐购买、消费记录成功
                            // Example: pageNo is 3 and page 3 has no records, so pageNo returns to
                            // 2 and "无更多数据" is shown; the next pull asks for page 3 again. An
                            // empty first page shows nothing at all.
                            if (pclist.getRetDataObject() != null) {
                                Page page = (Page) pclist.getRetDataObject();
                                List<JSONObject> buyRecords = page.getRecords();
                                if (buyRecords.size() > 0) {
                                    allBuyRecordsEntities.addAll(buyRecords);
                                    if (packageRecordListAdapter == null) {
                                        packageRecordListAdapter = new PackageRecordListAdapter(
                                                allBuyRecordsEntities, getApplicationContext());
                                        list2.setAdapter(packageRecordListAdapter);
                                        packageRecordListAdapter.notifyDataSetChanged();
                                    } else {
                                        packageRecordListAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    if (pageNo > 1) {
                                        pageNo--;
                                        AppToast.showToast("无更多数据！", Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                            break;
                        default:// 返回失败
                            // Failure codes and parse errors also undo the increment made in
                            // onRefresh, keeping pageNo equal to the last page actually loaded.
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
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_titil_barback_back_tv:
            case R.id.new_titil_bar_img0:// 返回
                this.finish();
                break;
            default:
                break;
        }
    }

    private PackageTypesListAdapter packageTypesListAdapter;

    /**
     * Sends the current pageNo, so callers that want another page must change pageNo first.
     */
    public void SetBuyRecord() {
        manager.SetBuyRecord(pageNo + "");
    }

    public void SetInfo() {
        manager.SetInfo();
    }
}
