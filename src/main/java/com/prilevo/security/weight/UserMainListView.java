package com.prilevo.security.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView（下拉刷新）里的 ListView：按全部条目的高度展开，由外层滚动。
 */
public class UserMainListView extends ListView {

    public UserMainListView(Context context) {
        super(context);
    }

    public UserMainListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserMainListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so the size is shifted to fit. AT_MOST
        // with a huge size makes ListView sum the heights of all rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
