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

import o2.d_2;
import o2.e_2;
import o2.f_2;

/**
 * Refresh header whose only behaviour is spinning loadingView when a pull-down starts.
 */
public class BaseRefreshHeader extends FrameLayout implements d_2 {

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
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.base_anim_rotate);
        initView();
    }

    private void initView() {
        // With attachToRoot true, the inflated layout becomes a child of this header, and root is
        // this header itself.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.base_refresh_loading, this, true);
        loadingView = root.findViewById(R.id.loadingView);
    }

    /**
     * Left empty, so colors passed in by the refresh layout are ignored.
     */
    @Override
    public void setPrimaryColors(int... colors) {}

    @Override
    public boolean i() {
        return false;
    }

    @Override
    public void s(@NonNull f_2 refreshLayout, int height, int maxDragHeight) {}

    @Override
    public void a(@NonNull f_2 refreshLayout, int height, int maxDragHeight) {}

    @Override
    public void d(@NonNull e_2 kernel, int height, int maxDragHeight) {}

    @Override
    public void e(float percent, int offset, int height) {}

    @Override
    public void n(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {}

    @Override
    public int l(@NonNull f_2 refreshLayout, boolean success) {
        return 0;
    }

    /**
     * The animation starts only on entering PullDownToRefresh. No other state change in this class
     * stops or restarts it.
     */
    @Override
    public void k(@NonNull f_2 refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (newState == RefreshState.PullDownToRefresh) {
            // Guards against a layout that has no loadingView id.
            if (loadingView != null)
                loadingView.startAnimation(rotateAnimation);
        }
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.d;
    }

    @NonNull
    @Override
    public View getView() {
        // The header itself is the view that the refresh layout adds.
        return this;
    }
}
