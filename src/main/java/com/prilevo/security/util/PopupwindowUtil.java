/*
 * Builds and shows the app's popups for one screen at a time: report forms, payment choices, dial
 * pads, list filters, the update download, auto-dial tagging, number import and simple notices.
 * Each init method inflates its layout and wires listeners only while the shared popupWindow field
 * is null, then sets the window flags and shows it over the given anchor's window. Nothing here
 * sets popupWindow back to null, so a later call on the same instance reshows the first view, with
 * the first call's text and captured arguments. Button handlers either dismiss, call a passed
 * listener, or call into an activity through its static class_this. Four background threads tick
 * about once a second and post to Handlers that read the shared counter fields; those handlers
 * update the popups' buttons and labels.
 */
package com.prilevo.security.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.prilevo.security.R;
import com.prilevo.security.activity.BhV3Activity;
import com.prilevo.security.activity.DialActivity;
import com.prilevo.security.activity.FeedBackActivity;
import com.prilevo.security.activity.FeedBackRecordActivity;
import com.prilevo.security.activity.HomeMainTabActivity;
import com.prilevo.security.activity.LoginActivity;
import com.prilevo.security.activity.MainV3Activity;
import com.prilevo.security.activity.MessageV3Activity;
import com.prilevo.security.activity.NewSelectActivity;
import com.prilevo.security.activity.NewSelectDetailActivity;
import com.prilevo.security.activity.PackageActivity;
import com.prilevo.security.activity.ReportActivity;
import com.prilevo.security.activity.ReportFragment;
import com.prilevo.security.activity.TxzsConfigActivity;
import com.prilevo.security.adapter.PhoneAdapter;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.StringEntity;
import com.prilevo.security.enums.ReportEnum;
import com.prilevo.security.roller.weight.OnWheelChangedListener;
import com.prilevo.security.roller.weight.WheelView;
import com.prilevo.security.weight.IPayView;
import com.prilevo.security.weight.LineBreakLayout;
import com.prilevo.security.weight.OnPopupChildClickListener;
import com.prilevo.security.weight.onSelectTypeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

/**
 * Holds one PopupWindow per instance plus the mutable selection and countdown state that the
 * popups' listeners write and later hand to activities. A second popup that must appear while one
 * is open needs another instance, as the import menu below does.
 */
@SuppressLint({"InlinedApi", "SimpleDateFormat"})
public class PopupwindowUtil {
    // The single window that every init method builds on first use and reuses afterwards, so later
    // calls only change flags and placement, not content. It is public so callers can reach the
    // window directly.
    public PopupWindow popupWindow = null;
    // Second public window reference, assigned only inside initTagWindow from popupWindow.
    public PopupWindow popWindow = null;
    private ArrayList<String> arrayString;
    private ArrayList<StringEntity> arrays;
    private int time_year;
    private int time_month;
    private int time_date;
    private String current_time;
    private TextView mobileInfo;
    private boolean timeScrolled = false;
    private int item = -1;
    // Agreement tick state for the pay-agreement popup: 0 unticked, 1 ticked. Confirm acts only at
    // 1; cancel sets it back to 0.
    private int selectState = 0;
    // Verification-code button of the phone report popup; viewHandler rewrites its text and
    // enabled state on every tick of setTimer.
    private Button bt1;
    private Context editContext;
    private EditText et;
    // Holds the text of whichever source toggle in the phone report popup was tapped last; it
    // starts as the first toggle's value.
    private String reportType = "电话录音";
    private String mobile;
    // Selected report-type labels from the phone report popup's LineBreakLayout; the submit
    // handler requires at least one and maps each back to a code.
    private List<String> phoneSelectedLables;
    //首页消息弹窗倒计时
    private Button tvDjs;
    // Tick counter for the main-message countdown: 0 means idle or finished. Building the popup
    // raises it to 1, and setMainV3MsgTimer then raises it each second until it wraps to 0 on
    // reaching 14.
    private int mainMsgTime = 0;

    // Filter selections for the BhV3Activity filter popup, seeded from the caller's values and
    // rewritten by each option tap: timeType and callState take 0 to 2, forbidType takes -1, 0 or
    // 1, and label takes 0 to 3. All four go to shouSeach on confirm.
    private int timeType = 0;
    private int callState = 0;
    private int forbidType = -1;
    private int label = 0;
    // Tick counter for the phone report code countdown; 0 means the button is free. The click
    // handler sets it to 1 and setTimer raises it until it wraps to 0 at 59.
    private int time = 0;

