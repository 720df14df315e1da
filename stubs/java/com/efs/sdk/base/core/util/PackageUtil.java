/*
 * Stand-in for PackageUtil of the Umeng APM (efs) SDK, which ships with Umeng common (not served).
 */
package com.efs.sdk.base.core.util;

import android.content.Context;

public class PackageUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
