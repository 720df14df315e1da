/*
 * Static helpers that ask the Android PackageManager and ActivityManager about this app or another
 * installed package, and that launch activities by intent. Each helper uses either the passed
 * Context or the application object from AppContext.getApplication(). Most of them catch lookup
 * failures and return a fallback value (false, "", null, 0 or -1) instead of throwing. Many
 * self-identity helpers go through getSelfPackageInfo, which reads the app's own PackageInfo with
 * no flags. Its result feeds the version getters and the package-name checks against the constants
 * declared at the top.
 */
package com.calvobex.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.syridor.common.AppContext;

import org.json.JSONObject;

import java.util.List;

public class PackageUtils {

    /**
     * Package names compared against the app's own package name. Each of these seven constants is
     * used by exactly one of the is...App checks below.
     */
    public static final String WANTU_PACKAGE = "com.ksks.wantu";
    public static final String DAKACAM_PACKAGE = "com.calvobex.dakacam";
    public static final String VIDEOMAKER_PACKAGE = "com.daka.videomaker";
    public static final String DAKAXIU_PACKAGE = "com.jyhy.dakaxiu";
    public static final String BBX_PACKAGE = "com.ksks.bbx";
    public static final String QIANXUN_PACKAGE = "com.calvobex.qianxun";
    public static final String INDA_WANTU_PACKAGE = "com.inda.wantu";