    // Same role as phoneSelectedLables, for the message report popup.
    private List<String> msgSelectedLables;
    // Verification-code button of the message report popup, driven by viewMsgHandler.
    private Button msgbt1;
    // Created with the Looper of the thread that constructs this instance, so the instance must be
    // built on a thread that has one; the UI thread is the one that may touch these views. It
    // ignores msg.what and reads the time field: while time is non-zero it shows 60 - time and
    // disables bt1, so time 2 shows 58 and time 58 shows 2; at 0 it restores the request label and
    // enables the button again.
    Handler viewHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (time != 0) {
                bt1.setText(60 - time + "");
                bt1.setEnabled(false);
            } else {
                bt1.setText("获取验证码");
                bt1.setEnabled(true);
            }
        }

        ;
    };

    // Drives the main-message popup's button from mainMsgTime. A non-zero value shows 15 -
    // mainMsgTime seconds in the countdown text and keeps the button disabled; 0 swaps in the
    // confirm label, enables it and turns the text white. Trace: the first tick carries 2 and
    // shows 13s, the last non-zero tick carries 13 and shows 2s.
    Handler viewMainMsgHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mainMsgTime != 0) {
                tvDjs.setText("倒计时 "+(15 - mainMsgTime) +"s");
                tvDjs.setEnabled(false);
            } else {
                tvDjs.setText("确认");
                tvDjs.setEnabled(true);
                tvDjs.setTextColor(Color.rgb(255, 255, 255));
            }
        }

        ;
    };

    // Mirror of viewHandler for the message report popup: it reads msgtime and updates msgbt1 with
    // the same 60 - msgtime arithmetic and the same re-enable at 0.
    Handler viewMsgHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msgtime != 0) {
                msgbt1.setText(60 - msgtime + "");
                msgbt1.setEnabled(false);
            } else {
                msgbt1.setText("获取验证码");
                msgbt1.setEnabled(true);
            }
        }

        ;
    };
    // Rebuilt on every initUpdateSuccessPopupWindow call; the cancel button and downLoadApk always
    // use whichever manager is current.
    private HttpDownloadManager downloadManager;
    // appUrl and downloadListener are kept in fields so downLoadApk can repeat the download
    // outside the update button's handler.
    private String appUrl;
    private OnDownloadListener downloadListener;
    // Interval-mode choice for initPhoneSet2: 1 for my_set, 2 for alt_set. The settings map may
    // overwrite it, and confirm passes it to save.
    private int shoutWay = 1;
    // Passed unchanged to save; no code in this class changes it from 0.
    private int autoShout = 0;
    private int smallFlag = 0;

    // Shows a three-row sheet whose row heights come from width_height under "rate110" and whose
    // text sizes come from fontsize under "title_font_size". Both keys must be present and the
    // font entry must hold an integer string, or the unboxing or parseInt throws while the view is
    // built. All three rows only dismiss.
    @SuppressLint("InflateParams")
    public void initUserImagePopupWindow(View parent, Context context, final Map<String, String> fontsize, final Map<String, Integer> width_height) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.photo_popup,
                    null);

            final TextView ptv1 = view.findViewById(R.id.tv_info);
            ptv1.getLayoutParams().height = width_height.get("rate110");
            // COMPLEX_UNIT_PX applies the parsed value as raw pixels, so the map must already hold
            // a size scaled for the screen.
            ptv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Integer.parseInt(fontsize.get("title_font_size").toString()));
            ptv1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            final TextView ptv2 = view.findViewById(R.id.tv2);
            ptv2.getLayoutParams().height = width_height.get("rate110");
            ptv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Integer.parseInt(fontsize.get("title_font_size").toString()));
            ptv2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            final TextView ptv3 = view.findViewById(R.id.tv3);
            ptv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Integer.parseInt(fontsize.get("title_font_size").toString()));
            ptv3.getLayoutParams().height = width_height.get("rate110");
            ptv3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        // Applied on every call, reuse included: focusable lets the popup take key input,
        // outside-touchable together with a non-null background lets an outside touch or the back
        // key dismiss it, and showAtLocation places it at the bottom of parent's window with no
        // offset.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Shows one message from content with a single button that dismisses.
    // setClippingEnabled(false) lets the window extend past the screen edges, which the sheets
    // that leave clipping on do not allow.
    @SuppressLint("InflateParams")
    public void lxrPopupWindow(View parent, Context context, String content) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.select_lxr_popup,
                    null);

            final TextView ptv1 = view.findViewById(R.id.tv_info);
            ptv1.setText(content);
            final TextView ptv2 = view.findViewById(R.id.tv2);
            ptv2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Payment agreement sheet in which img1 works as a tick box and the confirm button calls
    // payView.aliPay(cnid) only while it is ticked. The tick state lives in selectState and in the
    // icon, both of which outlast dismissal because the view is reused.
    @SuppressLint("InflateParams")
    public void initPayAgreementPopupWindow(View parent, Context context, final String cnid, final IPayView payView) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.pay_agreement_popup,
                    null);
            final ImageView img1 = view.findViewById(R.id.img1);
            final TextView tv_confirm = view.findViewById(R.id.tv_confirm);
            img1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips selectState and restyles both the icon and the confirm
                    // button, so the confirm button's deeper blue appears only while the box is
                    // ticked.
                    if (selectState == 0) {
                        selectState = 1;
                        img1.setBackgroundResource((R.drawable.pay_cl_icon));
                        tv_confirm.setBackgroundColor(Color.rgb(24, 144, 255));
                    } else {
                        selectState = 0;
                        img1.setBackgroundResource((R.drawable.pay_df_icon));
                        tv_confirm.setBackgroundColor(Color.rgb(90, 176, 255));
                    }
                }
            });
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectState = 0;
                    popupWindow.dismiss();
                }
            });

            tv_confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while unticked does nothing at all, with no toast, and the sheet stays
                    // open.
                    if (selectState == 1) {
                        // payView and cnid are the ones captured when the view was first built;
                        // later calls on this instance do not replace them.
                        payView.aliPay(cnid);
                        popupWindow.dismiss();
                    }
                }
            });

            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Attaches a listener that sets the wheel's label to the given text after each value change,
    // whatever the new value is.
    private void addChangingListener(final WheelView wheel, final String label) {
        wheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                wheel.setLabel(newValue != 1 ? label + "" : label);
            }
        });
    }

    // Four-row sheet whose texts come from tv1_s to tv4_s, each sized in pixels from fontsize
    // under "title_font_size". The third row dismisses and, when type is 2, reports a successful
    // login to LoginActivity; the fourth row only dismisses for every type. The first two rows get
    // no click handling here.
    @SuppressLint("InflateParams")
    public void clearDatePopupWindow(View parent, Context context, final Map<String, String> fontsize, final Map<String, Integer> width_height, final int type, String tv1_s, String tv2_s, String tv3_s, String tv4_s) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.clean_popup,
                    null);
            final TextView ptv1 = view.findViewById(R.id.tv_info);
            ptv1.setText(tv1_s);
            ptv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Integer.parseInt(fontsize.get("title_font_size").toString()));
            final TextView ptv2 = view.findViewById(R.id.tv2);
            ptv2.setText(tv2_s);
            ptv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Integer.parseInt(fontsize.get("title_font_size").toString()));
            final View view0 = view.findViewById(R.id.view0);
            final TextView ptv3 = view.findViewById(R.id.tv3);
            ptv3.setText(tv3_s);
            ptv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Integer.parseInt(fontsize.get("title_font_size").toString()));
            ptv3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    switch (type) {
                        case 2:
                            // Goes through the static LoginActivity.class_this, which must be set
                            // when the third row is tapped with type 2.
                            LoginActivity.class_this.LoginSussess();
                            break;
                        default:
                            break;
                    }
                }
            });
            final TextView ptv4 = view.findViewById(R.id.tv4);
            ptv4.setText(tv4_s);
            ptv4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Integer.parseInt(fontsize.get("title_font_size").toString()));
            ptv4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    switch (type) {
                        case 0:
                            break;
                    }
                }
            });
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    // State for the auto-dial tag popup: autoTime shows its countdown text, simFlag the card label
    // chosen from initTagWindow's flag, downTime the wait in seconds, and stop makes the tag timer
    // thread leave its loop.
    private TextView autoTime;
    private String simFlag;
    private int downTime;
    private boolean stop;

    // Title and scrollable content with a confirm button that is locked for a short countdown. The
    // button is stored in the tvDjs field so viewMainMsgHandler can update it, and the timer
    // starts while the view is being built, before the PopupWindow exists and is shown.
    @SuppressLint("InflateParams")
    public void initMessageContentPopupWindow(View parent, MainV3Activity context, String title, String content) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.main_message_content_popup,
                    null);
            TextView tvTitle =  view.findViewById(R.id.tvTitle);
            tvTitle.setText(title);
            TextView tvContent = view.findViewById(R.id.tvContent);
            // ScrollingMovementMethod lets long content scroll inside the TextView instead of
            // stretching the popup.
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvContent.setText(content);
            tvDjs = view.findViewById(R.id.tvDjs);
            tvDjs.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(popupWindow != null){
                        popupWindow.dismiss();
                    }
                }
            });
            // The timer loop runs only while mainMsgTime is non-zero, so it has to be raised from
            // 0 before setMainV3MsgTimer starts the thread.
            mainMsgTime ++;
            this.setMainV3MsgTimer();
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Background thread that ticks about once a second: it raises mainMsgTime, wraps it to 0 on
    // reaching 14, and posts an empty message each time, so the handler sees 2 through 13 and then
    // 0, about 13 seconds in all. The first message goes out before the first sleep. If
    // mainMsgTime is 0 when this is called, the thread ends without posting anything.
    public void setMainV3MsgTimer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (mainMsgTime != 0) {
                    mainMsgTime++;
                    if (mainMsgTime == 14)
                        mainMsgTime = 0;
                    viewMainMsgHandler.sendEmptyMessage(mainMsgTime);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    // Same title-and-content sheet for the message list screen but with no countdown: the button
    // here is a local that shadows the tvDjs field and is enabled at once, and a tap on alllin
    // also dismisses.
    @SuppressLint("InflateParams")
    public void initMessageContentPopupWindow(View parent, MessageV3Activity context, String title, String content) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.message_content_popup,
                    null);
            View alllin = view.findViewById(R.id.alllin);
            alllin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            Button tvDjs = view.findViewById(R.id.tvDjs);
            tvDjs.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(popupWindow != null){
                        popupWindow.dismiss();
                    }
                }
            });
            TextView tvTitle =  view.findViewById(R.id.tvTitle);
            tvTitle.setText(title);
            TextView tvContent = view.findViewById(R.id.tvContent);
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvContent.setText(content);
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Confirmation before deleting: confirm passes type and phone unchanged to
    // BhV3Activity.removewMobileCheck through its static class_this, then dismisses. The listeners
    // capture phone and type from the call that built the view, and later calls on this instance
    // keep those.
    @SuppressLint("InflateParams")
    public void initDeleteSurePopupWindow(View parent, BhV3Activity context, String phone, int type) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.bh_delete_sure_popup,
                    null);
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            TextView tv_confirm = view.findViewById(R.id.tv_confirm);
            tv_confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BhV3Activity.class_this.removewMobileCheck(type, phone);
                    popupWindow.dismiss();
                }
            });

            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Long-press menu for NewSelectActivity that shows the number in the accent colour after the
    // copy label. Every option here, copy and delete included, only dismisses; the BhV3Activity
    // overload below is the one whose options act.
    @SuppressLint("InflateParams")
    public void initLongPressPopupWindow(View parent, NewSelectActivity context, final String phone) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.bh_long_press_popup,
                    null);

            TextView tv_copy_phone = view.findViewById(R.id.tv_copy_phone);
            tv_copy_phone.setText(Html.fromHtml("复制号码<font color='#1890FF'>(" + phone + ")</font>"));
            tv_copy_phone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            TextView tv_delete = view.findViewById(R.id.tv_delete);
            tv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            TextView tv_delete_all = view.findViewById(R.id.tv_delete_all);
            tv_delete_all.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            TextView tv_keep_today = view.findViewById(R.id.tv_keep_today);
            tv_keep_today.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            TextView tv_keep_three_day = view.findViewById(R.id.tv_keep_three_day);
            tv_keep_three_day.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });


            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Long-press menu for one BhV3Activity record. Copy puts the number on the clipboard and
    // reports success, detail opens NewSelectDetailActivity with the record fields, and the
    // removal rows tv_delete, tv_delete_all, tv_keep_today and tv_keep_three_day call
    // removewMobileCheckPopup with modes 0, 1, 2 and 3. A tap on alllin closes the menu.
    @SuppressLint("InflateParams")
    public void initLongPressPopupWindow(View parent, BhV3Activity context, final String phone, String cid, String forbId, String loc,
                                         String createTime) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.bh_long_press_popup,
                    null);
            TextView tv_copy_phone_number = view.findViewById(R.id.tv_copy_phone_number);
            tv_copy_phone_number.setText(phone);

            TextView tv_copy_phone = view.findViewById(R.id.tv_copy_phone);
            tv_copy_phone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ClipData.newPlainText uses the number both as the clip's label and as its
                    // text.
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    //创建 Clip 对象
                    ClipData clipData = ClipData.newPlainText(phone, phone);
                    //将 Clip 放入剪贴板
                    clipboardManager.setPrimaryClip(clipData);

                    // The activity is told only after setPrimaryClip returns, and the menu closes
                    // after that call.
                    BhV3Activity.class_this.copyPhoneSuccess();
                    popupWindow.dismiss();
                }
            });
            TextView tv_delete = view.findViewById(R.id.tv_delete);
            tv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BhV3Activity.class_this.removewMobileCheckPopup(0, phone);
                    popupWindow.dismiss();
                }
            });
            TextView tv_detail = view.findViewById(R.id.tv_detail);
            tv_detail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // startAction receives cid, phone, forbId, loc and createTime exactly as they
                    // were passed to this method when the view was built.
                    NewSelectDetailActivity.startAction(context, cid,phone,forbId,loc,createTime);
                    popupWindow.dismiss();
                }
            });
            TextView tv_delete_all = view.findViewById(R.id.tv_delete_all);
            tv_delete_all.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BhV3Activity.class_this.removewMobileCheckPopup(1, phone);
                    popupWindow.dismiss();
                }
            });
            TextView tv_keep_today = view.findViewById(R.id.tv_keep_today);
            tv_keep_today.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BhV3Activity.class_this.removewMobileCheckPopup(2, phone);
                    popupWindow.dismiss();
                }
            });
            TextView tv_keep_three_day = view.findViewById(R.id.tv_keep_three_day);
            tv_keep_three_day.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BhV3Activity.class_this.removewMobileCheckPopup(3, phone);
                    popupWindow.dismiss();
                }
            });
            LinearLayout alllin = view.findViewById(R.id.alllin);
            alllin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });


            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Filter sheet for the BhV3Activity record list with four single-choice rows. Confirm
    // dismisses and hands the four fields to shouSeach; cancel and a tap on alllin only dismiss.
    // The fields keep the last taps, and on a reused view the caller's values are not applied
    // again, because the seeding switches below run only while the view is being built.
    @SuppressLint("InflateParams")
    public void initShaiXuanPopupWindow(View parent, BhV3Activity context, int ytimeType, int ycallState, int yforbidType, int ylabel) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.bh_shai_xuan_popup,
                    null);
            final TextView tv1 = view.findViewById(R.id.tv1);
            final TextView tv2 = view.findViewById(R.id.tv2);
            final TextView tv3 = view.findViewById(R.id.tv3);
            tv1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each option handler repaints every button of its row, filled background and
                    // white text for the tapped one, outlined background and tinted text for the
                    // others, so only one looks selected whatever was chosen before.
                    timeType = 0;
                    tv1.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv1.setTextColor(Color.rgb(255, 255, 255));
                    tv2.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv2.setTextColor(Color.rgb(121, 135, 255));
                    tv3.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv3.setTextColor(Color.rgb(121, 135, 255));
                }
            });
            tv2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    timeType = 1;
                    tv1.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv2.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv3.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv1.setTextColor(Color.rgb(121, 135, 255));
                    tv2.setTextColor(Color.rgb(255, 255, 255));
                    tv3.setTextColor(Color.rgb(121, 135, 255));
                }
            });
            tv3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    timeType = 2;
                    tv1.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv2.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv3.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv1.setTextColor(Color.rgb(121, 135, 255));
                    tv3.setTextColor(Color.rgb(255, 255, 255));
                    tv2.setTextColor(Color.rgb(121, 135, 255));
                }
            });
            final TextView tv4 = view.findViewById(R.id.tv4);
            final TextView tv5 = view.findViewById(R.id.tv5);
            final TextView tv6 = view.findViewById(R.id.tv6);
            tv4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callState = 0;
                    tv4.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv5.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv6.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv5.setTextColor(Color.rgb(121, 135, 255));
                    tv4.setTextColor(Color.rgb(255, 255, 255));
                    tv6.setTextColor(Color.rgb(121, 135, 255));
                }
            });
            tv5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callState = 1;
                    tv4.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv5.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv6.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv4.setTextColor(Color.rgb(121, 135, 255));
                    tv5.setTextColor(Color.rgb(255, 255, 255));
                    tv6.setTextColor(Color.rgb(121, 135, 255));
                }
            });
            tv6.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callState = 2;
                    tv4.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv5.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv6.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv4.setTextColor(Color.rgb(121, 135, 255));
                    tv6.setTextColor(Color.rgb(255, 255, 255));
                    tv5.setTextColor(Color.rgb(121, 135, 255));
                }
            });
            final TextView tv7 = view.findViewById(R.id.tv7);
            final TextView tv8 = view.findViewById(R.id.tv8);
            final TextView tv9 = view.findViewById(R.id.tv9);
            tv7.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    forbidType = -1;
                    tv7.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv8.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv9.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv8.setTextColor(Color.rgb(121, 135, 255));
                    tv7.setTextColor(Color.rgb(255, 255, 255));
                    tv9.setTextColor(Color.rgb(121, 135, 255));
                }
            });
            // In this row the middle button tv8 stores 1 and the last button tv9 stores 0, while
            // tv7 stores -1; shouSeach receives that raw number, so the button-to-value mapping
            // must stay in this order.
            tv8.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    forbidType = 1;
                    tv7.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv8.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv9.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv7.setTextColor(Color.rgb(121, 135, 255));
                    tv8.setTextColor(Color.rgb(255, 255, 255));
                    tv9.setTextColor(Color.rgb(121, 135, 255));
                }
            });
            tv9.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    forbidType = 0;
                    tv7.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv8.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv9.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv7.setTextColor(Color.rgb(121, 135, 255));
                    tv9.setTextColor(Color.rgb(255, 255, 255));
                    tv8.setTextColor(Color.rgb(121, 135, 255));
                }
            });

            final TextView tv10 = view.findViewById(R.id.tv10);
            final TextView tv11 = view.findViewById(R.id.tv11);
            final TextView tv12 = view.findViewById(R.id.tv12);
            final TextView tv13 = view.findViewById(R.id.tv13);
            tv10.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label row has four options, so each of its handlers repaints four
                    // buttons instead of three.
                    label = 0;
                    tv10.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv11.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv12.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv13.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv11.setTextColor(Color.rgb(121, 135, 255));
                    tv10.setTextColor(Color.rgb(255, 255, 255));
                    tv12.setTextColor(Color.rgb(121, 135, 255));
                    tv13.setTextColor(Color.rgb(121, 135, 255));
                }
            });
            tv11.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    label = 1;
                    tv10.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv11.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv12.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv13.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv10.setTextColor(Color.rgb(121, 135, 255));
                    tv11.setTextColor(Color.rgb(255, 255, 255));
                    tv12.setTextColor(Color.rgb(121, 135, 255));
                    tv13.setTextColor(Color.rgb(121, 135, 255));
                }
            });
            tv12.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    label = 2;
                    tv10.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv11.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv12.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv13.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv11.setTextColor(Color.rgb(121, 135, 255));
                    tv12.setTextColor(Color.rgb(255, 255, 255));
                    tv10.setTextColor(Color.rgb(121, 135, 255));
                    tv13.setTextColor(Color.rgb(121, 135, 255));
                }
            });
            tv13.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    label = 3;
                    tv10.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv11.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv12.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv13.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv11.setTextColor(Color.rgb(121, 135, 255));
                    tv13.setTextColor(Color.rgb(255, 255, 255));
                    tv10.setTextColor(Color.rgb(121, 135, 255));
                    tv12.setTextColor(Color.rgb(121, 135, 255));
                }
            });
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            TextView tv_confirm = view.findViewById(R.id.tv_confirm);
            tv_confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before shouSeach is called with the current fields;
                    // BhV3Activity.class_this must be set.
                    popupWindow.dismiss();
                    BhV3Activity.class_this.shouSeach(timeType, callState, forbidType, label);
                }
            });

            // Seeds each row from the caller's value; a value outside a switch's cases leaves that
            // field at its previous value and no button of that row highlighted by this code.
            switch (ytimeType) {
                case 0:
                    timeType = 0;
                    tv1.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv1.setTextColor(Color.rgb(255, 255, 255));
                    tv2.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv2.setTextColor(Color.rgb(121, 135, 255));
                    tv3.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv3.setTextColor(Color.rgb(121, 135, 255));
                    break;
                case 1:
                    timeType = 1;
                    tv1.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv2.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv3.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv1.setTextColor(Color.rgb(121, 135, 255));
                    tv2.setTextColor(Color.rgb(255, 255, 255));
                    tv3.setTextColor(Color.rgb(121, 135, 255));
                    break;
                case 2:
                    timeType = 2;
                    tv1.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv2.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv3.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv1.setTextColor(Color.rgb(121, 135, 255));
                    tv3.setTextColor(Color.rgb(255, 255, 255));
                    tv2.setTextColor(Color.rgb(121, 135, 255));
                    break;
            }
            switch (ycallState) {
                case 0:
                    callState = 0;
                    tv4.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv5.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv6.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv5.setTextColor(Color.rgb(121, 135, 255));
                    tv4.setTextColor(Color.rgb(255, 255, 255));
                    tv6.setTextColor(Color.rgb(121, 135, 255));
                    break;
                case 1:
                    callState = 1;
                    tv4.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv5.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv6.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv4.setTextColor(Color.rgb(121, 135, 255));
                    tv5.setTextColor(Color.rgb(255, 255, 255));
                    tv6.setTextColor(Color.rgb(121, 135, 255));
                    break;
                case 2:
                    callState = 2;
                    tv4.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv5.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv6.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv4.setTextColor(Color.rgb(121, 135, 255));
                    tv6.setTextColor(Color.rgb(255, 255, 255));
                    tv5.setTextColor(Color.rgb(121, 135, 255));
                    break;
            }
            switch (yforbidType) {
                case -1:
                    forbidType = -1;
                    tv7.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv8.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv9.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv8.setTextColor(Color.rgb(121, 135, 255));
                    tv7.setTextColor(Color.rgb(255, 255, 255));
                    tv9.setTextColor(Color.rgb(121, 135, 255));
                    break;
                case 0:
                    forbidType = 0;
                    tv7.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv8.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv9.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv7.setTextColor(Color.rgb(121, 135, 255));
                    tv9.setTextColor(Color.rgb(255, 255, 255));
                    tv8.setTextColor(Color.rgb(121, 135, 255));
                    break;
                case 1:
                    forbidType = 1;
                    tv7.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv8.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv9.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv7.setTextColor(Color.rgb(121, 135, 255));
                    tv8.setTextColor(Color.rgb(255, 255, 255));
                    tv9.setTextColor(Color.rgb(121, 135, 255));
                    break;
            }
            switch (ylabel) {
                case 0:
                    label = 0;
                    tv10.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv11.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv12.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv13.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv11.setTextColor(Color.rgb(121, 135, 255));
                    tv10.setTextColor(Color.rgb(255, 255, 255));
                    tv12.setTextColor(Color.rgb(121, 135, 255));
                    tv13.setTextColor(Color.rgb(121, 135, 255));
                    break;
                case 1:
                    label = 1;
                    tv10.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv11.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv12.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv13.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv10.setTextColor(Color.rgb(121, 135, 255));
                    tv11.setTextColor(Color.rgb(255, 255, 255));
                    tv12.setTextColor(Color.rgb(121, 135, 255));
                    tv13.setTextColor(Color.rgb(121, 135, 255));
                    break;
                case 2:
                    label = 2;
                    tv10.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv11.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv12.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv13.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv11.setTextColor(Color.rgb(121, 135, 255));
                    tv12.setTextColor(Color.rgb(255, 255, 255));
                    tv10.setTextColor(Color.rgb(121, 135, 255));
                    tv13.setTextColor(Color.rgb(121, 135, 255));
                    break;
                case 3:
                    label = 3;
                    tv10.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv11.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv12.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                    tv13.setBackgroundResource(R.drawable.select_shaixuan_oc_bg);
                    tv11.setTextColor(Color.rgb(121, 135, 255));
                    tv13.setTextColor(Color.rgb(255, 255, 255));
                    tv10.setTextColor(Color.rgb(121, 135, 255));
                    tv12.setTextColor(Color.rgb(121, 135, 255));
                    break;
            }
            LinearLayout alllin = view.findViewById(R.id.alllin);
            alllin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    // Report form for a phone number. The user picks report types from chips built from every
    // ReportEnum description, writes a description and supplies their own number in et1; while
    // lin4 is shown a verification code in et2 is also required. Valid input is sent as report
    // kind "1" with the selected codes joined by commas. Submitting does not dismiss the popup.
    @SuppressLint("InflateParams")
    public void initPhonePopupWindow(View parent, Context context, final String mobile, final String reportData) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.report_phone, null);
            TextView tv1 = view.findViewById(R.id.tv_info);
            tv1.setText("举报："+ mobile);
            LineBreakLayout lineBreakLayout = view.findViewById(R.id.lineBreakLayout);
            List<String> lable = new ArrayList<String>();
            // Chip texts are ReportEnum descriptions in declaration order, and submit maps each
            // selected text back with parseDesc, so each description has to lead back to one
            // constant.
            for (ReportEnum reportEnum : ReportEnum.values()) {
                lable.add(reportEnum.getDesc());
            }
            lineBreakLayout.setLables(lable, true);
            final EditText edt0 = view.findViewById(R.id.edt0);
            // Kept in a field so the submit handler built below reads this same list object when
            // the user taps.
            phoneSelectedLables = lineBreakLayout.getSelectedLables();
            TextView tv3 = view.findViewById(R.id.tv3);
            final EditText et1 = view.findViewById(R.id.et1);
            final EditText et2 = view.findViewById(R.id.et2);
            final LinearLayout lin4 = view.findViewById(R.id.lin4);
            tv3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            TextView tv4 = view.findViewById(R.id.tv4);
            tv4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in a fixed order and stop at the first failure with a toast: at
                    // least one type, et1 exactly 11 characters, a non-blank description, then,
                    // only while lin4 is visible, a trimmed code of 1 to 6 characters. et1 is
                    // checked only for length, not for digits.
                    if (phoneSelectedLables.size() < 1) {
                        AppToast.showToast("未选择举报类型！", Toast.LENGTH_SHORT);
                    } else if (et1.getText().length() != 11) {
                        AppToast.showToast("您输入的手机号码有误！", Toast.LENGTH_SHORT);
                    } else {
                        if (edt0.getText() == null || edt0.getText().toString().trim().length() < 1) {
                            AppToast.showToast("整体描述未输入！", Toast.LENGTH_SHORT);
                        } else {
                            if (lin4.getVisibility() == View.VISIBLE) {
                                if (et2.getText() == null || et2.getText().toString().trim().length() == 0 || et2.getText().toString().trim().length() > 6) {
                                    AppToast.showToast("验证码输入有误", Toast.LENGTH_SHORT);
                                } else {
                                    // Builds the code list with a comma after every entry but the
                                    // last: two selected types with codes A and B give "A,B", and
                                    // one type gives just its code.
                                    StringBuffer reportTypes = new StringBuffer();
                                    for (int i = 0; i < phoneSelectedLables.size(); i++) {
                                        if (i < phoneSelectedLables.size() - 1) {
                                            reportTypes.append(ReportEnum.parseDesc(phoneSelectedLables.get(i)).getCode() + ",");

                                        } else {
                                            reportTypes.append(ReportEnum.parseDesc(phoneSelectedLables.get(i)).getCode());
                                        }
                                    }

                                    // The anchor's context picks the receiver: a ReportFragment
                                    // context receives the call directly, otherwise the static
                                    // ReportActivity.class_this must be set. The arguments are the
                                    // kind, the reported number, the code list, the description,
                                    // reportData, the reporter's number and the code text.
                                    if (parent.getContext() instanceof ReportFragment) {
                                        ((ReportFragment) parent.getContext()).ReportSubmit("1", mobile, reportTypes.toString(), edt0.getText().toString(), reportData, et1.getText().toString(), et2.getText().toString());
                                    } else {
                                        ReportActivity.class_this.ReportSubmit("1", mobile, reportTypes.toString(), edt0.getText().toString(), reportData, et1.getText().toString(), et2.getText().toString());
                                    }
                                }
                            } else {
                                // With lin4 hidden the same code list is built and sent, and et2's
                                // text goes along as is, even when empty.
                                StringBuffer reportTypes2 = new StringBuffer();
                                for (int i = 0; i < phoneSelectedLables.size(); i++) {
                                    if (i < phoneSelectedLables.size() - 1) {
                                        reportTypes2.append(ReportEnum.parseDesc(phoneSelectedLables.get(i)).getCode() + ",");

                                    } else {
                                        reportTypes2.append(ReportEnum.parseDesc(phoneSelectedLables.get(i)).getCode());
                                    }
                                }
                                if (parent.getContext() instanceof ReportFragment) {
                                    ((ReportFragment) parent.getContext()).ReportSubmit("1", mobile, reportTypes2.toString(), edt0.getText().toString(), reportData, et1.getText().toString(), et2.getText().toString());
                                } else {
                                    ReportActivity.class_this.ReportSubmit("1", mobile, reportTypes2.toString(), edt0.getText().toString(), reportData, et1.getText().toString(), et2.getText().toString());
                                }
                            }
                        }
                    }

                }
            });
            TextView tv2 = view.findViewById(R.id.tv2);
            final TextView tv5 = view.findViewById(R.id.tv5);
            tv2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two source toggles work as a pair: each tap stores its text in
                    // reportType and swaps the filled and outlined backgrounds between tv2 and
                    // tv5.
                    reportType = "电话录音";
                    tv2.setBackgroundResource(R.drawable.popup_blue_cl_bg);
                    tv5.setBackgroundResource(R.drawable.popup_blue_df_bg);
                    tv2.setTextColor(Color.rgb(255, 255, 255));
                    tv5.setTextColor(Color.rgb(24, 144, 255));

                }
            });
            tv5.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportType = "人工骚扰";
                    tv2.setBackgroundResource(R.drawable.popup_blue_df_bg);
                    tv5.setBackgroundResource(R.drawable.popup_blue_cl_bg);
                    tv2.setTextColor(Color.rgb(24, 144, 255));
                    tv5.setTextColor(Color.rgb(255, 255, 255));

                }
            });

            ImageView img4 = view.findViewById(R.id.img4);

            // A stored login number pre-fills et1 and hides lin4, which also turns off the code
            // check at submit; a null or blank stored number shows lin4 instead.
            String mobile1 = SecurityApplication.getMobile();
            if (mobile1 == null || mobile1.trim().length() == 0) {
                lin4.setVisibility(View.VISIBLE);
            } else {
                et1.setText(mobile1);
                lin4.setVisibility(View.GONE);
            }
            // img4 toggles lin4 by hand, which switches the code requirement at submit on or off.
            img4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lin4.getVisibility() == View.VISIBLE) {
                        lin4.setVisibility(View.GONE);
                    } else {
                        lin4.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Stored in the bt1 field rather than a local because viewHandler, created with the
            // instance, has to reach it.
            bt1 = view.findViewById(R.id.bt1);
            bt1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requesting a code needs exactly 11 characters in et1. Raising time from 0 to
                    // 1 before setTimer is what lets the thread's loop run; the request carries
                    // "3" as its second argument, where the message form sends "4", and uses the
                    // same receiver rule as submit.
                    if (et1.getText().length() == 11) {

                        time++;
                        setTimer();

                        if (parent.getContext() instanceof ReportFragment) {
                            ((ReportFragment) parent.getContext()).getValid(et1.getText().toString(), "3");
                        } else {
                            ReportActivity.class_this.getValid(et1.getText().toString(), "3");
                        }
                    } else {

                        AppToast.showToast("您输入的手机号码有误", Toast.LENGTH_SHORT);
                    }


                }

                ;
            });

            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Single message from content with one button that dismisses; clipping stays enabled for this
    // sheet.
    @SuppressLint("InflateParams")
    public void initSetExpirePopupWindow(View parent, Context context, String content) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.set_expire_popup, null);
            TextView tv_description = view.findViewById(R.id.tv_description);
            tv_description.setText(content);
            view.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Background countdown for the phone report code button: each second it raises time, wraps it
    // to 0 at 59 and posts to viewHandler, which shows 60 - time. Starting from the click's 1, the
    // button shows 58 down to 2 over about 57 seconds and re-enables on the tick that resets to 0;
    // the thread ends when it sees 0.
    private void setTimer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (time != 0) {
                    time++;
                    if (time == 59)
                        time = 0;
                    // The counter goes out as msg.what, but the handler reads the field, so the
                    // shown value is the field at the time the message is handled.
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

    // Same report form as initPhonePopupWindow for a text message: identical validation order and
    // code-list building, but the kind sent is "2", the code request carries "4", and its
    // countdown uses msgtime, setMsgTimer and msgbt1, so the two forms keep separate timers.
    @SuppressLint("InflateParams")
    public void initMsgPopupWindow(View parent, Context context, final String mobile, final String reportData) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.report_msg, null);
            TextView tv1 = view.findViewById(R.id.tv_info);
            tv1.setText("举报："+ mobile);
            LineBreakLayout lineBreakLayout = view.findViewById(R.id.lineBreakLayout);
            List<String> lable = new ArrayList<String>();
            for (ReportEnum reportEnum : ReportEnum.values()) {
                lable.add(reportEnum.getDesc());
            }
            lineBreakLayout.setLables(lable, true);
            final EditText edt0 = view.findViewById(R.id.edt0);
            msgSelectedLables = lineBreakLayout.getSelectedLables();
            TextView tv3 = view.findViewById(R.id.tv3);
            final EditText et1 = view.findViewById(R.id.et1);
            final EditText et2 = view.findViewById(R.id.et2);
            final LinearLayout lin4 = view.findViewById(R.id.lin4);
            tv3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });


            TextView tv4 = view.findViewById(R.id.tv4);
            tv4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msgSelectedLables.size() < 1) {
                        AppToast.showToast("未选择举报类型", Toast.LENGTH_SHORT);
                    } else if (et1.getText().length() != 11) {
                        AppToast.showToast("您输入的手机号码有误！", Toast.LENGTH_SHORT);
                    } else {
                        if (edt0.getText() == null || edt0.getText().toString().trim().length() < 1) {
                            AppToast.showToast("整体描述未输入！", Toast.LENGTH_SHORT);
                        } else {
                            if (lin4.getVisibility() == View.VISIBLE) {
                                if (et2.getText() == null || et2.getText().toString().trim().length() == 0 || et2.getText().toString().trim().length() > 6) {
                                    AppToast.showToast("验证码输入有误！", Toast.LENGTH_SHORT);
                                } else {
                                    StringBuffer reportTypes = new StringBuffer();
                                    for (int i = 0; i < msgSelectedLables.size(); i++) {
                                        if (i < msgSelectedLables.size() - 1) {
                                            reportTypes.append(ReportEnum.parseDesc(msgSelectedLables.get(i)).getCode() + ",");

                                        } else {
                                            reportTypes.append(ReportEnum.parseDesc(msgSelectedLables.get(i)).getCode());
                                        }
                                    }

                                    if (parent.getContext() instanceof ReportFragment) {
                                        ((ReportFragment) parent.getContext()).ReportSubmit("2", mobile, reportTypes.toString(), edt0.getText().toString(), reportData, et1.getText().toString(), et2.getText().toString());
                                    } else {
                                        ReportActivity.class_this.ReportSubmit("2", mobile, reportTypes.toString(), edt0.getText().toString(), reportData, et1.getText().toString(), et2.getText().toString());
                                    }
                                }
                            } else {
                                StringBuffer reportTypes2 = new StringBuffer();
                                for (int i = 0; i < msgSelectedLables.size(); i++) {
                                    if (i < msgSelectedLables.size() - 1) {
                                        reportTypes2.append(ReportEnum.parseDesc(msgSelectedLables.get(i)).getCode() + ",");

                                    } else {
                                        reportTypes2.append(ReportEnum.parseDesc(msgSelectedLables.get(i)).getCode());
                                    }
                                }
                                if (parent.getContext() instanceof ReportFragment) {
                                    ((ReportFragment) parent.getContext()).ReportSubmit("2", mobile, reportTypes2.toString(), edt0.getText().toString(), reportData, et1.getText().toString(), et2.getText().toString());
                                } else {
                                    ReportActivity.class_this.ReportSubmit("2", mobile, reportTypes2.toString(), edt0.getText().toString(), reportData, et1.getText().toString(), et2.getText().toString());
                                }
                            }
                        }

                    }
                }
            });


            ImageView img4 = view.findViewById(R.id.img4);
            img4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lin4.getVisibility() == View.VISIBLE) {
                        lin4.setVisibility(View.GONE);
                    } else {
                        lin4.setVisibility(View.VISIBLE);
                    }
                }
            });
            String mobile1 = SecurityApplication.getMobile();
            if (mobile1 == null || mobile1.trim().length() == 0) {
                lin4.setVisibility(View.VISIBLE);
            } else {
                et1.setText(mobile1);
                lin4.setVisibility(View.GONE);
            }
            msgbt1 = view.findViewById(R.id.bt1);
            msgbt1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (et1.getText().length() == 11) {
                        // msgtime must go from 0 to 1 before setMsgTimer, whose loop runs only
                        // while it is non-zero.
                        msgtime++;
                        setMsgTimer();
                        if (parent.getContext() instanceof ReportFragment) {
                            ((ReportFragment) parent.getContext()).getValid(et1.getText().toString(), "4");
                        } else {
                            ReportActivity.class_this.getValid(et1.getText().toString(), "4");
                        }
                    } else {
                        AppToast.showToast("您输入的手机号码有误！", Toast.LENGTH_SHORT);
                    }
                }

                ;
            });


            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Tick counter for the message report countdown, used like time and wrapping from 59 to 0.
    private int msgtime = 0;

    // Same one-second loop as setTimer over msgtime, posting to viewMsgHandler; the tick that
    // reaches 59 resets to 0, posts once more so the button re-enables, and ends the thread.
    private void setMsgTimer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (msgtime != 0) {
                    msgtime++;
                    if (msgtime == 59) {
                        msgtime = 0;
                    }
                    viewMsgHandler.sendEmptyMessage(msgtime);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    // Thank-you sheet that puts reportNum, in red, into HTML text, so reportNum is parsed as
    // markup together with the rest; the single button dismisses.
    @SuppressLint("InflateParams")
    public void initReportSuccessPopupWindow(View parent, Context context, String reportNum) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.report_popup,
                    null);
            final TextView tv1 = view.findViewById(R.id.tv_info);
            tv1.setText(Html.fromHtml("太棒啦<br> 您已成功举报 <font color='#FF5E5E'>" + reportNum + "</font> 次，共建绿色通信环境，感谢您的积极参与"));
            TextView tv2 = view.findViewById(R.id.tv2);
            tv2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });


            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Shows msg as plain text with one button that dismisses.
    @SuppressLint("InflateParams")
    public void initPhoneWarnPopupWindow(View parent, Context context, String msg) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.wran_popup,
                    null);
            final TextView tv1 = view.findViewById(R.id.tv_info);
            tv1.setText(msg);
            TextView tv2 = view.findViewById(R.id.tv2);
            tv2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });


            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    // Payment-method sheet tied to PackageActivity through its static class_this: tv_info calls
    // wchatPay, tv2 calls aliPay with an empty id, and tv3 only dismisses. Each choice calls the
    // activity before the sheet closes.
    @SuppressLint("InflateParams")
    public void initPayPopupWindow(View parent, Context context) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.pay_popup,
                    null);
            final TextView tv1 = view.findViewById(R.id.tv_info);
            tv1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PackageActivity.class_this.wchatPay();
                    popupWindow.dismiss();
                }
            });
            final TextView tv2 = view.findViewById(R.id.tv2);
            tv2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PackageActivity.class_this.aliPay("");
                    popupWindow.dismiss();
                }
            });
            final TextView tv3 = view.findViewById(R.id.tv3);
            tv3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });


            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Confirmation overlay that closes on a tap on alllin and has no other handlers.
    @SuppressLint("InflateParams")
    public void initCopySuccessPopupWindow(View parent, BhV3Activity context) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.bh_copy_success_popup,
                    null);
            View alllin = view.findViewById(R.id.alllin);
            alllin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Same tap-to-close overlay with the delete-success layout.
    @SuppressLint("InflateParams")
    public void initDeleteSuccessPopupWindow(View parent, BhV3Activity context) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.bh_delete_success_popup,
                    null);
            View alllin = view.findViewById(R.id.alllin);
            alllin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Dial pad for HomeMainTabActivity. Grid taps append the adapter's item to the number,
    // backspace drops the last character, and the call row passes the number to clickListener only
    // when it has exactly 11 characters. One shared handler closes the pad for the pad toggle and
    // the other-phone row and, for the four tab groups, also switches the activity's tab to 0 to
    // 3; index only sets which tab looks selected.
    public void initDialKeyboardPopupWindow(View parent, final HomeMainTabActivity context, String phone, final OnPopupChildClickListener clickListener,
                                            int index) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dial_keyboard_popup,
                    null);
            GridView gr_dial = view.findViewById(R.id.gr_dial);
            //键盘隐藏部分
            final View iv_dial_pad = view.findViewById(R.id.iv_dial_pad);
            OnClickListener oc = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tab has three views, row, icon and text, in one case group, so a tap
                    // anywhere in the tab gives the same result.
                    switch (view.getId()) {
                        case R.id.iv_dial_pad:
                        case R.id.ll_other_phone:
                            // The pad toggle and the other-phone row close the pad without
                            // switching tabs.
                            popupWindow.dismiss();
                            break;
                        case R.id.home_select_lin:
                        case R.id.home_select_image:
                        case R.id.home_select_tv:
                            popupWindow.dismiss();
                            context.setCurrentIndex(0);

                            break;

                        case R.id.home_disturb_lin:
                        case R.id.home_disturb_image:
                        case R.id.home_disturb_tv:
                            popupWindow.dismiss();
                            context.setCurrentIndex(1);
                            break;
                        case R.id.home_statistical_lin:
                        case R.id.home_statistical_image:
                        case R.id.home_statistical_tv:
                            popupWindow.dismiss();
                            context.setCurrentIndex(2);
                            break;
                        case R.id.home_mine_lin:
                        case R.id.home_mine_image:
                        case R.id.home_mine_tv:
                            popupWindow.dismiss();
                            context.setCurrentIndex(3);
                            break;
                    }
                }
            };
            //选号箱
            LinearLayout home_select_lin = view.findViewById(R.id.home_select_lin);
            RadioButton home_select_image = view.findViewById(R.id.home_select_image);
            TextView home_select_tv = view.findViewById(R.id.home_select_tv);
            home_select_lin.setOnClickListener(oc);
            home_select_image.setOnClickListener(oc);
            home_select_tv.setOnClickListener(oc);
            //防骚扰
            LinearLayout home_disturb_lin = view.findViewById(R.id.home_disturb_lin);
            RadioButton home_disturb_image = view.findViewById(R.id.home_disturb_image);
            TextView home_disturb_tv = view.findViewById(R.id.home_disturb_tv);
            home_disturb_lin.setOnClickListener(oc);
            home_disturb_image.setOnClickListener(oc);
            home_disturb_tv.setOnClickListener(oc);
            //统计
            LinearLayout home_statistical_lin = view.findViewById(R.id.home_statistical_lin);
            RadioButton home_statistical_image = view.findViewById(R.id.home_statistical_image);
            TextView home_statistical_tv = view.findViewById(R.id.home_statistical_tv);
            home_statistical_lin.setOnClickListener(oc);
            home_statistical_image.setOnClickListener(oc);
            home_statistical_tv.setOnClickListener(oc);
            //我的
            LinearLayout home_mine_lin = view.findViewById(R.id.home_mine_lin);
            RadioButton home_mine_image = view.findViewById(R.id.home_mine_image);
            TextView home_mine_tv = view.findViewById(R.id.home_mine_tv);
            View ll_other_phone = view.findViewById(R.id.ll_other_phone);
            home_mine_lin.setOnClickListener(oc);
            home_mine_image.setOnClickListener(oc);
            home_mine_tv.setOnClickListener(oc);
            iv_dial_pad.setOnClickListener(oc);
            ll_other_phone.setOnClickListener(oc);
            //初始化选中样式
            switch (index) {
                // An index outside 0 to 3 leaves every tab icon and label as the layout defines
                // them.
                case 0:
                    home_select_image.setBackgroundResource(R.drawable.home_select_oc);
                    home_disturb_image.setBackgroundResource(R.drawable.home_disturb_df);
                    home_statistical_image.setBackgroundResource(R.drawable.home_statistical_df);
                    home_mine_image.setBackgroundResource(R.drawable.home_mine_df);
                    home_select_tv.setTextColor(Color.rgb(5, 99, 221));
                    home_disturb_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_statistical_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_mine_tv.setTextColor(Color.rgb(51, 51, 51));
                    break;
                case 1:
                    home_select_image.setBackgroundResource(R.drawable.home_select_df);
                    home_disturb_image.setBackgroundResource(R.drawable.home_disturb_oc);
                    home_statistical_image.setBackgroundResource(R.drawable.home_statistical_df);
                    home_mine_image.setBackgroundResource(R.drawable.home_mine_df);
                    home_select_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_disturb_tv.setTextColor(Color.rgb(5, 99, 221));
                    home_statistical_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_mine_tv.setTextColor(Color.rgb(51, 51, 51));
                    break;
                case 2:
                    home_select_image.setBackgroundResource(R.drawable.home_select_df);
                    home_disturb_image.setBackgroundResource(R.drawable.home_disturb_df);
                    home_statistical_image.setBackgroundResource(R.drawable.home_statistical_oc);
                    home_mine_image.setBackgroundResource(R.drawable.home_mine_df);
                    home_select_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_disturb_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_statistical_tv.setTextColor(Color.rgb(5, 99, 221));
                    home_mine_tv.setTextColor(Color.rgb(51, 51, 51));
                    break;
                case 3:
                    home_select_image.setBackgroundResource(R.drawable.home_select_df);
                    home_disturb_image.setBackgroundResource(R.drawable.home_disturb_df);
                    home_statistical_image.setBackgroundResource(R.drawable.home_statistical_df);
                    home_mine_image.setBackgroundResource(R.drawable.home_mine_oc);
                    home_select_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_disturb_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_statistical_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_mine_tv.setTextColor(Color.rgb(5, 99, 221));
                    break;
            }

            final TextView tv_phone = view.findViewById(R.id.tv_phone);
            final View iv_backspace = view.findViewById(R.id.iv_backspace);
            final View ll_user_phone = view.findViewById(R.id.ll_user_phone);
            final PhoneAdapter phoneAdapter = new PhoneAdapter(context);
            // A non-empty phone pre-fills the display; null or empty leaves it as inflated.
            if (!TextUtils.isEmpty(phone)) {
                tv_phone.setText(phone);
            }
            iv_backspace.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    CharSequence text = tv_phone.getText();
                    // Guards the empty display, where subSequence(0, -1) would throw.
                    if(text.length() > 0) {
                        text = text.subSequence(0, text.length() - 1);
                        tv_phone.setText(text);
                    }
                }
            });
            gr_dial.setAdapter(phoneAdapter);
            gr_dial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    // The tapped key's text from phoneAdapter.get is appended at the end; this pad
                    // sets no length limit.
                    tv_phone.setText(tv_phone.getText() + phoneAdapter.get(pos));
                }
            });

            ll_user_phone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = tv_phone.getText().toString();
                    // Only the length is checked here, so any 11 characters, digits or not, reach
                    // clickListener.
                    if(tv_phone.getText().length()!=11){
                        AppToast.showToast("请输入正确的手机号");
                    }else {
                        // The pad stays open after a valid number is handed on; what follows is up
                        // to the listener.
                        clickListener.onChildClick(v, phone);
                    }
                }
            });

            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Gravity.TOP here, where every other popup in this class anchors at the bottom.
        popupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
    }

    // Dial pad for BhV3Activity built on an editable field with a cursor: grid taps insert at the
    // cursor, backspace deletes before it, and a long press replaces the number with the clipboard
    // text minus spaces. The call row accepts digits-only numbers that start with 0 and are 10 to
    // 12 long, or start with 1 and are exactly 11 long, then dismisses and passes the number on.
    // Tab groups switch MainV3Activity's pager when it exists.
    public void initDialKeyboardPopupWindow(View parent, final BhV3Activity context, String phone, final OnPopupChildClickListener clickListener,
                                            int index) {
        if (popupWindow == null) {
            // Fetched once when the view is built and reused by every long press afterwards.
            final ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            View view = LayoutInflater.from(context).inflate(R.layout.new_dial_keyboard_popup,
                    null);
            GridView gr_dial = view.findViewById(R.id.gr_dial);
            View ll_content = view.findViewById(R.id.ll_content);
            //键盘隐藏部分
            final View iv_dial_pad = view.findViewById(R.id.iv_dial_pad);
            View img4 = view.findViewById(R.id.img4);
            img4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            OnClickListener oc = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.iv_dial_pad:
                        case R.id.ll_other_phone:
                            popupWindow.dismiss();
                            break;
                        case R.id.home_select_lin:
                        case R.id.home_select_image:
                        case R.id.home_select_tv:
                            // Pager positions skip 1: the four tabs map to items 0, 2, 3 and 4.
                            // The null check lets the pad work when MainV3Activity.class_this is
                            // not set.
                            if (MainV3Activity.class_this != null) {
                                MainV3Activity.class_this.setVpCurrentItem(0);
                            }
                            popupWindow.dismiss();
                            break;

                        case R.id.home_disturb_lin:
                        case R.id.home_disturb_image:
                        case R.id.home_disturb_tv:
                            if (MainV3Activity.class_this != null) {
                                MainV3Activity.class_this.setVpCurrentItem(2);
                            }
                            popupWindow.dismiss();
                            break;
                        case R.id.home_statistical_lin:
                        case R.id.home_statistical_image:
                        case R.id.home_statistical_tv:
                            if (MainV3Activity.class_this != null) {
                                MainV3Activity.class_this.setVpCurrentItem(3);
                            }
                            popupWindow.dismiss();
                            break;
                        case R.id.home_mine_lin:
                        case R.id.home_mine_image:
                        case R.id.home_mine_tv:
                            if (MainV3Activity.class_this != null) {
                                MainV3Activity.class_this.setVpCurrentItem(4);
                            }
                            popupWindow.dismiss();
                            break;
                    }
                }
            };
            //选号箱
            LinearLayout home_select_lin = view.findViewById(R.id.home_select_lin);
            RadioButton home_select_image = view.findViewById(R.id.home_select_image);
            TextView home_select_tv = view.findViewById(R.id.home_select_tv);
            home_select_lin.setOnClickListener(oc);
            home_select_image.setOnClickListener(oc);
            home_select_tv.setOnClickListener(oc);
            //防骚扰
            LinearLayout home_disturb_lin = view.findViewById(R.id.home_disturb_lin);
            RadioButton home_disturb_image = view.findViewById(R.id.home_disturb_image);
            TextView home_disturb_tv = view.findViewById(R.id.home_disturb_tv);
            home_disturb_lin.setOnClickListener(oc);
            home_disturb_image.setOnClickListener(oc);
            home_disturb_tv.setOnClickListener(oc);
            //统计
            LinearLayout home_statistical_lin = view.findViewById(R.id.home_statistical_lin);
            RadioButton home_statistical_image = view.findViewById(R.id.home_statistical_image);
            TextView home_statistical_tv = view.findViewById(R.id.home_statistical_tv);
            home_statistical_lin.setOnClickListener(oc);
            home_statistical_image.setOnClickListener(oc);
            home_statistical_tv.setOnClickListener(oc);
            //我的
            LinearLayout home_mine_lin = view.findViewById(R.id.home_mine_lin);
            RadioButton home_mine_image = view.findViewById(R.id.home_mine_image);
            TextView home_mine_tv = view.findViewById(R.id.home_mine_tv);
            View ll_other_phone = view.findViewById(R.id.ll_other_phone);
            home_mine_lin.setOnClickListener(oc);
            home_mine_image.setOnClickListener(oc);
            home_mine_tv.setOnClickListener(oc);
            iv_dial_pad.setOnClickListener(oc);
            ll_other_phone.setOnClickListener(oc);
            //初始化选中样式
            switch (index) {
                case 0:
                    home_select_image.setBackgroundResource(R.drawable.home_select_oc);
                    home_disturb_image.setBackgroundResource(R.drawable.home_disturb_df);
                    home_statistical_image.setBackgroundResource(R.drawable.home_statistical_df);
                    home_mine_image.setBackgroundResource(R.drawable.home_mine_df);
                    home_select_tv.setTextColor(Color.rgb(5, 99, 221));
                    home_disturb_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_statistical_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_mine_tv.setTextColor(Color.rgb(51, 51, 51));
                    break;
                case 1:
                    home_select_image.setBackgroundResource(R.drawable.home_select_df);
                    home_disturb_image.setBackgroundResource(R.drawable.home_disturb_oc);
                    home_statistical_image.setBackgroundResource(R.drawable.home_statistical_df);
                    home_mine_image.setBackgroundResource(R.drawable.home_mine_df);
                    home_select_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_disturb_tv.setTextColor(Color.rgb(5, 99, 221));
                    home_statistical_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_mine_tv.setTextColor(Color.rgb(51, 51, 51));
                    break;
                case 2:
                    home_select_image.setBackgroundResource(R.drawable.home_select_df);
                    home_disturb_image.setBackgroundResource(R.drawable.home_disturb_df);
                    home_statistical_image.setBackgroundResource(R.drawable.home_statistical_oc);
                    home_mine_image.setBackgroundResource(R.drawable.home_mine_df);
                    home_select_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_disturb_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_statistical_tv.setTextColor(Color.rgb(5, 99, 221));
                    home_mine_tv.setTextColor(Color.rgb(51, 51, 51));
                    break;
                case 3:
                    home_select_image.setBackgroundResource(R.drawable.home_select_df);
                    home_disturb_image.setBackgroundResource(R.drawable.home_disturb_df);
                    home_statistical_image.setBackgroundResource(R.drawable.home_statistical_df);
                    home_mine_image.setBackgroundResource(R.drawable.home_mine_oc);
                    home_select_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_disturb_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_statistical_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_mine_tv.setTextColor(Color.rgb(5, 99, 221));
                    break;
            }

            // An EditText here, unlike the TextView of the HomeMainTabActivity pad, so the cursor
            // position can steer inserts and deletes.
            final EditText tv_phone = view.findViewById(R.id.tv_phone);
            tv_phone.setOnKeyListener(null);
            // Focus and selectable text give the field a cursor whose position getSelectionStart
            // reports to the pad handlers below.
            tv_phone.requestFocus();
            tv_phone.setTextIsSelectable(true);

            // Long press overwrites the whole field with the first clipboard item's text, trimmed
            // and with every space removed; returning false leaves the event unconsumed, so the
            // default long-press handling runs as well.
            tv_phone.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipData mClipData = mClipboardManager.getPrimaryClip();
                    if (mClipData != null) {
                        ClipData.Item item = mClipData.getItemAt(0);
                        if (item != null) {
                            if (item.getText() != null) {
                                String text = item.getText().toString();
                                tv_phone.setText(text.trim().replaceAll(" ", ""));
                            }
                        }
                    }
                    return false;
                }
            });
            final View iv_backspace = view.findViewById(R.id.iv_backspace);
            final View ll_user_phone = view.findViewById(R.id.ll_user_phone);
            final PhoneAdapter phoneAdapter = new PhoneAdapter(context);
            if (!TextUtils.isEmpty(phone)) {
                tv_phone.setText(phone);
            }
            iv_backspace.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Example: "1381" with the cursor at 4 becomes "138" with the cursor at 3;
                    // with the cursor at 0 nothing is deleted. The text is trimmed before
                    // deleting, so the cursor index is applied to the trimmed string.
                    StringBuffer sb = new StringBuffer(tv_phone.getText().toString().trim());
                    int index = tv_phone.getSelectionStart();

                    if (index > 0) {
                        sb = sb.delete(index - 1, index);
                    }
                    // setText runs even when nothing was deleted, which puts the trimmed text back
                    // into the field.
                    tv_phone.setText(sb.toString());
                    if (index > 0) {
                        Selection.setSelection(tv_phone.getText(), index - 1);//设置光标位置
                    }
                }
            });
            gr_dial.setAdapter(phoneAdapter);
            gr_dial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    // Keys are accepted only while the trimmed number is shorter than 13
                    // characters. The item goes in at the cursor, spaces are stripped and the
                    // cursor moves one past the insert: "138" with the cursor at 1 and item "0"
                    // gives "1038" with the cursor at 2. If the cursor would land past the end, it
                    // is set to length - 1.
                    if (tv_phone.getText().toString().trim().length() < 13) {
                        StringBuffer sb = new StringBuffer(tv_phone.getText().toString());
                        int index = tv_phone.getSelectionStart();//获取光标位置
                        if (index >= 0) {
                            sb = sb.insert(index, phoneAdapter.get(pos));//在光标位置插入数据
                        }
                        tv_phone.setText(sb.toString().trim().replaceAll(" ", ""));
                        if (index >= 0) {
                            if (index < tv_phone.getText().toString().trim().length()) {
                                Selection.setSelection(tv_phone.getText(), index + 1);//设置光标位置
                            } else {
                                Selection.setSelection(tv_phone.getText(), tv_phone.getText().toString().trim().length() - 1);//设置光标位置
                            }
                        }

                    }

                }
            });

            ll_user_phone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = tv_phone.getText().toString();
                    // matches() against [0-9]* requires the whole string to be digits; an empty
                    // string matches too but fails both prefix tests. Example: 11 digits starting
                    // with 0 pass, 11 digits starting with 1 pass, and 10 digits starting with 1
                    // are refused.
                    Pattern pattern = Pattern.compile("[0-9]*");
                    Matcher isNum = pattern.matcher(phone);
                    if (phone.startsWith("0") && isNum.matches()) {
                        if (tv_phone.getText().length() == 11 || tv_phone.getText().length() == 10 || tv_phone.getText().length() == 12) {
                            // Dismissal comes before the callback, so the listener runs with the
                            // pad already closed.
                            popupWindow.dismiss();
                            clickListener.onChildClick(v, phone);
                        } else {
                            AppToast.showToast("请输入正确的手机号");
                        }
                    } else if (phone.startsWith("1") && isNum.matches()) {
                        if (tv_phone.getText().length() == 11) {
                            popupWindow.dismiss();
                            clickListener.onChildClick(v, phone);
                        } else {
                            AppToast.showToast("请输入正确的手机号");
                        }
                    } else {
                        AppToast.showToast("请输入正确的手机号");
                    }
                }
            });

            // Sized to its content and shown at the bottom, so the pad covers only part of the
            // screen; setFocusable(false) means the popup does not take input focus from the
            // window beneath.
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    // Three-option sheet for NewSelectActivity: tv1, tv2 and tv3 reload the check records with 0,
    // 1 and 2 and then dismiss. There is no cancel handler in this method.
    public void initSelect(View parent, NewSelectActivity activity) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.select_bh_popup, null);
            View tv1 = view.findViewById(R.id.tv1);
            View tv2 = view.findViewById(R.id.tv2);
            View tv3 = view.findViewById(R.id.tv3);

            tv1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.getNewMobileCheckRecords(0);
                    popupWindow.dismiss();
                }
            });

            tv2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.getNewMobileCheckRecords(1);
                    popupWindow.dismiss();

                }
            });

            tv3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.getNewMobileCheckRecords(2);
                    popupWindow.dismiss();
                }
            });

            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Same cursor-aware pad as the BhV3Activity version, but the tabs drive
    // HomeMainTabActivity.class_this to 0 through 3, the call row leaves the pad open, and an
    // extra search row dismisses and sends the field's raw text, without checks, to
    // NewMobileCheckRecords.
    public void initDialKeyboardPopupWindow(View parent, final NewSelectActivity context, String phone, final OnPopupChildClickListener clickListener,
                                            int index) {
        if (popupWindow == null) {
            final ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            View view = LayoutInflater.from(context).inflate(R.layout.new_dial_keyboard_popup,
                    null);
            GridView gr_dial = view.findViewById(R.id.gr_dial);
            View ll_content = view.findViewById(R.id.ll_content);
            //键盘隐藏部分
            final View iv_dial_pad = view.findViewById(R.id.iv_dial_pad);
            View img4 = view.findViewById(R.id.img4);
            img4.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            OnClickListener oc = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.iv_dial_pad:
                        case R.id.ll_other_phone:
                            popupWindow.dismiss();
                            break;
                        case R.id.home_select_lin:
                        case R.id.home_select_image:
                        case R.id.home_select_tv:
                            if (HomeMainTabActivity.class_this != null) {
                                HomeMainTabActivity.class_this.setCurrentIndex(0);
                            }
                            popupWindow.dismiss();

                            break;

                        case R.id.home_disturb_lin:
                        case R.id.home_disturb_image:
                        case R.id.home_disturb_tv:
                            if (HomeMainTabActivity.class_this != null) {
                                HomeMainTabActivity.class_this.setCurrentIndex(1);
                            }
                            popupWindow.dismiss();
                            break;
                        case R.id.home_statistical_lin:
                        case R.id.home_statistical_image:
                        case R.id.home_statistical_tv:
                            if (HomeMainTabActivity.class_this != null) {
                                HomeMainTabActivity.class_this.setCurrentIndex(2);
                            }
                            popupWindow.dismiss();
                            break;
                        case R.id.home_mine_lin:
                        case R.id.home_mine_image:
                        case R.id.home_mine_tv:
                            if (HomeMainTabActivity.class_this != null) {
                                HomeMainTabActivity.class_this.setCurrentIndex(3);
                            }
                            popupWindow.dismiss();
                            break;
                    }
                }
            };
            //选号箱
            LinearLayout home_select_lin = view.findViewById(R.id.home_select_lin);
            RadioButton home_select_image = view.findViewById(R.id.home_select_image);
            TextView home_select_tv = view.findViewById(R.id.home_select_tv);
            home_select_lin.setOnClickListener(oc);
            home_select_image.setOnClickListener(oc);
            home_select_tv.setOnClickListener(oc);
            //防骚扰
            LinearLayout home_disturb_lin = view.findViewById(R.id.home_disturb_lin);
            RadioButton home_disturb_image = view.findViewById(R.id.home_disturb_image);
            TextView home_disturb_tv = view.findViewById(R.id.home_disturb_tv);
            home_disturb_lin.setOnClickListener(oc);
            home_disturb_image.setOnClickListener(oc);
            home_disturb_tv.setOnClickListener(oc);
            //统计
            LinearLayout home_statistical_lin = view.findViewById(R.id.home_statistical_lin);
            RadioButton home_statistical_image = view.findViewById(R.id.home_statistical_image);
            TextView home_statistical_tv = view.findViewById(R.id.home_statistical_tv);
            home_statistical_lin.setOnClickListener(oc);
            home_statistical_image.setOnClickListener(oc);
            home_statistical_tv.setOnClickListener(oc);
            //我的
            LinearLayout home_mine_lin = view.findViewById(R.id.home_mine_lin);
            RadioButton home_mine_image = view.findViewById(R.id.home_mine_image);
            TextView home_mine_tv = view.findViewById(R.id.home_mine_tv);
            View ll_other_phone = view.findViewById(R.id.ll_other_phone);
            home_mine_lin.setOnClickListener(oc);
            home_mine_image.setOnClickListener(oc);
            home_mine_tv.setOnClickListener(oc);
            iv_dial_pad.setOnClickListener(oc);
            ll_other_phone.setOnClickListener(oc);
            //初始化选中样式
            switch (index) {
                case 0:
                    home_select_image.setBackgroundResource(R.drawable.home_select_oc);
                    home_disturb_image.setBackgroundResource(R.drawable.home_disturb_df);
                    home_statistical_image.setBackgroundResource(R.drawable.home_statistical_df);
                    home_mine_image.setBackgroundResource(R.drawable.home_mine_df);
                    home_select_tv.setTextColor(Color.rgb(5, 99, 221));
                    home_disturb_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_statistical_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_mine_tv.setTextColor(Color.rgb(51, 51, 51));
                    break;
                case 1:
                    home_select_image.setBackgroundResource(R.drawable.home_select_df);
                    home_disturb_image.setBackgroundResource(R.drawable.home_disturb_oc);
                    home_statistical_image.setBackgroundResource(R.drawable.home_statistical_df);
                    home_mine_image.setBackgroundResource(R.drawable.home_mine_df);
                    home_select_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_disturb_tv.setTextColor(Color.rgb(5, 99, 221));
                    home_statistical_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_mine_tv.setTextColor(Color.rgb(51, 51, 51));
                    break;
                case 2:
                    home_select_image.setBackgroundResource(R.drawable.home_select_df);
                    home_disturb_image.setBackgroundResource(R.drawable.home_disturb_df);
                    home_statistical_image.setBackgroundResource(R.drawable.home_statistical_oc);
                    home_mine_image.setBackgroundResource(R.drawable.home_mine_df);
                    home_select_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_disturb_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_statistical_tv.setTextColor(Color.rgb(5, 99, 221));
                    home_mine_tv.setTextColor(Color.rgb(51, 51, 51));
                    break;
                case 3:
                    home_select_image.setBackgroundResource(R.drawable.home_select_df);
                    home_disturb_image.setBackgroundResource(R.drawable.home_disturb_df);
                    home_statistical_image.setBackgroundResource(R.drawable.home_statistical_df);
                    home_mine_image.setBackgroundResource(R.drawable.home_mine_oc);
                    home_select_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_disturb_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_statistical_tv.setTextColor(Color.rgb(51, 51, 51));
                    home_mine_tv.setTextColor(Color.rgb(5, 99, 221));
                    break;
            }

            final EditText tv_phone = view.findViewById(R.id.tv_phone);
            tv_phone.setOnKeyListener(null);
            tv_phone.requestFocus();
            tv_phone.setTextIsSelectable(true);

            tv_phone.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipData mClipData = mClipboardManager.getPrimaryClip();
                    if (mClipData != null) {
                        ClipData.Item item = mClipData.getItemAt(0);
                        if (item != null) {
                            if (item.getText() != null) {
                                String text = item.getText().toString();
                                tv_phone.setText(text.trim().replaceAll(" ", ""));
                            }
                        }
                    }
                    return false;
                }
            });
            final View iv_backspace = view.findViewById(R.id.iv_backspace);
            final View ll_user_phone = view.findViewById(R.id.ll_user_phone);
            final PhoneAdapter phoneAdapter = new PhoneAdapter(context);
            if (!TextUtils.isEmpty(phone)) {
                tv_phone.setText(phone);
            }
            iv_backspace.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    StringBuffer sb = new StringBuffer(tv_phone.getText().toString().trim());
                    int index = tv_phone.getSelectionStart();

                    if (index > 0) {
                        sb = sb.delete(index - 1, index);
                    }
                    tv_phone.setText(sb.toString());
                    if (index > 0) {
                        Selection.setSelection(tv_phone.getText(), index - 1);//设置光标位置
                    }
                }
            });
            gr_dial.setAdapter(phoneAdapter);
            gr_dial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    if (tv_phone.getText().toString().trim().length() < 13) {
                        StringBuffer sb = new StringBuffer(tv_phone.getText().toString());
                        int index = tv_phone.getSelectionStart();//获取光标位置
                        if (index >= 0) {
                            sb = sb.insert(index, phoneAdapter.get(pos));//在光标位置插入数据
                        }
                        tv_phone.setText(sb.toString().trim().replaceAll(" ", ""));
                        if (index >= 0) {
                            if (index < tv_phone.getText().toString().trim().length()) {
                                Selection.setSelection(tv_phone.getText(), index + 1);//设置光标位置
                            } else {
                                Selection.setSelection(tv_phone.getText(), tv_phone.getText().toString().trim().length() - 1);//设置光标位置
                            }
                        }

                    }

                }
            });

            ll_user_phone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = tv_phone.getText().toString();
                    Pattern pattern = Pattern.compile("[0-9]*");
                    Matcher isNum = pattern.matcher(phone);
                    // Only 11 digits starting with 1 pass here; numbers starting with 0, which the
                    // BhV3Activity pad accepts, are refused.
                    if (tv_phone.getText().length() == 11 && phone.startsWith("1") && isNum.matches()) {
                        clickListener.onChildClick(v, phone);
                    } else {
                        AppToast.showToast("请输入正确的手机号");
                    }
                }
            });

            // iv_search is assigned to a LinearLayout, so the layout must declare it as one or the
            // assignment throws ClassCastException.
            LinearLayout lin1 = view.findViewById(R.id.iv_search);
            lin1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    context.NewMobileCheckRecords(tv_phone.getText().toString());
                }
            });

            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Same payment sheet routed through the given IPayView: wchatPay takes no id, aliPay receives
    // cnid, and tv3 only dismisses.
    @SuppressLint("InflateParams")
    public void initPayPopupWindow(View parent, Context context, final String cnid, final IPayView payView) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.pay_popup,
                    null);
            final TextView tv1 = view.findViewById(R.id.tv_info);
            tv1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    payView.wchatPay();
                    popupWindow.dismiss();
                }
            });
            final TextView tv2 = view.findViewById(R.id.tv2);
            tv2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    payView.aliPay(cnid);
                    popupWindow.dismiss();
                }
            });
            final TextView tv3 = view.findViewById(R.id.tv3);
            tv3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Three labelled choices report 1, 2 or 3 to listener.selectLabel and then dismiss; cancel
    // only dismisses. One shared handler switches on the tapped view's id.
    @SuppressLint("InflateParams")
    public void initSelectTypePopupWindow(View parent, Context context, final onSelectTypeListener listener) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.select_type_popup,
                    null);
            TextView tv_label_a = view.findViewById(R.id.tv_label_a);
            TextView tv_label_b = view.findViewById(R.id.tv_label_b);
            TextView tv_label_c = view.findViewById(R.id.tv_label_c);
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);

            OnClickListener clickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_label_a:
                            listener.selectLabel(1);
                            popupWindow.dismiss();
                            break;
                        case R.id.tv_label_b:
                            listener.selectLabel(2);
                            popupWindow.dismiss();
                            break;
                        case R.id.tv_label_c:
                            listener.selectLabel(3);
                            popupWindow.dismiss();
                            break;
                        case R.id.tv_cancel:
                            popupWindow.dismiss();
                            break;
                    }
                }
            };
            tv_label_a.setOnClickListener(clickListener);
            tv_label_b.setOnClickListener(clickListener);
            tv_label_c.setOnClickListener(clickListener);
            tv_cancel.setOnClickListener(clickListener);
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Hides the soft keyboard for the window that holds v; v must be attached so its window token
    // is not null.
    private void hideKeyBoard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    // Returns the external storage root, or the data directory when the external path is null or
    // does not exist; the update popup appends /AppUpdate to it.
    public static String getDownloadPath() {
        File saveFiles = Environment.getExternalStorageDirectory();//SD卡路径
        if (saveFiles == null || !saveFiles.exists()) {
            saveFiles = Environment.getDataDirectory();//SD卡不存在，则默认内存路径
        }
        return saveFiles.getPath();
    }

    // Update prompt with download progress. The version name and description are shown, and the
    // listener and buttons are created only when the view is built. Update checks storage
    // permission first; with it, the button shows a preparing label, the bar appears and the
    // download starts, and without it permission is requested and nothing downloads on that tap.
    public void initUpdateSuccessPopupWindow(View parent, final Activity context, String url,
                                             String description, int versioncode, String versionname) {
        appUrl = url;
        downloadManager = null;
        // Runs on every call, before the view check, so even a reused popup gets a fresh manager
        // and cancel and downLoadApk act on the newest one.
        downloadManager = new HttpDownloadManager(context, getDownloadPath()
                + "/AppUpdate");

        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.update_popup,
                    null);
            TextView tv_version_name = view.findViewById(R.id.tv_version_name);
            TextView tv_description = view.findViewById(R.id.tv_description);
            TextView btn_cancel = view.findViewById(R.id.btn_cancel);
            final TextView btn_update = view.findViewById(R.id.btn_update);
            final ProgressBar progress_bar = view.findViewById(R.id.progress_bar);
            tv_description.setText(description);
            tv_version_name.setText("最新版本：" + versionname);
            // Every callback moves its view updates onto the UI thread with runOnUiThread, so the
            // listener can be invoked from a background thread.
            downloadListener = new OnDownloadListener() {
                @Override
                public void start() {
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            btn_update.setText("开始下载");
                            progress_bar.setVisibility(View.VISIBLE);
                        }

                    });
                }

                @Override
                public void downloading(final int max, final int progress) {
                    // max and progress are passed straight to the bar, in whatever units
                    // HttpDownloadManager reports.
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            btn_update.setText("正在下载");
                            progress_bar.setMax(max);
                            progress_bar.setProgress(progress);
                        }
                    });
                }

                // On completion the update button is rebound to install the file, and installApk
                // is also called right away on the calling thread, so the installer opens without
                // a further tap and the button can open it again.
                @Override
                public void done(final File apk) {
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            btn_update.setText("下载完成");
                            btn_update.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ApkUtil.installApk(context, apk);
                                }
                            });
                        }
                    });
                    ApkUtil.installApk(context, apk);
                }

                @Override
                public void error(final Exception e) {
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            AppToast.showToast(e.getMessage());
                            btn_update.setText("下载出错");
                            progress_bar.setVisibility(View.GONE);
                        }
                    });
                }
            };

            btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    // Dismissal comes first, then breakPoint is called on the current manager
                    // whether or not a download is running.
                    downloadManager.breakPoint();
                }
            });

            btn_update.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 1997 is the request code handed to PermissionUtil along with the activity.
                    if (!PermissionUtil.checkStoragePermission(context)) {
                        PermissionUtil.requestPermission(context, 1997);
                    } else {
                        btn_update.setText("准备下载");
                        progress_bar.setVisibility(View.VISIBLE);

                        // The file name passed is always common.apk, inside the folder the manager
                        // was built with.
                        downloadManager.download(appUrl, "common.apk",
                                downloadListener);
                    }
                }
            });

            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


    // Repeats the download that the update button starts, using the stored url and listener;
    // initUpdateSuccessPopupWindow must have run on this instance first, or the manager and
    // listener are null.
    public void downLoadApk() {
        downloadManager.download(appUrl, "common.apk",
                downloadListener);
    }

    // Reuses the report-success layout to show content with its button relabelled; the button
    // dismisses and finishes activity, so the screen closes along with the popup.
    public void initSubmitWindow(View parent, Context context, String content, final Activity activity) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.report_popup,
                    null);
            final TextView tv1 = view.findViewById(R.id.tv_info);
            tv1.setText(content);
            TextView tv2 = view.findViewById(R.id.tv2);
            tv2.setText("返回");
            tv2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    activity.finish();
                }
            });


            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    // Tip sheet with content and an optional title; a null title keeps the layout's own. Cancel
    // dismisses. Confirm gets the caller's listener only when it is non-null, and no dismissal is
    // added to it, so that listener closes the popup itself through the public popupWindow field.
    public void initTipWindow(View parent, Context context, @NonNull String info, @Nullable String title, OnClickListener listener) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.tip_popup,
                    null);
            TextView tv_title = view.findViewById(R.id.tv_title);
            if (title != null) {
                tv_title.setText(title);
            }
            TextView tv_content = view.findViewById(R.id.tv_content);
            tv_content.setText(info);
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            if (listener != null) {
                TextView tv_confirm = view.findViewById(R.id.tv_confirm);
                tv_confirm.setOnClickListener(listener);
            }

            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Left-aligned message with cancel and confirm; confirm dismisses and passes flag unchanged to
    // TxzsConfigActivity.openConfig. When parent is null, the freshly inflated view serves as the
    // anchor, and that view exists only on the call that builds the popup.
    public void initOpenPopupWindow(View parent, Context context, String msg, final Integer flag) {
        View view1 = null;
        if (popupWindow == null) {
            view1 = LayoutInflater.from(context).inflate(R.layout.open_popup, null);
            final TextView tv1 = view1.findViewById(R.id.tv_info);
            tv1.setGravity(Gravity.LEFT);
            tv1.setText(msg);
            TextView tv_cancel = view1.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            TextView tv_confirm = view1.findViewById(R.id.tv_confirm);
            tv_confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Goes through the static TxzsConfigActivity.class_this, which must be set
                    // when confirm is tapped.
                    TxzsConfigActivity.class_this.openConfig(flag);
                }
            });


            popupWindow = new PopupWindow(view1, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        if(parent == null){
            parent = view1;
        }
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Edit sheet for a card's carrier and number. With corpFlag 1 the carrier is shown as fixed
    // text and corp is kept; otherwise a four-entry spinner is offered, preselected from corp.
    // Confirm needs exactly 11 characters in the number field, then dismisses and sends the
    // carrier, sim and number to TxzsConfigActivity.changeConfig. corpFlag is compared with 1 by
    // unboxing, so it must not be null.
    public void txzsConfigPopupWindow(View parent, final Context context,String mobile,String corp,
                                      final Integer sim,final Integer corpFlag) {
        View view1 = null;
        if (popupWindow == null) {
            view1 = LayoutInflater.from(context).inflate(R.layout.txzs_config_popup, null);
            final Spinner spinner = (Spinner) view1.findViewById(R.id.spinner);
            final TextView tv_spinner = (TextView) view1.findViewById(R.id.tv_spinner);
            if(corpFlag == 1){
                tv_spinner.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
                tv_spinner.setText(corp);
            }else{
                tv_spinner.setVisibility(View.GONE);
                spinner.setVisibility(View.VISIBLE);
            }

            List<String> list = new ArrayList<String>();
            list.add("中国移动");
            list.add("中国联通");
            list.add("中国电信");
            list.add("其他");
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            // Maps corp to a spinner position by exact trimmed text: empty gives 0, the first
            // three list entries give 0, 1 and 2, and anything else gives 3, the last entry.
            // Example: the second entry's text with spaces around it selects position 1.
            Integer index = TextUtils.isEmpty(corp) ? 0: corp.trim().equals("中国移动") ? 0:corp.trim().equals("中国联通") ? 1:corp.trim().equals("中国电信") ? 2:3;
            spinner.setSelection(index);
            if(corpFlag == 1){
                // The spinner is also made unclickable when corpFlag is 1, though it is already
                // hidden in that case.
                spinner.setClickable(false);
            }
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String name = spinner.getSelectedItem().toString();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            final EditText mob = view1.findViewById(R.id.mobile);
            // The number field starts with mobile and stays editable; confirm reads the edited
            // text.
            mob.setText(mobile);
            final TextView tv_cancel = view1.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            final TextView tv_confirm = view1.findViewById(R.id.tv_confirm);
            tv_confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TextUtils.isEmpty also covers a null Editable; the length check alone
                    // decides validity, so any 11 characters pass.
                    if(TextUtils.isEmpty(mob.getText()) || mob.getText().length() != 11){
                        AppToast.showToast("请填写正确的手机号");
                    }else{
                        popupWindow.dismiss();
                        TxzsConfigActivity.class_this.changeConfig(corpFlag == 1 ? corp :spinner.getSelectedItem().toString(),sim,mob.getText().toString());
                    }
                }
            });
            popupWindow = new PopupWindow(view1, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        if(parent == null){
            parent = view1;
        }
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Number-only edit sheet: confirm needs exactly 11 characters, then passes the new number
    // together with the unchanged corp, sim, mobileType, serialNumber, state and rank to
    // TxzsConfigActivity.txzsConfig.
    public void txzsMobilePopupWindow(View parent, final Context context,String mobile,String corp,
                                      final Integer sim,final Integer mobileType,final String serialNumber,
                                      final Integer state,final Integer rank) {
        View view1 = null;
        if (popupWindow == null) {
            view1 = LayoutInflater.from(context).inflate(R.layout.txzs_mobile_popup, null);
            final EditText mob = view1.findViewById(R.id.mobile);
            mob.setText(mobile);
            final TextView tv_cancel = view1.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            final TextView tv_confirm = view1.findViewById(R.id.tv_confirm);
            tv_confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TextUtils.isEmpty(mob.getText()) || mob.getText().length() != 11){
                        AppToast.showToast("请填写正确的手机号");
                    }else{
                        popupWindow.dismiss();
                        TxzsConfigActivity.class_this.txzsConfig(mob.getText().toString(),corp,sim,mobileType,serialNumber,state,rank);
                    }
                }
            });
            popupWindow = new PopupWindow(view1, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        if(parent == null){
            parent = view1;
        }
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Left-aligned message with cancel and confirm; confirm dismisses and calls
    // BhV3Activity.intentTxzs. A null parent falls back to the new view as in initOpenPopupWindow.
    public void initTxszPopupWindow(View parent, Context context, String msg) {
        View view1 = null;
        if (popupWindow == null) {
            view1 = LayoutInflater.from(context).inflate(R.layout.txsz_popup,
                    null);
            final TextView tv1 = view1.findViewById(R.id.tv_info);
            tv1.setGravity(Gravity.LEFT);
            tv1.setText(msg);
            TextView tv_cancel = view1.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            TextView tv_confirm = view1.findViewById(R.id.tv_confirm);
            tv_confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    BhV3Activity.class_this.intentTxzs();
                }
            });


            popupWindow = new PopupWindow(view1, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        if(parent == null){
            parent = view1;
        }
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
    //黑号通导入
    @SuppressLint("InflateParams")
    public void initImpPopupWindow(final View parent, final BhV3Activity context) {
        // Two-action menu for BhV3Activity: number import opens the import dialog and then closes
        // this menu, and auto dial calls setAcivity and closes it. A tap on imp_line closes the
        // menu.
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.new_select_imp_main, null);
            TextView imp = view.findViewById(R.id.auto_phone);
            imp.setText("号码导入");
            imp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new instance is needed because initImportPopupWindow on this one would
                    // find popupWindow already set and only reshow this menu.
                    PopupwindowUtil popupUtil = new PopupwindowUtil();
                    popupUtil.initImportPopupWindow(parent, context);
                    popupWindow.dismiss();
                }
            });
            TextView auto = view.findViewById(R.id.auto_time);
            auto.setText("自动拨号");
            auto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setAcivity runs before the menu closes.
                    BhV3Activity.class_this.setAcivity();
                    popupWindow.dismiss();
                }
            });
            LinearLayout lin = view.findViewById(R.id.imp_line);
            lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT
                    , LayoutParams.MATCH_PARENT);

        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    // Type-or-paste import dialog for BhV3Activity. The field starts small and grey and takes the
    // active style on its first click or long press. Import refuses empty text and text that still
    // contains the placeholder sentence, otherwise splits the text on newlines, passes every line
    // to saveMobile and closes.
    @SuppressLint("InflateParams")
    public void initImportPopupWindow(View parent, final BhV3Activity context) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.new_select_import_main, null);
            TextView impp = view.findViewById(R.id.impp);
            impp.setText("号码导入");
            et = view.findViewById(R.id.ttear);
            // setTextSize without a unit takes scaled pixels; the active style raises it from 15
            // to 18.
            et.setTextSize(15);
            et.setTextColor(Color.parseColor("#BAB7B7"));
            TextView butt = view.findViewById(R.id.butt);
            butt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // A click clears the hint and applies the active background, size and colour; a long
            // press does the same before pasting, so either way the field ends in the same style.
            et.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    et.setHint(null);
                    et.setBackground(context.getResources().getDrawable(R.drawable.select_df_bg));
                    et.setTextSize(18);
                    et.setTextColor(Color.parseColor("#1890FF"));
                }
            });
            // Pastes the first clipboard item at the cursor, or appends it when the cursor is
            // negative or at the end; returning false lets the platform's own long-press handling
            // run afterwards.
            et.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    et.setHint(null);
                    et.setBackground(context.getResources().getDrawable(R.drawable.select_df_bg));
                    et.setTextSize(18);
                    et.setTextColor(Color.parseColor("#1890FF"));
                    //获取剪贴板管理器：
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = clipboardManager.getPrimaryClip();
                    if (mClipData != null) {
                        ClipData.Item item = mClipData.getItemAt(0);
                        if (item != null && item.getText() != null) {
                            String text = item.getText().toString();
                            int index = et.getSelectionStart();
                            Editable edit = et.getEditableText();//获取EditText的文字
                            if (index < 0 || index >= edit.length()) {

                                edit.append(text);
                            } else {
                                edit.insert(index, text);
                            }
                        }
                    }
                    return false;
                }
            });

            TextView butImp = view.findViewById(R.id.butImp);
            butImp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: "a\nb\n" splits into "a" and "b", because split drops trailing
                    // empty strings; a blank line in the middle stays as an empty entry.
                    if (et.getText() == null || TextUtils.isEmpty(et.getText())) {
                        AppToast.showToast("请输入号码！");
                    } else {
                        if (et.getText().toString().indexOf("请输入或粘贴电话号码") > -1) {
                            AppToast.showToast("请输入号码！");
                        } else {
                            String[] str = et.getText().toString().split("\n");
                            // The raw lines, untrimmed, go through BhV3Activity.class_this; the
                            // dialog closes after saveMobile returns.
                            BhV3Activity.class_this.saveMobile(str);
                            popupWindow.dismiss();
                        }
                    }
                }
            });

            LinearLayout lin = view.findViewById(R.id.import_line);
            lin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT
                    , LayoutParams.MATCH_PARENT);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // putId keeps the settings id last read from initPhoneSet2's map for save; popConfigFlag and
    // confirm belong to the tag popup, and timerFlag tells its confirm button whether the
    // countdown runs (1) or is paused (2).
    private String putId;
    private int popConfigFlag;
    private TextView confirm;
    public int timerFlag = 1;

    // Interval settings for DialActivity. The map may supply shoutWay, intervalTime in seconds and
    // the record id; with no intervalTime the label shows 10 seconds while the seek bar keeps its
    // layout value. The two mode buttons set shoutWay to 1 or 2. Confirm strips the unit from the
    // label, so the label text rather than the bar's progress supplies the number, then dismisses,
    // clears setFlag and calls save. Cancel only clears setFlag and dismisses.
    public void initPhoneSet2(View parent, Context context, Map map) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.new_auto_phone_set2, null);
            TextView phone = view.findViewById(R.id.auto_phone);
            phone.setText("间隔设置");
            phone.setTextColor(Color.rgb(24, 144, 255));
            phone.setTextSize(16);
            final TextView my_set = view.findViewById(R.id.my_set);
            final TextView alt_set = view.findViewById(R.id.alt_set);
            final SeekBar seekBar = view.findViewById(R.id.seekBar);
            final TextView seek_text = view.findViewById(R.id.seek_text);
            final TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            final TextView tv_confirm = view.findViewById(R.id.tv_confirm);
            if (map != null) {
                if (map.get("shoutWay") != null) {
                    // Any shoutWay other than 1 highlights the second button, but the field keeps
                    // the parsed value until a mode button is tapped.
                    shoutWay = Integer.parseInt(map.get("shoutWay").toString());
                    if (shoutWay == 1) {
                        my_set.setTextColor(Color.parseColor("#FFFFFF"));
                        my_set.setBackgroundResource(R.drawable.select_detail_oc_bg);
                        alt_set.setTextColor(Color.rgb(121, 134, 254));
                        alt_set.setBackgroundResource(R.drawable.button_shadow_bg);
                    } else {
                        alt_set.setTextColor(Color.parseColor("#FFFFFF"));
                        alt_set.setBackgroundResource(R.drawable.select_detail_oc_bg);
                        my_set.setTextColor(Color.rgb(121, 134, 254));
                        my_set.setBackgroundResource(R.drawable.button_shadow_bg);
                    }
                }
                if (map.get("intervalTime") != null) {
                    // intervalTime must be an integer string for parseInt; the label is set from
                    // the same text.
                    seek_text.setText(map.get("intervalTime").toString() + "秒");
                    seekBar.setProgress(Integer.parseInt(map.get("intervalTime").toString()));
                } else {
                    seek_text.setText("10秒");
                }
                if (map.get("id") != null) {
                    putId = map.get("id").toString();
                }
            }

            int leftMargin = ((LinearLayout.LayoutParams) seek_text.getLayoutParams()).leftMargin;

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    seek_text.setText(i + "秒");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            OnClickListener clickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_cancel:
                            // setFlag is cleared on both cancel and confirm, through
                            // DialActivity.class_this, which must be set.
                            DialActivity.class_this.setFlag = false;
                            popupWindow.dismiss();
                            break;
                        case R.id.tv_confirm:
                            // Example: a label of "15" followed by the seconds unit becomes "15",
                            // which is passed on as a String.
                            String seekText = (String) seek_text.getText();
                            seekText = seekText.replace("秒", "");
                            popupWindow.dismiss();
                            DialActivity.class_this.setFlag = false;
                            // The two nulls and autoShout fill save's other slots; putId is
                            // whatever id this instance last read from a map, or null if none was
                            // given.
                            DialActivity.class_this.save(shoutWay, seekText, null, null, autoShout, putId);
                            break;
                        case R.id.my_set:
                            my_set.setTextColor(Color.parseColor("#FFFFFF"));
                            my_set.setBackgroundResource(R.drawable.select_detail_oc_bg);
                            alt_set.setTextColor(Color.rgb(121, 134, 254));
                            alt_set.setBackgroundResource(R.drawable.button_shadow_bg);
                            shoutWay = 1;
                            break;
                        case R.id.alt_set:
                            alt_set.setTextColor(Color.parseColor("#FFFFFF"));
                            alt_set.setBackgroundResource(R.drawable.select_detail_oc_bg);
                            my_set.setTextColor(Color.rgb(121, 134, 254));
                            my_set.setBackgroundResource(R.drawable.button_shadow_bg);
                            shoutWay = 2;
                            break;
                    }
                }
            };
            tv_confirm.setOnClickListener(clickListener);
            tv_cancel.setOnClickListener(clickListener);
            seekBar.setOnClickListener(clickListener);
            my_set.setOnClickListener(clickListener);
            alt_set.setOnClickListener(clickListener);

            LinearLayout phoneSet_line = view.findViewById(R.id.phoneSet_line);
            // The empty listener makes the panel clickable, so taps on it are consumed and do not
            // trigger anything.
            phoneSet_line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT
                    , LayoutParams.MATCH_PARENT);

        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    // Post-call tagging popup for auto dialing. With popFlag 1 it runs a countdown that places the
    // next call when it ends; otherwise it shows the finished notice. Mark buttons save 1, 2 or 3
    // through savaInfo, and the cancel button toggles whether the mark row is shown. It anchors to
    // the decor view of context, which must be an Activity, and every DialActivity call goes
    // through its static class_this.
    public void initTagWindow(Context context, String mobile, int time, String smallNum, final int flag, final Map map, int popFlag, int popConfig, final int forbFlag) {
        downTime = time;
        popConfigFlag = popConfig;
        // pauseFlag 1 and the card label are set on every call, before the view is built or
        // reused; flag 1 picks the first card label and any other value the second.
        DialActivity.class_this.pauseFlag = 1;
        if (flag == 1) {
            simFlag = "卡1";
        } else {
            simFlag = "卡2";
        }
        View view = null;
        if (popupWindow == null) {
            view = LayoutInflater.from(context).inflate(R.layout.new_auto_tag_main, null);
            TextView phone = view.findViewById(R.id.auto_phone);
            phone.setText(mobile);
            phone.setTextColor(Color.rgb(24, 144, 255));
            phone.setTextSize(26);
            ImageView ivPhone = view.findViewById(R.id.phoneView);
            ivPhone.setBackgroundResource(R.drawable.phone_set);
            autoTime = view.findViewById(R.id.auto_time);
            if (popFlag == 1) {
                setTagTimer();
                popWindow = popupWindow;
            } else {
                // Without a countdown the text turns into the stop notice in red, and confirm only
                // closes the popup.
                autoTime.setText("号码已经拨打完，自动停止拨号");
                autoTime.setTextSize(14);
                autoTime.setTextColor(Color.rgb(245, 34, 45));
            }

            confirm = view.findViewById(R.id.tv_confirm);
            confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // timerFlag 2 means paused: confirm then clears stop, starts a new timer
                    // thread from the current tagTime and sets popFlag to 1. Otherwise confirm
                    // ends the popup: callSync when smallNum is empty, stopping the timer if this
                    // popup started one, popFlag and pauseFlag set to 2, then dismissal.
                    if (timerFlag == 2) {
                        tagTimerStart();
                        setTagTimer();
                        DialActivity.class_this.popFlag = 1;
                    } else {
                        // TextUtils.isEmpty treats null and "" alike, so both trigger callSync;
                        // any non-empty smallNum skips it.
                        if (TextUtils.isEmpty(smallNum)) {
                            DialActivity.class_this.callSync();
                        }
                        if (popFlag == 1) {
                            // tagTimerStop also sets timerFlag to 2 and relabels confirm, so if
                            // this view is shown again its confirm resumes instead of ending.
                            tagTimerStop();
                        }
                        DialActivity.class_this.popFlag = 2;
                        DialActivity.class_this.pauseFlag = 2;
                        popupWindow.dismiss();
                    }

                }
            });
            TextView small_phone = view.findViewById(R.id.small_phone);
            // forbFlag 2 shows the warning line in red; any other value hides it.
            if (forbFlag == 2) {
                small_phone.setVisibility(View.VISIBLE);
                small_phone.setText("本号码为敏感号码，禁止呼叫！");
                small_phone.setTextColor(Color.parseColor("#F5222D"));
                small_phone.setTextSize(14);
            } else {
                small_phone.setVisibility(View.GONE);
            }
            final LinearLayout layout_abc = view.findViewById(R.id.layout_abc);
            layout_abc.setVisibility(View.VISIBLE);
            final TextView tva = view.findViewById(R.id.tva);
            final TextView tvb = view.findViewById(R.id.tvb);
            final TextView tvc = view.findViewById(R.id.tvc);
            final TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            // popConfig 1 opens with the mark row shown and the toggle offering to drop it; any
            // other value starts with the row hidden.
            if (popConfigFlag == 1) {
                tv_cancel.setText("放弃标记");
                layout_abc.setVisibility(View.VISIBLE);
            } else {
                tv_cancel.setText("打开标记");
                layout_abc.setVisibility(View.GONE);
            }
            OnClickListener clickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tva:
                            // Each mark button highlights itself, resets the other two and saves
                            // at once; there is no separate save step.
                            tva.setBackgroundResource(R.drawable.select_detail_oc_bg);
                            tva.setTextColor(Color.parseColor("#FFFFFF"));
                            tvb.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                            tvb.setTextColor(Color.parseColor("#7986FE"));
                            tvc.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                            tvc.setTextColor(Color.parseColor("#7986FE"));
                            DialActivity.class_this.savaInfo(1);
                            break;
                        case R.id.tvb:
                            tvb.setBackgroundResource(R.drawable.select_detail_oc_bg);
                            tvb.setTextColor(Color.parseColor("#FFFFFF"));
                            tva.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                            tva.setTextColor(Color.parseColor("#7986FE"));
                            tvc.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                            tvc.setTextColor(Color.parseColor("#7986FE"));
                            DialActivity.class_this.savaInfo(2);
                            break;
                        case R.id.tvc:
                            tvc.setBackgroundResource(R.drawable.select_detail_oc_bg);
                            tvc.setTextColor(Color.parseColor("#FFFFFF"));
                            tvb.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                            tvb.setTextColor(Color.parseColor("#7986FE"));
                            tva.setBackgroundResource(R.drawable.select_shaixuan_df_bg);
                            tva.setTextColor(Color.parseColor("#7986FE"));
                            DialActivity.class_this.savaInfo(3);
                            break;
                        // The toggle keeps popConfigFlag and DialActivity.popConfig in step;
                        // turning marking back on also sets DialActivity.forbFlag to 1.
                        case R.id.tv_cancel:
                            if (popConfigFlag == 1) {
                                tv_cancel.setText("打开标记");
                                layout_abc.setVisibility(View.GONE);
                                popConfigFlag = 2;
                                DialActivity.class_this.popConfig = 2;
                            } else {
                                tv_cancel.setText("放弃标记");
                                layout_abc.setVisibility(View.VISIBLE);
                                popConfigFlag = 1;
                                DialActivity.class_this.popConfig = 1;
                                DialActivity.class_this.forbFlag = 1;
                            }
                            break;
                    }
                }
            };
            tva.setOnClickListener(clickListener);
            tvb.setOnClickListener(clickListener);
            tvc.setOnClickListener(clickListener);
            tv_cancel.setOnClickListener(clickListener);

            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT
                    , LayoutParams.MATCH_PARENT);

        }
        // No focus, outside-touch or background flags are set here, so this window keeps
        // PopupWindow's defaults.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    // Countdown thread for the tag popup: each second it raises tagTime, wraps it to 0 on reaching
    // downTime + 2, and posts to viewTagMainHandler, which shows downTime + 2 - tagTime. With
    // downTime 10 and tagTime at 1, the text runs from 10 down to 1 and the tick that reaches 12
    // becomes 0 and places the next call. Setting stop ends the loop at its next check without
    // touching tagTime, so a restart resumes the count.
    public void setTagTimer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (tagTime != 0 && !stop) {
                    tagTime++;
                    if (tagTime == downTime + 2) {
                        tagTime = 0;
                    }
                    viewTagMainHandler.sendEmptyMessage(tagTime);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();
    }

    // Pause: stop makes the timer loop exit at its next check, timerFlag 2 makes the next confirm
    // tap resume, and the button shows the resume label. confirm must already be set by
    // initTagWindow.
    public void tagTimerStop() {
        stop = true;
        timerFlag = 2;
        confirm.setText("继续");
    }

    // Reverses tagTimerStop's flags and label but starts no thread; the confirm handler follows it
    // with setTagTimer.
    public void tagTimerStart() {
        stop = false;
        timerFlag = 1;
        confirm.setText("结束");
    }

    // Shared tick for the tag countdown; it starts at 1 so the first loop runs, and once it wraps
    // to 0 a later setTagTimer on this instance ends without ticking.
    private int tagTime = 1;
    // Handles ticks on the thread that built the instance. Non-zero ticks show the seconds left
    // and the card label in red; the zero tick sets pauseFlag 2 and forbFlag 1 on DialActivity,
    // calls callPhone for the next number and closes the popup.
    Handler viewTagMainHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (tagTime != 0) {
                autoTime.setText((downTime + 2 - tagTime) + "秒后" + simFlag + "开始下一通呼叫");
                autoTime.setTextSize(14);
                autoTime.setTextColor(Color.rgb(245, 34, 45));
            } else {
                DialActivity.class_this.pauseFlag = 2;
                DialActivity.class_this.forbFlag = 1;
                DialActivity.class_this.callPhone();
                popupWindow.dismiss();
            }

        }

        ;
    };

    // Import result summary: succNum, stopNum and failNum appear as large dark numbers above grey
    // captions, and the butImp button closes it. It is shown on the decor view of context, which
    // must be an Activity.
    public void initImpRsultWindow(Context context, int succNum, int stopNum, int failNum) {
        View view = null;
        if (popupWindow == null) {
            view = LayoutInflater.from(context).inflate(R.layout.new_select_import_result, null);
            TextView impp = view.findViewById(R.id.impp);
            impp.setText("号码导入结果");
            impp.setTextSize(16);
            impp.setTextColor(Color.parseColor("#1890FF"));
            TextView succ = view.findViewById(R.id.succ);
            succ.setText(succNum + "");
            succ.setTextSize(24);
            succ.setTextColor(Color.parseColor("#333333"));
            TextView stop = view.findViewById(R.id.stop);
            stop.setText(stopNum + "");
            stop.setTextSize(24);
            stop.setTextColor(Color.parseColor("#333333"));
            TextView fail = view.findViewById(R.id.fail);
            fail.setText(failNum + "");
            fail.setTextSize(24);
            fail.setTextColor(Color.parseColor("#333333"));
            TextView succ_remark = view.findViewById(R.id.succ_remark);
            succ_remark.setText("导入成功");
            succ_remark.setTextSize(14);
            succ_remark.setTextColor(Color.parseColor("#999999"));
            TextView stop_remark = view.findViewById(R.id.stop_remark);
            stop_remark.setText("消除重复");
            stop_remark.setTextSize(14);
            stop_remark.setTextColor(Color.parseColor("#999999"));
            TextView fail_remark = view.findViewById(R.id.fail_remark);
            fail_remark.setText("错误号码");
            fail_remark.setTextSize(14);
            fail_remark.setTextColor(Color.parseColor("#999999"));

            ImageView view1 = view.findViewById(R.id.fail_img);

            fail_remark.setText("错误号码");
            fail_remark.setTextSize(14);
            fail_remark.setTextColor(Color.parseColor("#999999"));
            // butImp serves here as the close button of the result layout.
            final TextView tv_title = view.findViewById(R.id.butImp);
            tv_title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    // Two-button sheet for FeedBackActivity: cancel dismisses and calls its onBack; confirm
    // dismisses, clears that screen's two text fields and image list, refreshes it and opens
    // FeedBackRecordActivity. All of these go through FeedBackActivity.class_this, which must be
    // set.
    public void initfeedbookPopupWindow(View parent, final Context context) {
        View view = null;
        if (popupWindow == null) {
            view = LayoutInflater.from(context).inflate(R.layout.feedbook_popup, null);
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    FeedBackActivity.class_this.onBack();
                }
            });
            TextView tv_confirm = view.findViewById(R.id.tv_confirm);
            tv_confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    FeedBackActivity.class_this.et_phone_content.setText("");
                    FeedBackActivity.class_this.et_feed_back_content.setText("");
                    FeedBackActivity.class_this.imgs.clear();
                    FeedBackActivity.class_this.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.setClass(context, FeedBackRecordActivity.class);
                    // context only sets the intent's component; ActivityUtils performs the start.
                    ActivityUtils.startActivity(intent);
                }
            });


            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        if (parent == null) {
            parent = view;
        }
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // Image viewer: Glide loads img, a path or URL string, into pic_feed without blocking. No view
    // here dismisses it; the focusable window with a background closes on the back key.
    public void initpicPopupWindow(View parent, final Context context, String img) {
        View view = null;
        if (popupWindow == null) {
            view = LayoutInflater.from(context).inflate(R.layout.pic_popup, null);
            ImageView pic_feed = view.findViewById(R.id.pic_feed);
            Glide.with(context).load(img).into(pic_feed);

            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setClippingEnabled(false);
        if (parent == null) {
            parent = view;
        }
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


}
