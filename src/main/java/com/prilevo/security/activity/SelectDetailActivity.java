/*
 * Shows and edits one customer's record. On creation it takes a customer id and mobile number from
 * the launching intent, asks for the call-log permission if needed, and fires requests through the
 * inherited manager for the profile, the remark list and the first page of contacts. Replies are
 * handled in handlerMessage, which switches on msg.what, treats return code 2000 as success and
 * otherwise shows the server message or a parse-failure toast. The nickname, remark, label and
 * save actions each send their own request and finish their screen updates only in the matching
 * success branch. The fields clabel and pageNo are shared by the click handlers, the
 * pull-to-refresh listener and handlerMessage, so changes in one path affect the others.
 */
package com.prilevo.security.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.adapter.InformationMaintenanceListAdapter;
import com.prilevo.security.adapter.NotesListAdapter;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.CustomerInfoEntity;
import com.prilevo.security.entity.Page;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;
import com.prilevo.security.util.PopupwindowUtil;
import com.prilevo.security.weight.UserMainListView;
import com.prilevo.security.weight.onSelectTypeListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.snail.permissioncompat.PermissionCompatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询 信息维护
 */
@SuppressLint("HandlerLeak")
public class SelectDetailActivity extends MainBaseActivity implements
        View.OnClickListener, onSelectTypeListener {
    /**
     * tv0, tv1 and tv2 receive mobile, check time and name from the profile reply; tv3, tv4 and
     * tv6 act as buttons for starting the nickname edit, submitting it and submitting a remark.
     */
    private TextView tv0, tv1, tv2, tv3, tv4, tv6;
    /**
     * edt1 holds the nickname being edited and is pre-filled from the profile; edt2 holds the
     * remark text, which savaInfo also sends.
     */
    private EditText edt1, edt2;
    /**
     * lin1 and lin2 are swapped: lin2 shows while the nickname is edited, and lin1 returns after a
     * successful update. Each child index of ll_label is a label value.
     */
    private LinearLayout lin1, lin2, ll_label;
    /**
     * list1 shows remarks, list2 the accumulated contact pages.
     */
    private UserMainListView list1, list2;
    private PopupwindowUtil selectTypePu;
    private NotesListAdapter notesListAdapter;
    private InformationMaintenanceListAdapter informationMaintenanceListAdapter;
    /**
     * Remarks from the latest non-empty reply; refilled wholesale, never appended.
     */
    private List<Object> noteObjectList;
    /**
     * Contacts from every loaded page, appended in page order; nothing in this class clears it.
     */
    private List<JSONObject> allCustomerInfoShowContactsEntities;
    private String cId, cusMobile;
    /**
     * Selected label, kept within 0..3 by setLabelText. Set by a label tap, by the profile reply
     * and by selectLabel, and sent as it stands by savaInfo.
     */
    private int clabel = 0;
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static SelectDetailActivity class_this;
    PullToRefreshScrollView mPullRefreshScrollView;
    ScrollView mScrollView;
    /**
     * Contacts page to request. Starts at 1, is incremented before each pull, and is decremented
     * when a later page comes back empty or fails, so the next pull asks for that page again.
     */
    private int pageNo = 1;

    /**
     * The two extras are read back in onCreate under the same keys, so both sides must use
     * identical names.
     */
    public static void startAction(Context mcontext, String id, String mobile) {
        Intent intent = new Intent(mcontext, SelectDetailActivity.class);
        intent.putExtra("cId", id);
        intent.putExtra("cusMobile", mobile);
        mcontext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_maintenance_main);
        // Both values go unchanged into every request; cId keys the customer calls, cusMobile only
        // the contacts call.
        cId = getIntent().getStringExtra("cId");
        cusMobile = getIntent().getStringExtra("cusMobile");
        checkPermissions();
        // Published in the static field and the application's activity list before initView sends
        // the first requests.
        class_this = SelectDetailActivity.this;
        SecurityApplication.activitys.add(SelectDetailActivity.this);
        initView();
    }

    private void checkPermissions() {
        // Only asks when the call-log permission is not held yet; request code 1998 is not checked
        // when the result comes back.
        boolean marshmallow = PermissionCompatUtil.checkPermissionMarshmallow(this, Manifest.permission.READ_CALL_LOG);
        if (!marshmallow) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG}, 1998);
        }
    }

    /**
     * 获取申请权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is examined, which is the call-log permission since it is the only
        // one requested; an empty array shows nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            AppToast.showToast("您拒绝权限可能会导致某些功能无法正常使用");
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.new_titil_bar_tv)).setText("信息维护");
        TextView new_titil_bar_submit_tv = (TextView) findViewById(R.id.new_titil_bar_submit_tv);
        new_titil_bar_submit_tv.setText("保存");
        new_titil_bar_submit_tv.setVisibility(View.VISIBLE);
        new_titil_bar_submit_tv.setOnClickListener(this);
        TextView new_titil_barback_back_tv = (TextView) findViewById(R.id.new_titil_barback_back_tv);
        new_titil_barback_back_tv.setOnClickListener(this);
        ImageView new_titil_bar_img0 = (ImageView) findViewById(R.id.new_titil_bar_img0);
        new_titil_bar_img0.setOnClickListener(this);
        tv0 = (TextView) findViewById(R.id.tv0);
        tv1 = (TextView) findViewById(R.id.tv_info);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv3.setOnClickListener(this);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv4.setOnClickListener(this);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv6.setOnClickListener(this);
        edt1 = (EditText) findViewById(R.id.edt1);
        edt2 = (EditText) findViewById(R.id.edt2);
        lin1 = (LinearLayout) findViewById(R.id.lin1);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        list1 = (UserMainListView) findViewById(R.id.list1);
        list2 = (UserMainListView) findViewById(R.id.list2);
        ll_label = (LinearLayout) findViewById(R.id.ll_label);

        // Must exist before the first contacts reply, which appends to it.
        allCustomerInfoShowContactsEntities = new ArrayList<>();
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advance first, then request; handlerMessage steps back if this page yields
                // nothing or fails.
                pageNo++;
                CustomerInfoShowContacts();
            }
        });
        // Each child's index becomes the label value on tap, so the child order in the layout
        // defines the label numbering.
        for (int i = 0; i < ll_label.getChildCount(); i++) {
            final int finalI = i;
            ll_label.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the local highlight changes here; nothing is sent until a save or a
                    // selectLabel request.
                    clabel = finalI;
                    setLabelText();
                }
            });
        }

        mScrollView = mPullRefreshScrollView.getRefreshableView();
        // Created before the requests so the remark reply has a list to fill.
        noteObjectList = new ArrayList<>();
        // The three requests run together; remarks are always requested from their first page.
        CustomerInfo();
        CustomerInfoShowRemarks();
        CustomerInfoShowContacts();

    }

    /**
     * Each wrapper below forwards to the inherited manager with this customer's cId; only
     * CustomerInfoShowContacts uses the mobile number instead.
     */
    private void CustomerInfo() {
        manager.CustomerInfo(cId);
    }

    private void CustomerInfoUpdNiceName(String nickName) {
        manager.CustomerInfoUpdNiceName(cId, nickName);
    }

    private void CustomerInfoAddRemark(String remark) {
        manager.CustomerInfoAddRemark(cId, remark);
    }

    private void CustomerInfoAddLabel(String label) {
        manager.CustomerInfoAddLabel(cId, label);
    }

    private void CustomerInfoShowRemarks() {
        // Always page "1"; called again after a remark is added or after a save that included a
        // remark, to reload the list.
        manager.CustomerInfoShowRemarks(cId, "1");
    }

    private void CustomerInfoShowContacts() {
        // Page number is sent as a decimal string, e.g. pageNo 2 becomes "2".
        manager.CustomerInfoShowContacts(cusMobile, pageNo + "");
    }

    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        // Every reply closes the loading dialog opened by IsLoad, whichever request it answers.
        if (LoadDialog != null) {
            LoadDialog.dismiss();
        }
        ParsingLabelContentEntity pc;
        ParsingLabelContentEntity upc;
        ParsingLabelContentEntity rpc;
        ParsingLabelContentEntity remarkpc;
        ParsingLabelContentEntity pageList;
        switch (msg.what) {
            case MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_DATA:// 信息维护首页
                pc = (ParsingLabelContentEntity) msg.obj;
                try {
                    // A non-numeric or null return code throws and lands in the catch, which shows
                    // the parse-failure toast; a null reply object ends there too.
                    switch (Integer.parseInt(pc.getRetCode())) {
                        case 2000:
                            if (pc.getRetDataObject() != null) {
                                CustomerInfoEntity customerInfoEntity = (CustomerInfoEntity) pc
                                        .getRetDataObject();
                                tv0.setText(customerInfoEntity.getMobile());
                                tv1.setText(customerInfoEntity.getCheckTime());
                                tv2.setText(customerInfoEntity.getName());
                                edt1.setText(customerInfoEntity.getName());
                                // Server label drives the highlight; out-of-range values are reset
                                // to 0 by setLabelText.
                                clabel = customerInfoEntity.getLabel();
                                setLabelText();
                            } else {
                                AppToast.showToast("未获取到数据信息！", Toast.LENGTH_SHORT);
                            }
                            break;

                        default:
                            // Non-2000 codes show the server's message unchanged.
                            AppToast.showToast(pc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("获取信息维护首页失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            case MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_UPD_NICKNAME_DATA:// 修改用户昵称
                upc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(upc.getRetCode())) {
                        case 2000:
                            hideKeyBoard(tv2);
                            // Copies the edited text into the header rather than reading it back
                            // from the server.
                            tv2.setText(edt1.getText().toString());
                            lin1.setVisibility(View.VISIBLE);
                            lin2.setVisibility(View.GONE);
                            AppToast.showToast("更新昵称成功！", Toast.LENGTH_SHORT);
                            // Each successful write branch sets this shared application flag.
                            SecurityApplication.isSelectDetailRefresh = true;
                            break;
                        default:
                            AppToast.showToast(upc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("更新昵称失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            case MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_ADD_REMARK_DATA:// 添加备注
                rpc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(rpc.getRetCode())) {
                        case 2000:
                            hideKeyBoard(tv2);
                            edt2.setText("");
                            // Reloads remarks from page 1 so the new entry appears.
                            CustomerInfoShowRemarks();
                            AppToast.showToast("新增备注成功!", Toast.LENGTH_SHORT);
                            SecurityApplication.isSelectDetailRefresh = true;
                            break;
                        default:
                            AppToast.showToast(rpc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("新增备注失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            case MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_SHOW_REMARKS_DATA:// 首页备注
                remarkpc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(remarkpc.getRetCode())) {
                        case 2000:
                            // An empty list leaves the previous remarks on screen.
                            if (remarkpc.getRetDataList().size() > 0) {
                                noteObjectList.clear();
                                noteObjectList.addAll(remarkpc.getRetDataList());
                                // The adapter is built once with noteObjectList; later replies
                                // refill that list in place and only notify.
                                if (notesListAdapter == null) {
                                    notesListAdapter = new NotesListAdapter(getApplicationContext(), noteObjectList);
                                    list1.setAdapter(notesListAdapter);
                                    notesListAdapter.notifyDataSetChanged();
                                } else {
                                    notesListAdapter.notifyDataSetChanged();
                                }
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
            case MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_SHOW_CONTACTS_DATA:// 获取通讯录信息列表
                // Page 1 comes from the initial load, so there is no pull to end and the view is
                // scrolled to the top instead. Later pages end the pull animation before the reply
                // is parsed, even when it fails.
                if (pageNo > 1) {
                    mPullRefreshScrollView.onRefreshComplete();
                } else {
                    mPullRefreshScrollView.scrollTo(0, 0);
                }
                pageList = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(pageList.getRetCode())) {
                        case 2000:
                            if (pageList.getRetDataObject() != null) {
                                Page page = (Page) pageList.getRetDataObject();
                                List<JSONObject> customerInfoShowContactsEntities = page.getRecords();
                                // A non-empty page is appended to the earlier ones, never
                                // replacing them.
                                if (customerInfoShowContactsEntities.size() > 0) {
                                    allCustomerInfoShowContactsEntities.addAll(customerInfoShowContactsEntities);
                                    if (informationMaintenanceListAdapter == null) {
                                        informationMaintenanceListAdapter = new InformationMaintenanceListAdapter(allCustomerInfoShowContactsEntities, getApplicationContext());
                                        list2.setAdapter(informationMaintenanceListAdapter);
                                        informationMaintenanceListAdapter.notifyDataSetChanged();
                                    } else {
                                        informationMaintenanceListAdapter.notifyDataSetChanged();
                                    }

                                } else {
                                    // Empty later page: e.g. pageNo 3 returns nothing, pageNo
                                    // drops back to 2 and the next pull requests 3 again. An empty
                                    // first page shows nothing.
                                    if (pageNo > 1) {
                                        pageNo--;
                                        AppToast.showToast("无更多数据！", Toast.LENGTH_SHORT);
                                    }

                                }
                            }
                            break;
                        default:
                            // An error on a later page also rolls pageNo back so that page can be
                            // retried.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            AppToast.showToast(pageList.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    AppToast.showToast("获取列表信息失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            case MessageType.PROCESS_SUCCEED_CUSTOMER_INFO_ADD_LABEL_DATA://标签
                ParsingLabelContentEntity apc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(apc.getRetCode())) {
                        case 2000:
                            // clabel was already set by selectLabel, so the highlight moves only
                            // once the server accepts the new label.
                            setLabelText();
                            AppToast.showToast("设置标签成功!", Toast.LENGTH_SHORT);
                            SecurityApplication.isSelectDetailRefresh = true;
                            break;
                        default:
                            AppToast.showToast(apc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("设置标签失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            case MessageType.PROCESS_SUCCEED_SAVA_CUSTOMER_INFO_DATA://保存数据

                ParsingLabelContentEntity savapc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(savapc.getRetCode())) {
                        case 2000:
                            hideKeyBoard(tv2);
                            // Only the remark box is cleared; the nickname stays in edt1.
                            edt2.setText("");
                            AppToast.showToast("保存用户信息成功!", Toast.LENGTH_SHORT);
                            SecurityApplication.isSelectDetailRefresh = true;
                            break;
                        default:
                            AppToast.showToast(savapc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("保存用户信息失败，数据解析异常！", Toast.LENGTH_SHORT);
                }

                break;
            case MessageType.PROCESS_SUCCEED_SAVA_CUSTOMER_REMARK_INFO_DATA://保存数据及添加备注

                ParsingLabelContentEntity sava_ramark_pc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch (Integer.parseInt(sava_ramark_pc.getRetCode())) {
                        case 2000:
                            hideKeyBoard(tv2);
                            edt2.setText("");
                            // This variant also carried a remark, so the remark list is reloaded
                            // just as after an add.
                            CustomerInfoShowRemarks();
                            AppToast.showToast("保存用户信息及记录成功!", Toast.LENGTH_SHORT);
                            SecurityApplication.isSelectDetailRefresh = true;
                            break;
                        default:
                            AppToast.showToast(sava_ramark_pc.getRetMsg(), Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("保存用户信息及记录失败，数据解析异常！", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    private void setLabelText() {
        // Resets anything outside the four label positions, e.g. 5 or -1 becomes 0.
        if (clabel < 0 || clabel > 3) {
            clabel = 0;
        }
        for (int i = 0; i < ll_label.getChildCount(); i++) {

            // Children that are not TextViews are skipped but still count toward the index, so
            // label i is always child i.
            if (ll_label.getChildAt(i) instanceof TextView) {
                if (clabel == i) {

                    // Selected child: filled background and white text; every other child gets the
                    // default background and blue text.
                    ll_label.getChildAt(i).setBackgroundResource(R.drawable.select_detail_oc_bg);
                    ((TextView) ll_label.getChildAt(i)).setTextColor(Color.rgb(255, 255, 255));
                } else {
                    ll_label.getChildAt(i).setBackgroundResource(R.drawable.select_detail_df_bg);
                    ((TextView) ll_label.getChildAt(i)).setTextColor(Color.rgb(121, 134, 254));

                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (SelectDetailActivity.this != null) {
            KeyboardUtils.hideSoftInput(SelectDetailActivity.this);
        }
        super.onDestroy();
    }

    /* 隱藏虚拟鍵盤 */
    private void hideKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the view's window token is used, so any attached view works; the handlers pass tv2.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back controls close the screen without saving.
            case R.id.new_titil_bar_img0:
            case R.id.new_titil_barback_back_tv:
                finish();
                break;
            case R.id.tv3:// 昵称编辑
                lin1.setVisibility(View.GONE);
                lin2.setVisibility(View.VISIBLE);
                break;
            case R.id.tv4:// 提交昵称
                // Whitespace-only input is rejected, but the untrimmed text is what gets sent.
                if (edt1.getText() == null
                        || edt1.getText().toString().trim().length() == 0) {
                    AppToast.showToast("昵称未输入", Toast.LENGTH_SHORT);
                    return;
                }
                IsLoad("正在编辑昵称....");
                // The loading dialog is closed by whichever reply handlerMessage receives next.
                CustomerInfoUpdNiceName(edt1.getText().toString());
                break;
            case R.id.tv6:// 提交备注
                if (edt2.getText() == null
                        || edt2.getText().toString().trim().length() == 0) {
                    AppToast.showToast("备注未输入", Toast.LENGTH_SHORT);
                    return;
                }
                IsLoad("正在更新备注....");
                CustomerInfoAddRemark(edt2.getText().toString());
                break;
            case R.id.ll_label:
                // A new popup object per tap; the picked value comes back through selectLabel on
                // this activity.
                selectTypePu = new PopupwindowUtil();
                selectTypePu.initSelectTypePopupWindow(v, SelectDetailActivity.this, this);
                break;
            case R.id.new_titil_bar_submit_tv:
                savaInfo();
                break;
            default:
                break;
        }
    }

    private void savaInfo() {

        // No empty check here: label, nickname and remark are sent together even when edt2 is
        // blank.
        String name = edt1.getText().toString();
        String remark = edt2.getText().toString();
        IsLoad("正在保存...");
        manager.savaCustomerInfo(cId, clabel, name, remark);
    }

    @Override
    public void selectLabel(int label) {
        // Stored before the request so savaInfo and the later highlight use the new value; the
        // label goes out as a decimal string.
        clabel = label;
        IsLoad("正在更新标签....");
        CustomerInfoAddLabel(label + "");
    }
}
