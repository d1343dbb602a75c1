/*
 * Runs a three-tab screen: reporting nuisance calls, reporting nuisance texts, and a
 * do-not-disturb tab where the user picks labels and submits them for a number, plus two grids
 * that move type entries between an unregistered list and a registered list. initView wires the
 * views, fills the call and text lists, resets the labels and requests the registered types. Each
 * request shows a loading dialog and goes through the inherited manager. Replies arrive in
 * handlerMessage, which dismisses the dialog and dispatches on msg.what, treating retCode 2000 as
 * success. Type moves happen in two steps: onClick records the checked entries in mTemps and
 * isAdd, and saveTemps applies them only after the save reply succeeds. A worker thread and
 * viewHandler share the time field to run the verification-code countdown on the button.
 */
package com.prilevo.security.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.adapter.ReportMsgListAdapter;
import com.prilevo.security.adapter.ReportPhoneListAdapter;
import com.prilevo.security.adapter.ReportTypeAdapter;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.entity.ReportSubmitEntity;
import com.prilevo.security.entity.ReportTypeEntity;
import com.prilevo.security.enums.ReportEnum;
import com.prilevo.security.enums.ReportTypeSet;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;
import com.prilevo.security.util.MsgList;
import com.prilevo.security.util.ObjectUtil;
import com.prilevo.security.util.PhoneList;
import com.prilevo.security.util.PopupwindowUtil;
import com.prilevo.security.util.statusbar.StatusBarCompat;
import com.prilevo.security.weight.LineBreakLayout;
import com.leaf.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 举报、免打扰
 *
 */
@SuppressLint("HandlerLeak")
public class ReportFragment extends com.prilevo.security.MainBaseActivity implements View.OnClickListener {
    /**
     * Points at the most recently created instance; assigned in onCreate.
     */
    public static ReportFragment class_this;
    private LinearLayout lin0,lin1,lin2,lin4;
    private View view1,view2,view3,top_layout;
    private TextView tv1,tv2,tv3,tv4,tv_user_phone;
    /**
     * time is 0 while no countdown runs and climbs while one runs. isLoginMobile is 1 in
     * own-number mode with lin4 hidden and 0 while the code panel lin4 is shown; it is sent as the
     * string "0" or "1" on submit.
     */
    private int time=0,isLoginMobile=0;
    private ImageView iv_left,iv_right,img4;
    private Button bt1;
    private EditText et1,et2;
    private PopupwindowUtil reportPopup;
    private ListView phoneXListView,msgXListView;
    private ReportPhoneListAdapter reportPhoneListAdapter;
    private ReportMsgListAdapter reportMsgListAdapter;
    private LineBreakLayout lineBreakLayout;
    /**
     * Fetched from lineBreakLayout after each label reset; its size and entries drive the
     * do-not-disturb submit.
     */
    private List<String> selectedLables;
    /**
     * Direction of the pending move, read by saveTemps: true moves mTemps from mSelects to
     * mCheckins, false moves them back.
     */
    private boolean isAdd;

