/*
 * Maps chart axis values to labels from a fixed list, by position.
 */
package com.prilevo.security.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * Describe:x轴 数据格式化
 */

public class StringAxisValueFormatter implements IAxisValueFormatter {
    private List<String> mStrs;

    public StringAxisValueFormatter(List<String> strs) {
        mStrs = strs;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The value is truncated and clamped to the list bounds: -2 gives the first label, and a
        // value past the end gives the last.
        int index = (int) value;
        if (index < 0) {
            index = 0;
        } else if (index > mStrs.size() - 1) {
            index = mStrs.size() - 1;
        }
        return mStrs.get(index);
    }
}
