/*
 * Checks whether the app process holds runtime permissions and, on API 23 and later, asks an
 * Activity or a platform Fragment to request them. requestPermissions3 first screens its target
 * with canRequestPermission and only then calls doRequestPermissions. As a result, the
 * @TargetApi(M) calls run only when DeviceUtils.SDK_23_OR_LATER is set. Results come back through
 * the host's own onRequestPermissionsResult.
 */
package com.calvobex.base.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public class PermissionUtils2 {

    private static final String TAG = "r";

    /**
     * Fragment here is android.app.Fragment, so androidx fragments fail the instanceof test and
     * cannot request permissions through this class.
     */
    private static boolean canRequestPermission(Object object) {
        // 首先需要是Activity或Fragment才行
        boolean canRequestPermission = object instanceof Activity || object instanceof Fragment;
        // 其次SDK版本必须大于等于23
        canRequestPermission = canRequestPermission && DeviceUtils.SDK_23_OR_LATER;

        return canRequestPermission;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void doRequestPermissions(Object object, String[] permissions, int requestCode) {
        // Objects of any other type are ignored. canRequestPermission has already filtered them
        // out, so this branch is not reached for them.
        if (object instanceof Activity) {
            ((Activity) object).requestPermissions(permissions, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(permissions, requestCode);
        }
    }

    /**
     * check the permissions has been granted
     *
     * @param context     context
     * @param permissions permissions to be checked
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Every permission must be granted for this process's pid and uid, and the loop stops at
        // the first denial. An empty list returns true. A null context or array, or any exception
        // from checkPermission, returns false.
        if (context == null || permissions == null) return false;
        boolean permissionGranted = true;
        try {
            for (String permission : permissions) {
                permissionGranted = permissionGranted && (context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED);
                if (!permissionGranted) return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 申请授权
     *
     * @param afOrFragment Activity或者Fragment
     * @param requestCode  请求码
     * @param permissions  权限列表
     */
    public static void requestPermissions3(Object afOrFragment, int requestCode, String... permissions) {
        // Returns silently, with no callback, when the target or array is null, the target is
        // neither an Activity nor a Fragment, or the device is below API 23. Callers cannot tell
        // which of these cases happened.
        if (afOrFragment == null || permissions == null) return;
        if (!canRequestPermission(afOrFragment)) return;
        doRequestPermissions(afOrFragment, permissions, requestCode);
    }

}
