/*
 * TextView that paints its own speech-bubble background: a rounded rectangle over the view minus a
 * bottom strip of arrowHeight, and a downward triangle centred below it. The normal text is drawn
 * on top. Sizes and colour come from XML attributes in the two- and three-argument constructors,
 * or from setters, each of which triggers a redraw.
 */
package com.prilevo.security.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.prilevo.security.R;

/**
 * Describe:TextView 带箭头三角
 */

public class ArrowTextView extends TextView {
    private float arrowWidth;//三角形宽度
    private float arrowHeight;//三角形高度
    private float radius;//圆角大小
    private int color;//背景颜色

    public ArrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini(context, attrs);
    }

    private void ini(Context context, AttributeSet attrs) {
        // Unset dimensions read as 0 and an unset colour as red. The one-argument constructor
        // skips this method, so all four fields start at 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArrowTextView);
        radius = typedArray.getDimension(R.styleable.ArrowTextView_atvA_radius, 0);
        arrowWidth = typedArray.getDimension(R.styleable.ArrowTextView_atvB_arrowWidth, 0);
        arrowHeight = typedArray.getDimension(R.styleable.ArrowTextView_atvC_arrowHeight, 0);
        color = typedArray.getColor(R.styleable.ArrowTextView_atvD_color, Color.RED);
        typedArray.recycle();
    }

    public ArrowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ini(context, attrs);
    }

    public ArrowTextView(Context context) {
        super(context);
    }

    public void setArrowWidth(float arrowWidth) {
        this.arrowWidth = arrowWidth;
        invalidate();
    }

    public void setArrowHeight(float arrowHeight) {
        this.arrowHeight = arrowHeight;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setBgColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        // A colour of 0 is also drawn as red.
        paint.setColor(color == 0 ? Color.RED : color);
        paint.setAntiAlias(true);
        // A zero size is replaced with a pixel default (radius 5, width 20, height 15) and the
        // field keeps it, so after the first draw a setter value of 0 is overwritten again.
        if (radius == 0)
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 5, getResources().getDisplayMetrics());
        if (arrowWidth == 0)
            arrowWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20, getResources().getDisplayMetrics());
        if (arrowHeight == 0)
            arrowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics());

        int left = 0, right = getWidth(), top = 0;
        // For a 200×100 view with arrowHeight 15, the rectangle spans y 0 to 85. The triangle's
        // base runs from x 90 to 110, and its tip is at (100, 100).
        float bottom = getHeight() - arrowHeight;
        int centerX = (right + left) / 2;
        RectF rect = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        float point1x = centerX;
        float point2x = centerX - arrowWidth / 2;
        float point3x = centerX + arrowWidth / 2;
        float y = bottom + arrowHeight;
        path.moveTo(point1x, y);
        // The base sits one pixel above the rectangle's bottom, so the two shapes overlap.
        path.lineTo(point2x, bottom - 1);
        path.lineTo(point3x, bottom - 1);
        path.lineTo(point1x, y);
        path.close();
        canvas.drawPath(path, paint);

        // Called last so the text is drawn over the background.
        super.onDraw(canvas);
    }
}
