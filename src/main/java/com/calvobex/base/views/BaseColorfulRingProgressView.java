/*
 * Draws a circular progress ring in two passes. setPercent stores the value and invalidates the
 * view. onDraw then paints a faint full circle, then a gradient arc whose sweep is percent of 360
 * degrees. Both passes share one Paint, so each pass sets its own shader and colour.
 */
package com.calvobex.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calvobex.base.R;
import com.calvobex.base.utils.DensityUtils;

/**
 * Ring progress: a faint full ring and over it an arc from 12 o'clock, clockwise, for the percent,
 * its colour running from base_start_color to base_end_color.
 */
public class BaseColorfulRingProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Matrix matrix = new Matrix();
    private final int startColor;
    private final int endColor;
    /**
     * Not clamped. Any value of 100 or more sweeps at least 360 degrees, which drawArc draws as a
     * full circle.
     */
    private int percent;

    public BaseColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dpToPx(context, 4f));
        startColor = ContextCompat.getColor(context, R.color.base_start_color);
        endColor = ContextCompat.getColor(context, R.color.base_end_color);
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the stroke so the stroke, which is centred on the path, stays
        // inside the view. At density 2 the stroke is 8px, so on a 100px view the oval runs from 4
        // to 96.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setShader(null);
        paint.setColor(0x33FFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        // The gradient starts at 3 o'clock: turn it to start where the arc does.
        SweepGradient gradient = new SweepGradient(oval.centerX(), oval.centerY(), startColor, endColor);
        matrix.setRotate(-90, oval.centerX(), oval.centerY());
        gradient.setLocalMatrix(matrix);
        // The track pass left alpha 0x33 through setColor. The paint alpha also scales the
        // shader's colours, so it is restored to full before the gradient pass.
        paint.setAlpha(0xFF);
        paint.setShader(gradient);
        // Float sweep from 12 o'clock: percent 25 gives 90 degrees, ending at 3 o'clock.
        canvas.drawArc(oval, -90, 360 * percent / 100f, false, paint);
    }
}
