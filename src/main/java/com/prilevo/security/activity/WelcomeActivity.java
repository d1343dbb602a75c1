/*
 * Splash screen that waits one second, then on first start asks for the call-log, call and
 * phone-state permissions before moving on. It then looks for a saved token in the
 * "SecuritySpName" preferences. With a token, the token and mobile are restored into
 * SecurityApplication and a config list is requested through manager; without one, or on any
 * error, the login screen opens after two seconds. handlerMessage sends a config-list reply to the
 * main screen or the config screen, and a failed reply to the login screen with no delay.
 * nextActivity clears the first-start flag on every run, so later starts skip the permission step.
 */
package com.prilevo.security.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.db.MyDbHelper;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.entity.TokenEntity;
import com.prilevo.security.entity.TxzsConfigEntity;
import com.prilevo.security.entity.TxzsConfigListEntity;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;
import com.snail.permissioncompat.PermissionCompatUtil;

/**
 * 启动
 * @ClassName: WelcomeActivity
 */
@SuppressLint("HandlerLeak")
public class WelcomeActivity extends MainBaseActivity {
	
	/**
	 * Preference key for the first-start flag; it is read with a default of true, so a fresh
	 * install counts as a first start.
	 */
	public static final String FIRSTENTERKEY = "FIRSTENTERKEY";
	/**
	 * Request code for the permission request; onRequestPermissionsResult does not compare it.
	 */
	public static final int WELCOMEPERMISSCHECK = 1998;
    public boolean isFirstEnter = true;
	/**
	 * Mobile number written into the TokenEntity that is stored after a successful auto-login
	 * reply.
	 */
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_main);
		// Keeps the splash layout on screen for 1000 ms before the permission check runs.
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				checkPermissions();
			}
		}, 1000);
	}

	/**
	 * Chooses between automatic login and the login screen. The first-start flag is cleared before
	 * anything else, so even when a later step fails, the next start skips the permission request.
	 */
	private void nextActivity() {
		try {
			//是否第一次进入应用
			SPUtils.getInstance("SecuritySpName").put(FIRSTENTERKEY, false);
			
			// A missing key, a key holding null and a token string that fails to parse all reach
			// skipActivity(2), which opens the login screen after 2000 ms.
			if(SPUtils.getInstance("SecuritySpName").contains("TokenEntity")){
				String tokenString = SPUtils.getInstance("SecuritySpName").getString("TokenEntity", null);
				if(tokenString == null){
					//未登录成功
					skipActivity(2);
				}else{
					//登录成功，自动登录
					TokenEntity tokenEntity = JSON.parseObject(tokenString,
							TokenEntity.class);
					// Restores the stored token and mobile into SecurityApplication before the
					// config list is requested.
					SecurityApplication.setToken(tokenEntity.getToken());
					SecurityApplication.setMobile(tokenEntity.getMobile());
					LoginSussess();
				}
			}else{
				//未登录成功
				skipActivity(2);
			}
		}catch (Exception e){
			//未登录成功
			skipActivity(2);
		}
	}

	/**
	 * 检查权限
	 */
	private void checkPermissions() {
		isFirstEnter = SPUtils.getInstance("SecuritySpName").getBoolean(FIRSTENTERKEY, true);
		if (isFirstEnter) {
			// The set checked here is the set requested below, so a first start with all of them
			// already granted asks for nothing.
			boolean flag = PermissionCompatUtil.checkPermissionsMarshmallow(
					this,
					Manifest.permission.READ_CALL_LOG,
					Manifest.permission.CALL_PHONE,
					Manifest.permission.READ_PHONE_STATE);
			// With all three permissions already granted, the flow goes straight on; otherwise
			// onRequestPermissionsResult continues it.
			if (flag) {
				nextActivity();
			} else {
				ActivityCompat.requestPermissions(this, new String[] {
						Manifest.permission.READ_CALL_LOG,
						Manifest.permission.CALL_PHONE,
						Manifest.permission.READ_PHONE_STATE }, WELCOMEPERMISSCHECK);
			}
		} else {
			nextActivity();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Moves on whatever the request code and whether or not anything was granted, so a denial
		// still leads to login or the main screen.
		nextActivity();
	}

	private void AutoLogin(String mobile,String token){
		manager.AutoLogin(mobile, token);
	}

	@Override
	public void handlerMessage(Message msg) {
		super.handlerMessage(msg);
		switch (msg.what) {
			case MessageType.PROCESS_SUCCEED_GET_AUTO_LOGIN_DATA:
				ParsingLabelContentEntity pc = (ParsingLabelContentEntity) msg.obj;
				try {
					// The return code arrives as a string; a non-numeric code throws
					// NumberFormatException and, like any other exception here, opens the login
					// screen with no delay.
					switch (Integer.parseInt(pc.getRetCode())) {
						case 2000: //请求成功
							if(pc.getRetDataObject() != null){
								TokenEntity tokenEntity = (TokenEntity)pc.getRetDataObject();
								tokenEntity.setMobile(mobile);
								// Saves the token as JSON under the same key that nextActivity
								// reads, so the next start logs in automatically.
								SPUtils.getInstance("SecuritySpName").put("TokenEntity",JSON.toJSONString(tokenEntity));
								SecurityApplication.setToken(tokenEntity.getToken());
								SecurityApplication.setMobile(tokenEntity.getMobile());
								LoginSussess();
							}else{
								skipActivity(0);
							}
							break;
						default:
							skipActivity(0);
							break;
					}
				} catch (Exception e) {
					skipActivity(0);
				}
				break;

			case MessageType.GET_USER_TXZS_CONFIGLIST:
				ParsingLabelContentEntity pclist = (ParsingLabelContentEntity) msg.obj;
				try {
					switch (Integer.parseInt(pclist.getRetCode())) {
						case 2000: //请求成功
							// A success code with no data object, an error code or a reply that
							// can't be read goes to the login screen, as a failed auto-login does.
							if(pclist.getRetDataObject() != null){
								TxzsConfigListEntity configList = (TxzsConfigListEntity) pclist.getRetDataObject();
								boolean flag = false;
								// At least one config entry with state 1 opens the main screen,
								// otherwise the config screen opens with flag 1; either way this
								// activity finishes. An empty list also clears the local database
								// first.
								if(configList.getConfigList().size() > 0){
									// One entry with state 1 is enough; the loop keeps going, but
									// nothing in it sets flag back to false.
									for(TxzsConfigEntity entity : configList.getConfigList()){
										if(entity.getState() == 1){
											flag = true;
										}
									}
									if(flag){
										Intent intent = new Intent();
										intent.setClass(getApplicationContext(), MainV3Activity.class);
										startActivity(intent);
										finish();
									}else{
										Intent intent = new Intent();
										intent.putExtra("flag", 1);
										intent.setClass(getApplicationContext(), TxzsConfigActivity.class);
										startActivity(intent);
										finish();
									}
								}else{
									MyDbHelper dbHelper = new MyDbHelper(this);
									dbHelper.delete();
									Intent intent = new Intent();
									intent.putExtra("flag", 1);
									intent.setClass(getApplicationContext(), TxzsConfigActivity.class);
									startActivity(intent);
									finish();
								}
							}else{
								skipActivity(0);
							}
							break;
						default:
							// Shows the server's message before leaving this screen.
							AppToast.showToast(pclist.getRetMsg(), Toast.LENGTH_SHORT);
							// A LOGOUT_CODE message has already opened the login screen and closed this one.
							if (!isFinishing()) {
								skipActivity(0);
							}
							break;
					}
				} catch (Exception e) {
					// Reached when the code is not numeric, when the data object is not a
					// TxzsConfigListEntity, or when its config list is null.
					AppToast.showToast("获取数据配置信息失败，数据解析异常！", Toast.LENGTH_SHORT);
					skipActivity(0);
				}
				break;

			default:
				break;
	}
}

	/**
	 * 登录成功
	 */
	public void LoginSussess(){
		//获取系统配置
		manager.getConfigList();
	}

	/**
	 * 跳转到其他Activity
	 */
	private void skipActivity(int seconds) {
		//延时跳转
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// This callback always opens LoginActivity and finishes this one. The delay is
				// seconds times 1000, so 2 waits 2000 ms, and 0 runs on the next pass of the
				// message loop.
				Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		}, seconds*1000);
	}

}