    /**
     * A package counts as installed when getPackageInfo resolves it with no flags.
     * NameNotFoundException maps to false, and a null or empty name returns false before any
     * lookup. A package this app cannot see under the platform's package-visibility rules also
     * throws NameNotFoundException, so it also reports false.
     */
    public static boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        PackageManager pm = AppContext.getApplication().getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns "" for a null context, an empty name or any failure, with the exception printed.
     * Otherwise it returns a two-key object such as {"versionCode":12,"versionName":"1.2"}.
     */
    public static String getVersionJson(Context context, String packageName) {
        String ret = "";
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                JSONObject json = new JSONObject();
                json.put("versionCode", packageInfo.versionCode);
                json.put("versionName", packageInfo.versionName);
                ret = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static String getVersionNameFrom(PackageInfo info) {
        if (info != null) {
            return info.versionName;
        }
        return null;
    }

    /**
     * Unlike most helpers here, this one catches nothing. loadLabel returns the manifest label, or
     * the package name when no label is set.
     */
    public static String getAppName() {
        PackageManager p = AppContext.getApplication().getPackageManager();
        ApplicationInfo i = AppContext.getApplication().getApplicationInfo();
        return i.loadLabel(p).toString();
    }

    /**
     * Returns 0 when the app's own PackageInfo cannot be read, so 0 means "unknown" rather than an
     * epoch time.
     */
    public static long getFirstInstallTime(Context context) {
        PackageInfo info = getSelfPackageInfo(context);
        return info != null ? info.firstInstallTime : 0L;
    }

    /**
     * Returns a pair of (firstInstallTime, lastUpdateTime) in milliseconds; the two are equal
     * right after a fresh install. A null context throws inside the try, so it ends in null just
     * like a failed lookup.
     */
    public static Pair<Long, Long> getInstallAndUpdateTimes(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long firstInstall = packageInfo.firstInstallTime;
            long lastUpdate = packageInfo.lastUpdateTime;
            return new Pair<Long, Long>(firstInstall, lastUpdate);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the path of the base APK from ApplicationInfo.sourceDir, or null only if reading it
     * throws.
     */
    public static String getApkPath() {
        String path = null;
        try {
            ApplicationInfo info = AppContext.getApplication().getApplicationInfo();
            path = info.sourceDir;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Looks up the app's own manifest meta-data. A non-empty string value is returned as is. Any
     * other value falls through to getInt, which gives 0 for non-int values; for example, an
     * integer entry of 100 gives getString null and then "100". A key that is absent, a missing
     * bundle or a lookup failure gives "".
     */
    public static String getMetaDataValue(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) return "";
        ApplicationInfo applicationInfo = null;
        try {
            // The own package name comes from getPackageName2, which returns "" on failure.
            // Looking up "" then throws, and the catch below turns that into "".
            applicationInfo = context.getPackageManager().getApplicationInfo(getPackageName2(context),
                    PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        if (applicationInfo != null && applicationInfo.metaData != null) {
            if (applicationInfo.metaData.containsKey(name)) {
                String value = applicationInfo.metaData.getString(name);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                } else {
                    int value2 = applicationInfo.metaData.getInt(name);
                    return value2 + "";
                }
            }
        }
        return "";
    }

    /**
     * A null context falls back to the application object. Any lookup failure yields null, and the
     * exception is not logged.
     */
    private static PackageInfo getSelfPackageInfoWithFlags(Context context, int flags) {
        if (context == null) {
            context = AppContext.getApplication();
        }
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getPackageInfo(context.getPackageName(), flags);
        } catch (Exception ignore) {

        }
        return null;
    }

    /**
     * Because this catches Throwable, a null context (a NullPointerException) ends in null just
     * like an unknown package name.
     */
    public static PackageInfo getPackageInfoSafe(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                return pm.getPackageInfo(packageName, 0);
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up only when AppContext.isContextValid accepts ctx and the name is non-empty. The
     * flags are passed straight to getPackageInfo, and any failure returns null.
     */
    public static PackageInfo getPackageInfoChecked(Context ctx, String pkgName, int flags) {
        if (AppContext.isContextValid(ctx) && !TextUtils.isEmpty(pkgName)) {
            try {
                return ctx.getPackageManager().getPackageInfo(pkgName, flags);
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    private static PackageInfo getSelfPackageInfo(Context context) {
        return getSelfPackageInfoWithFlags(context, 0);
    }

    /**
     * Returns the package name as PackageInfo reports it, or "" when the lookup throws. A null
     * context falls back to the application object.
     */
    public static String getPackageName2(Context context) {
        if (context == null) {
            context = AppContext.getApplication();
        }
        String pkgName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            pkgName = pi.packageName;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pkgName;
    }


    /**
     * Returns the int versionCode, or 0 when the app's own info is unavailable.
     */
    public static int getVersionCode() {
        PackageInfo info = getSelfPackageInfo(AppContext.getApplication().getApplicationContext());
        return null != info ? info.versionCode : 0;
    }

    /**
     * From API 28, getLongVersionCode also carries versionCodeMajor in its upper 32 bits, so the
     * two branches can differ for the same package. A null input gives -1, not the 0 that
     * getVersionCode uses.
     */
    public static long getVersionCodeCompat(PackageInfo packageInfo) {
        if (null != packageInfo) {
            if (Build.VERSION.SDK_INT >= 28) {
                return packageInfo.getLongVersionCode();
            } else {
                return packageInfo.versionCode;
            }
        }
        return -1L;
    }


    /**
     * Returns "" rather than null when the app's own info is unavailable.
     */
    public static String getVersionName() {
        PackageInfo info = getSelfPackageInfo(AppContext.getApplication().getApplicationContext());
        return null != info ? info.versionName : "";
    }

    /**
     * Starts from "background". The result turns false only when some process at exactly
     * IMPORTANCE_FOREGROUND lists this package in pkgList. A missing ActivityManager or a null
     * process list both return true.
     */
    public static boolean isAppInBackground() {
        ActivityManager activityManager = (ActivityManager) AppContext.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        boolean isBackground = true;
        if (appProcesses == null) {
            return isBackground;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Visible, service and other lower importances do not count, so an app that is only
            // visible is reported as in the background.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String pack : appProcess.pkgList) {
                    if (pack.equals(AppContext.getApplication().getPackageName())) {
                        isBackground = false;
                    }
                }
            }
        }
        return isBackground;
    }

    /**
     * Reads the app's own PackageInfo and compares its packageName with one constant. Unreadable
     * info or a null name gives false; the six checks below follow the same pattern with their own
     * constants.
     */
    public static boolean isBbxApp() {
        PackageInfo packageInfo = getSelfPackageInfo(AppContext.getApplication());
        if (packageInfo != null && packageInfo.packageName != null && packageInfo.packageName.equals(BBX_PACKAGE)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isVideoMakerApp() {
        PackageInfo packageInfo = getSelfPackageInfo(AppContext.getApplication());
        if (packageInfo != null && packageInfo.packageName != null && packageInfo.packageName.equals(VIDEOMAKER_PACKAGE)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDakaCamApp() {
        PackageInfo packageInfo = getSelfPackageInfo(AppContext.getApplication());
        if (packageInfo != null && packageInfo.packageName != null && packageInfo.packageName.equals(DAKACAM_PACKAGE)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isIndaWantuApp() {
        PackageInfo packageInfo = getSelfPackageInfo(AppContext.getApplication());
        if (packageInfo != null && packageInfo.packageName != null && packageInfo.packageName.equals(INDA_WANTU_PACKAGE)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDakaXiuApp() {
        PackageInfo packageInfo = getSelfPackageInfo(AppContext.getApplication());
        if (packageInfo != null && packageInfo.packageName != null && packageInfo.packageName.equals(DAKAXIU_PACKAGE)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isQianxunApp() {
        PackageInfo packageInfo = getSelfPackageInfo(AppContext.getApplication());
        if (packageInfo != null && packageInfo.packageName != null && packageInfo.packageName.equals(QIANXUN_PACKAGE)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWantuApp() {
        PackageInfo packageInfo = getSelfPackageInfo(AppContext.getApplication());
        if (packageInfo != null && packageInfo.packageName != null && packageInfo.packageName.equals(WANTU_PACKAGE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 打开url
     */
    public static boolean openUrl(String url, Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer. Any exception, such
        // as no app able to handle the URI, is printed and reported as false.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set. An unknown
     * component or a denied launch is caught and returns false.
     */
    public static boolean startActivityByClassName(String packageName, String className) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(packageName, className);
            AppContext.getApplication().startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The private constructor keeps this static-only holder from being instantiated.
     */
    private PackageUtils() {

    }
}
