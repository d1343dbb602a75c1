/*
 * Lets the user set, for each of two SIM slots, a main number and up to four sub-numbers, each
 * with an on/off toggle, and keeps them in step between a local table and the server. On creation
 * it reads the active subscriptions to learn each slot's carrier label and number. It then shows
 * the rows cached in the local table or, when the table is empty, asks the server for the list.
 * User actions go out through manager requests (txzsConfig, changeConfig, deleteConfig), and
 * handlerMessage takes the replies, writes the local table and redraws through queryData. Each row
 * is addressed by a rank: slot 1's main number is 1 and its sub-numbers 2 to 5; slot 2's main
 * number is 6 and its sub-numbers 7 to 10.
 */
package com.prilevo.security.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.db.MyDbHelper;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.entity.TxzsConfigEntity;
import com.prilevo.security.entity.TxzsConfigListEntity;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;
import com.prilevo.security.util.PopupwindowUtil;

import java.util.List;

import org.apache.http.util.TextUtils;

public class TxzsConfigActivity extends MainBaseActivity implements View.OnClickListener {
	/**
	 * Assigned the newest instance in onCreate. Because it is static, it keeps pointing at that
	 * instance until another onCreate replaces it.
	 */
	public static TxzsConfigActivity class_this;
	private TextView tv_cancel, sim1_corp, sim2_corp, reset;
	/**
	 * Slot, carrier and number of the latest changeConfig call, read back by the
	 * GET_USER_TXZS_CORP handler when it rebuilds the slot's rows.
	 */
	private static String corpChange, mobileChange;
	/**
	 * Request code for the permission asked in init. It lies outside 1 to 10, which the per-toggle
	 * requests use, so onRequestPermissionsResult can tell the scan request apart from a deferred
	 * toggle.
	 */
	public static final int REQUEST_READ_PHONE_STATE = 11121;
	private MyDbHelper dbHelper = new MyDbHelper(this);
    /**
     * Values of the latest txzsConfig call. The GET_USER_TXZS_CONFIG handler and setFristConfig
     * write them into the row whose rank is rankDB, updating that row if it exists and inserting
     * it otherwise.
     */
    private static String mobileDB,corpDB,serialNumberDB;
    private static Integer simChange,mobileTypeDB,simDB,stateDB,rankDB;
    /**
     * Below API 22 both stay null, so init's subscription query is skipped and no slot is
     * detected.
     */
    private List<SubscriptionInfo> infoList = null;
    private SubscriptionManager  manage=null;
    private ToggleButton tb1, tb2, tb3, tb4, tb5, tb6, tb7, tb8, tb9, tb10;
    private TextView mobile1, mobile2, mobile3, mobile4, mobile5, mobile6, mobile7, mobile8, mobile9, mobile10, simT1, simT2;
	private TextView tv2, tv3, tv4, tv5, tv7, tv8, tv9, tv10;
	/**
	 * These default carrier texts are used as the carrier by openConfig cases 1 and 6.
	 */
	private static String defaultCorp1 = "移动", defaultCorp2 = "移动";
	/**
	 * Read from the intent in initView, with 1 as the default. When it is 1, cancel opens
	 * MainV3Activity instead of finishing. openConfig's parameter and checkReadPermission's local
	 * variable with the same name shadow it.
	 */
	private static Integer flag;
	private ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9, img10;
	private LinearLayout layout2, layout3, layout4, layout5, layout7, layout8, layout9, layout10;
	private View vi1, vi2, vi3, vi4, vi5, vi6, vi7, vi8;
	private PopupwindowUtil popupwindowUtil;
	/**
	 * Set to 1 for a slot when first setup finds a detected carrier, and passed on to that slot's
	 * carrier popup. initView resets both to 0.
	 */
	private static Integer corpFlag1 = 0,corpFlag2 = 0;
	private Spinner spinner,spinner2;
	/**
	 * Stays 1 while first setup is pending. The empty-list reply sets it. It is cleared either by
	 * setFristConfig or by the GET_USER_TXZS_CORP reply that inserts a slot's first main row.
	 */
	private static Integer setConfigFlag = 0;
	/**
	 * Carrier label and number per slot, as detected in init or in the permission result. The
	 * empty-list branch of the config list reply reads them.
	 */
	private static String sim1Corp=null,sim2Corp=null,sim1Num=null,sim2Num=null;
    /**
     * simFlag starts at 0. Each detected subscription sets it to 1 or 2 by its slot index (0 or
     * 1), and exactly two active subscriptions turn it into 3. checkFlag1 or checkFlag2 at 1
     * disables that slot's sub-number toggles and popups. checkFlagChange1 or checkFlagChange2 at
     * 1 blocks that slot's carrier popup.
     */
    private static Integer simFlag = 0,checkFlag1=0,checkFlag2=0,checkFlagChange1=0,checkFlagChange2=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_txzs_config_main);
		// The static reference is set before initView, so any code that uses class_this during
		// setup already sees this instance.
		class_this = this;
		SecurityApplication.activitys.add(this);
		initView();
	}

	private void initView() {
		// These statics outlive the activity, so the popup gates and carrier flags are reset on
		// each creation. checkFlag1, checkFlag2, simFlag and the detected SIM values keep whatever
		// an earlier instance left in them.
		checkFlagChange1=0;
		checkFlagChange2=0;
		corpFlag1 = 0;
		corpFlag2 = 0;
		// The extra decides where cancel leads. A missing extra behaves like 1.
		flag = getIntent().getIntExtra("flag", 1);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		// Every clickable view shares this activity as its listener, and onClick dispatches on the
		// view id.
		tv_cancel.setOnClickListener(this);
		simT1 = (TextView) findViewById(R.id.simT1);
		simT2 = (TextView) findViewById(R.id.simT2);
		reset = (TextView) findViewById(R.id.reset);
		reset.setOnClickListener(this);
		sim1_corp = (TextView) findViewById(R.id.sim1_corp);
		sim1_corp.setOnClickListener(this);
		sim2_corp = (TextView) findViewById(R.id.sim2_corp);
		sim2_corp.setOnClickListener(this);
		mobile1 = (TextView) findViewById(R.id.mobile1);
		mobile1.setOnClickListener(this);
		mobile2 = (TextView) findViewById(R.id.mobile2);
		mobile2.setOnClickListener(this);
		mobile3 = (TextView) findViewById(R.id.mobile3);
		mobile3.setOnClickListener(this);
		mobile4 = (TextView) findViewById(R.id.mobile4);
		mobile4.setOnClickListener(this);
		mobile5 = (TextView) findViewById(R.id.mobile5);
		mobile5.setOnClickListener(this);
		mobile6 = (TextView) findViewById(R.id.mobile6);
		mobile6.setOnClickListener(this);
		mobile7 = (TextView) findViewById(R.id.mobile7);
		mobile7.setOnClickListener(this);
		mobile8 = (TextView) findViewById(R.id.mobile8);
		mobile8.setOnClickListener(this);
		mobile9 = (TextView) findViewById(R.id.mobile9);
		mobile9.setOnClickListener(this);
		mobile10 = (TextView) findViewById(R.id.mobile10);
		mobile10.setOnClickListener(this);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv2.setOnClickListener(this);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv3.setOnClickListener(this);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv4.setOnClickListener(this);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv5.setOnClickListener(this);
		tv7 = (TextView) findViewById(R.id.tv7);
		tv7.setOnClickListener(this);
		tv8 = (TextView) findViewById(R.id.tv8);
		tv8.setOnClickListener(this);
		tv9 = (TextView) findViewById(R.id.tv9);
		tv9.setOnClickListener(this);
		tv10 = (TextView) findViewById(R.id.tv10);
		tv10.setOnClickListener(this);
		tb1 = (ToggleButton) findViewById(R.id.toggleButton1);
		tb1.setOnClickListener(this);
			// Every toggle starts off. Saved or fetched state is applied afterwards by queryData
			// or the GET_USER_TXZS_CONFIGLIST reply.
			tb1.setBackgroundResource(R.drawable.toggle_on);
			tb1.setChecked(false);
		tb2 = (ToggleButton) findViewById(R.id.toggleButton2);
		tb2.setOnClickListener(this);
			tb2.setBackgroundResource(R.drawable.toggle_on);
			tb2.setChecked(false);
		tb3 = (ToggleButton) findViewById(R.id.toggleButton3);
		tb3.setOnClickListener(this);
			tb3.setBackgroundResource(R.drawable.toggle_on);
			tb3.setChecked(false);
		tb4 = (ToggleButton) findViewById(R.id.toggleButton4);
		tb4.setOnClickListener(this);
			tb4.setBackgroundResource(R.drawable.toggle_on);
			tb4.setChecked(false);
		tb5 = (ToggleButton) findViewById(R.id.toggleButton5);
		tb5.setOnClickListener(this);
			tb5.setBackgroundResource(R.drawable.toggle_on);
			tb5.setChecked(false);
		tb6 = (ToggleButton) findViewById(R.id.toggleButton6);
		tb6.setOnClickListener(this);
			tb6.setBackgroundResource(R.drawable.toggle_on);
			tb6.setChecked(false);
		tb7 = (ToggleButton) findViewById(R.id.toggleButton7);
		tb7.setOnClickListener(this);
			tb7.setBackgroundResource(R.drawable.toggle_on);
			tb7.setChecked(false);
		tb8 = (ToggleButton) findViewById(R.id.toggleButton8);
		tb8.setOnClickListener(this);
			tb8.setBackgroundResource(R.drawable.toggle_on);
			tb8.setChecked(false);
		tb9 = (ToggleButton) findViewById(R.id.toggleButton9);
		tb9.setOnClickListener(this);
			tb9.setBackgroundResource(R.drawable.toggle_on);
			tb9.setChecked(false);
		tb10 = (ToggleButton) findViewById(R.id.toggleButton10);
		tb10.setOnClickListener(this);
			tb10.setBackgroundResource(R.drawable.toggle_on);
			tb10.setChecked(false);

		// The edit icons open the carrier popup (img1, img6) or a sub-number popup (the others),
		// as decided in onClick.
		img1 = (ImageView) findViewById(R.id.img1);
		img1.setOnClickListener(this);
		img2 = (ImageView) findViewById(R.id.img2);
		img2.setOnClickListener(this);
		img3 = (ImageView) findViewById(R.id.img3);
		img3.setOnClickListener(this);
		img4 = (ImageView) findViewById(R.id.img4);
		img4.setOnClickListener(this);
		img5 = (ImageView) findViewById(R.id.img5);
		img5.setOnClickListener(this);
		img6 = (ImageView) findViewById(R.id.img6);
		img6.setOnClickListener(this);
		img7 = (ImageView) findViewById(R.id.img7);
		img7.setOnClickListener(this);
		img8 = (ImageView) findViewById(R.id.img8);
		img8.setOnClickListener(this);
		img9 = (ImageView) findViewById(R.id.img9);
		img9.setOnClickListener(this);
		img10 = (ImageView) findViewById(R.id.img10);
		img10.setOnClickListener(this);
		// Rows 2 to 5 with dividers vi1 to vi4 belong to slot 1, and rows 7 to 10 with dividers
		// vi5 to vi8 to slot 2. Each group is shown or hidden together.
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout2.setOnClickListener(this);
		layout3 = (LinearLayout) findViewById(R.id.layout3);
		layout3.setOnClickListener(this);
		layout4 = (LinearLayout) findViewById(R.id.layout4);
		layout4.setOnClickListener(this);
		layout5 = (LinearLayout) findViewById(R.id.layout5);
		layout5.setOnClickListener(this);
		layout7 = (LinearLayout) findViewById(R.id.layout7);
		layout7.setOnClickListener(this);
		layout8 = (LinearLayout) findViewById(R.id.layout8);
		layout8.setOnClickListener(this);
		layout9 = (LinearLayout) findViewById(R.id.layout9);
		layout9.setOnClickListener(this);
		layout10 = (LinearLayout) findViewById(R.id.layout10);
		layout10.setOnClickListener(this);

		vi1 = findViewById(R.id.vi1);
		vi2 = findViewById(R.id.vi2);
		vi3 = findViewById(R.id.vi3);
		vi4 = findViewById(R.id.vi4);
		vi5 = findViewById(R.id.vi5);
		vi6 = findViewById(R.id.vi6);
		vi7 = findViewById(R.id.vi7);
		vi8 = findViewById(R.id.vi8);

		// SIM detection runs before queryData, because the config list reply's first-setup branch
		// relies on the sim1/sim2 statics.
		init(TxzsConfigActivity.this);
		queryData();
	}
	
	@SuppressLint({ "WrongConstant", "NewApi" })
	private void init(Context context){
		  TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		  // SubscriptionManager exists only from API 22. On older devices manage stays null,
		  // infoList stays null, and the scan below finds nothing.
		  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
		  manage= (SubscriptionManager)context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
		  }
			
		   // Without the permission, detection is deferred. The request uses
		   // REQUEST_READ_PHONE_STATE, and onRequestPermissionsResult repeats the scan and calls
		   // queryData again. initView still runs its own queryData once this returns, so the
		   // screen is drawn twice on that path.
		   if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			   checkReadPermission(Manifest.permission.READ_PHONE_STATE,REQUEST_READ_PHONE_STATE);
	           return;
	           
	        }else{
	        //电话号码
	        String pno;
	        //运营商
	        String corp;
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
	        infoList=manage.getActiveSubscriptionInfoList();
	        }
	         if(infoList!=null){
	        // Each active subscription is sorted by slot index: 0 fills the sim1 statics and 1
	        // fills the sim2 statics. Any other index is ignored.
	        for(int i=0;i<infoList.size();i++)
	        {
	        	SubscriptionInfo info = infoList.get(i);  
                pno = info.getNumber();  
                corp = info.getCarrierName().toString();
                
                //双卡
                if(info.getSimSlotIndex() == 0)
                {
                	// This is a substring match. A carrier name that contains one of the three
                	// known words anywhere maps to that word's full label, and any other name maps
                	// to the catch-all label. Later code treats only the first two labels as
                	// supporting sub-numbers.
                	if(corp.indexOf("移动")>-1){
                		corp = "中国移动";
                	}else if(corp.indexOf("联通")>-1){
                		corp = "中国联通";
                	}else if(corp.indexOf("电信")>-1){
                		corp = "中国电信";
                	}else{
                		corp = "其他";
                	}
                	sim1Corp=corp;
                	sim1Num =pno;
                	simFlag = 1;
                }else if(info.getSimSlotIndex() == 1){
                	if(corp.indexOf("移动")>-1){
                		corp = "中国移动";
                	}else if(corp.indexOf("联通")>-1){
                		corp = "中国联通";
                	}else if(corp.indexOf("电信")>-1){
                		corp = "中国电信";
                	}else{
                		corp = "其他";
                	}
                	sim2Corp = corp;
                	sim2Num = pno;
                	simFlag = 2;
                }
              
	        }
	         
             // When exactly two subscriptions are active, the value set by the loop is replaced by
             // 3. One active subscription leaves it at 1 or 2.
             if(infoList.size()==2){
            	 simFlag = 3;
             }
	        } 
	        }
	}

	private void queryData(){
		 // The cursor holds every stored row and is closed at the end, after either branch.
		 Cursor cursor=dbHelper.selectAll();
		 // An empty local table means nothing has been cached, so the config is fetched from the
		 // server. The reply arrives as GET_USER_TXZS_CONFIGLIST.
		 if(cursor.getCount()==0){
			 manager.getConfigList();
			 
		 }else{
			 // Each row updates one toggle and one number. sim picks the slot; mobile_type 1 picks
			 // the main row, and otherwise serial_number "1" to "4" picks the sub-number row. For
			 // example, sim 2, type 2, serial "3", state 1 checks tb9 and puts the number in
			 // mobile9. Rows with any other sim or serial value change nothing on screen.
			 while(cursor.moveToNext()){
				 String mobile=cursor.getString(cursor.getColumnIndex("mobile")); 
				 String corp=cursor.getString(cursor.getColumnIndex("corp"));
				 String prefix=cursor.getString(cursor.getColumnIndex("prefix"));
				 Integer sim=cursor.getInt(cursor.getColumnIndex("sim"));
                 Integer mobileType=cursor.getInt(cursor.getColumnIndex("mobile_type"));                            
                 String serialNumber=cursor.getString(cursor.getColumnIndex("serial_number"));
                 Integer state=cursor.getInt(cursor.getColumnIndex("state"));  
                 Integer rank=cursor.getInt(cursor.getColumnIndex("rank"));
                 switch(sim){
                 case 1:
                	 
                	 if(mobileType==1){
                		 // state 1 means on. A checked toggle gets the toggle_off drawable and an
                		 // unchecked one gets toggle_on, and this class pairs them that way
                		 // everywhere.
                		 if(state==1){
       						tb1.setBackgroundResource(R.drawable.toggle_off);
       						tb1.setChecked(true);
       					}else{
       						tb1.setBackgroundResource(R.drawable.toggle_on);
       						tb1.setChecked(false);
       					} 
                		 mobile1.setText(mobile);
                		 // Only main rows set the slot's carrier text. The sub-number labels and
                		 // their visibility therefore follow the main row, whatever carrier the
                		 // sub-number rows themselves store.
                		 sim1_corp.setText(corp);
                		 // An empty carrier, or one that is neither supported label, hides all
                		 // four sub-number rows and their dividers for this slot; a supported
                		 // one (also after a carrier change) shows them.
                		 for (View v : new View[]{layout2, layout3, layout4, layout5, vi1, vi2, vi3, vi4}) {
                		 	v.setVisibility(View.VISIBLE);
                		 }
                		 if(!TextUtils.isEmpty(corp)){
                		 // The texts of the four sub-number labels depend on which of the two
                		 // supported carrier labels is stored.
                		 if (corp.equals("中国移动")) {
                			   tv2.setText("和多号 1 ");
                		       tv3.setText("和多号 2 ");
                		       tv4.setText("和多号 3 ");
                		       tv5.setText("和多号 4 ");
                		 }else if(corp.equals("中国联通")){
                			   tv2.setText("沃小号 1 ");
                     		   tv3.setText("沃小号 2 ");
                     		   tv4.setText("沃小号 3 ");
                     		   tv5.setText("沃小号 4 ");
                     	}else{
                     		   layout2.setVisibility(View.GONE);
                     		   layout3.setVisibility(View.GONE);
                     		   layout4.setVisibility(View.GONE);
                     		   layout5.setVisibility(View.GONE);
                     		   vi1.setVisibility(View.GONE);
                     		   vi2.setVisibility(View.GONE);
                     		   vi3.setVisibility(View.GONE);
                     		   vi4.setVisibility(View.GONE);
                     	}
        		         }else{
                    		   layout2.setVisibility(View.GONE);
                    		   layout3.setVisibility(View.GONE);
                    		   layout4.setVisibility(View.GONE);
                    		   layout5.setVisibility(View.GONE);
                    		   vi1.setVisibility(View.GONE);
                    		   vi2.setVisibility(View.GONE);
                    		   vi3.setVisibility(View.GONE);
                    		   vi4.setVisibility(View.GONE);
                    	}
                	 }else{
                		 if(serialNumber.equals("1")){
                			 if(state==1){
                				tb2.setBackgroundResource(R.drawable.toggle_off);
                				tb2.setChecked(true);
                			}else{
                				tb2.setBackgroundResource(R.drawable.toggle_on);
                				tb2.setChecked(false);
                			} 
                			 mobile2.setText(mobile);
                		 }else if(serialNumber.equals("2")){
                			 if(state==1){
                				tb3.setBackgroundResource(R.drawable.toggle_off);
                				tb3.setChecked(true);
                			}else{
                				tb3.setBackgroundResource(R.drawable.toggle_on);
                				tb3.setChecked(false);
                			}
                			 mobile3.setText(mobile);
                		 }else if(serialNumber.equals("3")){
                			 if(state==1){
                				tb4.setBackgroundResource(R.drawable.toggle_off);
                				tb4.setChecked(true);
                			}else{
                				tb4.setBackgroundResource(R.drawable.toggle_on);
                				tb4.setChecked(false);
                			}
                			 mobile4.setText(mobile);
                		 }else if(serialNumber.equals("4")){
                			 if(state==1){
                				tb5.setBackgroundResource(R.drawable.toggle_off);
                				tb5.setChecked(true);
                			}else{
                				tb5.setBackgroundResource(R.drawable.toggle_on);
                				tb5.setChecked(false);
                			}
                			 mobile5.setText(mobile);
                		 }
                		 
                	 }
                	
                	 // Called once for each slot-1 row. mobile5 only provides the window token, so
                	 // any visible soft keyboard for this window is dismissed.
                	 hideKeyBoard(this.mobile5);
                	 break;
                 case 2:
                	 // This mirrors slot 1: the main row drives tb6, mobile6, the carrier text and
                	 // the visibility of rows 7 to 10; sub-number rows drive tb7 to tb10.
                	 if(mobileType==1){
                		 if(state==1){
           					tb6.setBackgroundResource(R.drawable.toggle_off);
           					tb6.setChecked(true);
           				}else{
           					tb6.setBackgroundResource(R.drawable.toggle_on);
           					tb6.setChecked(false);
           				} 
                		 sim2_corp.setText(corp);
                		 mobile6.setText(mobile);
                		 for (View v : new View[]{layout7, layout8, layout9, layout10, vi5, vi6, vi7, vi8}) {
                		 	v.setVisibility(View.VISIBLE);
                		 }
                        	 if(!TextUtils.isEmpty(corp)){
                		 if (corp.equals("中国移动")) {
            			   tv7.setText("和多号 1 ");
            		       tv8.setText("和多号 2 ");
            		       tv9.setText("和多号 3 ");
            		       tv10.setText("和多号 4 ");
                		 }else if(corp.equals("中国联通")){
                			    tv7.setText("沃小号 1 ");
    	                		tv8.setText("沃小号 2 ");
    	                		tv9.setText("沃小号 3 ");
    	                		tv10.setText("沃小号 4 ");
                		}else{
                     		   layout7.setVisibility(View.GONE);
                     		   layout8.setVisibility(View.GONE);
                     		   layout9.setVisibility(View.GONE);
                     		   layout10.setVisibility(View.GONE);
                     		   vi5.setVisibility(View.GONE);
                     		   vi6.setVisibility(View.GONE);
                     		   vi7.setVisibility(View.GONE);
                     		   vi8.setVisibility(View.GONE);
                		}
                         }else{
                        	 layout7.setVisibility(View.GONE);
                    		   layout8.setVisibility(View.GONE);
                    		   layout9.setVisibility(View.GONE);
                    		   layout10.setVisibility(View.GONE);
                    		   vi5.setVisibility(View.GONE);
                    		   vi6.setVisibility(View.GONE);
                    		   vi7.setVisibility(View.GONE);
                    		   vi8.setVisibility(View.GONE);
                         }
                	 }else{
                		 if(serialNumber.equals("1")){
                			 if(state==1){
                				tb7.setBackgroundResource(R.drawable.toggle_off);
                				tb7.setChecked(true);
                			}else{
                				tb7.setBackgroundResource(R.drawable.toggle_on);
                				tb7.setChecked(false);
                			}
                			 mobile7.setText(mobile);
                		 }else if(serialNumber.equals("2")){
                			 if(state==1){
                				tb8.setBackgroundResource(R.drawable.toggle_off);
                				tb8.setChecked(true);
                			}else{
                				tb8.setBackgroundResource(R.drawable.toggle_on);
                				tb8.setChecked(false);
                			}
                			 mobile8.setText(mobile);
                		 }else if(serialNumber.equals("3")){
                			 if(state==1){
                				tb9.setBackgroundResource(R.drawable.toggle_off);
                				tb9.setChecked(true);
                			}else{
                				tb9.setBackgroundResource(R.drawable.toggle_on);
                				tb9.setChecked(false);
                			}
                			 mobile9.setText(mobile);
                		 }else if(serialNumber.equals("4")){
                			 if(state==1){
                				tb10.setBackgroundResource(R.drawable.toggle_off);
                				tb10.setChecked(true);
                			}else{
                				tb10.setBackgroundResource(R.drawable.toggle_on);
                				tb10.setChecked(false);
                			}
                			 mobile10.setText(mobile);
                		 }
                		 
                	 }
                	
                	 hideKeyBoard(this.mobile10);
                	 break;
                 }
			 }
		 }
		 // Closing here also covers the empty-table branch, where the cursor was only used for its
		 // count.
		 cursor.close();
		 
	}
	
	/**
	 * Hides the soft keyboard of the window that v belongs to. v only supplies the window token.
	 */
	private void hideKeyBoard(View v){
		InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * The request values are kept in statics because the carrier-update reply (GET_USER_TXZS_CORP)
	 * carries no row data. The handler rebuilds the local rows from these fields.
	 */
	public void changeConfig(String corp,Integer sim,String mobile){
	    corpChange=corp;
	    simChange=sim;
	    mobileChange=mobile;
		// The statics are written before sending, so the reply handler always reads the values of
		// the newest call.
		manager.changeConfig(corp, sim, mobile);
	}
	@Override
	public void handlerMessage(Message msg) {
		super.handlerMessage(msg);
		// Every reply first dismisses the loading dialog, including message types that no case
		// handles.
		if (LoadDialog != null)
			LoadDialog.dismiss();
		switch (msg.what) {
		case MessageType.GET_USER_TXZS_CONFIG:  //开关更新
			// In each reply case, retCode is parsed as an integer. 2000 means success, and any
			// other value shows the server's message. A parse, cast or null failure goes to the
			// catch, which shows a fixed failure toast.
			ParsingLabelContentEntity pc = (ParsingLabelContentEntity) msg.obj;
			try {
				switch (Integer.parseInt(pc.getRetCode())) {
				case 2000:
					// Success for GET_USER_TXZS_CONFIG writes the values stored in the static *DB fields by
					// the latest txzsConfig call. If a second toggle is sent before the first
					// reply arrives, both replies save the second toggle's values.
					Cursor cursor=dbHelper.selectForRank(rankDB);
					// The row is updated if its rank already exists and inserted otherwise. The
					// server-list branch and setFristConfig use the same pattern.
					if(cursor.getCount()>0){
						  dbHelper.update(mobileDB, corpDB, simDB, mobileTypeDB, serialNumberDB, stateDB,rankDB);
					}else{
						dbHelper.insert(mobileDB, corpDB, simDB, mobileTypeDB, serialNumberDB, stateDB,rankDB);
					}
					cursor.close();
					// The screen is redrawn from the table first. setFristConfig then sends the
					// two main rows, but only if first setup is still pending.
					queryData();  //刷新
					setFristConfig();
					break;
				default:
					AppToast.showToast(pc.getRetMsg());
                   break;
				}
			} catch (Exception e) {
				AppToast.showToast("开关更新失败，数据解析异常！");
			}
			break;
		case MessageType.GET_USER_TXZS_CORP:  //更新运营商
			ParsingLabelContentEntity pcc = (ParsingLabelContentEntity) msg.obj;
			try {
				switch (Integer.parseInt(pcc.getRetCode())) {
				case 2000:
					// When selectForCorp finds nothing for this slot, the slot's main row is
					// created from the change values; otherwise the existing rows are rewritten.
					Cursor cur=dbHelper.selectForCorp(simChange,1);
					if(cur.getCount()==0){
						// Main rows use rank 1 for slot 1 and rank 6 for slot 2. For example,
						// simChange 2 gives rank 6. The new row has type 1, no serial number and
						// state 2, so it starts switched off.
						int rank=simChange==1?1:6;
						dbHelper.insert(mobileChange, corpChange, simChange,1, null, 2,rank);
						// During first setup, the carrier chain moves on to the other slot using
						// that slot's shown carrier and number. The flag is cleared before
						// chaining, so the second reply inserts its row without chaining back. For
						// example, simChange 1 next sends slot 2's sim2_corp and mobile6.
						if(setConfigFlag==1){
							setConfigFlag=0;
							if(simChange==1){
					          changeConfig(TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString(),2,TextUtils.isEmpty(mobile6.getText())?null:mobile6.getText().toString());
							}else{
							  changeConfig(TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString(),1,TextUtils.isEmpty(mobile1.getText())?null:mobile1.getText().toString());
							}
						}
						
					}else{
						// With a main row present, the carrier change is stored. Each row returned
						// by selectForSim for the slot is then written back with the new carrier
						// and state 2, so every such row ends switched off until the user turns it
						// on again.
						dbHelper.updateForCorp(corpChange, simChange,mobileChange);
						Cursor cursor=dbHelper.selectForSim(simChange,2,1);
						if(cursor.getCount()>0){
							while(cursor.moveToNext()){
								 String mobile=cursor.getString(cursor.getColumnIndex("mobile")); 
								 String corp=cursor.getString(cursor.getColumnIndex("corp"));
								 String prefix=cursor.getString(cursor.getColumnIndex("prefix"));
								 Integer sims=cursor.getInt(cursor.getColumnIndex("sim"));
								 Integer mobileType=cursor.getInt(cursor.getColumnIndex("mobile_type"));                            
				                 String serialNumber=cursor.getString(cursor.getColumnIndex("serial_number"));
								 Integer state=cursor.getInt(cursor.getColumnIndex("state"));  
				                 Integer rank=cursor.getInt(cursor.getColumnIndex("rank"));
								 dbHelper.update(mobile, corpChange, sims, mobileType, serialNumber, 2,rank);
							}
						}
						cursor.close();
						
					}
					cur.close();
					// Both branches end with a redraw so that the carrier label and the sub-number
					// rows match the table.
					queryData();  //刷新
					break;
				default:
					AppToast.showToast(pcc.getRetMsg());
                   break;
				}
			} catch (Exception e) {
				AppToast.showToast("运营商更新失败，数据解析异常！");
			}
			break;
		case MessageType.GET_USER_TXZS_CONFIGLIST:  //获取配置信息
			ParsingLabelContentEntity pclist = (ParsingLabelContentEntity) msg.obj;
			try {
				switch (Integer.parseInt(pclist.getRetCode())) {
				case 2000:
					// A null data object skips both branches below and leaves the screen as it is.
					if (pclist.getRetDataObject() != null) {
						TxzsConfigListEntity configList = (TxzsConfigListEntity) pclist.getRetDataObject();
                    // An empty list starts first setup. setConfigFlag becomes 1 and the detected
                    // SIM values fill the screen, but nothing is written to the table here; that
                    // happens later through setFristConfig or the carrier reply. With simFlag 0,
                    // none of the three branches runs.
                    if(configList.getConfigList().size()==0){
                    	setConfigFlag=1;
                        // Only slot index 0 was detected. Slot 1 gets its detected carrier and
                        // number, while slot 2 is treated as having no card: its sub-number rows
                        // are hidden, both of its gates are set, and simT2 shows the no-card text.
                        if(simFlag==1){
                        	if(!TextUtils.isEmpty(sim1Corp)){
                        		corpFlag1=1;
                        		if (sim1Corp.equals("中国移动")) {
                   			   tv2.setText("和多号 1 ");
                   		       tv3.setText("和多号 2 ");
                   		       tv4.setText("和多号 3 ");
                   		       tv5.setText("和多号 4 ");
                        		  }else if(sim1Corp.equals("中国联通")){
                            			   tv2.setText("沃小号 1 ");
                       		              tv3.setText("沃小号 2 ");
                      		              tv4.setText("沃小号 3 ");
                         		              tv5.setText("沃小号 4 ");
                      		       	}
                        		}
                        
                        	// When the SIM reported both a carrier and a number, slot 1's carrier
                        	// popup is blocked and img1 switches to the pop_edit3 drawable.
                        	if(!TextUtils.isEmpty(sim1Corp)&&!TextUtils.isEmpty(sim1Num)){
                        		checkFlagChange1=1;
                        		  img1.setBackgroundResource(R.drawable.pop_edit3);
                        		 }
                        	
            		         // A carrier other than the two supported labels disables slot 1's
            		         // sub-numbers. checkFlag1 becomes 1, which makes onClick ignore those
            		         // toggles and popups, and the four rows are hidden with their
            		         // dividers.
            		         if(sim1Corp.equals("中国移动")||sim1Corp.equals("中国联通")){
            		         	}else{
            		         checkFlag1=1;
            			 layout2.setVisibility(View.GONE);
                         		   layout3.setVisibility(View.GONE);
                         		   layout4.setVisibility(View.GONE);
                         		   layout5.setVisibility(View.GONE);
                         		   vi1.setVisibility(View.GONE);
                         		   vi2.setVisibility(View.GONE);
                         		   vi3.setVisibility(View.GONE);
                         		   vi4.setVisibility(View.GONE);
            			 }
            		         sim1_corp.setText(sim1Corp);
                    		 // A number that starts with +86 is shown without that prefix. An
                    		 // empty number leaves the field blank.
                    		 mobile1.setText(TextUtils.isEmpty(sim1Num)?null:sim1Num.replace("+86", ""));
                        	checkFlag2=1;
                        	img6.setBackgroundResource(R.drawable.pop_edit3);
                        	layout7.setVisibility(View.GONE);
                		   layout8.setVisibility(View.GONE);
                		   layout9.setVisibility(View.GONE);
                		   layout10.setVisibility(View.GONE);
                		   vi5.setVisibility(View.GONE);
                		   vi6.setVisibility(View.GONE);
                		   vi7.setVisibility(View.GONE);
                		   vi8.setVisibility(View.GONE);
                		   simT2.setText("无卡");
                		   checkFlagChange2=1;
                		  
                        }else if(simFlag==2){
                        	if(!TextUtils.isEmpty(sim2Corp)){
                        		corpFlag2=1;
                        		if (sim2Corp.equals("中国移动")) {
                 			   tv7.setText("和多号 1 ");
                 		       tv8.setText("和多号 2 ");
                 		       tv9.setText("和多号 3 ");
                 		       tv10.setText("和多号 4 ");
                         		  }else if(sim2Corp.equals("中国联通")){
                             			   tv7.setText("沃小号 1 ");
                        		              tv8.setText("沃小号 2 ");
                       		              tv9.setText("沃小号 3 ");
                          		              tv10.setText("沃小号 4 ");
                       		       	}
                        		}
                        	
                        	if(!TextUtils.isEmpty(sim2Corp)&&!TextUtils.isEmpty(sim2Num)){
                        		checkFlagChange2=1;
                        		  img6.setBackgroundResource(R.drawable.pop_edit3);
                        	}
                        	if(sim2Corp.equals("中国移动")||sim2Corp.equals("中国联通")){
         		         	}else{
         		         checkFlag2=1;
         			 layout7.setVisibility(View.GONE);
                      		   layout8.setVisibility(View.GONE);
                      		   layout9.setVisibility(View.GONE);
                      		   layout10.setVisibility(View.GONE);
                      		   vi5.setVisibility(View.GONE);
                      		   vi6.setVisibility(View.GONE);
                      		   vi7.setVisibility(View.GONE);
                      		   vi8.setVisibility(View.GONE);
         			 }
         		         sim2_corp.setText(sim2Corp);
                 		   mobile6.setText(TextUtils.isEmpty(sim2Num)?null:sim2Num.replace("+86", ""));
                           
                 		checkFlag1=1;
                		   layout2.setVisibility(View.GONE);
                		   layout3.setVisibility(View.GONE);
                		   layout4.setVisibility(View.GONE);
                		   layout5.setVisibility(View.GONE);
                		   vi1.setVisibility(View.GONE);
                		   vi2.setVisibility(View.GONE);
                		   vi3.setVisibility(View.GONE);
                		   vi4.setVisibility(View.GONE);
                		   simT1.setText("无卡");
                        	img1.setBackgroundResource(R.drawable.pop_edit3);
                        	 checkFlagChange1=1;
                 	
                        }else if(simFlag==3){
                        	if(!TextUtils.isEmpty(sim1Corp)){
                        		corpFlag1=1;
                        		if (sim1Corp.equals("中国移动")) {
                   			   tv2.setText("和多号 1 ");
                   		       tv3.setText("和多号 2 ");
                   		       tv4.setText("和多号 3 ");
                   		       tv5.setText("和多号 4 ");
                        		  }else if(sim1Corp.equals("中国联通")){
                            			   tv2.setText("沃小号 1 ");
                       		              tv3.setText("沃小号 2 ");
                      		              tv4.setText("沃小号 3 ");
                         		              tv5.setText("沃小号 4 ");
                      		       	}
                        		}
                        	
                        	if(!TextUtils.isEmpty(sim1Corp)&&!TextUtils.isEmpty(sim1Num)){
                        		checkFlagChange1=1;
                        		  img1.setBackgroundResource(R.drawable.pop_edit3);
                        		 }
                        	
            		         if(sim1Corp.equals("中国移动")||sim1Corp.equals("中国联通")){
            		         	}else{
            		         checkFlag1=1;
            			 layout2.setVisibility(View.GONE);
                         		   layout3.setVisibility(View.GONE);
                         		   layout4.setVisibility(View.GONE);
                         		   layout5.setVisibility(View.GONE);
                         		   vi1.setVisibility(View.GONE);
                         		   vi2.setVisibility(View.GONE);
                         		   vi3.setVisibility(View.GONE);
                         		   vi4.setVisibility(View.GONE);
            			 }
            		         sim1_corp.setText(sim1Corp);
                    		 mobile1.setText(TextUtils.isEmpty(sim1Num)?null:sim1Num.replace("+86", ""));
                    		 
                    		 if(!TextUtils.isEmpty(sim2Corp)){
                         		corpFlag2=1;
                         		if (sim2Corp.equals("中国移动")) {
                  			   tv7.setText("和多号 1 ");
                  		       tv8.setText("和多号 2 ");
                  		       tv9.setText("和多号 3 ");
                  		       tv10.setText("和多号 4 ");
                          		  }else if(sim2Corp.equals("中国联通")){
                              			   tv7.setText("沃小号 1 ");
                         		              tv8.setText("沃小号 2 ");
                        		              tv9.setText("沃小号 3 ");
                           		              tv10.setText("沃小号 4 ");
                        		       	}
                         		}
                         	
                         	if(!TextUtils.isEmpty(sim2Corp)&&!TextUtils.isEmpty(sim2Num)){
                         		checkFlagChange2=1;
                         		  img6.setBackgroundResource(R.drawable.pop_edit3);
                         	}
                         	if(sim2Corp.equals("中国移动")||sim2Corp.equals("中国联通")){
          		         	}else{
          		         checkFlag2=1;
          			 layout7.setVisibility(View.GONE);
                       		   layout8.setVisibility(View.GONE);
                       		   layout9.setVisibility(View.GONE);
                       		   layout10.setVisibility(View.GONE);
                       		   vi5.setVisibility(View.GONE);
                       		   vi6.setVisibility(View.GONE);
                       		   vi7.setVisibility(View.GONE);
                       		   vi8.setVisibility(View.GONE);
          			 }
          		         sim2_corp.setText(sim2Corp);
                  		 mobile6.setText(TextUtils.isEmpty(sim2Num)?null:sim2Num.replace("+86", ""));
                        }
                        
                    }
                    	
					// A non-empty server list becomes the displayed state, and each row is kept in
					// the local table by its rank, which dialling reads.
					if(configList.getConfigList().size()>0){
					  	// Each server row is kept in the table by its rank. Because rows are
					  	// matched by rank, an existing row is replaced instead of being added
					  	// twice.
					  	List<TxzsConfigEntity> list=configList.getConfigList();
					  for (TxzsConfigEntity configEntity : list) {
						  Cursor cursor=dbHelper.selectForRank(configEntity.getRank());
						  if(cursor.getCount()>0){
							  dbHelper.update(configEntity.getMobile(), configEntity.getCorp(), configEntity.getSim(), configEntity.getMobileType(), configEntity.getSerialNumber(), configEntity.getState(), configEntity.getRank());
						  }else{
							  dbHelper.insert(configEntity.getMobile(), configEntity.getCorp(), configEntity.getSim(), configEntity.getMobileType(), configEntity.getSerialNumber(), configEntity.getState(), configEntity.getRank());
						  }
						  cursor.close();
						  // The toggles and numbers are set here the same way queryData sets them.
						  // The carrier text and row visibility are left to the queryData call
						  // after the loop.
						  switch(configEntity.getSim()){
	                 	 case 1:
	                 		 if(configEntity.getMobileType()==1){
	                 			 if(configEntity.getState()==1){
	                				tb1.setBackgroundResource(R.drawable.toggle_off);
	                				tb1.setChecked(true);
	                			}else{
	                				tb1.setBackgroundResource(R.drawable.toggle_on);
	                				tb1.setChecked(false);
	                			}
	                  		  
	                  		  mobile1.setText(configEntity.getMobile());
	                  	 }else{
	                  		 if(configEntity.getSerialNumber().equals("1")){
	                			 if(configEntity.getState()==1){
	                				tb2.setBackgroundResource(R.drawable.toggle_off);
	                				tb2.setChecked(true);
	                			}else{
	                				tb2.setBackgroundResource(R.drawable.toggle_on);
	                				tb2.setChecked(false);
	                			}
	                			 mobile2.setText(configEntity.getMobile());
	                		 }else if(configEntity.getSerialNumber().equals("2")){
	                			 if(configEntity.getState()==1){
	                				tb3.setBackgroundResource(R.drawable.toggle_off);
	                				tb3.setChecked(true);
	                			}else{
	                				tb3.setBackgroundResource(R.drawable.toggle_on);
	                				tb3.setChecked(false);
	                			}
	                			 mobile3.setText(configEntity.getMobile());
	                		 }else if(configEntity.getSerialNumber().equals("3")){
	                			 if(configEntity.getState()==1){
	                				tb4.setBackgroundResource(R.drawable.toggle_off);
	                				tb4.setChecked(true);
	                			}else{
	                				tb4.setBackgroundResource(R.drawable.toggle_on);
	                				tb4.setChecked(false);
	                			}
	                			 mobile4.setText(configEntity.getMobile());
	                		 }else if(configEntity.getSerialNumber().equals("4")){
	                			 if(configEntity.getState()==1){
	                				tb5.setBackgroundResource(R.drawable.toggle_off);
	                				tb5.setChecked(true);
	                			}else{
	                				tb5.setBackgroundResource(R.drawable.toggle_on);
	                				tb5.setChecked(false);
	                			}
	                			 mobile5.setText(configEntity.getMobile());
	                		 }
	                		 
	                	 }
	                	 break;
	                 case 2:
	                	 if(configEntity.getMobileType()==1){
	                		 if(configEntity.getState()==1){
	           					tb6.setBackgroundResource(R.drawable.toggle_off);
	           					tb6.setChecked(true);
	           				}else{
	           					tb6.setBackgroundResource(R.drawable.toggle_on);
	           					tb6.setChecked(false);
	           				} 
	                		
	                		 mobile6.setText(configEntity.getMobile());
	                	 }else{
	                		 if(configEntity.getSerialNumber().equals("1")){
	                			 if(configEntity.getState()==1){
	                				tb7.setBackgroundResource(R.drawable.toggle_off);
	                				tb7.setChecked(true);
	                			}else{
	                				tb7.setBackgroundResource(R.drawable.toggle_on);
	                				tb7.setChecked(false);
	                			}
	                			 mobile7.setText(configEntity.getMobile());
	                		 }else if(configEntity.getSerialNumber().equals("2")){
	                			 if(configEntity.getState()==1){
	                				tb8.setBackgroundResource(R.drawable.toggle_off);
	                				tb8.setChecked(true);
	                			}else{
	                				tb8.setBackgroundResource(R.drawable.toggle_on);
	                				tb8.setChecked(false);
	                			}
	                			 mobile8.setText(configEntity.getMobile());
	                		 }else if(configEntity.getSerialNumber().equals("3")){
	                			 if(configEntity.getState()==1){
	                				tb9.setBackgroundResource(R.drawable.toggle_off);
	                				tb9.setChecked(true);
	                			}else{
	                				tb9.setBackgroundResource(R.drawable.toggle_on);
	                				tb9.setChecked(false);
	                			}
	                			 mobile9.setText(configEntity.getMobile());
	                		 }else if(configEntity.getSerialNumber().equals("4")){
	                			 if(configEntity.getState()==1){
	                				tb10.setBackgroundResource(R.drawable.toggle_off);
	                				tb10.setChecked(true);
	                			}else{
	                				tb10.setBackgroundResource(R.drawable.toggle_on);
	                				tb10.setChecked(false);
	                			}
	                			 mobile10.setText(configEntity.getMobile());
	                		 }
	                		 
	                	 }
	                	break;
	                }
				
					  }
					  // The kept rows are shown as a visit reads them, with each slot's carrier and the
					  // sub-number rows that it allows.
					  queryData();
					}
					}
					break;
				default:
					AppToast.showToast(pclist.getRetMsg(), Toast.LENGTH_SHORT);
                   break;
				}
			} catch (Exception e) {
				AppToast.showToast("获取数据配置信息失败，数据解析异常！", Toast.LENGTH_SHORT);
			}
			break;
		case MessageType.DELETE_USER_TXZS_CONFIGLIST:  //重置
			ParsingLabelContentEntity plc = (ParsingLabelContentEntity) msg.obj;
			try {
				switch (Integer.parseInt(plc.getRetCode())) {
				case 2000:
					 // Restarting with getIntent() keeps the original extras, so flag carries
					 // over. The new instance finds the table that reset emptied and fetches the
					 // list from the server again.
					 finish();
					 startActivity(getIntent());
					 AppToast.showToast("重置成功！");
					break;
				default:
					AppToast.showToast(plc.getRetMsg());
                   break;
				}
			} catch (Exception e) {
				AppToast.showToast("重置失败，数据解析异常！");
			}
			break;
			default:
				break;
		}

	}
	
	
	/**
	 * This stores the row being sent in static fields for the GET_USER_TXZS_CONFIG handler, then
	 * sends it.
	 * state is 1 for on and 2 for off. mobileType is 1 for the main number and 2 for a sub-number,
	 * and a sub-number carries serialNumber "1" to "4".
	 */
	public void txzsConfig(String mobile,
		   String corp,Integer sim,
		   Integer mobileType,String serialNumber,
		   Integer state,Integer rank){
		corpDB=corp;
		mobileDB=mobile;
		simDB=sim;
		mobileTypeDB=mobileType;
		serialNumberDB=serialNumber;
	    stateDB=state;
	    rankDB=rank;
		manager.txzsConfig(mobile, corp, sim, mobileType, serialNumber, state, rank);
	}
	
	/**
	 * Does something only while first setup is pending. It sends slot 1's main row (rank 1) and
	 * then slot 2's (rank 6), using the shown number, carrier and toggle state, and writes each
	 * row to the table straight after its own send. That order matters because the second
	 * txzsConfig call overwrites the statics. Clearing the flag at the end stops the replies to
	 * these sends, which run the GET_USER_TXZS_CONFIG handler again, from repeating this.
	 */
	public void setFristConfig(){
		if(setConfigFlag==1){
			// An unchecked tb1 sends state 2, so the row is stored as off.
			txzsConfig(TextUtils.isEmpty(mobile1.getText())?null:mobile1.getText().toString(),TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString()
					, 1, 1, null, tb1.isChecked()?1:2, 1);
			Cursor cursor=dbHelper.selectForRank(rankDB);
			if(cursor.getCount()>0){
				  dbHelper.update(mobileDB, corpDB, simDB, mobileTypeDB, serialNumberDB, stateDB,rankDB);
			}else{
				dbHelper.insert(mobileDB, corpDB, simDB, mobileTypeDB, serialNumberDB, stateDB,rankDB);
			}
			cursor.close();
			txzsConfig(TextUtils.isEmpty(mobile6.getText())?null:mobile6.getText().toString(),TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString()
					, 2, 1, null, tb6.isChecked()?1:2, 6);
			cursor=dbHelper.selectForRank(rankDB);
			if(cursor.getCount()>0){
				  dbHelper.update(mobileDB, corpDB, simDB, mobileTypeDB, serialNumberDB, stateDB,rankDB);
			}else{
				dbHelper.insert(mobileDB, corpDB, simDB, mobileTypeDB, serialNumberDB, stateDB,rankDB);
			}
			cursor.close();
			// Resetting the flag here also keeps a later carrier reply from chaining a
			// changeConfig to the other slot.
			setConfigFlag=0;
		}
	}
	/**
	 * Switches on the row whose rank equals flag, from 1 to 10; any other value does nothing.
	 * Cases 2 to 10 check the permission first. If it is missing, the request uses the case number
	 * as its code and nothing is sent until onRequestPermissionsResult handles that code. For
	 * example, openConfig(4) sends mobile4's text, slot 1, type 2, serial "3", state 1 and rank 4.
	 */
	public void openConfig(Integer flag) {
		switch (flag) {
		case 1:
			tb1.setBackgroundResource(R.drawable.toggle_off);
			tb1.setChecked(true);
			// Only this case skips the permission check, and it sends a null number with
			// defaultCorp1 as the carrier.
			txzsConfig(null,defaultCorp1, 1, 1, null, 1, 1);
			break;
		case 2:
			if(checkReadPermission(Manifest.permission.READ_PHONE_STATE, 2)){
				tb2.setBackgroundResource(R.drawable.toggle_off);
				tb2.setChecked(true);
				txzsConfig(TextUtils.isEmpty(mobile2.getText())?null:mobile2.getText().toString(), TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString(), 1, 2, "1", 1, 2);
			}
			break;
		case 3:
			if(checkReadPermission(Manifest.permission.READ_PHONE_STATE, 3)){
				tb3.setBackgroundResource(R.drawable.toggle_off);
				tb3.setChecked(true);
				txzsConfig(TextUtils.isEmpty(mobile3.getText())?null:mobile3.getText().toString(), TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString(), 1, 2, "2", 1, 3);
			}
			break;
		case 4:
			if(checkReadPermission(Manifest.permission.READ_PHONE_STATE, 4)){
				tb4.setBackgroundResource(R.drawable.toggle_off);
				tb4.setChecked(true);
				txzsConfig(TextUtils.isEmpty(mobile4.getText())?null:mobile4.getText().toString(), TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString(), 1, 2, "3", 1, 4);
			}
			break;
		case 5:
			if(checkReadPermission(Manifest.permission.READ_PHONE_STATE, 5)){
				tb5.setBackgroundResource(R.drawable.toggle_off);
				tb5.setChecked(true);
				
				txzsConfig(TextUtils.isEmpty(mobile5.getText())?null:mobile5.getText().toString(), TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString(), 1, 2, "4", 1, 5);
			}
			break;
		case 6:
			if(checkReadPermission(Manifest.permission.READ_PHONE_STATE, 6)){
				tb6.setBackgroundResource(R.drawable.toggle_off);
				tb6.setChecked(true);
				// Like case 1, this sends no number and uses the default carrier, but only after
				// the permission check passes.
				txzsConfig(null,defaultCorp2, 2, 1, null, 1, 6);
			}
			break;
		case 7:
			if(checkReadPermission(Manifest.permission.READ_PHONE_STATE, 7)){
				tb7.setBackgroundResource(R.drawable.toggle_off);
				tb7.setChecked(true);
				txzsConfig(TextUtils.isEmpty(mobile7.getText())?null:mobile7.getText().toString(), TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString(), 2, 2, "1", 1, 7);
			}
			break;
		case 8:
			if(checkReadPermission(Manifest.permission.READ_PHONE_STATE, 8)){
				tb8.setBackgroundResource(R.drawable.toggle_off);
				tb8.setChecked(true);
				txzsConfig(TextUtils.isEmpty(mobile8.getText())?null:mobile8.getText().toString(), TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString(), 2, 2, "2", 1, 8);
			}
			break;
		case 9:
			if(checkReadPermission(Manifest.permission.READ_PHONE_STATE, 9)){
				tb9.setBackgroundResource(R.drawable.toggle_off);
				tb9.setChecked(true);
				txzsConfig(TextUtils.isEmpty(mobile9.getText())?null:mobile9.getText().toString(), TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString(), 2, 2, "3", 1, 9);
			}
			break;
		case 10:
			if(checkReadPermission(Manifest.permission.READ_PHONE_STATE, 10)){
				tb10.setBackgroundResource(R.drawable.toggle_off);
				tb10.setChecked(true);
				txzsConfig(TextUtils.isEmpty(mobile10.getText())?null:mobile10.getText().toString(), TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString(), 2, 2, "4", 1, 10);
			}
			break;
		}
	}
	/**
	 * 检查权限后的回调
	 */
	@Override
	@SuppressLint("MissingPermission")
	@RequiresApi(api = 22)
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Codes 1 to 10 resume a toggle request that openConfig or a toggle click deferred. On
		// grant, they set the checked drawable, but not the checked state, and send the row with
		// state 1, its shown number and the slot's shown carrier. On denial nothing is sent.
		switch (requestCode) {
		// Repeats init's slot scan once the permission is granted. Here only the first two carrier
		// words are mapped, and any other carrier name is kept as reported instead of being
		// replaced by the catch-all label.
		case REQUEST_READ_PHONE_STATE:
			if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) { 
				    //卡槽
			        infoList=manage.getActiveSubscriptionInfoList();
				}
			        //电话号码
			        String pno;
			        //运营商
			        String corp;
			        
			        
			        if(infoList!=null){
			        	 for(int i=0;i<infoList.size();i++)
					        {
					        	SubscriptionInfo info = infoList.get(i);  
				                pno = info.getNumber();  
				                corp = info.getCarrierName().toString();
				                
				                //双卡
				                if(info.getSimSlotIndex() == 0)
				                {
				                	if(corp.indexOf("移动")>-1){
				                		corp = "中国移动";
				                	}else if(corp.indexOf("联通")>-1){
				                		corp = "中国联通";
				                	}
				                	sim1Corp=corp;
				                	sim1Num =pno;
				                	simFlag = 1;
				                }else if(info.getSimSlotIndex() == 1){
				                	if(corp.indexOf("移动")>-1){
				                		corp = "中国移动";
				                	}else if(corp.indexOf("联通")>-1){
				                		corp = "中国联通";
				                	}
				                	sim2Corp = corp;
				                	sim2Num = pno;
				                	simFlag = 2;
				                }
				              
					        }
			        	 if(infoList.size()==2){
			            	 simFlag = 3;
			             }
			        }
			        // The redraw runs with the detected values in place. If the table is still
			        // empty, it fetches the server list, and the empty-list branch can then use
			        // those values.
			        queryData();
			}
			break;
		case 1:
			if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				tb1.setBackgroundResource(R.drawable.toggle_off);
				// The resumed request sends the carrier currently shown for the slot.
				txzsConfig(TextUtils.isEmpty(mobile1.getText())?null:mobile1.getText().toString(),TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString(), 1, 1, null, 1, 1);
			} else {
				// shouldShowRequestPermissionRationale returns false when the system will not show
				// its dialog again, for example after the user chose not to be asked. Only then
				// does this toast ask the user to allow the permission.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(
						TxzsConfigActivity.this,
						Manifest.permission.READ_PHONE_STATE)) {
					Toast.makeText(TxzsConfigActivity.this, "请允许手机信息权限后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 2:
			if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				tb2.setBackgroundResource(R.drawable.toggle_off);
				txzsConfig(TextUtils.isEmpty(mobile2.getText())?null:mobile2.getText().toString(),TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString(), 1, 2, "1", 1, 2);
			} else {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(
						TxzsConfigActivity.this,
						Manifest.permission.READ_PHONE_STATE)) {
					Toast.makeText(TxzsConfigActivity.this, "请允许手机信息权限后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 3:
			if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				tb3.setBackgroundResource(R.drawable.toggle_off);
				txzsConfig(TextUtils.isEmpty(mobile3.getText())?null:mobile3.getText().toString(),TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString(), 1, 2, "2", 1, 3);
			} else {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(
						TxzsConfigActivity.this,
						Manifest.permission.READ_PHONE_STATE)) {
					Toast.makeText(TxzsConfigActivity.this, "请允许手机信息权限后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 4:
			if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				tb4.setBackgroundResource(R.drawable.toggle_off);
				txzsConfig(TextUtils.isEmpty(mobile4.getText())?null:mobile4.getText().toString(),TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString(), 1, 2, "3", 1, 4);
			} else {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(
						TxzsConfigActivity.this,
						Manifest.permission.READ_PHONE_STATE)) {
					Toast.makeText(TxzsConfigActivity.this, "请允许手机信息权限后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 5:
			if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				tb5.setBackgroundResource(R.drawable.toggle_off);
				txzsConfig(TextUtils.isEmpty(mobile5.getText())?null:mobile5.getText().toString(),TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString(), 1, 2, "4", 1, 5);
			} else {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(
						TxzsConfigActivity.this,
						Manifest.permission.READ_PHONE_STATE)) {
					Toast.makeText(TxzsConfigActivity.this, "请允许手机信息权限后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 6:
			if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// The same resume pattern as code 1, applied to slot 2's main row at rank 6.
				tb6.setBackgroundResource(R.drawable.toggle_off);
				// Slot 2 requests (6 to 10) resume with slot 2's shown carrier.
				txzsConfig(TextUtils.isEmpty(mobile6.getText())?null:mobile6.getText().toString(),TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString(), 2, 1, null, 1, 6);
			} else {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(
						TxzsConfigActivity.this,
						Manifest.permission.READ_PHONE_STATE)) {
					Toast.makeText(TxzsConfigActivity.this, "请允许手机信息权限后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 7:
			if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				tb7.setBackgroundResource(R.drawable.toggle_off);
				txzsConfig(TextUtils.isEmpty(mobile7.getText())?null:mobile7.getText().toString(),TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString(), 2, 2, "1", 1, 7);
			} else {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(
						TxzsConfigActivity.this,
						Manifest.permission.READ_PHONE_STATE)) {
					Toast.makeText(TxzsConfigActivity.this, "请允许手机信息权限后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 8:
			if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				tb8.setBackgroundResource(R.drawable.toggle_off);
				txzsConfig(TextUtils.isEmpty(mobile8.getText())?null:mobile8.getText().toString(),TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString(), 2, 2, "2", 1, 8);
			} else {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(
						TxzsConfigActivity.this,
						Manifest.permission.READ_PHONE_STATE)) {
					Toast.makeText(TxzsConfigActivity.this, "请允许手机信息权限后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 9:
			if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				tb9.setBackgroundResource(R.drawable.toggle_off);
				txzsConfig(TextUtils.isEmpty(mobile9.getText())?null:mobile9.getText().toString(),TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString(), 2, 2, "3", 1, 9);
			} else {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(
						TxzsConfigActivity.this,
						Manifest.permission.READ_PHONE_STATE)) {
					Toast.makeText(TxzsConfigActivity.this, "请允许手机信息权限后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 10:
			if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				tb10.setBackgroundResource(R.drawable.toggle_off);
				txzsConfig(TextUtils.isEmpty(mobile10.getText())?null:mobile10.getText().toString(),TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString(), 2, 2, "4", 1, 10);
			} else {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(
						TxzsConfigActivity.this,
						Manifest.permission.READ_PHONE_STATE)) {
					Toast.makeText(TxzsConfigActivity.this, "请允许手机信息权限后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	/**
	 * Returns true only when the permission is already granted. Otherwise it starts the system
	 * request with request_code and returns false, and the outcome arrives later in
	 * onRequestPermissionsResult under the same code.
	 */
	public boolean checkReadPermission(String string_permission, int request_code) {
		boolean flag = false;
		if (ContextCompat.checkSelfPermission(this, string_permission) == PackageManager.PERMISSION_GRANTED) {
			flag = true;
		} else {
		ActivityCompat.requestPermissions(this, new String[] { string_permission }, request_code);
		}
		return flag;
}

	@Override
	public void onClick(View v) {
		// A ToggleButton flips its checked state before this listener runs, so isChecked() in the
		// toggle cases is the state the user just chose. Views registered in initView that have no
		// case here, such as numbers, labels and rows, reach default and do nothing.
		switch (v.getId()) {
		case R.id.tv_cancel:
			// With flag 1, this opens MainV3Activity and leaves this activity where it is. Any
			// other value finishes it.
			if(flag==1){
				Intent intent2 = new Intent();
				intent2.setClass(getApplicationContext(), MainV3Activity.class);
				startActivity(intent2);
			}else{
				 finish();
			}
			break;
		case R.id.img1:
			// simFlag 2 means only slot index 1 was detected, so slot 1 has no card. Otherwise the
			// carrier popup opens only while checkFlagChange1 is not 1.
			if(simFlag==2){
				AppToast.showToast("检测到此卡槽无卡，不支持操作！");
			}else{
				if(checkFlagChange1!=1){
					String corp = TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString();
					String mobile= TextUtils.isEmpty(mobile1.getText())?null:mobile1.getText().toString();
					popupwindowUtil = new PopupwindowUtil();
			        popupwindowUtil.txzsConfigPopupWindow(img1,this,mobile,corp,1,corpFlag1);
				}
				
			}
			
			break;
		case R.id.img4:
			// A sub-number popup needs slot 1's sub-rows to be enabled and a carrier to be shown.
			// This one gets slot 1, type 2, serial "3", the toggle's state as 1 or 2, and rank 4;
			// img2, img3 and img5 differ only in serial and rank.
			if(checkFlag1!=1){
				String corp = TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString();
				if (TextUtils.isEmpty(corp)) {
					AppToast.showToast("请先填写主卡信息！");
				}else{
					String mobile= TextUtils.isEmpty(mobile4.getText())?null:mobile4.getText().toString();
					popupwindowUtil = new PopupwindowUtil();
					popupwindowUtil.txzsMobilePopupWindow(img4, this, mobile, corp, 1, 2,"3",tb4.isChecked()?1:2,4);
				}
			}
			break;
		case R.id.reset:
			// The local table is cleared before the server reset is sent. The screen is rebuilt
			// only once DELETE_USER_TXZS_CONFIGLIST reports success.
			dbHelper.delete();
			manager.deleteConfig();
			break;
		case R.id.toggleButton1:
			// A main toggle without a number is turned back off. Turning it on needs the
			// permission: if it is missing, request code 1 defers the send, and the toggle stays
			// checked with its old drawable in the meantime. Turning it off sends state 2 at once.
			if (TextUtils.isEmpty(mobile1.getText())) {
				tb1.setChecked(false);
				AppToast.showToast("请先设置号码信息！");
			}else{
				if (tb1.isChecked()) {
					if(checkReadPermission(Manifest.permission.READ_PHONE_STATE, 1)){
					       tb1.setBackgroundResource(R.drawable.toggle_off);
						   tb1.setChecked(true); 
					   txzsConfig(TextUtils.isEmpty(mobile1.getText())?null:mobile1.getText().toString(),TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString(), 1, 1, null, 1, 1);
						}
				} else {
					tb1.setBackgroundResource(R.drawable.toggle_on);
					tb1.setChecked(false);
					txzsConfig(TextUtils.isEmpty(mobile1.getText())?null:mobile1.getText().toString(),TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString(), 1, 1, null, 2, 1);
				}
			}
			
			break;
		case R.id.img2:
			if(checkFlag1!=1){
				String corp = TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString();
				if (TextUtils.isEmpty(corp)) {
					AppToast.showToast("请先填写主卡信息！");
				}else{
					String mobile= TextUtils.isEmpty(mobile2.getText())?null:mobile2.getText().toString();
					popupwindowUtil = new PopupwindowUtil();
					 popupwindowUtil.txzsMobilePopupWindow(img2, this, mobile, corp, 1, 2,"1",tb2.isChecked()?1:2,2);
				}
			}
			
			break;
		case R.id.toggleButton2:
			// While slot 1's sub-rows are disabled, the click is undone and nothing is sent.
			if(checkFlag1==1){
				tb2.setChecked(false);
			}else{
				if (TextUtils.isEmpty(mobile2.getText())) {
					tb2.setChecked(false);
					AppToast.showToast("请先设置号码信息！");
				}
				else{
					String sim1Operator = null;
					// The slot's carrier text selects the service name for the confirmation
					// message. With any other carrier, the case ends without a request and the
					// toggle keeps the state the click gave it.
					if(sim1_corp.getText().equals("中国移动")){
						sim1Operator = "移动和多号";
					}else if(sim1_corp.getText().equals("中国联通")){
						sim1Operator = "联通沃小号";
					}else{
						break;
					}
					// Switching on asks for confirmation first. The popup is given toggle number
					// 2, so confirming leads back to openConfig(2); until then, or on cancel, the
					// toggle stays off. Switching off is sent directly with state 2.
					if (tb2.isChecked()) {
						tb2.setChecked(false);
						popupwindowUtil = new PopupwindowUtil();
						popupwindowUtil.initOpenPopupWindow(tb1, this,
								"请确保申请了"+sim1Operator+"的小号服务，以免影响正常使用，确认开启？", 2);
					} else {
						tb2.setBackgroundResource(R.drawable.toggle_on);
						tb2.setChecked(false);
						// Switching off needs no permission or confirmation. It sends this row's
						// values with state 2 and rank 2.
						txzsConfig(TextUtils.isEmpty(mobile2.getText())?null:mobile2.getText().toString(), TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString(), 1, 2,"1", 2, 2);
					}
				}
				
			}
			
			break;
		case R.id.img3:
			if(checkFlag1!=1){
				String corp = TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString();
				if (TextUtils.isEmpty(corp)) {
					AppToast.showToast("请先填写主卡信息！");
				}else{
					String mobile= TextUtils.isEmpty(mobile3.getText())?null:mobile3.getText().toString();
					  popupwindowUtil = new PopupwindowUtil();
					 popupwindowUtil.txzsMobilePopupWindow(img3, this, mobile, corp, 1, 2,"2",tb3.isChecked()?1:2,3);
				}
			}
			
			break;
		case R.id.toggleButton3:
			if(checkFlag1==1){
				tb3.setChecked(false);
			}else{
				if (TextUtils.isEmpty(mobile3.getText())) {
					tb3.setChecked(false);
					AppToast.showToast("请先设置号码信息！");
				}
				else{
					String sim1Operator = null;
					if(sim1_corp.getText().equals("中国移动")){
						sim1Operator = "移动和多号";
					}else if(sim1_corp.getText().equals("中国联通")){
						sim1Operator = "联通沃小号";
					}else{
						break;
					}
					if (tb3.isChecked()) {
						tb3.setChecked(false);
						popupwindowUtil = new PopupwindowUtil();
						popupwindowUtil.initOpenPopupWindow(tb1, this,
								"请确保申请了"+sim1Operator+"的小号服务，以免影响正常使用，确认开启？", 3);
					} else {
						tb3.setBackgroundResource(R.drawable.toggle_on);
						tb3.setChecked(false);
						// The same switch-off send for serial "2", rank 3.
						txzsConfig(TextUtils.isEmpty(mobile3.getText())?null:mobile3.getText().toString(), TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString(), 1, 2, "2", 2, 3);
					}
				}
			}
			
			break;
		case R.id.toggleButton4:
			if(checkFlag1==1){
				tb4.setChecked(false);
			}else{
				if (TextUtils.isEmpty(mobile4.getText())) {
					tb4.setChecked(false);
					AppToast.showToast("请先设置号码信息！");
				}
				else{
					String sim1Operator = null;
					if(sim1_corp.getText().equals("中国移动")){
						sim1Operator = "移动和多号";
					}else if(sim1_corp.getText().equals("中国联通")){
						sim1Operator = "联通沃小号";
					}else{
						break;
					}
					if (tb4.isChecked()) {
						tb4.setChecked(false);
						popupwindowUtil = new PopupwindowUtil();
						popupwindowUtil.initOpenPopupWindow(tb1, this,
								"请确保申请了"+sim1Operator+"的小号服务，以免影响正常使用，确认开启？", 4);
					} else {
						tb4.setBackgroundResource(R.drawable.toggle_on);
						tb4.setChecked(false);
						// The same switch-off send for serial "3", rank 4.
						txzsConfig(TextUtils.isEmpty(mobile4.getText())?null:mobile4.getText().toString(), TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString(), 1, 2, "3", 2, 4);
					}
				}

			}
			
			break;
		case R.id.img5:
			if(checkFlag1!=1){
				String corp = TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString();
				if (TextUtils.isEmpty(corp)) {
					AppToast.showToast("请先填写主卡信息！");
				}else{
					String mobile= TextUtils.isEmpty(mobile5.getText())?null:mobile5.getText().toString();
					popupwindowUtil = new PopupwindowUtil();
					 popupwindowUtil.txzsMobilePopupWindow(img5, this, mobile, corp, 1, 2,"4",tb5.isChecked()?1:2,5);
				}
			}
			
			break;
		case R.id.toggleButton5:
			if(checkFlag1==1){
				tb5.setChecked(false);
			}else{
				if (TextUtils.isEmpty(mobile5.getText())) {
					tb5.setChecked(false);
					AppToast.showToast("请先设置号码信息！");
				}
				else{
					String sim1Operator = null;
					if(sim1_corp.getText().equals("中国移动")){
						sim1Operator = "移动和多号";
					}else if(sim1_corp.getText().equals("中国联通")){
						sim1Operator = "联通沃小号";
					}else{
						break;
					}
					if (tb5.isChecked()) {
						tb5.setChecked(false);
						popupwindowUtil = new PopupwindowUtil();
						popupwindowUtil.initOpenPopupWindow(tb1, this,
								"请确保申请了"+sim1Operator+"的小号服务，以免影响正常使用，确认开启？", 5);
					} else {
						tb5.setBackgroundResource(R.drawable.toggle_on);
						tb5.setChecked(false);
						// The same switch-off send for serial "4", rank 5.
						txzsConfig(TextUtils.isEmpty(mobile5.getText())?null:mobile5.getText().toString(), TextUtils.isEmpty(sim1_corp.getText())?null:sim1_corp.getText().toString(), 1, 2, "4", 2, 5);
					}
				}

			}
			
			break;
		case R.id.img6:
			// simFlag 1 means only slot index 0 was detected, so slot 2 has no card. Otherwise the
			// carrier popup opens only while checkFlagChange2 is not 1.
			if(simFlag==1){
				AppToast.showToast("检测到此卡槽无卡，不支持操作！");
			}else{
				if(checkFlagChange2!=1){
					String corp = TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString();
					String mobile= TextUtils.isEmpty(mobile6.getText())?null:mobile6.getText().toString();
					popupwindowUtil = new PopupwindowUtil();
					popupwindowUtil.txzsConfigPopupWindow(img6,this,mobile,corp,2,corpFlag2);
				}
			}
			
			break;
		case R.id.toggleButton6:
			// This mirrors toggleButton1 for slot 2's main row. It uses request code 6, so a
			// deferred send resumes in the code 6 branch.
			if (TextUtils.isEmpty(mobile6.getText())) {
				tb6.setChecked(false);
				AppToast.showToast("请先设置号码信息！");
			}else{
				if (tb6.isChecked()) {
					if(checkReadPermission(Manifest.permission.READ_PHONE_STATE, 6)){
						 tb6.setBackgroundResource(R.drawable.toggle_off);
						 tb6.setChecked(true);
					txzsConfig(TextUtils.isEmpty(mobile6.getText())?null:mobile6.getText().toString(),TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString(), 2, 1, null, 1, 6);
					  }
				} else {
					tb6.setBackgroundResource(R.drawable.toggle_on);
					tb6.setChecked(false);
					txzsConfig(TextUtils.isEmpty(mobile6.getText())?null:mobile6.getText().toString(),TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString(), 2, 1, null, 2, 6);
				}
			}
			
			break;
		case R.id.img7:
			// Slot 2's sub-number popups mirror slot 1's, gated by checkFlag2 and sim2_corp. This
			// one passes serial "1" and rank 7, and img8 to img10 pass "2" to "4" with ranks 8 to
			// 10.
			if(checkFlag2!=1){
				String corp = TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString();
				if (TextUtils.isEmpty(corp)) {
					AppToast.showToast("请先填写主卡信息！");
				}else{
					String mobile= TextUtils.isEmpty(mobile7.getText())?null:mobile7.getText().toString();
					popupwindowUtil = new PopupwindowUtil();
					 popupwindowUtil.txzsMobilePopupWindow(img7, this, mobile, corp, 2, 2,"1",tb7.isChecked()?1:2,7);
				}
			}
			
			break;
		case R.id.toggleButton7:
			// While slot 2's sub-rows are disabled, the click is undone. Otherwise the flow
			// matches slot 1's sub-number toggles, with the confirmation carrying toggle number 7.
			if(checkFlag2==1){
				tb7.setChecked(false);
			}else{
				if (TextUtils.isEmpty(mobile7.getText())) {
					tb7.setChecked(false);
					AppToast.showToast("请先设置号码信息！");
				}
				else{
					String sim2Operator = null;
					if(sim2_corp.getText().equals("中国移动")){
						sim2Operator = "移动和多号";
					}else if(sim2_corp.getText().equals("中国联通")){
						sim2Operator = "联通沃小号";
					}else{
						break;
					}
					if (tb7.isChecked()) {
						tb7.setChecked(false);
						popupwindowUtil = new PopupwindowUtil();
						popupwindowUtil.initOpenPopupWindow(tb1, this,
								"请确保申请了"+sim2Operator+"的小号服务，以免影响正常使用，确认开启？", 7);
					} else {
						tb7.setBackgroundResource(R.drawable.toggle_on);
						tb7.setChecked(false);
						txzsConfig(TextUtils.isEmpty(mobile7.getText())?null:mobile7.getText().toString(), TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString(), 2, 2, "1", 2, 7);
					}
				}

			}
			
			break;
		case R.id.img8:
			if(checkFlag2!=1){
				String corp = TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString();
				if (TextUtils.isEmpty(corp)) {
					AppToast.showToast("请先填写主卡信息！");
				}else{
					String mobile= TextUtils.isEmpty(mobile8.getText())?null:mobile8.getText().toString();
					popupwindowUtil = new PopupwindowUtil();
					 popupwindowUtil.txzsMobilePopupWindow(img8, this, mobile, corp, 2, 2,"2",tb8.isChecked()?1:2,8);
				}
			}
			
			break;
		case R.id.toggleButton8:
			// Same flow for serial "2": the confirmation carries 8, and switching off sends rank 8
			// with state 2.
			if(checkFlag2==1){
				tb8.setChecked(false);
			}else{
				if (TextUtils.isEmpty(mobile8.getText())) {
					tb8.setChecked(false);
					AppToast.showToast("请先设置号码信息！");
				}
				else{
					String sim2Operator = null;
					if(sim2_corp.getText().equals("中国移动")){
						sim2Operator = "移动和多号";
					}else if(sim2_corp.getText().equals("中国联通")){
						sim2Operator = "联通沃小号";
					}else{
						break;
					}
					if (tb8.isChecked()) {
						tb8.setChecked(false);
						popupwindowUtil = new PopupwindowUtil();
						popupwindowUtil.initOpenPopupWindow(tb1, this,
								"请确保申请了"+sim2Operator+"的小号服务，以免影响正常使用，确认开启？", 8);
					} else {
						tb8.setBackgroundResource(R.drawable.toggle_on);
						tb8.setChecked(false);
						txzsConfig(TextUtils.isEmpty(mobile8.getText())?null:mobile8.getText().toString(), TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString(), 2, 2, "2", 2, 8);
					}
				}

			}
			
			break;
		case R.id.img9:
			if(checkFlag2!=1){
				String corp = TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString();
				if (TextUtils.isEmpty(corp)) {
					AppToast.showToast("请先填写主卡信息！");
				}else{
					String mobile= TextUtils.isEmpty(mobile9.getText())?null:mobile9.getText().toString();
					popupwindowUtil = new PopupwindowUtil();
					 popupwindowUtil.txzsMobilePopupWindow(img9, this, mobile, corp, 2, 2,"3",tb9.isChecked()?1:2,9);
				}
			}
			
			break;
		case R.id.toggleButton9:
			// Same flow for serial "3": the confirmation carries 9, and switching off sends rank 9
			// with state 2.
			if(checkFlag2==1){
				tb9.setChecked(false);
			}else{
				if (TextUtils.isEmpty(mobile9.getText())) {
					tb9.setChecked(false);
					AppToast.showToast("请先设置号码信息！");
				}
				else{
					String sim2Operator = null;
					if(sim2_corp.getText().equals("中国移动")){
						sim2Operator = "移动和多号";
					}else if(sim2_corp.getText().equals("中国联通")){
						sim2Operator = "联通沃小号";
					}else{
						break;
					}
					if (tb9.isChecked()) {
						tb9.setChecked(false);
						popupwindowUtil = new PopupwindowUtil();
						popupwindowUtil.initOpenPopupWindow(tb1, this,
								"请确保申请了"+sim2Operator+"的小号服务，以免影响正常使用，确认开启？", 9);
					} else {
						tb9.setBackgroundResource(R.drawable.toggle_on);
						tb9.setChecked(false);
						txzsConfig(TextUtils.isEmpty(mobile9.getText())?null:mobile9.getText().toString(), TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString(), 2, 2, "3", 2, 9);
					}
				}

			}
			
			break;
		case R.id.img10:
			if(checkFlag2!=1){
				String corp = TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString();
				if (TextUtils.isEmpty(corp)) {
					AppToast.showToast("请先填写主卡信息！");
				}else{
					String mobile= TextUtils.isEmpty(mobile10.getText())?null:mobile10.getText().toString();
					popupwindowUtil = new PopupwindowUtil();
					 popupwindowUtil.txzsMobilePopupWindow(img10, this, mobile, corp, 2, 2,"4",tb10.isChecked()?1:2,10);
				}
			}
			
			break;
		case R.id.toggleButton10:
			// Same flow for serial "4": the confirmation carries 10, and switching off sends rank
			// 10 with state 2.
			if(checkFlag2==1){
				tb10.setChecked(false);
			}else{
				if (TextUtils.isEmpty(mobile10.getText())) {
					tb10.setChecked(false);
					AppToast.showToast("请先设置号码信息！");
				}
				else{
					String sim2Operator = null;
					if(sim2_corp.getText().equals("中国移动")){
						sim2Operator = "移动和多号";
					}else if(sim2_corp.getText().equals("中国联通")){
						sim2Operator = "联通沃小号";
					}else{
						// A slot-2 carrier that matches neither supported label ends the case
						// here, as it does for the other sub-number toggles.
						break;
					}
					if (tb10.isChecked()) {
						tb10.setChecked(false);
						popupwindowUtil = new PopupwindowUtil();
						popupwindowUtil.initOpenPopupWindow(tb1, this,
								"请确保申请了"+sim2Operator+"的小号服务，以免影响正常使用，确认开启？", 10);
					} else {
						tb10.setBackgroundResource(R.drawable.toggle_on);
						tb10.setChecked(false);
						txzsConfig(TextUtils.isEmpty(mobile10.getText())?null:mobile10.getText().toString(), TextUtils.isEmpty(sim2_corp.getText())?null:sim2_corp.getText().toString(), 2, 2, "4", 2, 10);
					}
				}

			}
			
			break;
		default:
			break;
		}
	}

}
