package com.calvobex.base.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * dp to whole pixels, rounded, with the context's display density.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }
}
