/*
 * Runs the account page: it shows the user's plan details, a banner for the setType "0" plan, up
 * to three plans in a grid, and entries for messages, agreements, help, feedback, settings, logout
 * and account deletion. Each request goes out through the inherited manager, and its reply comes
 * back as a Message to handlerMessage. That method switches on msg.what, parses retCode (2000
 * means success), and then either updates views or shows a toast. Payment starts with aliPay,
 * whose reply (what 32) hands an orderString to ZfbPayUtil.Pay; PayHandler then reloads the user
 * index on success. The tempSmallInfo field links the plan-list reply to the recharge banner and
 * the payAgreement popup.
 */
package com.prilevo.security.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.MainConfigution;
import com.prilevo.security.R;
import com.prilevo.security.adapter.MealTypesAdapter;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.entity.SetInfoEntity;
import com.prilevo.security.entity.UserIndex;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;
import com.prilevo.security.util.PopupwindowUtil;
import com.prilevo.security.util.pays.ZfbPayUtil;
import com.prilevo.security.util.statusbar.StatusBarCompat;
import com.prilevo.security.weight.IPayView;
import com.leaf.library.StatusBarUtil;

import java.util.List;

@SuppressLint("HandlerLeak")
public class NewMineActivity extends MainBaseActivity implements View.OnClickListener, IPayView {

	/**
	 * Set in onCreate so other classes can reach the most recently created instance of this page.
	 */
	public static NewMineActivity class_this;

	private RelativeLayout rel2;
	private RelativeLayout rel3;
	private RelativeLayout rel4;
	private RelativeLayout rel5;
	private RelativeLayout rel6;
	private RelativeLayout rel7;
	// 套餐情况
	private TextView tv_taocan_d_time;
	private TextView tv_xiaohao_d_time;
	private TextView tv_price_title;
	private TextView tv_info;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private TextView tv6;
	private TextView tv7;
	private TextView tv8;
	private TextView login_del;
	private TextView login_out;
	private TextView tv_replace;
	private RelativeLayout rl_feed_back;
	private RelativeLayout rl_config;
	private ImageView img1;

