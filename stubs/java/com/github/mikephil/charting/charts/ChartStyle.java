// Part of the stand-in for com.github.mikephil.charting.charts (MPAndroidChart 3.x, no renderer to be had): shared drawing settings.
package com.github.mikephil.charting.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

/** Colours, sizes and the "no data" text shared by LineChart and PieChart. */
final class ChartStyle {

    static final int[] PALETTE = {
            Color.rgb(0x3F, 0x7F, 0xE0), Color.rgb(0xF0, 0x8A, 0x24), Color.rgb(0x4C, 0xAF, 0x50),
            Color.rgb(0xE5, 0x39, 0x35), Color.rgb(0x8E, 0x5C, 0xD9), Color.rgb(0x26, 0xA6, 0x9A),
            Color.rgb(0xEC, 0x40, 0x7A), Color.rgb(0x79, 0x55, 0x48)};

    static final int TEXT_COLOR = Color.rgb(0x66, 0x66, 0x66);
    static final int GRID_COLOR = Color.rgb(0xE0, 0xE0, 0xE0);
    static final String NO_DATA = "暂无数据";

    private ChartStyle() {
    }

    /** colors[i] when given (cycled), otherwise the palette's i-th colour. */
    static int color(int[] colors, int i) {
        if (colors != null && colors.length > 0) {
            return colors[i % colors.length];
        }
        return PALETTE[i % PALETTE.length];
    }

    static float dp(View view, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
    }

    static Paint textPaint(View view) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(TEXT_COLOR);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                view.getResources().getDisplayMetrics()));
        return paint;
    }

    static void drawNoData(View view, Canvas canvas, Paint text) {
        float x = (view.getWidth() - text.measureText(NO_DATA)) / 2f;
        float y = view.getHeight() / 2f - (text.ascent() + text.descent()) / 2f;
        canvas.drawText(NO_DATA, x, y, text);
    }

    /** A number as short text: no ".0" on whole values. */
    static String format(float value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e9f) {
            return String.valueOf((long) value);
        }
        return String.valueOf(Math.round(value * 100f) / 100f);
    }
}
