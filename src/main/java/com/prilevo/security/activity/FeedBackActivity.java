/*
 * Collects feedback text, an optional phone number and a set of image paths, then submits them and
 * reacts to the reply. Image paths live in imgs, which the grid adapter renders. The picker result
 * and the delete callback each replace imgs and then call notifyDataSetChanged, which pushes the
 * new list into the adapter and refreshes the count. Submitting shows a loading dialog and calls
 * the shared manager. handlerMessage closes that dialog and shows either the success popup or the
 * server's message.
 */
package com.prilevo.security.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.adapter.ImagePickerAdapter;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.ParsingLabelContentEntity;
import com.prilevo.security.imgyzm.util.GlideLoader;
import com.prilevo.security.net.MessageType;
import com.prilevo.security.util.AppToast;
import com.prilevo.security.util.PopupwindowUtil;
import com.lcw.library.imagepicker.ImagePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback form: free text, an optional phone number and picked images, submitted through the
 * shared manager; the reply arrives in handlerMessage as PROCESS_SUCCEED_SUBMIT_FEEDBACK_DATA.
 */
public class FeedBackActivity extends MainBaseActivity implements View.OnClickListener {
    private static final String DIALOGCONTENT = "反馈已收到，感谢您的宝贵意见，谢谢！";
    /**
     * Set to the newest instance in onCreate; nothing here clears it when the screen finishes.
     */
    public static FeedBackActivity class_this;
    public EditText et_phone_content;
    private GridView gr_img;
    private TextView tv_number,tv_record;
    public EditText et_feed_back_content;
    /**
     * The field is reassigned rather than mutated after a pick or a delete. The adapter only sees
     * the new list once notifyDataSetChanged hands it over.
     */
    public ArrayList<String> imgs = new ArrayList<>();
    private ImagePickerAdapter mAdapter;
    private static final int REQUEST_SELECT_IMAGES_CODE = 0x01;

    @Override
    public void handlerMessage(Message msg) {
        super.handlerMessage(msg);
        // Closes the loading dialog opened by IsLoad in onSubmit before any message is handled,
        // whatever its type.
        if (LoadDialog != null) {
            LoadDialog.dismiss();
        }
        switch (msg.what) {
            case MessageType.PROCESS_SUCCEED_SUBMIT_FEEDBACK_DATA:
                ParsingLabelContentEntity pc = (ParsingLabelContentEntity) msg.obj;
                try {
                    // A retCode of 2000 counts as success, and any other number shows the server's
                    // retMsg. A missing or non-numeric code, or a msg.obj that is not this entity,
                    // throws and falls into the catch below.
                    switch (Integer.parseInt(pc.getRetCode())) {
                        case 2000:
                            // 提交成功
                            showSubmitDialog();
                            break;
                        default:
                            AppToast.showToast(pc.getRetMsg());
                            break;
                    }
                } catch (Exception e) {
                    AppToast.showToast("提交反馈信息失败，数据解析异常！");
                }
                break;
        }
    }

    private void showSubmitDialog() {
        PopupwindowUtil util = new PopupwindowUtil();
        // The popup is anchored to the phone field and built with the application context rather
        // than with this activity.
        util.initfeedbookPopupWindow(et_phone_content,getApplicationContext());
    }


