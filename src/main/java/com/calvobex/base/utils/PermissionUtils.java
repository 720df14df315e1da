/*
 * Checks runtime permissions for the current process and asks an Activity or platform Fragment to
 * request missing ones. requestPermissions2 forwards a request only when isPermissionRequestable
 * accepts the object, which also requires DeviceUtils.IS_M_OR_LATER.
 */
package com.calvobex.base.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public class PermissionUtils {

	private static final String TAG = "o0";

	private static boolean isPermissionRequestable(Object object) {
		// Only Activity and android.app.Fragment pass this test. Any other object is rejected, and
		// the request is skipped without notice.
		boolean isCorrectInstance = object instanceof Fragment || object instanceof Activity;
		return isCorrectInstance && DeviceUtils.IS_M_OR_LATER;
	}

	@TargetApi(Build.VERSION_CODES.M)
	private static void requestPermissionsOn(Object object, String[] permissions, int reqCode) {
		if (object instanceof Activity) {
			((Activity) object).requestPermissions(permissions, reqCode);
		} else if (object instanceof Fragment) {
			((Fragment) object).requestPermissions(permissions, reqCode);
		}
	}

	/**
	 * Returns true only if every listed permission is granted, so an empty list returns true. A
	 * null context, a null array or any exception returns false.
	 */
	public static boolean checkPermissions(Context context, String... permissions) {
		if (context != null && permissions != null) {
			try {
				for (String permission : permissions) {
					boolean hasPerm = context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
					if (!hasPerm) {
						return false;
					}
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	public static void requestPermissions2(Object object, int reqCode, String... permissions) {
		if (object != null && permissions != null) {
			if (isPermissionRequestable(object)) {
				requestPermissionsOn(object, permissions, reqCode);
			}
		}
	}
}
