/*
 * Replacement for the SlideBack library (com.github.ParfoisMeng:SlideBack, JitPack only): the
 * settings of one registration, handed to the caller's "custom" block before use.
 */
package com.parfoismeng.slidebacklib;

public class SlideBack {
    /** Width of the touch strip at the left edge, in dp. */
    public float edgeWidthDp = 18f;
    /** Share of the screen width a drag must cover to count as "back". */
    public float backRatio = 0.3f;
}
