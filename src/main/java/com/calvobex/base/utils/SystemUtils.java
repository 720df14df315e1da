/*
 * Collects process, device and time helpers for Android. isMainProcess compares the running
 * process name, found through ActivityManager or /proc cmdline, with the process name declared for
 * the application, and caches the answer. restartApp resolves the app's launcher activity and
 * starts it in a new task. Root detection checks two fixed su paths and inspects their permission
 * string; other helpers format time in GMT+8, convert byte counts, read hidden system properties
 * by reflection and render stack traces.
 */
package com.calvobex.base.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class SystemUtils {

    public static boolean isPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // Once the StringUtils3.isDigits check passes, only length decides: a 10-character string
        // fails and "13800138000" (11 characters) passes.
        if (!StringUtils3.isDigits(number)) {
            return false;
        }
        return number.length() >= 11;
    }


    /**
     * Evaluated once at class load against the running device's API level.
     */
    public static final boolean SDK_16_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean SDK_23_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean SDK_24_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    public static final boolean SDK_26_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;


    public static final boolean ENABLED_FLAG_1 = true;

    public static final boolean ENABLED_FLAG_2 = true;

    public static final boolean ENABLED_FLAG_3 = true;


    public static String formatTime(long time, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            return "";
        }
        // A formatter built per call is never shared between threads, which matters because
        // SimpleDateFormat keeps mutable state; the fixed zone makes time 0 with "yyyy-MM-dd
        // HH:mm" give "1970-01-01 08:00" on every device.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.SIMPLIFIED_CHINESE);
        simpleDateFormat.setTimeZone(GMT8_TIME_ZONE);
        return simpleDateFormat.format(new Date(time));
    }

    private static final String CLASS_TAG = SystemUtils.class.getSimpleName();

    private static final TimeZone GMT8_TIME_ZONE = TimeZone.getTimeZone("GMT+8");

    /**
     * 获取当前进程名
     */
    private static String getCurrentProcessName(Context context) {
        if (null == context) {
            return "";
        }
        String name = "";
        // The /proc cmdline read is used only when the ActivityManager lookup returns an empty
        // name.
        int pid = android.os.Process.myPid();
        //1) API 方式
        name = getProcessNameByPid(context, pid);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        //2）系统文件方式
        name = readProcessCmdline(pid);
        return name;
    }

    public static ComponentName getLauncherComponent(Context context) {
        if (context == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(context.getPackageName());
        // Only this package's MAIN/LAUNCHER activities are matched; when several exist, the first
        // one PackageManager returns is used.
        List<ResolveInfo> reList = packageManager.queryIntentActivities(intent, 0);
        if (ListUtils.isEmpty(reList)) {
            return null;
        }
        ResolveInfo resolveInfo = reList.get(0);
        return new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
    }

    //从Apk静态信息中获得当前进程名
    private static String getProcessNameFromPackage(Context context) {
        if (null == context) {
            return "";
        }
        try {
            // Gives the processName declared for the application, which is the package name unless
            // the manifest sets android:process; any failure falls back to the package name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).applicationInfo.processName;
        } catch (Exception e) {
            return context.getPackageName();
        }
    }

    //通过读取cmdline，获得当前进程名
    private static String readProcessCmdline(int pid) {
        String processName = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            processName = reader.readLine();
            // cmdline holds NUL-separated arguments; trim strips trailing NUL padding since it
            // removes every character up to U+0020, and an empty file makes readLine return null,
            // whose trim throws and yields "".
            processName = processName.trim();
        } catch (Exception e) {
            processName = "";
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return processName;
    }


    //通过API 获取当前进程名
    private static String getProcessNameByPid(Context context, int pid) {
        String name = "";
        // A pid of 0 or a null context returns "" at once; a failing ActivityManager call is
        // swallowed and treated like an empty list.
        if (null == context || 0 == pid) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> processInfoList = null;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            processInfoList = am.getRunningAppProcesses();
        } catch (Exception e) {
        }
        if (ListUtils.isEmpty(processInfoList)) {
            return name;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == pid) {
                name = processInfo.processName;
                break;
            }
        }
        return name;
    }


    public static long bytesToKb(long bytes) {
        return bytes / 1024;
    }

    public static long bytesToMb(long bytes) {
        // Integer division truncates at each step: 1,572,864 bytes (1.5 MB) gives 1, and anything
        // under 1,048,576 gives 0.
        return bytes / 1024 / 1024;
    }

    public static long bytesToGb(long bytes) {
        return bytes / 1024 / 1024 / 1024;
    }


    public static long getEpochDay() {
        // Whole days since 1970-01-01 UTC, truncated, so the value rolls over at UTC midnight
        // rather than local midnight.
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
    }


    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        Throwable t = tr;
        // Walks the whole cause chain; if any link is an UnknownHostException the method returns
        // "" instead of a trace.
        do {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        } while (t != null);

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }


    public static String getSystemProperty(String key, String defValue) {
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }
        try {
            // android.os.SystemProperties is a hidden platform class reached by reflection; any
            // lookup or invocation failure returns defValue.
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class)
                    .invoke(null, key, defValue);
        } catch (Exception ex) {
            // continue process
        }
        return defValue;
    }

    public static long getBootTimeMillis() {
        // Wall clock minus time since boot including deep sleep gives the boot moment in epoch
        // millis; it shifts if the user changes the clock.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }


    private static boolean isSuBinaryExecutable(final String path) {
        boolean isSu = false;
        Process process = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec("ls -l " + path);
            inputStreamReader = new InputStreamReader(process.getInputStream());
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = bufferedReader.readLine();
            if (line != null && line.length() >= 4) {
                // ls -l prints the permission string first, e.g. "-rwsr-xr-x"; index 3 is the
                // owner execute slot, where 's' (setuid) or 'x' counts as executable.
                char flag = line.charAt(3);
                if (flag == 's' || flag == 'x') {
                    isSu = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
            IoUtils.closeAll(inputStreamReader, bufferedReader);
        }
        return isSu;
    }


    /**
     * Caches the isMainProcess result; it stays null until the first call with a non-null context
     * computes it, then is reused for the process lifetime.
     */
    private static volatile Boolean rootCheckCache;

    public static boolean isDeviceRooted() {
        // True if either /system/bin/su or /system/xbin/su exists and its listing shows an owner
        // execute or setuid bit; nothing is cached.
        return (new File("/system/bin/su").exists() && isSuBinaryExecutable("/system/bin/su"))
                || (new File("/system/xbin/su").exists() && isSuBinaryExecutable("/system/xbin/su"));
    }

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        if (rootCheckCache == null) {
            String processName = getCurrentProcessName(context);
            String packageName = getProcessNameFromPackage(context);
            // An empty name from either source gives false; otherwise the answer is whether the
            // two names match exactly.
            rootCheckCache = !StringUtils3.isAnyEmpty(processName, packageName) && processName.equals(packageName);
        }
        return rootCheckCache;
    }

    public static void restartApp(Context context) {
        if (context == null) {
            return;
        }
        ComponentName componentName = getLauncherComponent(context);
        if (componentName == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(componentName);
        // NEW_TASK lets a non-Activity context such as the Application start the activity; the
        // current process is not ended here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SystemUtils.startActivitySafely(context, intent);
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            // Any exception from startActivity, such as no matching activity, is swallowed and
            // reported as false.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

}
