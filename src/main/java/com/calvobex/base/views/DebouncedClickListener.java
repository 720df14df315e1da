/*
 * Click listener that drops clicks arriving too soon after the last accepted one and forwards the
 * rest to onDebouncedClick. lastClickTime is static, so the interval is measured across every
 * instance, not per view.
 */
package com.calvobex.base.views;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private static long lastClickTime;
    /*点击时间间隔，自定义设置*/
    private long intervalMillis = 900;
    /*是否开启Debounced处理*/
    private boolean debounceEnabled = false;
    private boolean clicked = false;

    public DebouncedClickListener() {}

    public DebouncedClickListener(boolean enabled) {
        debounceEnabled = enabled;
    }

    public DebouncedClickListener(boolean enabled, long intervalMillis) {
        debounceEnabled = enabled;
        this.intervalMillis = intervalMillis;
    }

    public DebouncedClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public boolean getClicked() {
        return clicked;
    }

    public void setClicked(boolean isClicked) {
        this.clicked = isClicked;
    }

    /*点击处理的事件*/
    public abstract void onDebouncedClick(View v);

    private boolean isSkipped() {
        // With debounce enabled, once one click is accepted every later click is skipped until
        // setClicked(false) is called.
        return debounceEnabled && clicked;
    }

    private boolean isWithinInterval() {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        // With the default 900 ms and a click accepted at 1000 ms, a click at 1500 ms is dropped
        // without moving lastClickTime, so a click at 1950 ms passes.
        if (0 < timeInterval && timeInterval < intervalMillis) {
            return true;
        }

        lastClickTime = currentTime;
        clicked = true;
        return false;
    }

    @Override
    public void onClick(View v) {
        if (isSkipped() || isWithinInterval()) return;
        onDebouncedClick(v);
    }

}
