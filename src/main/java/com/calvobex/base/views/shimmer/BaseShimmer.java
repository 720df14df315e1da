package com.calvobex.base.views.shimmer;

import android.animation.ValueAnimator;

/**
 * The settings a {@link ShimmerDrawable} draws and animates with. The defaults give a white band,
 * a quarter of the width wide, sweeping left to right once a second, tilted 20 degrees.
 */
public class BaseShimmer {
    /** 0 linear, 1 radial. */
    public int shape = 0;
    /** 0 left to right, 1 top to bottom, 2 right to left, 3 bottom to top. */
    public int direction = 0;
    public int[] colors = {0x4CFFFFFF, 0xFFFFFFFF, 0x4CFFFFFF};
    public float[] positions = {0.375f, 0.5f, 0.625f};
    /** Gradient size as a share of the drawable's bounds. */
    public float widthRatio = 1f;
    public float heightRatio = 1f;
    /** Degrees. */
    public float tilt = 20f;
    /** Keep only the pixels under the shimmer's alpha (DST_IN); otherwise paint over them (SRC_IN). */
    public boolean clipToChildren = true;
    public boolean alphaShimmer = true;
    public boolean autoStart = true;
    public int repeatCount = ValueAnimator.INFINITE;
    public int repeatMode = ValueAnimator.RESTART;
    /** Milliseconds. */
    public long animationDuration = 1000L;
    public long repeatDelay = 0L;
    public long startDelay = 0L;

    public int width(int width) {
        return Math.round(widthRatio * width);
    }

    public int height(int height) {
        return Math.round(heightRatio * height);
    }
}