    @SuppressLint("SetTextI18n")
    public void notifyDataSetChanged() {
        // Passes the current list to the adapter and rewrites the counter as selected/maximum; for
        // example, 2 paths with maxImgCount 3 reads "2/3".
        mAdapter.setImages(imgs);
        tv_number.setText(imgs.size() + "/" + mAdapter.maxImgCount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        class_this = this;
        // Registered in the application-wide activity list alongside the other screens.
        SecurityApplication.activitys.add(this);
        initView();
    }

    private void initView() {
        TextView title_name_tv = (TextView) this.findViewById(R.id.new_titil_bar_tv);
        title_name_tv.setText("意见反馈");
        TextView submit_tv = (TextView) this.findViewById(R.id.new_titil_bar_submit_tv);
        submit_tv.setOnClickListener(this);
        //设置返回和title左面的图标
        TextView back_tv = (TextView) this.findViewById(R.id.new_titil_barback_back_tv);
        back_tv.setOnClickListener(this);
        ImageView back_img = (ImageView) this.findViewById(R.id.new_titil_bar_img0);
        back_img.setOnClickListener(this);

        tv_record = findViewById(R.id.tv_record);
        tv_record.setOnClickListener(this);
        gr_img = (GridView) findViewById(R.id.gr_img);
        et_phone_content = (EditText) findViewById(R.id.et_phone_content);
        et_feed_back_content = (EditText) findViewById(R.id.et_feed_back_content);
        tv_number = (TextView) findViewById(R.id.tv_number);
        // The adapter starts with the same list object that imgs holds at this point.
        mAdapter = new ImagePickerAdapter(FeedBackActivity.this, imgs);
        mAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean isAdd) {
                // Only the add cell opens the picker; taps on an existing image do nothing here.
                if (isAdd) {
                    // The picker is seeded with the current paths so earlier picks stay checked,
                    // and it is limited to the adapter's maximum. It returns its result to
                    // onActivityResult under REQUEST_SELECT_IMAGES_CODE.
                    ImagePicker.getInstance()
                            .setTitle("选择图片")//设置标题
                            .showCamera(true)//设置是否显示拍照按钮
                            .showImage(true)//设置是否展示图片
                            .showVideo(false)//设置是否展示视频
                            .setMaxCount(mAdapter.maxImgCount)//设置最大选择图片数目
                            .setSingleType(true)//设置图片视频不能同时选择
                            .setImagePaths(imgs)//保存上一次选择图片的状态
                            .setImageLoader(new GlideLoader())//设置自定义图片加载器
                            .start(FeedBackActivity.this, REQUEST_SELECT_IMAGES_CODE);
                }
            }

            @Override
            public void onItemDel(View view, int position, boolean isDel) {
                // The entry is removed from the adapter's own data first. imgs is then rebuilt as
                // a fresh copy of the adapter's images, so the two agree again before the grid and
                // counter are refreshed.
                mAdapter.mData.remove(position);
                imgs.clear();
                List<String> images = mAdapter.getImages();
                imgs = new ArrayList<>(images);
                notifyDataSetChanged();
            }
        });
        gr_img.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or unrelated result leaves the current selection untouched.
        if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == RESULT_OK) {
            // The picker returns the whole selection, including the preselected paths, so it
            // replaces imgs instead of being appended to it.
            imgs = data.getStringArrayListExtra("selectItems");
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_titil_barback_back_tv:
            case R.id.new_titil_bar_img0:
                onBackPressed();
                break;
            case R.id.new_titil_bar_submit_tv:
                onSubmit();
                break;
            case R.id.tv_record:
                Intent intent = new Intent();
                intent.setClass(FeedBackActivity.this, FeedBackRecordActivity.class);
                startActivity(intent);
                break;
            default:
        }
    }

    private void onSubmit() {
        String content = et_feed_back_content.getText().toString();
        String mobile = et_phone_content.getText().toString();
        // Only the text is required; the phone number is sent as typed, even when empty.
        if (TextUtils.isEmpty(content)){
            AppToast.showToast("反馈内容不能为空");
        }else {
            KeyboardUtils.hideSoftInput(this);
            // The dialog shown here is dismissed at the top of handlerMessage when the reply
            // arrives.
            IsLoad("正在提交");
            manager.submitFeedBack(this,mobile,content,imgs);
        }
    }

    public void onBack(){
        et_phone_content.setText("");
        et_feed_back_content.setText("");
        // Empties the current selection in place before leaving the screen.
        imgs.clear();
        this.onBackPressed();
    }
}
