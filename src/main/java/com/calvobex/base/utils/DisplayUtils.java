/*
 * Reads screen size and density from the default display to convert dp to pixels and to report
 * screen height, width and status-bar height. The no-argument methods get the WindowManager from
 * the application held by AppContext, while the Context overloads use the caller's context.
 * getRealScreenHeight() and getRealScreenWidth() only pass the application into those overloads.
 * Nothing is cached, so each call queries the system again.
 */
package com.calvobex.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.syridor.common.AppContext;

public class DisplayUtils {

    private static final String TAG = "p0";
    private static Boolean cachedFlag = false;

    /**
     * Multiplies dp by the display density and truncates toward zero, so 10 dp at density 2.75
     * gives 27.5 and returns 27 px.
     */
    public static int dpToPx(int dp) {
        WindowManager wm = (WindowManager)AppContext.getApplication().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        float density = displayMetrics.density;
        int px = (int) (dp * density);
        return px;
    }

    /**
     * @return 屏幕高度（不包含虚拟按键的高度）
     */
    public static int getScreenHeight() {
        WindowManager wmManager = (WindowManager)AppContext.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (wmManager != null) {
            Display display = wmManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // Math.max clamps any negative height to 0, the same value returned when no
            // WindowManager is available.
            return Math.max(metrics.heightPixels, 0);
        } else {
            return 0;
        }
    }

    /**
     * @return 屏幕高度（像素），取不到时使用 DisplayMetrics 的高度
     */
    public static int getRealScreenHeight(Context context) {
        // Stays 0 if the WindowManager or Display is missing or getSize throws, and a 0 here
        // triggers the fallback on the return line.
        int realHeight = 0;
        try {
            WindowManager wmManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            if (wmManager != null) {
                Display display = wmManager.getDefaultDisplay();
                if(display != null){
                    Point point = new Point();
                    display.getSize(point);
                    realHeight = point.y;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any zero result is replaced by heightPixels from the context's resources; the width
        // method below works the same way with widthPixels.
        return (realHeight == 0) ? context.getResources().getDisplayMetrics().heightPixels : realHeight;
    }

    /**
     * @return 屏幕宽度（像素），取不到时使用 DisplayMetrics 的宽度
     */
    public static int getRealScreenWidth(Context context) {
        int realWidth = 0;
        try {
            WindowManager wmManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            if (wmManager != null) {
                Display display = wmManager.getDefaultDisplay();
                if(display != null){
                    Point point = new Point();
                    display.getSize(point);
                    realWidth = point.x;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (realWidth == 0) ? context.getResources().getDisplayMetrics().widthPixels : realWidth;
    }

    /**
     * @return 屏幕宽度（dp）
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager)AppContext.getApplication().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        float density = displayMetrics.density;
        // Converts pixels back to dp by dividing by density and truncating, so 1080 px at density
        // 2.75 is 392.7 and returns 392.
        int widthDp = (int) (displayMetrics.widthPixels / density);
        return widthDp;
    }
    
    /**
     * A null context or null resources return 0, the same value returned when the dimension cannot
     * be found.
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return 0;
        }
        int statusBarHeight = 0;
        try {
            // getIdentifier yields 0 when there is no status_bar_height dimen, and looking up id 0
            // throws NotFoundException, which is caught, so the method returns 0.
            statusBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height",
                    "dimen", "android"));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /**
     * @return 应用上下文下的屏幕高度（像素）
     */
    public static int getRealScreenHeight() {
        return DisplayUtils.getRealScreenHeight(AppContext.getApplication());
    }

    /**
     * @return 应用上下文下的屏幕宽度（像素）
     */
    public static int getRealScreenWidth() {
        return DisplayUtils.getRealScreenWidth(AppContext.getApplication());
    }

}
