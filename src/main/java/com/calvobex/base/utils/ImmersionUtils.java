/*
 * Wraps the ImmersionBar library to configure status and navigation bars for Activities and
 * Fragments, and measures bar heights. Each setter builds a fresh ImmersionBar chain and must end
 * with init(), which applies the configuration. Activity-based setters return early on null, while
 * Fragment-based ones pass the fragment straight to ImmersionBar.with.
 */
package com.calvobex.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.calvobex.base.R;
import com.syridor.common.AppContext;

import java.lang.reflect.Field;

/**
 * 沉浸式相关内容
 */
public class ImmersionUtils {
    /**
     * Alpha passed with the dark-font flag for Activities by setDefaultStatusBarStyle.
     */
    private static final float DARK_FONT_ALPHA = 0.2f;
    private static final float FRAGMENT_DARK_FONT_ALPHA = 0.2f;

    /**
     * 获取Activity导航栏高度
     */
    public static int getNavigationBarHeight(Activity activity) {
        // A finished or invalid activity yields 0 instead of querying its window.
        if (AppContext.isActivityAlive(activity)) {
            return ImmersionBar.getNavigationBarHeight(activity);
        }
        return 0;
    }

    /**
     * 获取Activity状态栏高度（注意，这里是Activity中状态栏高度，不是Fragment中）
     */
    public static int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Rect frame = new Rect();
        // The top of the visible display frame equals the status bar height when the window is
        // laid out beneath the bar.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        // A top of 0 falls back to the framework's internal status_bar_height dimension, read by
        // reflection.
        if (statusBarHeight == 0) {
            // 通过反射读取系统内部的状态栏高度资源
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                // The field holds an int resource id, which toString() followed by parseInt turns
                // back into a number.
                int heightId = Integer.parseInt(field.get(o).toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(heightId);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // If every reflective step fails, the value stays at the 0 measured from the frame.
        return statusBarHeight;
    }

    /**
     * 设置沉浸式状态栏（使用标题栏，与标题栏有交互）
     * 1、设置沉浸式状态栏；
     * 2、设置状态栏高度；
     *
     * @param titleView 标题栏
     */
    public static void setImmersiveWithTitleBar(Activity activity, View titleView) {
        if (activity == null) {
            return;
        }
        // Black bars with light status-bar icons. titleBarMarginTop adds a top margin to titleView
        // so the title sits below the status bar, because fitsSystemWindows is off.
        ImmersionBar
                .with(activity)
                .fitsSystemWindows(false)
                .statusBarColorInt(Color.BLACK)
                .statusBarDarkFont(false, 1f)
                .navigationBarEnable(true)
                .navigationBarColorInt(Color.BLACK)
                .titleBarMarginTop(titleView)
                .init();
    }

    /**
     * A status colour of 0 is fully transparent, and the navigation bar takes base_white_color
     * when it is enabled.
     */
    public static void setStatusBarStyle(Activity activity, boolean darkFont, float alpha, boolean nbEnable) {
        if (activity == null) {
            return;
        }
        ImmersionBar
                .with(activity)
                .statusBarDarkFont(darkFont, alpha)
                .navigationBarEnable(nbEnable)
                .navigationBarColor(R.color.base_white_color)
                .statusBarColorInt(0)
                .init();
    }

    /**
     * Unlike the Activity variants, this does not check fragment for null.
     */
    public static void setFragmentStatusBar(Fragment fragment, boolean darkFont) {
        ImmersionBar
                .with(fragment)
                .statusBarDarkFont(darkFont, FRAGMENT_DARK_FONT_ALPHA)
                .navigationBarEnable(false)
                .statusBarColorInt(0)
                .init();
    }

    public static void setFragmentImmersive(Fragment fragment, boolean darkFont, boolean nbEnable) {
        ImmersionBar
                .with(fragment)
                .statusBarDarkFont(darkFont, FRAGMENT_DARK_FONT_ALPHA)
                .navigationBarEnable(nbEnable)
                .navigationBarColor(R.color.base_white_color)
                .statusBarColorInt(0)
                .init();
    }

    public static void setTitleBarView(final View titleBarView) {
        // Only a context that is itself an Activity is handled, and a view whose context merely
        // wraps an Activity is silently skipped.
        if (AppContext.isActivityAlive(titleBarView.getContext())) {
            if (titleBarView.getContext() instanceof Activity) {
                Activity activity = (Activity) titleBarView.getContext();
                ImmersionBar.setTitleBar(activity, titleBarView);
            }
        }
    }

    /**
     * 全屏，透明
     */
    public static void setFullScreenTransparent(Activity activity) {
        if (activity == null) {
            return;
        }
        // Hides the bars and makes both transparent so content draws edge to edge.
        ImmersionBar
                .with(activity)
                .fullScreen(true)
                .transparentBar()
                .init();
    }

    public static void setDefaultStatusBarStyle(Activity activity, boolean statusBarDarkFont, boolean enNavBar2) {
        if (activity == null) {
            return;
        }
        // Delegates with the fixed DARK_FONT_ALPHA, so callers cannot choose the alpha here.
        setStatusBarStyle(activity, statusBarDarkFont, DARK_FONT_ALPHA, enNavBar2);
    }

    public static void setFragmentStatusBarColor(Fragment fragment, int statusBarColor) {
        // Only the status colour is set, and other bar settings are left to ImmersionBar's
        // defaults.
        ImmersionBar
                .with(fragment)
                .statusBarColorInt(statusBarColor)
                .init();
    }

}
