/*
 * Hosts two query fragments in a ViewPager, switched either by tapping the header areas rel1 and
 * rel2 or by swiping. Both paths end in changeTabFocus, which shows view1 or view2 to mark the
 * current page, keeping the header in step with the pager. The order of the fragment list fixes
 * the mapping: position 0 is SelectBHFragment and position 1 is SelectLxrFragment.
 */
package com.prilevo.security.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prilevo.security.MainBaseActivity;
import com.prilevo.security.R;
import com.prilevo.security.adapter.SelectV3FragmentAdapter;
import com.leaf.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询界面，通过ViewPager切换两个fragment
 * Fragment:SelectBHFragment
 * Fragment:SelectLxrFragment
 */

public class SelectV3Activity extends MainBaseActivity  implements View.OnClickListener{

    //viewPager
    private ViewPager vp;

    //顶部泡泡
    private View view1;//view1  view2
    private View view2;

    //控制view1、 view2是否显示
    private RelativeLayout rel1;//rel1  rel2
    private RelativeLayout rel2;

    //顶部布局
    private LinearLayout top_layout;//top_layout

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_v3_activity_main);
        InitView();
        if (HomeMainTabActivity.class_this != null) {
            // The status bar gradient is applied through the tab host's static instance and
            // skipped when that instance has not been set.
            StatusBarUtil.setGradientColor(HomeMainTabActivity.class_this, top_layout);
        }
    }

    private void InitView() {
        top_layout =  (LinearLayout) findViewById(R.id.Top_layout);
        rel1 = (RelativeLayout)findViewById(R.id.rel1);
        rel1.setOnClickListener(this);
        rel2 = (RelativeLayout)findViewById(R.id.rel2);
        rel2.setOnClickListener(this);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);


        //list存放子频道
        List<Fragment> fragments=new ArrayList<>();
        // Order matters: positions 0 and 1 must match rel1 and rel2 and the cases in
        // changeTabFocus.
        fragments.add(new SelectBHFragment());
        fragments.add(new SelectLxrFragment());

         //适配器
        SelectV3FragmentAdapter adapter=new SelectV3FragmentAdapter(getSupportFragmentManager(),fragments);

        vp= (ViewPager)findViewById(R.id.vp);

        // Attached before the adapter so selections made by swiping update the header.
        vp.setOnPageChangeListener(new MyPagerChangeListener()); // 页卡切换监听
        vp.setAdapter(adapter);
    }

    /**
     * 设置点击监听
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel1:
                // changeTabFocus is also called directly, because setting the page that is already
                // shown reports no selection to the listener.
                vp.setCurrentItem(0);
                changeTabFocus(0);
                break;

            case R.id.rel2:
                vp.setCurrentItem(1);
                changeTabFocus(1);
                break;

            default:
                break;
        }
    }


    /**
     * 页卡切换监听
     */
    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only positions 0 and 1 exist; any other value leaves the header unchanged.
            switch (position) {//选择位置
                case 0:
                    changeTabFocus(0);

                    break;
                case 1:
                    changeTabFocus(1);
                    break;
            }

        }

    }

    /**
     * 设置头布局选中和未选中的样式
     * @param i
     */
    public void changeTabFocus(int i) {
        //根据选中项控制view1和view2是否显示
        switch (i){
            case 0:
                // Exactly one of view1 and view2 is visible after each call with 0 or 1.
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                break;
            case 1:
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
