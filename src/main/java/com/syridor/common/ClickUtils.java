/*
 * Throttles clicks across the whole app using one shared timestamp.
 */
package com.syridor.common;

/**
 * 防止快速重复点击
 * isFastClick 判断是否为快速点击
 */
public class ClickUtils {

    private static long lastClickTime;

    public static final int CLICK_INTERVAL = 1000;

    public static boolean isFastClick() {//判断是否为快速点击
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The first call sees a huge gap and passes. A gap of 0 or less, such as after the clock
        // moves back, also passes and resets the timestamp.
        if (0 < timeD && timeD < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
