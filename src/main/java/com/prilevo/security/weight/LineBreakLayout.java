package com.prilevo.security.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilevo.security.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的标签布局：每个标签是一个 TextView，一行放不下时换到下一行。
 * 点击标签切换选中；getSelectedLables 返回的始终是同一个列表，选中变化直接反映在其中。
 */
public class LineBreakLayout extends ViewGroup {
    /**  标签之间的水平、垂直间距 */
    private int horizontalSpace;
    private int verticalSpace;
    /**
     * Selection is kept by text, so tags with equal text share one entry here.
     */
    private final List<String> selectedLables = new ArrayList<>();

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalSpace = dp(10);
        verticalSpace = dp(10);
    }

    /**
     * 设置标签
     *
     * @param lables 标签文字
     * @param add    true 追加在已有标签之后；false 替换已有标签（并清空选中）
     */
    public void setLables(List<String> lables, boolean add) {
        if (!add) {
            // Selections are cleared together with the tags, so the list never names a tag that is
            // gone. With add true, earlier selections stay.
            selectedLables.clear();
            removeAllViews();
        }
        for (String lable : lables) {
            addView(createLable(lable));
        }
    }

    /**
     * 已选中的标签（按选中的先后顺序）
     */
    public List<String> getSelectedLables() {
        return selectedLables;
    }

    private TextView createLable(final String lable) {
        final TextView tv = new TextView(getContext());
        tv.setText(lable);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setPadding(dp(12), dp(6), dp(12), dp(6));
        setLableState(tv, false);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedLables.contains(lable)) {
                    selectedLables.remove(lable);
                    setLableState(tv, false);
                } else {
                    selectedLables.add(lable);
                    setLableState(tv, true);
                }
            }
        });
        return tv;
    }

    private void setLableState(TextView tv, boolean selected) {
        if (selected) {
            tv.setBackgroundResource(R.drawable.popup_blue_cl_bg);
            tv.setTextColor(Color.rgb(255, 255, 255));
        } else {
            tv.setBackgroundResource(R.drawable.popup_blue_df_bg);
            tv.setTextColor(Color.rgb(24, 144, 255));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // 可用宽度；宽度不受限时全部放在一行
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0, lineHeight = 0, usedWidth = 0, totalHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // lineWidth > 0 puts a tag wider than the line on a line of its own, instead of
            // leaving an empty line before it. Example: with 300px available and 30px spacing
            // (10dp at density 3), two 120px tags make 270 and share a line; a third would need
            // 420 and wraps.
            if (lineWidth > 0 && lineWidth + horizontalSpace + cw > maxLineWidth) {
                // 换行
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + verticalSpace;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                // No spacing goes before the first tag of a line.
                lineWidth += (lineWidth > 0 ? horizontalSpace : 0) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // The last line never triggers a wrap, so it is counted here. With no visible children,
        // both sizes stay 0.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        // EXACTLY takes the given width. Otherwise the width is the widest line plus padding,
        // capped by the limit under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // This must break where onMeasure did. left already holds paddingLeft and the spacing,
            // so left + cw > maxRight is the same test as lineWidth + spacing + cw > available
            // width.
            if (left > getPaddingLeft() && left + cw > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + verticalSpace;
                lineHeight = 0;
            }
            child.layout(left, top, left + cw, top + ch);
            left += cw + horizontalSpace;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    /**
     * The result is truncated: 10dp at density 2.75 is 27.5 and becomes 27px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
