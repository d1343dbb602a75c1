package com.prilevo.security.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 查询界面 ViewPager 的页面：按列表顺序显示各个 Fragment
 */
public class SelectV3FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public SelectV3FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept, not copied. getItem is asked only for pages not yet in the
        // FragmentManager, so later list changes may not show.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
