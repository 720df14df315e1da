/*
 * LinearLayoutManager whose scrolling on both axes can be switched off by a flag, which turns
 * itself back on once scrolling goes idle.
 */
package com.calvobex.base.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Class Name: ToggleScrollLayoutManager
 * 可动态开关滚动的 LinearLayoutManager，滚动停止时恢复滚动。
 */
public class ToggleScrollLayoutManager extends LinearLayoutManager {


    private boolean scrollEnabled = true; // 是否允许滚动

    public ToggleScrollLayoutManager(Context context) {
        super(context);
    }

    /**
     * 设置是否允许滚动
     */
    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Re-enabling happens only when RecyclerView reports SCROLL_STATE_IDLE, so a disable stays
        // in force until the next reported idle state.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            setScrollEnabled(true); // 滚动停止时恢复
        }
    }
}
