/*
 * Asks for camera or write-storage runtime permission through RxPermissions and reports the answer
 * to a PermissionCallback. Each request first checks whether the permission is already held. If it
 * is, onGranted runs at once, with no prompt and no tracking. Otherwise the cached flag
 * request_permission_status is set to true before the system prompt and back to false when the
 * answer arrives, analytics events are logged, and a denial can be followed by an explanatory
 * dialog. Exceptions thrown while setting up the request are printed and swallowed.
 */
package com.calvobex.base.permission;

import app.stat.CommonStatUtils;

import android.Manifest;
import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import cache.CacheStore;

import com.calvobex.base.R;
import com.calvobex.base.statistics.BasePropEvent;
import com.calvobex.base.views.dialog.SingleButtonDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class PermissionHelper {
    /**
     * The activity must be a FragmentActivity because RxPermissions is built from it; callback may
     * be null. showDialog only matters on denial, where the dialog appears after onDenied has run.
     */
    public static void requestCameraPermission(FragmentActivity activity, PermissionCallback callback, boolean showDialog) {
        try {
            RxPermissions rxPermissions = new RxPermissions(activity);
            //判断是否已授权
            if (rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                if (callback != null) {
                    callback.onGranted();
                }
                return;
            }
            // Marks in CacheStore that a system prompt is pending; only onNext below sets it back
            // to false.
            CacheStore.putBoolean("request_permission_status", true);
            // Only the camera path logs a "show" event before prompting; the storage path logs
            // only the allow or deny result.
            trackCameraAccess("show");
            rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull Boolean granted) {
                    // The flag is cleared before any callback runs, so callbacks already see the
                    // prompt as finished.
                    CacheStore.putBoolean("request_permission_status", false);
                    if (granted) {
                        reportCameraAccess("allow");
                        if (callback != null) {
                            callback.onGranted();
                        }
                    } else {
                        reportCameraAccess("deny");
                        if (callback != null) {
                            callback.onDenied();
                        }
                        if (showDialog) {
                            showNoCameraDialog(activity);
                        }
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            // A failure here is only printed, and the callback is not called in that case.
            e.printStackTrace();
        }
    }

    /**
     * Convenience overload that never shows the denial dialog.
     */
    public static void requestCameraPermission(FragmentActivity activity, PermissionCallback callback) {
        requestCameraPermission(activity, callback, false);
    }

    /**
     * Same flow as the camera request, but for WRITE_EXTERNAL_STORAGE, with results tracked as
     * photo access.
     */
    public static void requestStoragePermission(FragmentActivity activity, PermissionCallback callback, boolean showDialog) {
        try {
            RxPermissions rxPermissions = new RxPermissions(activity);
            //判断是否已授权
            if (rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (callback != null) {
                    callback.onGranted();
                }
                return;
            }
            CacheStore.putBoolean("request_permission_status", true);
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Observer<Boolean>() {

                        @Override
                        public void onNext(@NonNull Boolean granted) {
                            CacheStore.putBoolean("request_permission_status", false);
                            if (granted) {
                                // Storage answers are logged with type "photoaccess", not a
                                // storage-specific type.
                                reportPhotoAccess("allow");
                                if (callback != null) {
                                    callback.onGranted();
                                }
                            } else {
                                reportPhotoAccess("deny");
                                if (callback != null) {
                                    callback.onDenied();
                                }
                                if (showDialog) {
                                    showNoStorageDialog(activity);
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }


                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestStoragePermission(FragmentActivity activity, PermissionCallback callback) {
        requestStoragePermission(activity, callback, false);
    }

    /**
     * Builds a one-button dialog from string resources, with the shared tip title and a
     * camera-specific message.
     */
    public static void showNoCameraDialog(Activity activity) {
        SingleButtonDialog
                .create(activity)
                .withTitle(activity.getString(R.string.base_dialog_tip))
                .withContentText(activity.getString(R.string.noCameraPermissionDialogContent))
                .show();
    }

    public static void showNoStorageDialog(Activity activity) {
        SingleButtonDialog.create(activity)
                .withTitle(activity.getString(R.string.base_dialog_tip))
                .withContentText(activity.getString(R.string.noStoragePermissionDialogContent))
                .show();
    }

    /**
     * Every event from here uses pageName "target" and type "cameraaccess"; eventId carries show,
     * allow or deny.
     */
    private static void trackCameraAccess(String eventId) {
        BasePropEvent e = new BasePropEvent();
        e.pageName = "target";
        e.type = "cameraaccess";
        e.eventId = eventId;
        CommonStatUtils.logEvent(e);
    }

    private static void trackPhotoAccess(String eventId) {
        BasePropEvent e = new BasePropEvent();
        e.pageName = "target";
        e.type = "photoaccess";
        e.eventId = eventId;
        CommonStatUtils.logEvent(e);
    }

    /**
     * Package-private wrappers around the private trackers, so other classes in this package can
     * log the same events.
     */
    static void reportCameraAccess(String eventId) {
        trackCameraAccess(eventId);
    }

    static void reportPhotoAccess(String eventId) {
        trackPhotoAccess(eventId);
    }
}
