// Stand-in for com.github.mikephil.charting.components.AxisBase (MPAndroidChart 3.x, no renderer to be had).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** An axis of a chart; it holds the formatter that names its positions (null: the chart's own labels). */
public class AxisBase {

    private IAxisValueFormatter valueFormatter;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
