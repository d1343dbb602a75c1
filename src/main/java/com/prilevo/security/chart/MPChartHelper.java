package com.prilevo.security.chart;

import com.github.mikephil.charting.charts.LineChart;

import java.util.List;

/**
 * 图表设置
 */
public class MPChartHelper {

    /**
     * 设置多条折线
     *
     * @param lineChart     折线图
     * @param xAxisValue    x 轴标签，第 i 个点的标签为 xAxisValue.get(i)
     * @param yXAxisValues  每条折线的值，与 xAxisValue 一一对应
     * @param titles        每条折线的名称（图例）
     * @param showSetValues 是否在点上显示数值
     * @param lineColors    每条折线的颜色，null 用默认颜色
     */
    public static void setLinesChart(LineChart lineChart, List<String> xAxisValue, List<List<Float>> yXAxisValues,
                                     List<String> titles, boolean showSetValues, int[] lineColors) {
        // 没有标签时不设格式化器（StringAxisValueFormatter 需要至少一个标签）
        if (xAxisValue != null && !xAxisValue.isEmpty()) {
            // Labels are looked up by point position, so xAxisValue needs one label per point.
            lineChart.getXAxis().setValueFormatter(new StringAxisValueFormatter(xAxisValue));
        } else {
            // Clearing here stops a formatter from an earlier call from labelling new data with
            // old labels.
            lineChart.getXAxis().setValueFormatter(null);
        }
        lineChart.setDrawValues(showSetValues);
        lineChart.setLines(xAxisValue, yXAxisValues, titles, lineColors);
    }
}