    private GridView gr_select_type,gr_check_in_type;
    /**
     * Entries that were checked at the last arrow click, kept until the save reply arrives.
     */
    private List<ReportTypeEntity> mTemps;
    private ReportTypeAdapter mCheckInsTypeAdapter;
    private ReportTypeAdapter mSelectsTypeAdapter;
    private View empty_select,empty_check_in;
    /**
     * The adapters are given these two lists once, so the lists must be changed in place and never
     * reassigned, or the grids would keep showing the old lists. mSelects holds local types that
     * are not registered, mCheckins the registered ones.
     */
    List<ReportTypeEntity> mSelects = new ArrayList<>();
    List<ReportTypeEntity> mCheckins = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_main);
        class_this = this;
        SecurityApplication.activitys.add(ReportFragment.this);
        initView();
        if (HomeMainTabActivity.class_this != null){
            // The gradient is applied to the host tab activity, with top_layout as the view that
            // receives it; nothing happens when no host instance exists.
            StatusBarUtil.setGradientColor(HomeMainTabActivity.class_this, top_layout);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (HomeMainTabActivity.class_this != null)
        StatusBarCompat.setStatusBarColor(HomeMainTabActivity.class_this, ContextCompat.getColor(ReportFragment.this,R.color.mainColor));
    }

    private void initView() {
        empty_select = findViewById(R.id.empty_select);
        top_layout = findViewById(R.id.Top_layout);
        empty_check_in = findViewById(R.id.empty_check_in);
        tv1 = (TextView) findViewById(R.id.tv_info);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        gr_select_type = (GridView) findViewById(R.id.gr_select_type);
        gr_check_in_type = (GridView) findViewById(R.id.gr_check_in_type);
        tv_user_phone = (TextView)findViewById(R.id.tv_user_phone);
        tv1.setOnClickListener(this);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv2.setOnClickListener(this);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv3.setOnClickListener(this);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv4.setOnClickListener(this);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);

        lin0 = (LinearLayout)findViewById(R.id.lin0);
        lin1 = (LinearLayout)findViewById(R.id.lin1);
        lin2 = (LinearLayout)findViewById(R.id.lin2);

        img4 = (ImageView)findViewById(R.id.img4);
        lin4 = (LinearLayout)findViewById(R.id.lin4);
        // Toggles between own-number mode and code mode. Hiding lin4 sets isLoginMobile to 1 and
        // showing it sets 0, so after a tap the flag matches the panel's visibility.
        img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lin4.getVisibility() == View.VISIBLE){
                    isLoginMobile = 1;
                    lin4.setVisibility(View.GONE);
                }else{
                    isLoginMobile = 0;
                    lin4.setVisibility(View.VISIBLE);
                }
            }
        });
        bt1 = (Button) findViewById(R.id.bt1);
        bt1.setOnClickListener(this);


        et1 = (EditText)findViewById(R.id.et1);
        et2 = (EditText)findViewById(R.id.et2);





        //获取电话通信录
        PhoneList phoneList = new PhoneList();
        // The adapter below is built over the shared SecurityApplication.phoneDataList rather than
        // a local list, so whatever that list holds here is what the call tab shows.
        phoneList.loadCallLog(this,5,true);
        phoneXListView = (ListView)findViewById(R.id.list0);
        reportPhoneListAdapter = new ReportPhoneListAdapter(SecurityApplication.phoneDataList,this);
        phoneXListView.setAdapter(reportPhoneListAdapter);
        reportPhoneListAdapter.notifyDataSetChanged();



        //获取短信通信录
        MsgList msgList = new MsgList();
        msgList.loadInboxSms(this,5,true);
        msgXListView = (ListView)findViewById(R.id.list1);
        // As with calls, the text tab shows the shared SecurityApplication.msgDataList.
        reportMsgListAdapter = new ReportMsgListAdapter(SecurityApplication.msgDataList,this);
        msgXListView.setAdapter(reportMsgListAdapter);
        reportMsgListAdapter.notifyDataSetChanged();




        //免打扰标签
        lineBreakLayout = (LineBreakLayout) findViewById(R.id.lineBreakLayout);
        // changeTabFocus(2) below runs initLael again, so the labels are built twice during
        // startup.
        initLael();



        // A stored mobile number counts only if it is non-blank after trimming; then the screen
        // starts in own-number mode (isLoginMobile = 1); otherwise the code panel shows.
        String phone = SecurityApplication.getMobile();
        if (phone != null && phone.trim().length() !=0){
            isLoginMobile = 1;
            tv_user_phone.setText(phone+"（本机号码）");
        }else{
            isLoginMobile = 0;
            lin4.setVisibility(View.VISIBLE);
        }

        // Opens on the do-not-disturb tab, which also resets the label selection.
        changeTabFocus(2);

        // Asks the server for the registered types; the reply comes back as
        // PROCESS_SUCCEED_REPORT_TYPES_DATA.
        initTypes();
    }


    private void initTypes() {
        manager.ReportTypes();
    }

    /**
     * Each popup call creates a new PopupwindowUtil anchored at lin0 and keeps it in reportPopup,
     * which the report-success branch dismisses before it shows the success popup.
     */
    public void surePhonePopup(String num,String desc) {
        reportPopup = new PopupwindowUtil();
        reportPopup.initPhonePopupWindow(lin0, getApplicationContext(),num,desc);
    }
    public void sureMsgPopup(String num,String desc) {
        reportPopup = new PopupwindowUtil();
        reportPopup.initMsgPopupWindow(lin0, getApplicationContext(),num,desc);
    }
    public void sureSuccessPopup(String num) {
        reportPopup = new PopupwindowUtil();
        reportPopup.initReportSuccessPopupWindow(lin0, getApplicationContext(),num);
    }

    private void initLael() {
        // Builds one label per ReportEnum value, in declaration order, from its description text;
        // on submit each chosen description is mapped back to a code with ReportEnum.parseDesc, so
        // the displayed text is what identifies a type.
        List<String> lable = new ArrayList<>();

        for (ReportEnum reportEnum:ReportEnum.values() ) {
            lable.add(reportEnum.getDesc());
        }

        lineBreakLayout.setLables(lable,false);
        // Fetched after setLables so that selectedLables refers to the layout's selection for the
        // new labels.
        selectedLables = lineBreakLayout.getSelectedLables();
    }

    //电话和短信举报
    public void ReportSubmit(String addPhone, String reportMobile, String reportTypes, String reportDesc, String reportTime,String phone,String vCode) {
        // The loading dialog is shown before the request; handlerMessage dismisses it on the next
        // reply and handles the result under PROCESS_SUCCEED_RREPORT_SUBMIT_DATA.
        IsLoad("正在举报骚扰电话....");
        manager.ReportSubmit(addPhone,reportMobile,reportTypes,reportDesc,reportTime,phone,vCode);

    }

    //验证码
    public void getValid(String phone,String type) {
        // The code button passes type "2"; the reply is handled under
        // PROCESS_SUCCEED_GET_VCODEPHONE_DATA.
        IsLoad("正在获取验证码....");
        manager.VCodePhone(phone,type);
    }

    //免打扰
    public void ReportShield(String addPhone,String reportTypes,String isLoginMobile,String phone,String vCode ) {
        // isLoginMobile arrives as the string form of the field; a successful reply resets the
        // labels in handlerMessage.
        IsLoad("正在举报免打扰....");
        manager.ReportShield(addPhone,reportTypes,isLoginMobile,phone,vCode);
    }



    /**
     * Counts up from the current time to 59 on a background thread, one step per second, and posts
     * each step to viewHandler because only the UI thread may touch bt1. Trace: the click sets
     * time to 1, the first pass makes it 2 and the button shows 58, and at time 58 it shows 2. The
     * next pass reaches 59, resets time to 0 and posts once more so the button is re-enabled, and
     * the loop then ends. If time is 0 on entry, the loop never runs.
     */
    private void setTimer() {
        new Thread(new Runnable() {
            public void run() {
                while (time != 0) {
                    time++;
                    if (time == 59){
                        time = 0;
                    }
                    viewHandler.sendEmptyMessage(time);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    /**
     * Created while the activity is constructed, so handleMessage runs on that thread's looper. It
     * ignores msg.what and reads the shared time field: a nonzero value shows 60 minus time with
     * the button disabled, and zero restores the label and enables the button.
     */
    Handler viewHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (time != 0) {
                bt1.setText("" + (60 - time));
                bt1.setEnabled(false);
            } else {
                bt1.setText("获取验证码");
                bt1.setEnabled(true);
            }
        };
    };


    /**
     * Every reply first dismisses the loading dialog. Each case then casts msg.obj, parses retCode
     * as an int and treats 2000 as success; any other code shows the server's retMsg. An exception
     * inside a case, such as a non-numeric retCode or an unexpected object type, lands in that
     * case's catch and shows a parse-failure toast. Message types not listed here are left to the
     * base class call.
     */
    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        if (LoadDialog != null) LoadDialog.dismiss();
        switch (msg.what){
            case MessageType.PROCESS_SUCCEED_GET_VCODEPHONE_DATA:
                ParsingLabelContentEntity codepc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch(Integer.parseInt(codepc.getRetCode())) {
                        case 2000:
                            AppToast.showToast("获取验证码成功，请您注意查收！",Toast.LENGTH_SHORT);
                            break;
                        default:
                            AppToast.showToast(codepc.getRetMsg(),Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("获取验证码失败，数据解析异常！",Toast.LENGTH_SHORT);
                }
                break;
            case MessageType.PROCESS_SUCCEED_RREPORT_SUBMIT_DATA:
                ParsingLabelContentEntity pc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch(Integer.parseInt(pc.getRetCode())) {
                        case 2000:
                            // Closes the confirmation popup opened by surePhonePopup or
                            // sureMsgPopup before the success popup replaces reportPopup.
                            if (reportPopup.popupWindow != null){
                                reportPopup.popupWindow.dismiss();// 释放popWindow
                            }
                            // Without a returned data object the report still counts as
                            // successful; only the report count is missing.
                            if (pc.getRetDataObject() != null){
                                ReportSubmitEntity reportSubmitEntity = (ReportSubmitEntity) pc.getRetDataObject();
                                sureSuccessPopup(reportSubmitEntity.getReportNum());
                            }else{
                                AppToast.showToast("举报成功，未获取到举报成功次数",Toast.LENGTH_SHORT);
                            }

                            break;
                        default:
                            AppToast.showToast(pc.getRetMsg(),Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("举报失败，数据解析异常！",Toast.LENGTH_SHORT);
                }
                break;
            case MessageType.PROCESS_SUCCEED_REPORT_SHIELD_DATA:
                ParsingLabelContentEntity shieldpc = (ParsingLabelContentEntity) msg.obj;
                try {
                    switch(Integer.parseInt(shieldpc.getRetCode())) {
                        case 2000:
                            // Rebuilds the labels so the next submit starts with nothing selected.
                            lineBreakLayout.removeAllViewsInLayout();
                            selectedLables.clear();
                            initLael();
                            // After a successful submit in code mode, the screen switches to
                            // own-number mode, clears the code and puts the stored mobile number
                            // into et1.
                            if (isLoginMobile == 0){
                                et2.setText("");
                                isLoginMobile = 1;
                                et1.setText(SecurityApplication.getMobile());
                                lin4.setVisibility(View.GONE);
                            }
                            AppToast.showToast(shieldpc.getRetMsg(),Toast.LENGTH_SHORT);
                            break;
                        default:
                            AppToast.showToast(shieldpc.getRetMsg(),Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("举报失败，数据解析异常！",Toast.LENGTH_SHORT);
                }
                break;

            //获取分类;
            case MessageType.PROCESS_SUCCEED_REPORT_TYPES_DATA:
                ParsingLabelContentEntity typespc = (ParsingLabelContentEntity) msg.obj;

                try {
                    switch(Integer.parseInt(typespc.getRetCode())) {
                        case 2000:
                            // The string form of retDataObject is parsed as JSON and its "types"
                            // field is split on commas, so "a,b" gives [a, b]. An empty field
                            // gives an empty list, which places every local type in the
                            // unregistered grid.
                            String types = new JSONObject(typespc.getRetDataObject().toString()).getString("types");
                            initGridView(Arrays.asList(!ObjectUtil.isNullOrEmpty(types)?types.split(","):new String[0]));
                            break;
                        default:
                            AppToast.showToast(typespc.getRetMsg(),Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("举报失败，数据解析异常！",Toast.LENGTH_SHORT);
                }
                break;

            case MessageType.PROCESS_SUCCEED_SAVE_CHECK_IN_DATA:
                ParsingLabelContentEntity savepc = (ParsingLabelContentEntity) msg.obj;

                try {
                    switch(Integer.parseInt(savepc.getRetCode())) {
                        case 2000:
                                // The moves recorded in mTemps are applied locally only at this
                                // point, so a failed save leaves both grids unchanged.
                                saveTemps();
                            break;
                        default:
                            AppToast.showToast(savepc.getRetMsg(),Toast.LENGTH_SHORT);
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("保存登记类型失败，数据解析异常！",Toast.LENGTH_SHORT);
                }
                break;
        }
    }


    /**
     * Moves each entry in mTemps to the other list according to isAdd and clears its check flag so
     * it shows unchecked in its new grid. List.remove(Object) removes the first element equal to
     * the entry; if none matches, the entry is still added to the target list. It relies on the
     * mTemps set by the arrow click that sent the save.
     */
    private void saveTemps() {
        if (isAdd){
            for (int i = 0; i < mTemps.size(); i++) {
                ReportTypeEntity reportTypeEntity = mTemps.get(i);
                mSelects.remove(reportTypeEntity);
                reportTypeEntity.check = false;
                mCheckins.add(reportTypeEntity);
            }
        }else{
            for (int i = 0; i < mTemps.size(); i++) {
                ReportTypeEntity reportTypeEntity = mTemps.get(i);
                mCheckins.remove(reportTypeEntity);
                reportTypeEntity.check = false;
                mSelects.add(reportTypeEntity);
            }
        }
        // Dropped once applied; the next arrow click sets it again.
        mTemps=null;
        notifyDataSetChangedAll();
    }

    /**
     * Splits the locally known types into registered and unregistered by whether the server list
     * contains each key. Server codes with no local entry are ignored, and the order follows the
     * map's iteration order. Example: local keys a, b and c with server list [b] give check-ins
     * [b] and selects [a, c]. The member lists are cleared and refilled rather than replaced
     * because the adapters hold references to them.
     */
    private void initGridView(List<String> types) {
        Map<String, String> reportLocalTypes = ReportTypeSet.getReportLocalTypes();
        List<ReportTypeEntity> selects = new ArrayList<>();
        List<ReportTypeEntity> checkins = new ArrayList<>();
        for (String key: reportLocalTypes.keySet() ) {
            if (types.contains(key)){
                checkins.add(new ReportTypeEntity(key,reportLocalTypes.get(key)));
            }else{
                selects.add(new ReportTypeEntity(key,reportLocalTypes.get(key)));
            }
        }
        mSelects.clear();
        mSelects.addAll(selects);
        mCheckins.clear();
        mCheckins.addAll(checkins);
        notifyDataSetChangedAll();
    }
    /**
     * The getters create and attach the adapters on first use, so this call is also what first
     * fills the grids. An empty view is attached only if its list is empty at this moment.
     */
    public void notifyDataSetChangedAll() {
        getSelectsTypeAdapter().notifyDataSetChanged();
        getCheckInsTypeAdapter().notifyDataSetChanged();
        if (ObjectUtil.isNullOrEmpty(mCheckins))gr_check_in_type.setEmptyView(empty_check_in);
        if (ObjectUtil.isNullOrEmpty(mSelects))gr_select_type.setEmptyView(empty_select);
    }

    /**
     * Builds the adapter over mCheckins and attaches it to its grid on the first call; later calls
     * return the same instance.
     */
    private ReportTypeAdapter getCheckInsTypeAdapter() {
        if (mCheckInsTypeAdapter ==null){
            mCheckInsTypeAdapter = new ReportTypeAdapter(this,mCheckins);
            gr_check_in_type.setAdapter(mCheckInsTypeAdapter);
        }
        return mCheckInsTypeAdapter;
    }
    /**
     * Same lazy pattern for the unregistered grid over mSelects.
     */
    private ReportTypeAdapter getSelectsTypeAdapter() {
        if (mSelectsTypeAdapter ==null){
            mSelectsTypeAdapter = new ReportTypeAdapter(this,mSelects);
            gr_select_type.setAdapter(mSelectsTypeAdapter);
        }
        return mSelectsTypeAdapter;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 输入面板自动隐藏
     */
    private void hideKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_info://电话
                changeTabFocus(0);
                break;
            case R.id.tv2: //短信
                changeTabFocus(1);
                break;
            case R.id.tv3: //免打扰
                changeTabFocus(2);
                break;
            case R.id.tv4: //免打扰提交
                // Submit requires at least one label and an 11-character number. The code is
                // checked only while the code panel is visible, where an empty code or more than
                // six trimmed characters is rejected.
                if (selectedLables.size() < 1){
                    AppToast.showToast("未选择举报类型",Toast.LENGTH_SHORT);
                    return;
                }
                // Counts raw characters, so surrounding spaces count toward the 11.
                if (et1.getText().length() != 11) {
                    AppToast.showToast("您输入的手机号码有误",Toast.LENGTH_SHORT);
                    return;
                }
                if (lin4.getVisibility() == View.VISIBLE){
                    if (et2.getText() == null || et2.getText().toString().trim().length() == 0 || et2.getText().toString().trim().length() > 6  ){
                        AppToast.showToast("验证码输入有误",Toast.LENGTH_SHORT);
                        return;
                    }
                }

                // Joins the codes of the selected labels with commas and no trailing comma; labels
                // whose codes are X and Y give "X,Y".
                StringBuffer reportTypes = new StringBuffer();
                for (int i = 0; i < selectedLables.size(); i++) {
                    if (i < selectedLables.size()-1){
                        reportTypes.append(ReportEnum.parseDesc(selectedLables.get(i)).getCode() + ",");
                    }else{
                        reportTypes.append(ReportEnum.parseDesc(selectedLables.get(i)).getCode() );
                    }
                }
                // et1 is sent both as the number to add and as the phone, and the code from et2 is
                // sent even when the code panel is hidden.
                ReportShield(et1.getText().toString(),reportTypes.toString(), isLoginMobile+"",et1.getText().toString(),et2.getText().toString());

                break;
            case R.id.bt1:  //获取验证码
                // The length check uses the raw text, while the request sends the trimmed number.
                // Disabling the button and raising time from 0 to 1 before starting the thread
                // lets the worker loop run; viewHandler re-enables the button when time returns to
                // 0.
                if (et1.getText().length() == 11 ) {
                    bt1.setEnabled(false);
                    time++;
                    setTimer();
                    getValid(et1.getText().toString().trim(),"2");
                } else {
                    AppToast.showToast("您输入的手机号码有误！",Toast.LENGTH_SHORT);
                }
                break;

            case R.id.iv_left://到左边
                isAdd = false;
                // mTemps keeps the checked entries until the save reply comes back.
                // An empty selection stops here, before the loading dialog is shown.
                mTemps = getCheckInsTypeAdapter().getSelects();
                if (ObjectUtil.isNullOrEmpty(mTemps)){
                    AppToast.showToast("请您先勾选想移除的类型！",Toast.LENGTH_SHORT);
                    return;
                }
                IsLoad("正在保存类型....");
                saveCheckIn(getCheckInsTypeAdapter().getRomoveParams());
                break;
            case R.id.iv_right://到右边
                isAdd = true;
                mTemps = getSelectsTypeAdapter().getSelects();
                if (ObjectUtil.isNullOrEmpty(mTemps)){
                    AppToast.showToast("请您先勾选想新增的类型！",Toast.LENGTH_SHORT);
                    return;
                }
                IsLoad("正在保存类型....");
                // The add parameters come from the check-in adapter, which holds the registered
                // list, given the entries picked in the other grid; the remove case asks the same
                // adapter with its own checked entries.
                saveCheckIn(getCheckInsTypeAdapter().getAddParams(mTemps));
                break;

        }
    }

    private void saveCheckIn(String addParams) {
        manager.saveCheckIn(addParams);
    }

    /*
     * Tab文字变色指代当前选中的页面，同时显示对应tab页
     */
    public void changeTabFocus(int type ) {
        // Colors the chosen tab's text yellow and the other two pale blue, and shows only that
        // tab's indicator and panel. Choosing tab 2 also rebuilds the labels and clears any
        // selection. Values other than 0, 1 and 2 change nothing.
        switch (type){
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
                lineBreakLayout.removeAllViewsInLayout();
                selectedLables.clear();
                initLael();
                break;
            default:
                break;
        }


    }
}
