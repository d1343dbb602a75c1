// Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart 3.x, no renderer to be had).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A plain pie chart view (declare it in a layout, or build it with a Context). It keeps its data
 * and draws, in onDraw, one coloured slice per positive value (clockwise from the top, in the
 * palette's colours) and beside the pie a legend row per slice: "label value (percent%)". API:
 * <ul>
 * <li>{@link #setSlices(List, List)}: the slice labels and their values (pair i with i; null, zero
 * and negative values get no slice). The lists are copied; the view redraws.</li>
 * <li>{@link #getLabels()}, {@link #getValues()}: what the chart holds.</li>
 * </ul>
 * With no positive value it shows "暂无数据".
 */
public class PieChart extends View {

    private List<String> labels = Collections.emptyList();
    private List<Float> values = Collections.emptyList();

    private final Paint text;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        text = ChartStyle.textPaint(this);
        fill.setStyle(Paint.Style.FILL);
    }

    public void setSlices(List<String> labels, List<Float> values) {
        this.labels = labels == null ? Collections.<String>emptyList() : new ArrayList<>(labels);
        this.values = values == null ? Collections.<Float>emptyList() : new ArrayList<>(values);
        invalidate();
    }

    public List<String> getLabels() {
        return Collections.unmodifiableList(labels);
    }

    public List<Float> getValues() {
        return Collections.unmodifiableList(values);
    }

    private float valueAt(int i) {
        Float v = values.get(i);
        return v == null || v <= 0 ? 0 : v;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (int i = 0; i < values.size(); i++) {
            total += valueAt(i);
        }
        if (total <= 0) {
            ChartStyle.drawNoData(this, canvas, text);
            return;
        }
        float gap = ChartStyle.dp(this, 6);
        float left = getPaddingLeft() + gap;
        float right = getWidth() - getPaddingRight() - gap;
        float top = getPaddingTop() + gap;
        float bottom = getHeight() - getPaddingBottom() - gap;
        float diameter = Math.min(bottom - top, (right - left) / 2);
        if (diameter <= 0) {
            return;
        }
        float cy = (top + bottom) / 2;
        oval.set(left, cy - diameter / 2, left + diameter, cy + diameter / 2);

        float start = -90;
        for (int i = 0; i < values.size(); i++) {
            float v = valueAt(i);
            if (v <= 0) {
                continue;
            }
            float sweep = 360f * v / total;
            fill.setColor(ChartStyle.color(null, i));
            canvas.drawArc(oval, start, sweep, true, fill);
            start += sweep;
        }

        // legend: one row per slice, centred on the pie's height
        float textHeight = text.descent() - text.ascent();
        float rowHeight = textHeight + gap / 2;
        int rows = 0;
        for (int i = 0; i < values.size(); i++) {
            if (valueAt(i) > 0) {
                rows++;
            }
        }
        float box = textHeight * 0.7f;
        float x = oval.right + gap * 2;
        float y = Math.max(top, cy - rows * rowHeight / 2);
        for (int i = 0; i < values.size(); i++) {
            float v = valueAt(i);
            if (v <= 0) {
                continue;
            }
            String label = i < labels.size() && labels.get(i) != null ? labels.get(i) : "";
            String row = label + " " + ChartStyle.format(v) + " (" + ChartStyle.format(100f * v / total) + "%)";
            fill.setColor(ChartStyle.color(null, i));
            float boxTop = y + (textHeight - box) / 2;
            canvas.drawRect(x, boxTop, x + box, boxTop + box, fill);
            canvas.drawText(row, x + box + gap / 2, y - text.ascent(), text);
            y += rowHeight;
        }
    }
}
