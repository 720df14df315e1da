/*
 * Draws a radar chart: four concentric web polygons, then a spoke and a label for each corner,
 * then the score polygon filled on top. setData replaces the score array and redraws. polygon
 * turns scores into corner distances, and point places corner i on a circle. Both are sized by the
 * label count.
 */
package com.calvobex.kyb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.calvobex.kyb.R;

/**
 * Radar chart of the five lesson scores (0-100), in the order of the labels
 * R.array.course_radar_labels: completeness, prosody, confidence, pronunciation, fluency.
 */
public class RadarView extends View {
    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] labels;
    /**
     * Starts as zeros, so the filled area collapses to the centre until setData is called. polygon
     * reads values[i] for every label, so the array needs at least as many entries as there are
     * labels.
     */
    private double[] data = new double[5];

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labels = getResources().getStringArray(R.array.course_radar_labels);
        float density = getResources().getDisplayMetrics().density;
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setStrokeWidth(density);
        webPaint.setColor(getResources().getColor(R.color.base_divider));
        areaPaint.setColor(getResources().getColor(R.color.base_2da2eb));
        areaPaint.setAlpha(120);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(double[] data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Leaves two text heights of margin for the labels, which sit one text height beyond the
        // web. On a 300x200 view at density 2 the text is 24px, so the radius is 100 - 48 = 52.
        float radius = Math.min(cx, cy) - textPaint.getTextSize() * 2;
        for (int ring = 1; ring <= 4; ring++) {
            // Rings sit at quarter steps of the radius. Each is an unscaled polygon, because null
            // values skip the score scaling.
            canvas.drawPath(polygon(cx, cy, radius * ring / 4f, null), webPaint);
        }
        for (int i = 0; i < labels.length; i++) {
            float[] p = point(cx, cy, radius, i);
            canvas.drawLine(cx, cy, p[0], p[1], webPaint);
            float[] t = point(cx, cy, radius + textPaint.getTextSize(), i);
            // CENTER alignment centres the text horizontally. Moving the baseline down a third of
            // the text size roughly centres it vertically on the point.
            canvas.drawText(labels[i], t[0], t[1] + textPaint.getTextSize() / 3, textPaint);
        }
        canvas.drawPath(polygon(cx, cy, radius, data), areaPaint);
    }

    /** The pentagon of the given radius, each corner scaled by its score out of 100 when values are given. */
    private Path polygon(float cx, float cy, float radius, double[] values) {
        Path path = new Path();
        for (int i = 0; i < labels.length; i++) {
            // Clamps each score to 0..100 before scaling: 150 lands on the full radius, -5 at the
            // centre and 50 at half the radius.
            float r = values == null ? radius : (float) (radius * Math.max(0, Math.min(100, values[i])) / 100);
            float[] p = point(cx, cy, r, i);
            if (i == 0) {
                path.moveTo(p[0], p[1]);
            } else {
                path.lineTo(p[0], p[1]);
            }
        }
        path.close();
        return path;
    }

    /** Corner i, the first at the top, going clockwise. */
    private float[] point(float cx, float cy, float r, int i) {
        // Starts at -90 degrees, which is the top because screen y grows downward, and steps
        // 360/count. With five labels, corner 1 sits at -18 degrees, upper right.
        double angle = -Math.PI / 2 + 2 * Math.PI * i / labels.length;
        return new float[]{(float) (cx + r * Math.cos(angle)), (float) (cy + r * Math.sin(angle))};
    }
}
