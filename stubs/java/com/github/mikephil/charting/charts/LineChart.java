// Stand-in for com.github.mikephil.charting.charts.LineChart (MPAndroidChart 3.x, no renderer to be had).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A plain line chart view (declare it in a layout, or build it with a Context). It keeps its data
 * and draws, in onDraw, a legend of the titles, a y axis with value ticks, one coloured polyline
 * with dots per series, and the x labels under the points. API:
 * <ul>
 * <li>{@link #setLines(List, List, List, int[])}: xLabels, one list of values per line (point i of
 * each line sits at x position i; a null value leaves a gap), the line titles, the line colours
 * (null: a built-in palette; fewer colours than lines: cycled). The lists are copied; the view
 * redraws.</li>
 * <li>{@link #setDrawValues(boolean)}: also write each value above its point (default false).</li>
 * <li>{@link #getXAxis()}: the x axis; {@code getXAxis().setValueFormatter(f)} makes
 * {@code f.getFormattedValue(i, axis)} the label of position i instead of xLabels.get(i).</li>
 * <li>{@link #getXLabel(int)}, {@link #getXLabels()}, {@link #getSeries()}, {@link #getTitles()}: what
 * the chart holds and shows.</li>
 * </ul>
 * With no points it shows "暂无数据".
 */
public class LineChart extends View {

    private final AxisBase xAxis = new AxisBase();
    private List<String> xLabels = Collections.emptyList();
    private List<List<Float>> series = Collections.emptyList();
    private List<String> titles = Collections.emptyList();
    private int[] colors;
    private boolean drawValues;

    private final Paint text;
    private final Paint grid = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        text = ChartStyle.textPaint(this);
        grid.setColor(ChartStyle.GRID_COLOR);
        grid.setStrokeWidth(ChartStyle.dp(this, 1));
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(ChartStyle.dp(this, 2));
        line.setStrokeJoin(Paint.Join.ROUND);
        dot.setStyle(Paint.Style.FILL);
    }

    public void setLines(List<String> xLabels, List<List<Float>> series, List<String> titles, int[] colors) {
        this.xLabels = xLabels == null ? Collections.<String>emptyList() : new ArrayList<>(xLabels);
        List<List<Float>> copy = new ArrayList<>();
        if (series != null) {
            for (List<Float> values : series) {
                copy.add(values == null ? Collections.<Float>emptyList() : new ArrayList<>(values));
            }
        }
        this.series = copy;
        this.titles = titles == null ? Collections.<String>emptyList() : new ArrayList<>(titles);
        this.colors = colors == null ? null : colors.clone();
        invalidate();
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
        invalidate();
    }

    /**
     * MPAndroidChart returns an XAxis here; this stub gives a plain AxisBase.
     */
    public AxisBase getXAxis() {
        return xAxis;
    }

    public List<String> getXLabels() {
        return Collections.unmodifiableList(xLabels);
    }

    public List<List<Float>> getSeries() {
        return Collections.unmodifiableList(series);
    }

    public List<String> getTitles() {
        return Collections.unmodifiableList(titles);
    }

    /** The label drawn under x position index. */
    public String getXLabel(int index) {
        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        if (formatter != null) {
            return formatter.getFormattedValue(index, xAxis);
        }
        if (index >= 0 && index < xLabels.size() && xLabels.get(index) != null) {
            return xLabels.get(index);
        }
        return String.valueOf(index);
    }

    private int pointCount() {
        int n = 0;
        for (List<Float> values : series) {
            n = Math.max(n, values.size());
        }
        return n;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = pointCount();
        if (n == 0) {
            // MPAndroidChart's default no-data text is "No chart data available." and can be
            // changed; here it is always "暂无数据".
            ChartStyle.drawNoData(this, canvas, text);
            return;
        }
        n = Math.max(n, xLabels.size());
        float gap = ChartStyle.dp(this, 6);
        float textHeight = text.descent() - text.ascent();
        float left = getPaddingLeft() + gap;
        float right = getWidth() - getPaddingRight() - gap;
        float top = getPaddingTop() + gap;
        float bottom = getHeight() - getPaddingBottom() - gap;

        top = drawLegend(canvas, left, right, top, textHeight, gap) + textHeight / 2;

        float min = 0;
        float max = 0;
        for (List<Float> values : series) {
            for (Float v : values) {
                if (v != null) {
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
            }
        }
        if (max == min) {
            max = min + 1;
        }

        // y ticks: five values from min to max, written left of the plot
        int ticks = 4;
        float labelWidth = 0;
        for (int t = 0; t <= ticks; t++) {
            labelWidth = Math.max(labelWidth, text.measureText(ChartStyle.format(min + (max - min) * t / ticks)));
        }
        float plotLeft = left + labelWidth + gap;
        float plotBottom = bottom - textHeight - gap;
        float plotTop = top;
        if (plotBottom <= plotTop || right <= plotLeft) {
            return;
        }
        for (int t = 0; t <= ticks; t++) {
            float value = min + (max - min) * t / ticks;
            float y = plotBottom - (plotBottom - plotTop) * t / ticks;
            canvas.drawLine(plotLeft, y, right, y, grid);
            String label = ChartStyle.format(value);
            canvas.drawText(label, plotLeft - gap - text.measureText(label), y - (text.ascent() + text.descent()) / 2, text);
        }

        // x labels, thinned out so neighbours don't overlap
        float inset = gap * 2;
        float step = n > 1 ? (right - plotLeft - 2 * inset) / (n - 1) : 0;
        float widest = 0;
        for (int i = 0; i < n; i++) {
            widest = Math.max(widest, text.measureText(getXLabel(i)));
        }
        int every = step > 0 ? Math.max(1, (int) Math.ceil((widest + gap) / step)) : 1;
        for (int i = 0; i < n; i += every) {
            String label = getXLabel(i);
            float x = xAt(i, n, plotLeft + inset, right - inset, step);
            canvas.drawText(label, x - text.measureText(label) / 2, bottom - text.descent(), text);
        }

        float radius = ChartStyle.dp(this, 3);
        for (int s = 0; s < series.size(); s++) {
            List<Float> values = series.get(s);
            int color = ChartStyle.color(colors, s);
            line.setColor(color);
            dot.setColor(color);
            path.reset();
            boolean open = false;
            for (int i = 0; i < values.size(); i++) {
                Float v = values.get(i);
                if (v == null) {
                    open = false;
                    continue;
                }
                float x = xAt(i, n, plotLeft + inset, right - inset, step);
                float y = plotBottom - (plotBottom - plotTop) * (v - min) / (max - min);
                if (open) {
                    path.lineTo(x, y);
                } else {
                    path.moveTo(x, y);
                    open = true;
                }
                canvas.drawCircle(x, y, radius, dot);
                if (drawValues) {
                    String label = ChartStyle.format(v);
                    canvas.drawText(label, x - text.measureText(label) / 2, y - radius - text.descent(), text);
                }
            }
            canvas.drawPath(path, line);
        }
    }

    private static float xAt(int i, int n, float from, float to, float step) {
        return n > 1 ? from + step * i : (from + to) / 2;
    }

    /** Draws the titles with their colour marks, wrapping rows; returns the y below the legend. */
    private float drawLegend(Canvas canvas, float left, float right, float top, float textHeight, float gap) {
        if (titles.isEmpty()) {
            return top;
        }
        float box = textHeight * 0.7f;
        float x = left;
        float y = top;
        for (int s = 0; s < titles.size(); s++) {
            String title = titles.get(s) == null ? "" : titles.get(s);
            float width = box + gap / 2 + text.measureText(title);
            if (x > left && x + width > right) {
                x = left;
                y += textHeight + gap / 2;
            }
            dot.setColor(ChartStyle.color(colors, s));
            float boxTop = y + (textHeight - box) / 2;
            canvas.drawRect(x, boxTop, x + box, boxTop + box, dot);
            canvas.drawText(title, x + box + gap / 2, y - text.ascent(), text);
            x += width + gap * 2;
        }
        return y + textHeight;
    }
}