	// 套餐信息
	private GridView gv_set_meal_info;
	/**
	 * Created on the first successful plan-list reply; later replies reuse it through replaceAll
	 * instead of building a new adapter.
	 */
	private MealTypesAdapter mAdapter;
	private RelativeLayout re_hepl;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_mine_main);
		class_this=this;
		initView();
		// The gradient is applied through MainV3Activity.class_this rather than this activity, and
		// is skipped when that reference is null.
		if(MainV3Activity.class_this !=null){
			StatusBarUtil.setGradientColor(MainV3Activity.class_this, top_layout);
		}


	}

	/**
	 * Nothing is shown when MainConfigution.APPTYPE is 0. Otherwise the pay popup is anchored to
	 * rl_feed_back and given this activity as its IPayView, whose aliPay starts the order request.
	 */
	public void surePayPopup(String cnid) {
		if(MainConfigution.APPTYPE!=0) {
			PopupwindowUtil pu1 = new PopupwindowUtil();
			pu1.initPayPopupWindow(rl_feed_back, getApplicationContext(), cnid, this);
		}
	}

	/**
	 * Holds the last setType "0" plan from the SetInfo reply; payAgreement reads its id, so the recharge
	 * click checks it for null first.
	 */
	SetInfoEntity tempSmallInfo = null;
	String tempSmallNumber = null;

	 private View top_layout;
	private TextView tv_min;
	/**
	 * Must run after setContentView, because every later method reads the views bound here; most
	 * rows also get this activity as their click listener.
	 */
	private void initView() {

		top_layout= findViewById(R.id.Top_layout);
		tv_taocan_d_time = (TextView) findViewById(R.id.tv_taocan_d_time);
		ll_small_info=  findViewById(R.id.ll_small_info);
		tv_min=(TextView)findViewById(R.id.tv_min);
		tv_small_number = (TextView) findViewById(R.id.tv_small_number);
		ll_recharge_sall = (LinearLayout)findViewById(R.id.ll_recharge_sall);
		ll_recharge_sall.setOnClickListener(this);
		tv_small_number.setOnClickListener(this);
		rel2 = (RelativeLayout) findViewById(R.id.rel2);
		rel2.setOnClickListener(this);
		rel3 = (RelativeLayout) findViewById(R.id.rel3);
		rel3.setOnClickListener(this);
		rel4 = (RelativeLayout) findViewById(R.id.rel4);
		rel4.setOnClickListener(this);
		rel5 = (RelativeLayout) findViewById(R.id.rel5);
		rel5.setOnClickListener(this);
		rel6 = (RelativeLayout) findViewById(R.id.rel6);
		rel6.setOnClickListener(this);
		rel7 = (RelativeLayout) findViewById(R.id.rel7);
		rel7.setOnClickListener(this);

		rl_config = (RelativeLayout) findViewById(R.id.rl_config);

		rl_config.setOnClickListener(this);

		re_hepl = (RelativeLayout) findViewById(R.id.re_hepl);
		re_hepl.setOnClickListener(this);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv6 = (TextView) findViewById(R.id.tv6);
		tv7 = (TextView) findViewById(R.id.tv7);
		tv8 = (TextView) findViewById(R.id.tv8);
		tv_replace = (TextView) findViewById(R.id.tv_replace);
		// setFlags replaces all paint flags, including anti-aliasing, so the next line switches
		// anti-aliasing back on after the underline is set.
		tv_replace.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
		tv_replace.getPaint().setAntiAlias(true);
		tv_replace.setOnClickListener(this);

		gv_set_meal_info = (GridView) findViewById(R.id.gv_set_meal_info);
		rl_feed_back= (RelativeLayout)findViewById(R.id.rl_feed_back);
		rl_feed_back.setOnClickListener(this);
		img1 = (ImageView) findViewById(R.id.img1);
		img1.setOnClickListener(this);
		tzView = findViewById(R.id.tzView);
		tvXhTips = (TextView) findViewById(R.id.tvXhTips);
		lin1 = (LinearLayout) findViewById(R.id.lin1);
	}

	 private View tzView;
	 private TextView tvXhTips;
   /**
    * The reply arrives in handlerMessage as PROCESS_SUCCEED_NOTICE_CHECK_DATA and toggles tzView.
    */
   public void  NoticeCheck(){
         manager.noticeCheck();
   }

	@Override
	public void handlerMessage(Message msg) {
		super.handlerMessage(msg);
		// Every reply closes the loading dialog first, because requests such as delUserInfo,
		// exitLogin and aliPay open it with IsLoad and rely on this step to close it.
		if (LoadDialog != null) {
			LoadDialog.dismiss();
		}

		switch (msg.what) {
			case MessageType.PROCESS_SUCCEED_USER_INDEX_DATA:
				ParsingLabelContentEntity upc = (ParsingLabelContentEntity) msg.obj;
				try {
					// A retCode that is not numeric throws NumberFormatException, which the catch
					// below turns into the parse-failure toast; any numeric code other than 2000
					// shows the server's retMsg instead.
					switch (Integer.parseInt(upc.getRetCode())) {
						case 2000:
							if (upc.getRetDataObject() != null) {
								UserIndex userIndex = (UserIndex) upc.getRetDataObject();

								tv_info.setText(userIndex.getUserName());
								tv1.setText("产品套餐：" + userIndex.getSetName());
								tv2.setText("服务号码："+userIndex.getServiceMobile());
								tv_taocan_d_time.setText("截止时间：" + userIndex.getExpireDate());
								tv7.setText(userIndex.getSetNum());
								tv8.setText(userIndex.getRemainNum());
							}
							break;
						default:
							Toast.makeText(getApplicationContext(),upc.getRetMsg(), Toast.LENGTH_SHORT)
									.show();
							break;
					}

				} catch (Exception e) {
					AppToast.showToast("获取用户信息失败，数据解析异常！", Toast.LENGTH_SHORT);
				}
				break;
			case MessageType.PROCESS_SUCCEED_SET_INFO_DATA:
				ParsingLabelContentEntity pc = (ParsingLabelContentEntity) msg.obj;
				try {
					switch (Integer.parseInt(pc.getRetCode())) {
						case 2000:
							// The loop keeps the last entry whose setType is "0". If the list has
							// none, tempSmallInfo keeps its earlier value, which is null at first,
							// so the banner stays hidden.
							if (pc.getRetDataList().size() > 0) {
								for(Object o:pc.getRetDataList()){
									if(o instanceof SetInfoEntity){
										String setType = ((SetInfoEntity) o).getSetType();
										if ("0".equals(setType)){
											tempSmallInfo = (SetInfoEntity) o;
										}
									}
								}
								returnSmallInfo();
								List<Object> objects;
								// The grid shows at most three plans; with five entries only
								// indexes 0 to 2 reach the adapter. subList returns a view backed
								// by the reply's list.
								if(pc.getRetDataList().size() > 3){
									objects = pc.getRetDataList().subList(0, 3);
								}else{
									objects = pc.getRetDataList();
								}
								if (mAdapter == null) {
									mAdapter = new MealTypesAdapter(NewMineActivity.this, objects);
									gv_set_meal_info.setAdapter(mAdapter);
								} else {
									mAdapter.replaceAll(objects);
								}
							}
							break;
						default:
							AppToast.showToast(pc.getRetMsg(), Toast.LENGTH_SHORT);
							break;
					}
				} catch (Exception e) {
					AppToast.showToast("获取套餐列表信息失败，数据解析异常！", Toast.LENGTH_SHORT);
				}
				break;
			// Reply to getAliPayInfo. The orderString field is passed to ZfbPayUtil.Pay together
			// with a new PayHandler that receives the outcome; a missing field throws inside the
			// try and shows the parse-failure toast.
			case 32:
				ParsingLabelContentEntity alipc = (ParsingLabelContentEntity) msg.obj;
				try {
					switch (Integer.parseInt(alipc.getRetCode())) {
						case 2000:
							JSONObject pay = (JSONObject) alipc.getRetDataObject();
							String info = pay.get("orderString").toString();
							ZfbPayUtil.Pay(this,info,new PayHandler());
							break;
						default:
							AppToast.showToast(alipc.getRetMsg(), 0);
							break;
					}

				} catch (Exception e) {
					AppToast.showToast("获取支付信息失败，数据解析异常！", 0);
				}
				break;
			// On 2000 the plan details are reloaded behind a loading dialog, the same step
			// PayHandler takes after a successful payment.
			case 33:
				ParsingLabelContentEntity salipc = (ParsingLabelContentEntity) msg.obj;
				try {
					switch (Integer.parseInt(salipc.getRetCode())) {
						case 2000:
							IsLoad("正在更新套餐信息...");
							UserIndex();
							break;
						default:
							AppToast.showToast(salipc.getRetMsg(), 0);
							break;
					}

				} catch (Exception e) {
					AppToast.showToast("获取支付信息失败，数据解析异常！", 0);
				}
				break;
			// Unlike logout, account deletion only clears the session when retCode is 2000.
			case MessageType.PROCESS_SUCCEED_DEL_USERINFO_DATA:
				ParsingLabelContentEntity delpc = (ParsingLabelContentEntity) msg.obj;
				try {
					switch (Integer.parseInt(delpc.getRetCode())) {
						case 2000:
							logoutUser();
							break;
						default:
							AppToast.showToast(delpc.getRetMsg(), Toast.LENGTH_SHORT);
							break;
					}

				} catch (Exception e) {
					AppToast.showToast("注销用户失败，数据解析异常！", Toast.LENGTH_SHORT);
				}
				break;
			// Logging out needs no retCode check, unlike deleting the user, which requires 2000.
			case MessageType.PROCESS_SUCCEED_LOGOUT_USER_DATA:
				logoutUser();
				break;
			case MessageType.PROCESS_SUCCEED_NOTICE_CHECK_DATA:
				ParsingLabelContentEntity msgpc = (ParsingLabelContentEntity) msg.obj;
				try {
					switch (Integer.parseInt(msgpc.getRetCode())) {
						case 2000:
							JSONObject msgObject = (JSONObject) msgpc.getRetDataObject();
							// A flag of "1" shows the notice marker and "0" hides it; any other
							// value leaves it as it was.
							String flag = msgObject.get("flag").toString();
							switch (flag) {
								case "1":
									tzView.setVisibility(View.VISIBLE);
									break;
								case "0":
									tzView.setVisibility(View.GONE);
									break;
								default:
									break;
							}
							break;
						default:
							AppToast.showToast(msgpc.getRetMsg(), Toast.LENGTH_SHORT);
							break;
					}

				} catch (Exception e) {
					AppToast.showToast("获取通知消息信息失败，数据解析异常！", Toast.LENGTH_SHORT);
				}
				break;
			default:
				break;
		}
	}

	private LinearLayout ll_recharge_sall;
	private View ll_small_info;
	private TextView tv_small_number;
	private LinearLayout lin1;

	/**
	 * The banner text is built as HTML so the recharge tag can be colored. For example, setMoney
	 * 10 and setDesc "X" give "小号10元X" followed by the yellow tag, which Html.fromHtml renders
	 * into tv_min.
	 */
	public void returnSmallInfo(){

		if(tempSmallInfo ==null){
			ll_small_info.setVisibility(View.GONE);
		}else {
			ll_small_info.setVisibility(View.VISIBLE);
			String html = "小号" + tempSmallInfo.getSetMoney()+"元"+tempSmallInfo.getSetDesc()+"<font color='#FFFC00'>【点击充值】 </font>";
			tv_min.setText( Html.fromHtml(html));
		}
	}


    /**
     * LoginActivity is started before anything is finished, so the app still has a screen to show.
     * The stored token is then removed, and every activity registered in
     * SecurityApplication.activitys is finished.
     */
    private void logoutUser() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        SPUtils.getInstance("SecuritySpName").remove("TokenEntity");
        for (Activity activity : SecurityApplication.activitys) {
            activity.finish();
        }
    }
	private void syncAlipayResult(String result) {
		manager.syncAlipayResult(result);
	}
	/**
	 * Built with the no-argument Handler constructor inside handlerMessage, so its messages run on
	 * the thread that created it. what 201 shows the text in msg.obj, what 200 reloads the user
	 * index, and other codes are ignored.
	 */
	public class PayHandler extends Handler{
		private static final int SDK_PAY_OK = 200;
		private static final int SDK_PAY_ERROR = 201;
		public PayHandler() {
			super();
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_ERROR:
					AppToast.showToast(msg.obj.toString());
					break;
				case SDK_PAY_OK:
					AppToast.showToast("支付成功");
					IsLoad("正在更新套餐信息...");
					UserIndex();
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(MainV3Activity.class_this !=null){
			// Sets a transparent status bar color on MainV3Activity each time this page resumes,
			// provided that activity exists.
			StatusBarCompat.setStatusBarColor(MainV3Activity.class_this, ContextCompat.getColor(this, R.color.tran));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The plan list is requested on every onStart, so returning to this page refreshes the
		// grid and the banner.
		SetInfo();
	}

	/**
	 * Reloads user info and the notice flag; results come back through handlerMessage as messages
	 * PROCESS_SUCCEED_USER_INDEX_DATA and PROCESS_SUCCEED_NOTICE_CHECK_DATA.
	 */
	public void onResumeRequst(){
		System.out.println("执行....");
		UserIndex();
		NoticeCheck();

	}
	/**
	 * Dereferences tempSmallInfo directly, so callers must make sure a setType "0" plan has been
	 * loaded first, as the ll_recharge_sall click does.
	 */
	public void payAgreement(){
		new PopupwindowUtil().initPayAgreementPopupWindow(rl_feed_back, getApplicationContext(),tempSmallInfo.getSetId(),this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()){

			case R.id.rel2:
				intent.setClass(getApplicationContext(), MessageV3Activity.class);
				startActivity(intent);
				break;

			case R.id.rel3:
				intent.setClass(getApplicationContext(), WebViewActivity.class);
				intent.putExtra("url","https://docs.security-app.example/protocol/index.html");
				intent.putExtra("type",1);
				startActivity(intent);
				break;
			case R.id.rel4:
				intent.setClass(getApplicationContext(), WebViewActivity.class);
				intent.putExtra("url","https://docs.security-app.example/protocol/index2.html");
				intent.putExtra("type",2);
				startActivity(intent);
				break;
			case R.id.rel5:
				intent.setClass(getApplicationContext(), WebViewActivity.class);
				intent.putExtra("url","https://docs.security-app.example/protocol/index3.html");
				intent.putExtra("type",3);
				startActivity(intent);
				break;
			case R.id.rel7:
				exitLogin();
				break;
			case R.id.login_out:
				exitLogin();
				break;
			// Closes the confirm window kept in delUserPou before sending the delete request.
			case R.id.tv_confirm:
				if(delUserPou.popupWindow!=null){
					delUserPou.popupWindow.dismiss();
				}
				delUserInfo();
				break;
			case R.id.login_del:
				delUserInfoDialog();
				break;
			case R.id.rl_feed_back:
				intent.setClass(getApplicationContext(), FeedBackActivity.class);
				startActivity(intent);
				break;
			case R.id.ll_recharge_sall:
				// Tapping the recharge area does nothing until a plan-list reply has supplied a
				// setType "0" plan.
				if(tempSmallInfo!=null)
					payAgreement();
				break;
			case R.id.re_hepl:
				intent.setClass(getApplicationContext(), WebViewActivity.class);
				intent.putExtra("url","https://security-app.example/wxh5/helpbj");
				intent.putExtra("type",4);
				startActivity(intent);
				break;
			case R.id.rl_config:
				intent.setClass(getApplicationContext(), MineConfigActivity.class);
				startActivity(intent);
				break;

			// rel6 and login_del both open the same delete-confirmation window; the deletion
			// itself only starts from the tv_confirm case.
			case R.id.rel6:
				delUserInfoDialog();
				break;

			default:
				break;
		}
	}

	/**
	 * Its reply arrives as PROCESS_SUCCEED_DEL_USERINFO_DATA, which logs the user out on success.
	 */
	private void delUserInfo() {
		IsLoad("注销用户中...");
		manager.delUserInfo();
	}

	public PopupwindowUtil delUserPou;
	/**
	 * A new window is built on each call and kept in delUserPou so the tv_confirm case can dismiss
	 * it. It is anchored to img1 and given this activity.
	 */
	public void delUserInfoDialog (){
		delUserPou=null;
		delUserPou = new PopupwindowUtil();
		delUserPou.initTipWindow(img1, getApplicationContext(),"注销帐号会清空帐户信息，请谨慎操作！",null,this);
	}

	/**
	 * The reply arrives as PROCESS_SUCCEED_LOGOUT_USER_DATA, which calls logoutUser whatever the
	 * retCode.
	 */
	public void exitLogin() {
		IsLoad("退出登陆中...");
		manager.logoutUserInfo();
	}

	/**
	 * Its reply, PROCESS_SUCCEED_USER_INDEX_DATA, fills in the user name, plan name, service
	 * number, expiry date and plan counts.
	 */
	public void UserIndex() {
		manager.UserIndex();
	}

	/**
	 * Its reply, PROCESS_SUCCEED_SET_INFO_DATA, refreshes tempSmallInfo, the banner and the plan
	 * grid.
	 */
	public void SetInfo() {
		manager.SetInfo();
	}

	@Override
	public void aliPay(String cnid) {
		IsLoad("发起支付");
		manager.getAliPayInfo(cnid);
	}

	@Override
	public void wchatPay() {

	}


}
