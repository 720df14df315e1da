/*
 * Reports screen dimensions and the status bar height in pixels. The no-argument overloads use the
 * application context from AppContext, and the others take one explicitly. Width and height
 * lookups go through WindowManager first and fall back to the resources' DisplayMetrics when that
 * yields 0.
 */
package com.calvobex.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.syridor.common.AppContext;

public class ScreenUtils {
    private static final String TAG = "u";
    private static Boolean DEBUG_FLAG = Boolean.FALSE;

    public static int getScreenHeight() {
        Context context = AppContext.getApplication();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // A negative height is clamped to 0, and a missing WindowManager also gives 0.
            return Math.max(dm.heightPixels, 0);
        }
        return 0;
    }

    /**
     * 获取屏幕高度（px）
     * @param context Context
     * @return 屏幕高度（px）
     */
    public static int getRealHeight(Context context) {
        int realHeight = 0;
        try {
            WindowManager windowManager = (WindowManager)
                    context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    Point point = new Point();
                    // getSize fills the point with the display size in pixels, and x and y are
                    // read from it below.
                    display.getSize(point);
                    realHeight = point.y;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached after an exception, because realHeight is still 0 then.
        return realHeight == 0 ? context.getResources().getDisplayMetrics().heightPixels : realHeight;
    }

    /**
     * 获取屏幕宽度（px）
     * @param context Context
     * @return 屏幕宽度（px）
     */
    public static int getRealWidth(Context context) {
        int realWidth = 0;
        try {
            WindowManager windowManager = (WindowManager)
                    context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    Point point = new Point();
                    display.getSize(point);
                    realWidth = point.x;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same fallback as getRealHeight: a 0 width, whether from a missing display or an
        // exception, uses the resources' widthPixels.
        return realWidth == 0 ? context.getResources().getDisplayMetrics().widthPixels : realWidth;
    }

    /**
     * 获取状态栏高度
     * @param context 上下文
     * @return 状态栏高度，单位 px
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int statusBarHeight = 0;
        Resources resources = context.getResources();
        if (resources != null) {
            try {
                // getIdentifier returns 0 when the framework has no such dimension.
                // getDimensionPixelSize(0) then throws NotFoundException, which is caught and
                // leaves 0.
                int resourceId = resources.getIdentifier(
                        "status_bar_height", "dimen", "android");
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * 获取屏幕高度（px）
     * @return 屏幕高度（px）
     */
    public static int getRealHeight() {
        return getRealHeight(AppContext.getApplication());
    }

    /**
     * 获取屏幕宽度（px）
     * @return 屏幕宽度（px）
     */
    public static int getRealWidth() {
        return getRealWidth(AppContext.getApplication());
    }

}
