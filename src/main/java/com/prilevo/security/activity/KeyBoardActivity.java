/*
 * Shows a dial pad where the user types a phone number, asks the server to check it, and places a
 * call only when the check allows it. Digits come from the grid adapter and are appended to the
 * number display; backspace removes the last one. The check button sends the number through
 * manager.MobileCheckCheck, and handlerMessage takes the reply and passes a single result to
 * judgePhoneState. That method either shows a warning popup or starts a call and clears the
 * display. The bottom tab views close this screen and, when the home tab activity exists, switch
 * it to the matching tab index.
 */
package com.prilevo.security.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.adapter.PhoneAdapter;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;
import com.prilevo.security.util.PopupwindowUtil;

import org.jetbrains.annotations.NotNull;

public class KeyBoardActivity extends MainBaseActivity {


    /**
     * Closes the screen when tapped, and is also the anchor view for the warning popup in
     * judgePhoneState.
     */
    private View iv_dial_pad;
    private TextView tv_phone;
    /**
     * Holds the "mobile" extra, or an empty string when there is none. Each tap on the check
     * button overwrites it with the number on the display.
     */
    private String mobile;


    /**
     * Puts the "mobile" extra only for a non-null phone. onCreate treats a missing extra as an
     * empty string.
     */
    public static void startAction(@NotNull Context context, @Nullable String phone) {
        Intent intent = new Intent(context, KeyBoardActivity.class);
        if(phone!=null) {
            intent.putExtra("mobile", phone);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dial_keyboard_popup);
        mobile = getIntent().getStringExtra("mobile");
        // After this, mobile is never null, so the isEmpty prefill check below can't be passed a
        // null.
        if(mobile==null){
            mobile = "";
        }

        GridView gr_dial = (GridView) findViewById(R.id.gr_dial);
        iv_dial_pad = findViewById(R.id.iv_dial_pad);

        // Each tab group shares one case list for its layout, icon and label, so a tap anywhere on
        // a tab gives the same index: select 0, disturb 1, statistical 2, mine 3. The dial pad and
        // other-phone views only close the screen.
        View.OnClickListener  clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.home_select_lin:
                    case R.id.home_select_image:
                    case R.id.home_select_tv:
                        finishThis();
                        setPreCurrentIndex(0);
                        break;

                    case R.id.home_disturb_lin:
                    case R.id.home_disturb_image:
                    case R.id.home_disturb_tv:

                        finishThis();
                        setPreCurrentIndex(1);
                        break;

                    case R.id.iv_dial_pad:
                    case R.id.ll_other_phone:
                        finishThis();
                        break;

                    case R.id.home_statistical_lin:
                    case R.id.home_statistical_image:
                    case R.id.home_statistical_tv:

                        finishThis();
                        setPreCurrentIndex(2);
                        break;

                    case R.id.home_mine_lin:
                    case R.id.home_mine_image:
                    case R.id.home_mine_tv:
                        finishThis();
                        setPreCurrentIndex(3);
                        break;

                    default:
                        break;

                }
            }
        };



        LinearLayout home_select_lin = (LinearLayout) findViewById(R.id.home_select_lin);
        RadioButton home_select_image = (RadioButton) findViewById(R.id.home_select_image);
        TextView home_select_tv = (TextView) findViewById(R.id.home_select_tv);
        home_select_lin.setOnClickListener(clickListener);
        home_select_image.setOnClickListener(clickListener);
        home_select_tv.setOnClickListener(clickListener);


        LinearLayout home_disturb_lin = (LinearLayout) findViewById(R.id.home_disturb_lin);
        RadioButton home_disturb_image = (RadioButton) findViewById(R.id.home_disturb_image);
        TextView home_disturb_tv = (TextView) findViewById(R.id.home_disturb_tv);
        home_disturb_lin.setOnClickListener(clickListener);
        home_disturb_image.setOnClickListener(clickListener);
        home_disturb_tv.setOnClickListener(clickListener);

        LinearLayout home_statistical_lin = (LinearLayout) findViewById(R.id.home_statistical_lin);
        RadioButton home_statistical_image = (RadioButton) findViewById(R.id.home_statistical_image);
        TextView home_statistical_tv = (TextView) findViewById(R.id.home_statistical_tv);
        home_statistical_lin.setOnClickListener(clickListener);
        home_statistical_image.setOnClickListener(clickListener);
        home_statistical_tv.setOnClickListener(clickListener);

        LinearLayout home_mine_lin = (LinearLayout) findViewById(R.id.home_mine_lin);
        RadioButton home_mine_image = (RadioButton) findViewById(R.id.home_mine_image);
        TextView home_mine_tv = (TextView) findViewById(R.id.home_mine_tv);

        View ll_other_phone = findViewById(R.id.ll_other_phone);

        home_mine_lin.setOnClickListener(clickListener);
        home_mine_image.setOnClickListener(clickListener);
        home_mine_tv.setOnClickListener(clickListener);

        iv_dial_pad.setOnClickListener(clickListener);
        ll_other_phone.setOnClickListener(clickListener);



        // The first tab is drawn as the current one, with its selected drawable and blue label.
        // The other three use their default drawable and grey label.
        home_select_image.setBackgroundResource(R.drawable.home_select_oc);
        home_disturb_image.setBackgroundResource(R.drawable.home_disturb_df);
        home_statistical_image.setBackgroundResource(R.drawable.home_statistical_df);
        home_mine_image.setBackgroundResource(R.drawable.home_mine_df);

        home_select_tv.setTextColor(Color.rgb(5, 99, 221));
        home_disturb_tv.setTextColor(Color.rgb(51, 51, 51));
        home_statistical_tv.setTextColor(Color.rgb(51, 51, 51));
        home_mine_tv.setTextColor(Color.rgb(51, 51, 51));



        tv_phone = ((TextView) findViewById(R.id.tv_phone));



        final View iv_backspace = findViewById(R.id.iv_backspace);
        final View ll_user_phone = findViewById(R.id.ll_user_phone);


        //动态数据设置
        final PhoneAdapter phoneAdapter = new PhoneAdapter(this);
        // An empty or absent number leaves the layout's initial display text in place.
        if (!TextUtils.isEmpty(mobile)) {
            tv_phone.setText(mobile);
        }
        //删除一位
        iv_backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the last character, so "138" becomes "13". On an empty display it does
                // nothing.
                CharSequence text = tv_phone.getText();
                if (text.length() > 0) {
                    text = text.subSequence(0, text.length() - 1);
                    tv_phone.setText(text);
                }
            }
        });


        gr_dial.setAdapter(phoneAdapter);
        gr_dial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Appends the adapter's item at the tapped position to the current text as a
                // string. The display text is the only copy of the number being typed.
                tv_phone.setText(tv_phone.getText() + phoneAdapter.get(pos));
            }
        });
        ll_user_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check runs on the untrimmed display text and needs exactly 11
                // characters. A 10-digit entry gets a toast and no request; the trimmed value is
                // what gets sent.
                mobile = tv_phone.getText().toString();
                if(tv_phone.getText().length()!=11){
                    AppToast.showToast("请输入正确的手机号");
                }else{
                    // The loading dialog opened here is dismissed at the start of handlerMessage
                    // when the reply arrives.
                    IsLoad("正在查询");
                    manager.MobileCheckCheck(mobile.trim());

                }

            }
        });



    }


    /**
     * The loading dialog is dismissed before any message type is handled, so every reply ends the
     * spinner. PROCESS_SUCCEED_MOBILE_CHECK_CHECK_DATA carries the number check result.
     */
    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        if (LoadDialog != null)
            LoadDialog.dismiss();
        switch (msg.what) {

            case MessageType.PROCESS_SUCCEED_MOBILE_CHECK_CHECK_DATA:{
                ParsingLabelContentEntity pc = (ParsingLabelContentEntity) msg.obj;
                try {
                    // A non-numeric retCode throws here, and the catch below shows the parse-error
                    // toast.
                    switch (Integer.parseInt(pc.getRetCode())) {
                        case 2000:
                            // Code 2000 means the data object is a JSONObject with a
                            // "checkResults" array. The number is judged only when the array has
                            // exactly one entry; zero or several entries do nothing. A missing
                            // array throws and is caught below.
                            JSONArray checkResults = ((JSONObject) pc.getRetDataObject()).getJSONArray("checkResults");

                            if(checkResults.size() == 1){

                                JSONObject checkResult = (JSONObject)checkResults.get(0);

                                String mobile = checkResult.getString("mobile");
                                // forbId is unboxed in judgePhoneState, so an absent value throws
                                // inside this try and ends in the parse-error toast.
                                Integer forbId = checkResult.getInteger("forbId");

                                judgePhoneState(mobile,forbId);


                            }

                            break;


                        default:


                            // Any other return code shows the server's own message.
                            AppToast.showToast(pc.getRetMsg());


                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppToast.showToast("查询号码记录失败，数据解析异常");
                }

                // The selection screen's record list is refreshed after every number check reply,
                // whether it succeeded or not.
                if(NewSelectActivity.class_this!=null){
                    NewSelectActivity.class_this.refreshNewMobileCheckRecords();
                }
                break;
            }

            default:

                break;
        }
    }


    /**
     * A forbId of 1 or 2 shows the warning popup anchored on the dial pad view and places no call.
     * Any other value builds an ACTION_CALL intent with a "tel:" URI for the checked number.
     */
    private void judgePhoneState(String mobile,Integer forbId){
        if(forbId==1||forbId==2){
            PopupwindowUtil warningPop = new PopupwindowUtil();
            warningPop.initPhoneWarnPopupWindow(iv_dial_pad,this,"本号码为敏感号码，禁止呼叫！");
        }else{
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + mobile); //电话号码
            intent.setData(data);

            // This only checks the CALL_PHONE permission and does not request it. When it is
            // denied, the user gets a toast and the number stays on the display.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                AppToast.showToast("您未授予系统拨打电话的权限，请您授予！");

            } else {
                startActivity(intent);
                // Clears the display only after the call intent has been started, so the next
                // entry starts empty.
                clearPhone();

            }
        }
    }

    private void clearPhone(){
        if (tv_phone != null){
            tv_phone.setText("");
        }

    }


    /**
     * Back goes through finishThis so it closes without a transition animation, the same as the
     * tab taps.
     */
    @Override
    public void onBackPressed() {
        finishThis();
    }

    private void finishThis(){
        finish();
        // Passing 0 for both animations removes the exit transition.
        overridePendingTransition(0,0);
    }

    /**
     * Goes through the static reference to the home tab activity and does nothing while that
     * reference is null.
     */
    private void setPreCurrentIndex(int i){
        if(HomeMainTabActivity.class_this!=null){
            HomeMainTabActivity.class_this.setCurrentIndex(i);
        }
    }

}
