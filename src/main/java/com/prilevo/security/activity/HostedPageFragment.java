package com.prilevo.security.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.prilevo.security.R;

/**
 * 查询界面的一页：在 Fragment 中嵌入一个界面（SelectBHFragment、SelectLxrFragment）的窗口
 */
abstract class HostedPageFragment extends Fragment {
    /**
     * Key under which the embedded page's state is kept inside this fragment's saved state.
     */
    private static final String STATES_KEY = "localActivityManagerState";
    private final String tag;
    private final Class<?> page;
    private LocalActivityManager mLocalActivityManager;

    HostedPageFragment(String tag, Class<?> page) {
        this.tag = tag;
        this.page = page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In single mode, only one embedded activity is kept resumed at a time.
        mLocalActivityManager = new LocalActivityManager(getActivity(), true);
        // Restores the embedded page from the saved bundle, or starts it fresh when there is none.
        mLocalActivityManager.dispatchCreate(savedInstanceState == null ? null : savedInstanceState.getBundle(STATES_KEY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starting the same tag again returns the running page's window, so a recreated view shows
        // the same page.
        Window window = mLocalActivityManager.startActivity(tag, new Intent(getActivity(), page));
        View page = window.getDecorView();
        // ViewPager 重建页面时窗口的视图可能还挂在旧的容器上
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        // 查询界面有自己的标题栏与标签，嵌入的界面不再显示它的
        page.findViewById(R.id.Top_layout).setVisibility(View.GONE);
        return page;
    }

    @Override
    public void onResume() {
        super.onResume();
        mLocalActivityManager.dispatchResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle is forwarded so the embedded page pauses with the fragment. When the host is
        // finishing, the page is told to finish too.
        mLocalActivityManager.dispatchPause(getActivity().isFinishing());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle state = mLocalActivityManager.saveInstanceState();
        if (state != null) {
            outState.putBundle(STATES_KEY, state);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the host is finishing, the embedded page is destroyed along with it.
        mLocalActivityManager.dispatchDestroy(getActivity().isFinishing());
    }
}
