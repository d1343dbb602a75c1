/*
 * Runs a reporting screen with three panels. Panel 0 lists recent calls and panel 1 recent inbox
 * messages, each backed by a shared list on SecurityApplication. Panel 2 lets the user pick report
 * labels and send a do-not-disturb report for a number, with an SMS code when the code row is
 * shown. Two grids split the locally known report types into those the server lists and the rest,
 * and checked entries move between the grids only after the server confirms a save. Requests go
 * through the inherited manager, and the replies handled here arrive in handlerMessage, which
 * branches on the reply type and on a numeric return code where 2000 means success.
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
 * HandlerLeak is suppressed because viewHandler is an anonymous Handler subclass that holds a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class ReportActivity extends MainBaseActivity implements
		View.OnClickListener {

	private View top_layout;

	private ImageView iv_right;

	private ImageView iv_left;

	private TextView tv_user_phone;

	private View empty_select;

	private GridView gr_select_type;

	private GridView gr_check_in_type;

	private View empty_check_in;

	private ReportTypeAdapter mSelectsTypeAdapter;

	private ReportTypeAdapter mCheckInsTypeAdapter;

	/**
	 * Set in onCreate so other classes can reach the live instance; onResume also uses it as the
	 * target for the status bar color.
	 */
	public static ReportActivity class_this = null;

	/**
	 * Countdown step for the code button: 0 means idle, and nonzero values mean a countdown is
	 * running. The timer thread writes it, while viewHandler and the bt1 click read it.
	 */
	private int time = 0;

	/**
	 * 1 means the code row lin4 was hidden and the stored mobile is used; 0 means the row was
	 * shown and a code must be typed. It is sent as the string "0" or "1" in ReportShield.
	 */
	private int isLoginMobile = 0;

	/**
	 * tv1 to tv3 are the tab headers, and tv4 triggers the do-not-disturb report from panel 2.
	 */
	private TextView tv1, tv2, tv3, tv4;

	private View view1, view2, view3;

	/**
	 * lin0 to lin2 are the panels switched by changeTabFocus, and lin4 is the verification-code
	 * row.
	 */
	private LinearLayout lin0, lin1, lin2, lin4;

	private ListView phoneXListView, msgXListView;

	private ReportPhoneListAdapter reportPhoneListAdapter;

	private ReportMsgListAdapter reportMsgListAdapter;

	private LineBreakLayout lineBreakLayout;

	/**
	 * Reassigned from lineBreakLayout each time initLael runs; the tv4 click reads its size and
	 * entries to build the report.
	 */
	private List<String> selectedLables;
	private EditText et1, et2;
	private Button bt1;

	/**
	 * Ignores the message contents and reads time directly. For example, time 2 shows "58" and
	 * keeps bt1 disabled, while time 0 restores the label and re-enables the button.
	 */
	Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (time != 0) {
				bt1.setText((60 - time) + "");
				bt1.setEnabled(false);
			} else {
				bt1.setText("获取验证码");
				bt1.setEnabled(true);
			}

		}
	};

	/**
	 * Holds the latest popup; each sure*Popup call replaces it, and a submit success dismisses its
	 * window.
	 */
	private PopupwindowUtil reportPopup;

	private ImageView img4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_main);
		class_this = this;
		SecurityApplication.activitys.add(this);
		initView();
		// The gradient is applied through MainV3Activity's instance, and only when that instance
		// exists.
		if (MainV3Activity.class_this != null) {
			StatusBarUtil.setGradientColor(MainV3Activity.class_this, top_layout);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The status bar color is set only when a HomeMainTabActivity instance exists.
		if (HomeMainTabActivity.class_this != null) {
			StatusBarCompat.setStatusBarColor(class_this,
					ContextCompat.getColor(this, R.color.mainColor));
		}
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
		tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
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
		lin0 = (LinearLayout) findViewById(R.id.lin0);
		lin1 = (LinearLayout) findViewById(R.id.lin1);
		lin2 = (LinearLayout) findViewById(R.id.lin2);
		img4 = (ImageView) findViewById(R.id.img4);
		lin4 = (LinearLayout) findViewById(R.id.lin4);
		// Keeps the flag paired with the row. Hiding the row sets 1 so the stored mobile is used,
		// and showing it sets 0 so a code is required.
		img4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lin4.getVisibility() == View.VISIBLE) {
					isLoginMobile = 1;
					lin4.setVisibility(View.GONE);
				} else {
					isLoginMobile = 0;
					lin4.setVisibility(View.VISIBLE);
				}
			}
		});
		bt1 = (Button) findViewById(R.id.bt1);
		bt1.setOnClickListener(this);
		et1 = (EditText) findViewById(R.id.et1);
		et2 = (EditText) findViewById(R.id.et2);
		// The call log is loaded before the adapter is built over the shared
		// SecurityApplication.phoneDataList.
		PhoneList phoneList = new PhoneList();
		phoneList.loadCallLog(this, 5, true);
		phoneXListView = (ListView) findViewById(R.id.list0);
		reportPhoneListAdapter = new ReportPhoneListAdapter(
				SecurityApplication.phoneDataList, this);
		phoneXListView.setAdapter(reportPhoneListAdapter);
		reportPhoneListAdapter.notifyDataSetChanged();

		// The inbox messages are loaded before the adapter is built over the shared
		// SecurityApplication.msgDataList.
		MsgList msgList = new MsgList();
		msgList.loadInboxSms(this, 5, true);
		msgXListView = (ListView) findViewById(R.id.list1);
		reportMsgListAdapter = new ReportMsgListAdapter(
				SecurityApplication.msgDataList, this);
		msgXListView.setAdapter(reportMsgListAdapter);
		reportMsgListAdapter.notifyDataSetChanged();

		lineBreakLayout = (LineBreakLayout) findViewById(R.id.lineBreakLayout);
		// Must run before changeTabFocus(2): that case calls selectedLables.clear(), and
		// selectedLables is first assigned here.
		initLael();

		// A non-blank stored mobile counts as the logged-in number and is shown with a suffix;
		// otherwise the flag stays 0 and the code row shows.
		String mobile = SecurityApplication.getMobile();
		if (mobile != null && mobile.trim().length() != 0) {
			isLoginMobile = 1;
			tv_user_phone.setText(mobile + "（本机号码）");
		} else {
			isLoginMobile = 0;
			lin4.setVisibility(View.VISIBLE);
		}

		// Panel 2 is the first panel shown.
		changeTabFocus(2);

		// The reply fills both type grids through handlerMessage and initGridView.
		initTypes();
	}

	private void initTypes() {
		manager.ReportTypes();
	}

	/**
	 * Anchors the phone-report confirmation popup on lin0 and keeps it in reportPopup, so a later
	 * submit success can dismiss it.
	 */
	public void surePhonePopup(String mobile, String reportData) {
		reportPopup = new PopupwindowUtil();
		reportPopup.initPhonePopupWindow(lin0, getApplicationContext(), mobile, reportData);
	}

	public void sureMsgPopup(String mobile, String reportData) {
		reportPopup = new PopupwindowUtil();
		reportPopup.initMsgPopupWindow(lin0, getApplicationContext(), mobile, reportData);
	}

	/**
	 * Shows the report count returned by a successful submit.
	 */
	public void sureSuccessPopup(String reportNum) {
		reportPopup = new PopupwindowUtil();
		reportPopup.initReportSuccessPopupWindow(lin0, getApplicationContext(), reportNum);
	}

	/**
	 * Builds one label per ReportEnum value from its getDesc text, then takes the layout's
	 * selection list. Callers that rebuild first remove the old label views and clear the previous
	 * selection.
	 */
	private void initLael() {
		List<String> lable = new ArrayList<String>();
		for (ReportEnum reportEnum : ReportEnum.values()) {
			lable.add(reportEnum.getDesc());
		}
		lineBreakLayout.setLables(lable, false);
		selectedLables = lineBreakLayout.getSelectedLables();

	}

	/**
	 * Shows the loading dialog and forwards every argument to the manager. The reply is handled
	 * under PROCESS_SUCCEED_RREPORT_SUBMIT_DATA.
	 */
	public void ReportSubmit(String type, String reportMobile,
			String reportTypes, String reportDesc, String reportData,
			String checkMobile, String checkCode) {
		IsLoad("正在举报骚扰电话....");
		manager.ReportSubmit(type, reportMobile, reportTypes, reportDesc,
				reportData, checkMobile, checkCode);
	}

	/**
	 * The reply is handled under PROCESS_SUCCEED_GET_VCODEPHONE_DATA and only produces a toast.
	 */
	public void getValid(String phone, String type) {
		IsLoad("正在获取验证码....");
		manager.VCodePhone(phone, type);
	}

	/**
	 * The reply is handled under PROCESS_SUCCEED_REPORT_SHIELD_DATA.
	 */
	public void ReportShield(String shieldMobile, String shiledTypes,
			String isLoginMobile, String checkMobile, String checkCode) {
		IsLoad("正在举报免打扰....");
		manager.ReportShield(shieldMobile, shiledTypes, isLoginMobile,
				checkMobile, checkCode);
	}

	/**
	 * The loop only runs while time is nonzero, so the caller must raise it first; the bt1 click
	 * raises it from 0 to 1. Each pass increments time and posts, then sleeps one second. Starting
	 * at 1, the first post shows 58, and the 58th pass turns 59 into 0, which restores the button
	 * and ends the loop.
	 */
	private void setTimer() {
		new Thread(new Runnable() {
			public void run() {
				while (time != 0) {
					time++;
					if (time == 59) {
						time = 0;
					}
					// Posted from the worker thread. viewHandler was created with the activity's
					// main-thread Looper, so the button updates run on the UI thread.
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

	// 异步后台请求数据事件响应
	@Override
	public void handlerMessage(Message msg) {
		super.handlerMessage(msg);
		// Every reply closes the loading dialog before it is handled.
		if (LoadDialog != null) {
			LoadDialog.dismiss();
		}
		switch (msg.what) {
			// The data object's string form is parsed as JSON with a "types" entry, then split on
			// commas. An empty value gives an empty array, so every local type lands in the
			// selectable grid.
			case MessageType.PROCESS_SUCCEED_REPORT_TYPES_DATA :
				ParsingLabelContentEntity typespc = (ParsingLabelContentEntity) msg.obj;
				try {
					// A non-numeric return code throws here, and the catch shows the parse-failure
					// toast.
					switch (Integer.parseInt(typespc.getRetCode())) {
						case 2000 :
							JSONObject jsonObj = new JSONObject(typespc
									.getRetDataObject().toString());
							String  stypes = jsonObj.getString("types");
							String[] strings;
							if(!ObjectUtil.isNullOrEmpty(stypes)){
								strings = stypes.split(",");
							}else{
								strings = new String[] {};
							}
							initGridView(Arrays.asList(strings));
							break;
						default :
							AppToast.showToast(typespc.getRetMsg(), Toast.LENGTH_SHORT);
							break;
					}
				} catch (Exception e) {
					AppToast.showToast("举报失败，数据解析异常！", Toast.LENGTH_SHORT);
				}
				break;
			case MessageType.PROCESS_SUCCEED_REPORT_SHIELD_DATA :
				ParsingLabelContentEntity shieldpc = (ParsingLabelContentEntity) msg.obj;
				try {
					switch (Integer.parseInt(shieldpc.getRetCode())) {
						case 2000 :
							// After a successful report, the labels are rebuilt with nothing
							// selected.
							lineBreakLayout.removeAllViewsInLayout();
							selectedLables.clear();
							initLael();
							// If a code was used, the code field is cleared, the stored mobile is
							// put in et1, and the row is hidden with the flag set to 1.
							if (isLoginMobile == 0) {
								et2.setText("");
								isLoginMobile = 1;
								et1.setText(SecurityApplication.getMobile());
								lin4.setVisibility(View.GONE);
							}
							AppToast.showToast(shieldpc.getRetMsg(), Toast.LENGTH_SHORT);
							break;
						default :
							AppToast.showToast(shieldpc.getRetMsg(), Toast.LENGTH_SHORT);
							break;
					}
				} catch (Exception e) {
					AppToast.showToast("举报失败，数据解析异常！", Toast.LENGTH_SHORT);
				}
				break;
			case MessageType.PROCESS_SUCCEED_RREPORT_SUBMIT_DATA :
				ParsingLabelContentEntity pc = (ParsingLabelContentEntity) msg.obj;
				try {
					switch (Integer.parseInt(pc.getRetCode())) {
						case 2000 :

							// reportPopup is only assigned by the sure*Popup methods, so this dereference
							// needs one of them to have run before a submit reply arrives.
							if (reportPopup.popupWindow != null) {
								reportPopup.popupWindow.dismiss();
							}
							// A null data object only gives a toast; otherwise it is read as a
							// ReportSubmitEntity for the success popup.
							if (pc.getRetDataObject() != null) {
								ReportSubmitEntity reportSubmitEntity = (ReportSubmitEntity) pc
										.getRetDataObject();
								sureSuccessPopup(reportSubmitEntity
										.getReportNum());
							} else {
								AppToast.showToast("举报成功，未获取到举报成功次数", Toast.LENGTH_SHORT);
							}

							break;
						default :
							AppToast.showToast(pc.getRetMsg(), Toast.LENGTH_SHORT);
							break;
					}
				} catch (Exception e) {
					AppToast.showToast("举报失败，数据解析异常！", Toast.LENGTH_SHORT);
				}
				break;
			case MessageType.PROCESS_SUCCEED_GET_VCODEPHONE_DATA :
				ParsingLabelContentEntity codepc = (ParsingLabelContentEntity) msg.obj;
				try {
					switch (Integer.parseInt(codepc.getRetCode())) {
						case 2000 :
							AppToast.showToast("获取验证码成功，请您注意查收！", Toast.LENGTH_SHORT);
							break;
						default :
							AppToast.showToast(codepc.getRetMsg(), Toast.LENGTH_SHORT);
							break;
					}
				} catch (Exception e) {

					AppToast.showToast("获取验证码失败，数据解析异常！", Toast.LENGTH_SHORT);
				}
				break;

			// The save applies locally only on code 2000, through the move recorded by the iv_left
			// or iv_right click.
			case MessageType.PROCESS_SUCCEED_SAVE_CHECK_IN_DATA :
				ParsingLabelContentEntity savePc = (ParsingLabelContentEntity) msg.obj;
				try {
					switch (Integer.parseInt(savePc.getRetCode())) {
						case 2000 :
							saveTemps();
							break;
						default :
							AppToast.showToast(savePc.getRetMsg(), Toast.LENGTH_SHORT);
							break;
					}
				} catch (Exception e) {
					AppToast.showToast("保存登记类型失败，数据解析异常！", Toast.LENGTH_SHORT);
				}
				break;
		}
	}

	/**
	 * Uses isAdd and mTemps, which the iv_left and iv_right clicks set before the save request.
	 * Each pending entry is unchecked and moved: from selects to check-ins when adding, the
	 * reverse otherwise. For example, two checked selectable types plus iv_right and a success
	 * reply leave both unchecked in the check-in grid.
	 */
	private void saveTemps() {
		if (isAdd) {
			for (int i = 0; i < mTemps.size(); i++) {
				ReportTypeEntity reportTypeEntity = mTemps.get(i);
				mSelects.remove(reportTypeEntity);
				reportTypeEntity.check = false;
				mCheckins.add(reportTypeEntity);
			}

		} else {
			for (int i = 0; i < mTemps.size(); i++) {
				ReportTypeEntity reportTypeEntity = mTemps.get(i);
				mCheckins.remove(reportTypeEntity);
				reportTypeEntity.check = false;
				mSelects.add(reportTypeEntity);
			}
		}
		// The pending batch is cleared so the next click starts a fresh one.
		mTemps = null;
		notifyDataSetChangedAll();

	}

	/**
	 * Puts each key of the local type map into the check-in grid if the server list contains it,
	 * and into the selectable grid otherwise. For example, server types "a,b" put local keys a and
	 * b under check-ins.
	 */
	private void initGridView(List<String> types) {
		Map<String, String> reportLocalTypes = ReportTypeSet
				.getReportLocalTypes();
		List<ReportTypeEntity> selects = new ArrayList<ReportTypeEntity>();
		List<ReportTypeEntity> checkins = new ArrayList<ReportTypeEntity>();
		for (String key : reportLocalTypes.keySet()) {
			if (types.contains(key)) {
				checkins.add(new ReportTypeEntity(key, reportLocalTypes
						.get(key)));
			} else {
				selects.add(new ReportTypeEntity(key, reportLocalTypes.get(key)));
			}
		}
		// The fields are refilled in place rather than reassigned, because the adapters were built
		// with these same list objects.
		mSelects.clear();
		mSelects.addAll(selects);

		mCheckins.clear();
		mCheckins.addAll(checkins);

		notifyDataSetChangedAll();
	}

	/**
	 * The getters create and attach each adapter on first use. An empty view is attached only when
	 * its list is empty at call time.
	 */
	public void notifyDataSetChangedAll() {
		getSelectsTypeAdapter().notifyDataSetChanged();
		getCheckInsTypeAdapter().notifyDataSetChanged();
		if (ObjectUtil.isNullOrEmpty(mCheckins)) {
			gr_check_in_type.setEmptyView(empty_check_in);
		}
		if (ObjectUtil.isNullOrEmpty(mSelects)) {
			gr_select_type.setEmptyView(empty_select);
		}

	}

	/**
	 * mSelects holds local types the server does not list, and mCheckins those it does. mTemps is
	 * the checked batch awaiting a save, and isAdd gives its direction.
	 */
	List<ReportTypeEntity> mSelects = new ArrayList<ReportTypeEntity>();
	List<ReportTypeEntity> mCheckins = new ArrayList<ReportTypeEntity>();
	private List<ReportTypeEntity> mTemps;
	private boolean isAdd;

	/**
	 * Lazily creates the check-in adapter over mCheckins and attaches it to its grid once.
	 */
	private ReportTypeAdapter getCheckInsTypeAdapter() {
		if (mCheckInsTypeAdapter == null) {
			mCheckInsTypeAdapter = new ReportTypeAdapter(this, mCheckins);
			gr_check_in_type.setAdapter(mCheckInsTypeAdapter);
		}
		return mCheckInsTypeAdapter;
	}

	private ReportTypeAdapter getSelectsTypeAdapter() {
		if (mSelectsTypeAdapter == null) {
			mSelectsTypeAdapter = new ReportTypeAdapter(this, mSelects);
			gr_select_type.setAdapter(mSelectsTypeAdapter);
		}
		return mSelectsTypeAdapter;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideKeyBoard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow((v.getWindowToken()), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_info :
				changeTabFocus(0);
				break;
			case R.id.tv2 :
				changeTabFocus(1);
				break;
			case R.id.tv3 :
				changeTabFocus(2);
				break;
			case R.id.tv4 :
				// A report needs at least one selected type, an 11-character number, and, when the
				// code row is visible, a code of 1 to 6 characters after trimming.
				if (selectedLables.size() < 1) {
					AppToast.showToast("未选择举报类型", Toast.LENGTH_SHORT);
					return;
				}
				if (et1.getText().length() != 11) {
					AppToast.showToast("您输入的手机号码有误", Toast.LENGTH_SHORT);
					return;
				}
				if (lin4.getVisibility() == View.VISIBLE) {
					if (et2.getText() == null || et2.getText().toString().trim().length() == 0
							|| et2.getText().toString().trim().length() > 6) {
						AppToast.showToast("验证码输入有误", Toast.LENGTH_SHORT);
						return;
					}
				}
				// Joins the codes of the selected labels with commas and no trailing comma. For
				// example, two labels whose codes are x and y give "x,y".
				StringBuffer reportTypes = new StringBuffer();
				for (int i = 0; i < selectedLables.size(); i++) {
					if (i < selectedLables.size() - 1) {
						reportTypes.append(ReportEnum.parseDesc(
								selectedLables.get(i)).getCode());
						reportTypes.append(",");
					} else {
						reportTypes.append(ReportEnum.parseDesc(
								selectedLables.get(i)).getCode());
					}
				}
				// The et1 number is sent both as the number to report and as the number to check.
				ReportShield(et1.getText().toString(), reportTypes.toString(),
						isLoginMobile + "", et1.getText().toString(),
						et2.getText().toString());
				break;
			// Only an 11-character number starts the countdown. Raising time from 0 to 1 is what
			// lets the setTimer loop run; the request type is "2".
			case R.id.bt1 :
				if (et1.getText().length() == 11) {
					bt1.setEnabled(false);
					time++;
					setTimer();
					getValid(et1.getText().toString().trim(), "2");
				} else {
					AppToast.showToast("您输入的手机号码有误！", Toast.LENGTH_SHORT);
				}
				break;

			case R.id.iv_left :
				isAdd = false;
				// For removal, the checked entries of the check-in grid are saved. The list is
				// only moved locally once the server confirms the save.
				mTemps = getCheckInsTypeAdapter().getSelects();
				if (!ObjectUtil.isNullOrEmpty(mTemps)) {
					IsLoad("正在保存类型....");
					saveCheckIn(getCheckInsTypeAdapter().getRomoveParams());
				} else {
					AppToast.showToast("请您先勾选想移除的类型！", Toast.LENGTH_SHORT);
				}
				break;
			// The add request parameters are built by the check-in adapter from the checked
			// selectable entries.
			case R.id.iv_right :
				mTemps = getSelectsTypeAdapter().getSelects();
				isAdd = true;
				if (!ObjectUtil.isNullOrEmpty(mTemps)) {
					IsLoad("正在保存类型....");
					saveCheckIn(getCheckInsTypeAdapter()
							.getAddParams(mTemps));
				} else {
					AppToast.showToast("请您先勾选想新增的类型！", Toast.LENGTH_SHORT);
				}
				break;
		}
	}

	/**
	 * The reply arrives as PROCESS_SUCCEED_SAVE_CHECK_IN_DATA, and only a success moves entries
	 * through saveTemps.
	 */
	private void saveCheckIn(String addParams) {
		manager.saveCheckIn(addParams);

	}

	/**
	 * Highlights one tab header and shows its matching underline and panel, hiding the other two;
	 * other values change nothing. Choosing panel 2 also rebuilds the labels, so any previous
	 * label selection is lost.
	 */
	public void changeTabFocus(int type) {
		switch (type) {
			case 0 :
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
			case 1 :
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
			case 2 :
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
			default :
				break;
		}
	}
}
