/*
 * Reports whether the app's main process runs at foreground importance. It scans ActivityManager's
 * running-process list for a process whose name equals the package name.
 */
package com.calvobex.base.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils {

    public static boolean isProcessForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // When the system returns no process list, the app is assumed to be in the foreground.
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            // Only an exact name match is checked, so secondary processes named like "pkg:remote"
            // are ignored. If no process matches, the method returns true.
            if (processInfo.processName.equals(context.getPackageName())) {
                if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return false;
                }
            }
        }
        return true;
    }

}
