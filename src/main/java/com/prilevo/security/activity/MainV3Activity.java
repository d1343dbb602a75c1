package com.prilevo.security.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.leaf.library.StatusBarUtil;
import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.application.SecurityApplication;

/**
 * 主界面：底部栏（查询、免扰、统计、我的）切换五个页面，每个页面是嵌在本界面里的 Activity：
 * 0 BhV3Activity（号码记录），1 LxrV3Activity（联系人），2 ReportActivity，3 StatisticalActivity，4 NewMineActivity。
 */
public class MainV3Activity extends MainBaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to that instance, so an old
     * instance never clears a newer one.
     */
    public static MainV3Activity class_this;

    /**
     * Key under which all embedded pages' state is kept in this activity's saved state.
     */
    private static final String STATES_KEY = "localActivityManagerState";
    // 页面顺序即 setVpCurrentItem 的下标
    private static final String[] PAGE_TAGS = {"bh", "lxr", "disturb", "statistical", "mine"};
    /**
     * Must have the same length and order as PAGE_TAGS, since index i pairs tag i with class i.
     */
    private static final Class<?>[] PAGE_CLASSES = {BhV3Activity.class, LxrV3Activity.class,
            ReportActivity.class, StatisticalActivity.class, NewMineActivity.class};

    private LocalActivityManager mLocalActivityManager;
    private FrameLayout main_v3_content;
    // 已显示过的页面窗口，未显示过的为 null
    private View[] pageViews = new View[PAGE_TAGS.length];
    /**
     * Stays -1 until the first page is shown.
     */
    private int currentItem = -1;

    private LinearLayout home_select_lin;
    private RadioButton home_select_image;
    private TextView home_select_tv;

    private LinearLayout home_disturb_lin;
    private RadioButton home_disturb_image;
    private TextView home_disturb_tv;

    private LinearLayout home_statistical_lin;
    private RadioButton home_statistical_image;
    private TextView home_statistical_tv;

    private LinearLayout home_mine_lin;
    private RadioButton home_mine_image;
    private TextView home_mine_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // In single mode, only the shown page is resumed. This must be created before any page is
        // started.
        mLocalActivityManager = new LocalActivityManager(this, true);
        mLocalActivityManager.dispatchCreate(savedInstanceState == null ? null : savedInstanceState.getBundle(STATES_KEY));
        setContentView(R.layout.main_v3_main);
        // Registered so that logoutUser finishes this screen along with the others.
        SecurityApplication.activitys.add(this);
        // 页面在 onCreate 里给本界面的状态栏着色，所以必须先于第一个页面设置
        class_this = this;
        //状态栏透明和间距处理
        StatusBarUtil.setTransparentForWindow(this);
        // Views must be found before setVpCurrentItem, which uses main_v3_content and the tab
        // views.
        prepareView();
        setVpCurrentItem(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLocalActivityManager.dispatchResume();
        // 从其它界面回到“我的”页时刷新用户信息、消息提示与小号充值栏
        if (currentItem == 4 && NewMineActivity.class_this != null) {
            NewMineActivity.class_this.onResumeRequst();
            NewMineActivity.class_this.returnSmallInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLocalActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pages are stopped along with the host.
        mLocalActivityManager.dispatchStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle state = mLocalActivityManager.saveInstanceState();
        if (state != null) {
            outState.putBundle(STATES_KEY, state);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When finishing, every embedded page is destroyed as well.
        mLocalActivityManager.dispatchDestroy(isFinishing());
        if (class_this == this) {
            class_this = null;
        }
    }

    private void prepareView() {
        main_v3_content = (FrameLayout) findViewById(R.id.main_v3_content);
        home_select_lin = (LinearLayout) findViewById(R.id.home_select_lin);
        home_select_lin.setOnClickListener(this);
        home_select_image = (RadioButton) findViewById(R.id.home_select_image);
        home_select_image.setOnClickListener(this);
        home_select_tv = (TextView) findViewById(R.id.home_select_tv);
        home_select_tv.setOnClickListener(this);
        home_disturb_lin = (LinearLayout) findViewById(R.id.home_disturb_lin);
        home_disturb_lin.setOnClickListener(this);
        home_disturb_image = (RadioButton) findViewById(R.id.home_disturb_image);
        home_disturb_image.setOnClickListener(this);
        home_disturb_tv = (TextView) findViewById(R.id.home_disturb_tv);
        home_disturb_tv.setOnClickListener(this);
        home_statistical_lin = (LinearLayout) findViewById(R.id.home_statistical_lin);
        home_statistical_lin.setOnClickListener(this);
        home_statistical_image = (RadioButton) findViewById(R.id.home_statistical_image);
        home_statistical_image.setOnClickListener(this);
        home_statistical_tv = (TextView) findViewById(R.id.home_statistical_tv);
        home_statistical_tv.setOnClickListener(this);
        home_mine_lin = (LinearLayout) findViewById(R.id.home_mine_lin);
        home_mine_lin.setOnClickListener(this);
        home_mine_image = (RadioButton) findViewById(R.id.home_mine_image);
        home_mine_image.setOnClickListener(this);
        home_mine_tv = (TextView) findViewById(R.id.home_mine_tv);
        home_mine_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Page 1 (contacts) has no button here. It is shown only by calling setVpCurrentItem(1)
        // directly.
        switch (v.getId()) {
            case R.id.home_select_lin:
            case R.id.home_select_image:
            case R.id.home_select_tv:
                // Hides the keyboard so it does not stay open over the newly shown page.
                KeyboardUtils.hideSoftInput(this);
                setVpCurrentItem(0);
                break;

            case R.id.home_disturb_lin:
            case R.id.home_disturb_image:
            case R.id.home_disturb_tv:
                KeyboardUtils.hideSoftInput(this);
                setVpCurrentItem(2);
                break;

            case R.id.home_statistical_lin:
            case R.id.home_statistical_image:
            case R.id.home_statistical_tv:
                KeyboardUtils.hideSoftInput(this);
                setVpCurrentItem(3);
                break;

            case R.id.home_mine_lin:
            case R.id.home_mine_image:
            case R.id.home_mine_tv:
                KeyboardUtils.hideSoftInput(this);
                setVpCurrentItem(4);
                break;

            default:
                break;
        }
    }

    /**
     * 显示第 i 页（0-4，其它下标忽略）并标记底部栏：0、1 为查询，2 免扰，3 统计，4 我的。
     * 页面第一次显示时才创建；显示“我的”页时刷新用户信息、消息提示与小号充值栏。
     */
    public void setVpCurrentItem(int i) {
        if (i < 0 || i >= PAGE_TAGS.length) {
            return;
        }
        // An already started tag returns its existing window, so switching back keeps that page's
        // state.
        Window window = mLocalActivityManager.startActivity(PAGE_TAGS[i], new Intent(this, PAGE_CLASSES[i]));
        View page = window == null ? null : window.getDecorView();
        // The container is touched only when the window changed, on first show or when the page
        // was recreated, so the same view is never added twice.
        if (page != pageViews[i]) {
            if (pageViews[i] != null) {
                main_v3_content.removeView(pageViews[i]);
            }
            pageViews[i] = page;
            if (page != null) {
                // Lets the page take focus in touch mode. Its children get focus first, and the
                // page takes it only if none of them want it.
                page.setFocusableInTouchMode(true);
                ((ViewGroup) page).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                main_v3_content.addView(page, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // Pages stay attached and are only hidden, so each one keeps its views between switches.
        for (int j = 0; j < pageViews.length; j++) {
            if (pageViews[j] != null) {
                pageViews[j].setVisibility(j == i ? View.VISIBLE : View.GONE);
            }
        }
        currentItem = i;
        // Page and tab indexes differ: pages 0 and 1 both mark the Search tab, and page 4 marks
        // tab 3.
        switch (i) {
            case 0:
            case 1:
                changeTabFocus(0);
                break;
            case 2:
                changeTabFocus(1);
                break;
            case 3:
                changeTabFocus(2);
                break;
            default:
                changeTabFocus(3);
                if (NewMineActivity.class_this != null) {
                    NewMineActivity.class_this.onResumeRequst();
                    NewMineActivity.class_this.returnSmallInfo();
                }
                break;
        }
    }

    /**
     * 标记底部栏：0 查询，1 免扰，2 统计，3 我的
     */
    private void changeTabFocus(int type) {
        // A type outside 0–3 leaves every tab unselected.
        home_select_image.setBackgroundResource(type == 0 ? R.drawable.home_select_oc : R.drawable.home_select_df);
        home_disturb_image.setBackgroundResource(type == 1 ? R.drawable.home_disturb_oc : R.drawable.home_disturb_df);
        home_statistical_image.setBackgroundResource(type == 2 ? R.drawable.home_statistical_oc : R.drawable.home_statistical_df);
        home_mine_image.setBackgroundResource(type == 3 ? R.drawable.home_mine_oc : R.drawable.home_mine_df);

        // 选中的文字为蓝色 (5, 99, 221)，其余为深灰 (51, 51, 51)
        home_select_tv.setTextColor(type == 0 ? Color.rgb(5, 99, 221) : Color.rgb(51, 51, 51));
        home_disturb_tv.setTextColor(type == 1 ? Color.rgb(5, 99, 221) : Color.rgb(51, 51, 51));
        home_statistical_tv.setTextColor(type == 2 ? Color.rgb(5, 99, 221) : Color.rgb(51, 51, 51));
        home_mine_tv.setTextColor(type == 3 ? Color.rgb(5, 99, 221) : Color.rgb(51, 51, 51));
    }
}
