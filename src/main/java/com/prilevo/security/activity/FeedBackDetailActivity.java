/*
 * Shows one past feedback entry from intent extras: the phone number, the text, a status, an
 * optional result and up to two images. A status of 1 marks the entry as pending and hides the
 * result block; any other status shows the handled badge and the result text. Images arrive as a
 * single string shaped like a JSON array. initView strips and splits that string, then loads the
 * first two entries with Glide.
 */
package com.prilevo.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.adapter.FeedBackAdapter;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.weight.OnPopupChildClickListener;

/**
 * The list-click and popup callbacks required by these interfaces have empty bodies here, so they
 * do nothing on this screen.
 */
public class FeedBackDetailActivity extends MainBaseActivity implements View.OnClickListener , FeedBackAdapter.RootViewClickListener, OnPopupChildClickListener{
    public static FeedBackDetailActivity class_this;
    private TextView tv_cancel;
    private LinearLayout layout_dcl;
    private View view_result;
    private LinearLayout layout_result;
    private TextView result;
    private TextView mobile;
    private TextView content;
    private ImageView feed_deal_img;
    private ImageView feed_img1;
    private ImageView feed_img2;
    /**
     * URLs of the first and second displayed images, set only when picPath is not empty.
     */
    private String pic1;
    private String pic2;
    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        if (LoadDialog != null) {
            LoadDialog.dismiss();
        }
        // No message type is handled beyond the base class, so each message only closes the
        // loading dialog.
        switch (msg.what) {
            default:
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_detail);
        SecurityApplication.activitys.add(this);
        // Holds the newest instance and is reassigned on every create.
        class_this = this;
        initView();
    }


    private void initView() {
        //头部
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        layout_dcl = findViewById(R.id.layout_dcl);
        layout_result = findViewById(R.id.layout_result);
        view_result = findViewById(R.id.view_result);
        result = findViewById(R.id.result);

        mobile = findViewById(R.id.mobile);
        content = findViewById(R.id.content);
        feed_deal_img = findViewById(R.id.feed_deal_img);
        feed_img1 = findViewById(R.id.feed_img1);
        feed_img1.setOnClickListener(this);
        feed_img2 = findViewById(R.id.feed_img2);
        feed_img2.setOnClickListener(this);

        // The extras are read once at creation; the screen takes no later updates.
        String mobiles = getIntent().getStringExtra("mobile");
        String contents = getIntent().getStringExtra("content");
        // A missing status extra falls back to 1, so the entry is shown as pending.
        Integer status = getIntent().getIntExtra("status", 1);
        String picPath = getIntent().getStringExtra("picPath");
        String results = getIntent().getStringExtra("result");

        //初始化
        mobile.setText(mobiles);
        content.setText(contents);
        // status is unboxed here, and any value other than 1, such as 2, is treated as handled.
        if (status == 1){
            feed_deal_img.setBackgroundResource(R.drawable.dcl);
            layout_dcl.setVisibility(View.VISIBLE);
            view_result.setVisibility(View.GONE);
            layout_result.setVisibility(View.GONE);
        }else {
            feed_deal_img.setBackgroundResource(R.drawable.ycl);
            layout_dcl.setVisibility(View.GONE);
            view_result.setVisibility(View.VISIBLE);
            layout_result.setVisibility(View.VISIBLE);
            result.setText(results);
        }

        if (!TextUtils.isEmpty(picPath)){
            // Quotes and both brackets are removed, then the rest is split on commas. For example,
            // ["a.jpg","b.jpg"] becomes a.jpg,b.jpg and then two entries.
            String[] pic = picPath.replaceAll("\"","").replace("[","").replace("]","").split(",");
            // A single entry fills only the first image; two or more fill both, and any entry past
            // the second is not shown.
            if (pic.length == 1){
                feed_img1.setVisibility(View.VISIBLE);
                pic1 = pic[0];
                Glide.with(this).load(pic[0]).into(feed_img1);
            }else{
                feed_img1.setVisibility(View.VISIBLE);
                pic1 = pic[0];
                Glide.with(this).load(pic[0]).into(feed_img1);
                feed_img2.setVisibility(View.VISIBLE);
                pic2 = pic[1];
                Glide.with(this).load(pic[1]).into(feed_img2);
            }
        }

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
            default:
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
