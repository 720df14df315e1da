/*
 * Loading indicator plugged into SmartRefreshLayout as a RefreshFooter. It inflates
 * base_refresh_loading into itself and spins the loadingView child with base_anim_rotate. Only
 * onStateChanged acts; the other callbacks do nothing or return fixed values, so drag progress,
 * colors and horizontal drag have no visible effect.
 */
package com.calvobex.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvobex.base.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class LoadingHeader extends FrameLayout implements RefreshFooter {

    private View loadingView;
    private Animation rotateAnimation;

    public LoadingHeader(@NonNull Context context) {
        this(context, null);
    }

    public LoadingHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so the animation is loaded and the layout inflated once
     * per instance.
     */
    public LoadingHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.base_anim_rotate);
        initView();
    }

    private void initView() {
        // With attachToRoot true, the inflated layout is added to this FrameLayout and this view
        // itself is returned, so findViewById searches it.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.base_refresh_loading, this, true);
        loadingView = root.findViewById(R.id.loadingView);
    }

    @Override
    public boolean setNoMoreData(boolean success) {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout kernel, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout kernel, int height, int extendHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout footer, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Starts the same Animation instance on each transition into PullDownToRefresh. The null
        // check covers a layout that lacks the loadingView id.
        if (newState == RefreshState.PullDownToRefresh && loadingView != null) {
            // 开始下拉时，开始旋转
            loadingView.startAnimation(rotateAnimation);
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel refreshLayout, int height, int extendHeight) {

    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves this view together with the content while dragging.
        return SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // Zero asks the refresh layout for no extra delay after loading finishes.
        return 0;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int heightFooter, int maxDragHeight) {

    }
}
