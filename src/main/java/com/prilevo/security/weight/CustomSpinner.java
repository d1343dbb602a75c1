/*
 * Shows a drop-down list in a PopupWindow, backed by a shared list adapter. The list methods edit
 * the adapter's backing list and raise a dirty flag. The next show call refreshes the adapter and
 * scrolls to the top only when that flag is up, then places the popup just under the given view. A
 * tapped row goes with its position to the registered listener and the popup closes; closing also
 * forgets the anchor view.
 */
package com.prilevo.security.weight;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.prilevo.security.R;
import com.prilevo.security.util.ObjectUtil;

import java.util.List;

/**
 * 仿原生Spinner的下拉选择框，基于PopupWindow实现
 */
public class CustomSpinner extends PopupWindow {

    private OnItemOnClickListener mItemOnClickListener;
    private BaseCommonLVAdapter mBaseAdapter;
    /**
     * Raised by each list edit that takes effect and lowered in populateActions, so data changes
     * reach the ListView only when show runs.
     */
    private boolean mIsDirty;
    private ListView mListView;
    private Context mContext;

    private View contenteView;

    public CustomSpinner(Context mContext, BaseCommonLVAdapter mBaseAdapter) {
        this.mContext = mContext;
        this.mBaseAdapter = mBaseAdapter;

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a non-null background for outside touches to dismiss it on older
        // platform versions.
        setBackgroundDrawable(new BitmapDrawable());

        contenteView = LayoutInflater.from(mContext).inflate(R.layout.title_popup, null);
        setContentView(contenteView);
        setAnimationStyle(R.style.AnimHead);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // After each dismissal getDependView returns null until show is called again.
                mDepend = null;
            }
        });
        initUI();
    }

    private void initUI() {
        mListView = (ListView) getContentView().findViewById(R.id.title_list);
        mListView.setAdapter(mBaseAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mItemOnClickListener != null) {
                    // The adapter's item at the tapped position is passed on, and the popup is
                    // dismissed whether or not a listener is set.
                    mItemOnClickListener.onItemClick(mBaseAdapter.get(position), position);
                }
                dismiss();
            }
        });
    }

    private View mDepend;
    private final int[] mLocation = new int[2];
    private int popupGravity = Gravity.LEFT | Gravity.TOP;
    /**
     * The width and height given here replace the sizes set earlier. Example: a view whose top on
     * screen is at y=300 and whose height is 48 puts the popup's top-left corner at y=348, level
     * with the view's left edge.
     */
    public void show(View v, int width, int height) {
        mDepend = v;
        v.getLocationOnScreen(mLocation);
        if (mIsDirty)
            populateActions();
        setWidth(width);
        setHeight(height);
        showAtLocation(v, popupGravity, mLocation[0], mLocation[1] + v.getHeight());
    }

    private void populateActions() {
        mIsDirty = false;
        mBaseAdapter.notifyDataSetChanged();
        mListView.smoothScrollToPosition(0);
    }

    /**
     * 添加一项数据
     */
    public <T> void add(T action) {
        if (action != null) {
            mBaseAdapter.getAll().add(action);
            mIsDirty = true;
        }
    }

    /**
     * 替换全部数据
     */
    public <T> void replaceAll(List<T> actions) {
        // The list is cleared even when actions is null, so a null argument empties the spinner.
        mBaseAdapter.getAll().clear();
        if (actions != null) {
            mBaseAdapter.getAll().addAll(actions);
        }
        mIsDirty = true;
    }

    /**
     * 追加一组数据
     */
    public <T> void addAll(List<T> actions) {
        // Unlike replaceAll, a null or empty list leaves the data and the dirty flag untouched.
        if (!ObjectUtil.isNullOrEmpty(actions)) {
            mBaseAdapter.getAll().addAll(actions);
            mIsDirty = true;
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        if (!ObjectUtil.isNullOrEmpty(mBaseAdapter)) {
            mBaseAdapter.getAll().clear();
            mIsDirty = true;
        }
    }

    /**
     * 获取当前size
     */
    public int size() {
        return ObjectUtil.isNullOrEmpty(mBaseAdapter) ? 0 : mBaseAdapter.getSize();
    }

    public View getDependView() {
        return mDepend;
    }


    public void setItemOnClickListener(OnItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    public interface OnItemOnClickListener {
        <T> void onItemClick(T item, int position);
    }


    @Override
    public void showAsDropDown(View anchor) {
        //android7.0以上适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Fills the space from the anchor's visible bottom edge to the bottom of the display.
            // For example, a 1920-pixel display and an anchor ending at y=400 give a height of
            // 1520.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        //android7.0以上适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        // Same height rule as the one-argument overload; xoff and yoff only go to the superclass
        // call.
        super.showAsDropDown(anchor, xoff, yoff);
    }

}
