/*
 * Pull-to-refresh header for the SmartRefreshLayout library that shows an inflated loading view
 * and spins it. The layout drives it through the RefreshHeader callbacks as the user drags and
 * releases. Only the state change is acted on: the rotation starts when the state turns to
 * PullDownToRefresh, and the other callbacks do nothing.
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

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class BaseRefreshHeader extends FrameLayout implements RefreshHeader {

    private Animation rotateAnimation;
    private View loadingView;

    public BaseRefreshHeader(@NonNull Context context) {
        this(context, null);
    }

    public BaseRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Loaded once before initView and reused each time a pull begins.
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.base_anim_rotate);
        initView();
    }

    private void initView() {
        // With attachToRoot true the layout becomes a child of this FrameLayout, so root is the
        // header itself and findViewById searches its children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.base_refresh_loading, this, true);
        loadingView = root.findViewById(R.id.loadingView);
    }

    @Override
    public void setPrimaryColors(int... colors) {}

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {}

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {}

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {}

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {}

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {}

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Returning 0 asks for no extra delay before the layout closes the header after a refresh.
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (newState == RefreshState.PullDownToRefresh) {
            // loadingView is null if the layout has no view with that id; the check keeps a pull
            // from crashing then.
            if (loadingView != null)
                loadingView.startAnimation(rotateAnimation);
        }
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move along with the dragged content.
        return SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
