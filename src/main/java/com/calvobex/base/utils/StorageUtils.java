/*
 * Locates the app's private data directory, its external app directory and the path of a
 * shared-preferences XML file. It also checks whether external storage is mounted and storage
 * permissions are held. Below Android N, the data directory is derived as the parent of the cache
 * directory, and getSharedPrefsFile builds on that result. Every method returns null or false for
 * a null context.
 */
package com.calvobex.base.utils;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import androidx.annotation.Nullable;

import java.io.File;

public class StorageUtils {

    @Nullable
    public static File getInternalStorageDir(Context context) {
        if (context == null) return null;
        // getDataDir exists only from API 24, which is why DeviceUtils.IS_N_OR_LATER guards it.
        if (DeviceUtils.IS_N_OR_LATER) {
            return context.getDataDir();
        } else {
            // /data/user/0/<packageName>/cache
            File f = context.getCacheDir();
            // If the cache directory is missing, the data directory is not derived and null is
            // returned.
            if (f != null && f.exists()) {
                // /data/user/0/<packageName>
                return f.getParentFile();
            }
        }
        return null;
    }

    @Nullable
    public static File getExternalStorageDir(Context context) {
        if (context == null) return null;

        // /storage/emulated/0/Android/data/<packageName>/cache
        File f = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, which ends in
        // null here.
        if (f != null && f.exists()) {
            // /storage/emulated/0/Android/data/<packageName>
            return f.getParentFile();
        }
        return null;
    }

    @Nullable
    public static File getSharedPrefsFile(Context context, String fileName) {
        // The XML file itself is never checked for existence. fileName is used verbatim, so a null
        // name yields "null.xml".
        File f = getInternalStorageDir(context);
        if (f != null && f.exists()) {
            // /data/user/0/<packageName>/shared_prefs/<fileName>.xml
            return new File(f, "/shared_prefs/" + fileName + ".xml");
        }
        return null;
    }

    /**
     * 系统调用{@link Environment#getExternalStorageState()}
     * 返回{@link Environment#MEDIA_MOUNTED}表示有SD卡，且外部存储可读写
     */
    public static boolean isExternalStorageReady(Context context) {
        if (context == null) return false;
        // The mount state is checked first, so the permission check runs only when storage is
        // mounted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        if (!hasStoragePermissions(context)) {
            return false;
        }
        return true;
    }

    public static boolean hasStoragePermissions(Context context) {
        if (context == null) return false;
        // Passes both the read and the write external-storage permissions to
        // PermissionUtils.checkPermissions and returns its answer.
        return PermissionUtils.checkPermissions(context,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

}
