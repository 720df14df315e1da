/*
 * Replacement for the SlideBack library (com.github.ParfoisMeng:SlideBack, JitPack only): a thin
 * transparent strip at the left edge of the activity's window; dragging from it far enough to the
 * right calls the back callback.
 */
package com.parfoismeng.slidebacklib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SlideBackKt {
    private static final String TAG = "slide_back_edge";

    @SuppressLint("ClickableViewAccessibility")
    public static void registerSlideBack(Activity activity, boolean haveScroll, Function0<Unit> callBack,
                                         Function1<SlideBack, Unit> custom) {
        SlideBack config = new SlideBack();
        if (custom != null) {
            custom.invoke(config);
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        unregisterSlideBack(activity);
        View edge = new View(activity);
        edge.setTag(TAG);
        float density = activity.getResources().getDisplayMetrics().density;
        edge.setOnTouchListener(new View.OnTouchListener() {
            private float downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && event.getRawX() - downX > decor.getWidth() * config.backRatio && callBack != null) {
                    callBack.invoke();
                }
                return true;
            }
        });
        decor.addView(edge, new FrameLayout.LayoutParams((int) (config.edgeWidthDp * density), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void unregisterSlideBack(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View edge = decor.findViewWithTag(TAG);
        if (edge != null) {
            decor.removeView(edge);
        }
    }
}
