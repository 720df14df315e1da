/*
 * Blur view clipped to a rounded rectangle sized to the view. The path is rebuilt on every size
 * change and applied around child drawing.
 */
package com.calvobex.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import eightbitlab.com.blurview.BlurView;

public class RoundBlurView extends BlurView {
    /**
     * Rebuilt in onSizeChanged and read by dispatchDraw on every draw.
     */
    private Path clipPath = new Path();

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Restoring to this save count keeps the clip from affecting anything drawn after this
        // view.
        int id = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(id);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        RectF rectF = new RectF();
        // Integer division applies, so a 101-pixel width gives a radius of 50; for a square view,
        // the path is a circle.
        int measuredWidth = getMeasuredWidth();
        clipPath.reset();
        rectF.set(0, 0, w, h);
        // corner radius is half the measured width
        clipPath.addRoundRect(rectF, measuredWidth / 2, measuredWidth / 2, Path.Direction.CW);
        clipPath.close();
    }

    public RoundBlurView(Context context) {
        super(context);
    }

    public RoundBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
