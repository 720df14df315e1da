/*
 * Draws a gradient band over the drawable's bounds and slides it across them on each frame of a
 * ValueAnimator. setShimmer stores the parameters, picks the transfer mode, then rebuilds the
 * shader and the animator. onBoundsChange copies the bounds, rebuilds the shader and may
 * auto-start. Each animator update only invalidates, and draw reads the animator's current value
 * to move the shader through its local matrix. No shader exists until both non-empty bounds and
 * parameters are set, and draw returns early until then.
 */
package com.calvobex.base.views.shimmer;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A {@link Drawable} that draws an animated shimmer gradient over its bounds.
 * <p>
 * You can control the parameters of the shimmer with a {@link BaseShimmer}.
 * <p>
 * The shimmer animation runs when {@link #startShimmer()} is called, or when the bounds change
 * and {@link BaseShimmer#autoStart} is true.
 */
public final class ShimmerDrawable extends Drawable {
    private final Paint paint = new Paint();
    /**
     * Copy of the bounds taken in onBoundsChange; draw sizes its travel and rotation from it.
     */
    private final Rect bounds = new Rect();
    private final Matrix matrix = new Matrix();
    @Nullable
    private BaseShimmer baseShimmer;
    @Nullable
    private ValueAnimator animator;
    /**
     * One listener instance is attached to each rebuilt animator; it only invalidates, so draw
     * does the per-frame work.
     */
    private final ValueAnimator.AnimatorUpdateListener updateListener = this::onAnimationUpdate;

    public ShimmerDrawable() {
        paint.setAntiAlias(true);
    }

    private void updateShader() {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // With empty bounds or no parameters the paint keeps its previous shader, or none, which
        // makes draw skip.
        if (width == 0 || height == 0 || baseShimmer == null) {
            return;
        }

        int shaderWidth = baseShimmer.width(width);
        int shaderHeight = baseShimmer.height(height);

        // Shape 1 is radial; directions 1 and 3 run vertically
        boolean vertical = baseShimmer.shape != 1
                && (baseShimmer.direction == 1 || baseShimmer.direction == 3);

        Shader shader;
        if (baseShimmer.shape == 1) {
            // The radius is half the diagonal of a square whose side is the larger shader
            // dimension, e.g. 200x100 gives 200/√2 ≈ 141.4.
            float radius = (float) (Math.max(shaderWidth, shaderHeight) / Math.sqrt(2D));
            shader = new RadialGradient(shaderWidth / 2.0f, shaderHeight / 2.0f, radius, baseShimmer.colors, baseShimmer.positions, Shader.TileMode.CLAMP);
        } else {
            // The gradient runs along x from 0 to shaderWidth, or along y to shaderHeight when
            // vertical; draw's matrix then moves it.
            shader = new LinearGradient(0, 0, vertical ? 0 : shaderWidth, vertical ? shaderHeight : 0, baseShimmer.colors, baseShimmer.positions, Shader.TileMode.CLAMP);
        }
        paint.setShader(shader);
    }

    private void updateAnimator() {
        if (baseShimmer == null) {
            return;
        }

        // Whether the old animator was running is kept so the rebuilt one resumes in the same
        // state.
        boolean started = false;
        if (animator != null) {
            started = animator.isStarted();
            // Cancel before removing listeners so the old animator stops invalidating this
            // drawable.
            animator.cancel();
            animator.removeAllUpdateListeners();
        }
        // The value runs past 1 by repeatDelay/animationDuration; beyond 1 the band sits outside
        // the bounds, which gives the pause between sweeps. E.g. duration 1000 and delay 500 give
        // 0..1.5 over 1500 ms: 1000 ms of sweep, 500 ms offscreen.
        animator = ValueAnimator.ofFloat(0.0f, (float) baseShimmer.repeatDelay / baseShimmer.animationDuration + 1.0f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(baseShimmer.repeatMode);
        animator.setStartDelay(baseShimmer.startDelay);
        animator.setRepeatCount(baseShimmer.repeatCount);
        animator.setDuration(baseShimmer.animationDuration + baseShimmer.repeatDelay);
        animator.addUpdateListener(updateListener);

        if (started) {
            animator.start();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (baseShimmer == null || paint.getShader() == null) {
            return;
        }

        // A tilted band needs extra travel to clear the bounds fully. E.g. tilt 20° (tan ≈ 0.364)
        // on 300x100 gives translateWidth 300 + 36.4 = 336.4, so dx goes from -336.4 to 336.4 and
        // is 0 at value 0.5.
        float tiltTan = (float) Math.tan(Math.toRadians(baseShimmer.tilt));
        float translateHeight = bounds.height() + tiltTan * bounds.width();
        float translateWidth = bounds.width() + tiltTan * bounds.height();
        float dx = 0;
        float dy = 0;

        // Without an animator the value stays 0, which places the band at its starting offset
        // outside the bounds.
        float animatedValue = 0;
        if (animator != null) {
            animatedValue = (float) animator.getAnimatedValue();
        }

        switch (baseShimmer.direction) {
            // Direction 0 and every value not listed below sweep left to right.
            default:
                // left to right
                dx = lerp(-translateWidth, translateWidth, animatedValue);
                break;
            case 2:
                // right to left
                dx = lerp(translateWidth, -translateWidth, animatedValue);
                break;
            case 1:
                // top to bottom
                dy = lerp(-translateHeight, translateHeight, animatedValue);
                break;
            case 3:
                // bottom to top
                dy = lerp(translateHeight, -translateHeight, animatedValue);
                break;
        }

        // Rotate about the centre first, then translate, so the shift follows screen axes whatever
        // the tilt.
        matrix.reset();
        matrix.setRotate(baseShimmer.tilt, bounds.width() / 2f, bounds.height() / 2f);
        matrix.postTranslate(dx, dy);
        Shader shader = paint.getShader();
        shader.setLocalMatrix(matrix);
        canvas.drawRect(bounds, paint);
    }

    /**
     * Starts only when idle, autoStart is set and a callback is attached; onBoundsChange calls it.
     */
    void maybeStart() {
        if (animator == null || animator.isStarted()) {
            return;
        }
        if (baseShimmer != null && baseShimmer.autoStart && getCallback() != null) {
            animator.start();
        }
    }

    public void setShimmer(@Nullable BaseShimmer baseShimmer) {
        this.baseShimmer = baseShimmer;
        if (this.baseShimmer != null) {
            // DST_IN keeps the existing pixels where the gradient has alpha; SRC_IN draws the
            // gradient only where pixels already exist.
            paint.setXfermode(new PorterDuffXfermode(baseShimmer.clipToChildren ? PorterDuff.Mode.DST_IN : PorterDuff.Mode.SRC_IN));
        }
        updateShader();
        updateAnimator();
        invalidateSelf();
    }

    /**
     * Starts the shimmer animation if it is not already running and the drawable is attached.
     */
    public void startShimmer() {
        // A drawable without a callback is not attached to a view, so nothing starts.
        if (animator != null && !isAnimating() && getCallback() != null) {
            animator.start();
        }
    }

    /**
     * Stops the shimmer animation.
     */
    public void stopShimmer() {
        if (animator != null && isAnimating()) {
            animator.cancel();
        }
    }

    /**
     * Alpha and colour filters are ignored; the gradient colours alone decide the look.
     */
    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);
        updateShader();
        // Called after the shader rebuild so an auto-started animation has a shader to draw with.
        maybeStart();
    }

    private void onAnimationUpdate(ValueAnimator valueAnimator) {
        invalidateSelf();
    }

    private float lerp(float startValue, float endValue, float fraction) {
        return startValue + (endValue - startValue) * fraction;
    }

    /**
     * Returns the shimmer parameters used to construct the shimmer effect.
     */
    @Nullable
    public BaseShimmer getShimmer() {
        return baseShimmer;
    }

    public boolean isAnimating() {
        return animator != null && animator.isStarted();
    }

    @Override
    public int getOpacity() {
        // Translucent whenever the shimmer uses alpha or clips to existing content; otherwise
        // opaque.
        return baseShimmer != null && (baseShimmer.alphaShimmer || baseShimmer.clipToChildren)
                ? PixelFormat.TRANSLUCENT
                : PixelFormat.OPAQUE;
    }
}
