/*
 * Static helpers for Android device and process queries: validating phone numbers, formatting
 * times in UTC+8, finding the launcher activity, detecting the main process and root access,
 * reading system properties, and converting sizes. isMainProcess ties several private helpers
 * together: it takes the current process name from ActivityManager or, failing that, from
 * /proc/<pid>/cmdline, and compares it with the application's declared process name. The result is
 * cached in a volatile static for the life of the process. launchApp resolves the launcher
 * component and then goes through startActivitySafely, so a failed start is swallowed rather than
 * thrown.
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
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * 设备相关工具类
 */
public class DeviceUtils {

    private static final String TAG = DeviceUtils.class.getSimpleName();

    /**
     * 当前进程是否是主进程的缓存结果
     */
    private static volatile Boolean cachedRootResult;

    public static final boolean IS_FEATURE_A_ENABLED = true;
    public static final boolean IS_FEATURE_B_ENABLED = true;
    public static final boolean IS_FEATURE_C_ENABLED = true;
    /**
     * These SDK checks are evaluated once, at class initialisation, from Build.VERSION.SDK_INT.
     */
    public static final boolean IS_JELLY_BEAN_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    public static final boolean IS_JELLY_BEAN_MR2_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    public static final boolean IS_LOLLIPOP_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean SDK_23_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean IS_M_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean IS_N_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    public static final boolean IS_O_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    private static final TimeZone CHINA_TIME_ZONE;
    static {
        // A fixed offset of GMT+8 has no daylight-saving rules, so every formatted time is shifted
        // by exactly eight hours from UTC, whatever the device's own zone is.
        CHINA_TIME_ZONE = TimeZone.getTimeZone("GMT+8");
    }

    /**
     * 判断是否是一个有效的手机号码
     *
     * @param phoneNumber 手机号码字符串
     * @return 返回true则是有效的手机号码
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // Any character other than a digit fails here, including a leading '+', spaces or dashes.
        if (!StringUtils2.isDigitsOnly(phoneNumber)) {
            return false;
        }
        // Only a minimum length is enforced, with no maximum and no prefix check: "12345678901"
        // passes and "1234567890" fails.
        return phoneNumber.length() >= 11;
    }

    /**
     * @param timeInMillis 毫秒为单位的时间戳（世界时）
     * @param format       时间格式
     * @return 返回格式化后的东八时区的时间
     */
    public static String formatTime(long timeInMillis, String format) {
        String formatTime = "";
        // An empty or null pattern returns "" rather than throwing, while an invalid non-empty
        // pattern still throws from the SimpleDateFormat constructor.
        if (!TextUtils.isEmpty(format)) {
            SimpleDateFormat dateFormat;
            // A new formatter is built on each call because SimpleDateFormat is not thread-safe,
            // so it must not be shared between threads.
            dateFormat = new SimpleDateFormat(format, Locale.SIMPLIFIED_CHINESE);
            dateFormat.setTimeZone(CHINA_TIME_ZONE);
            formatTime = dateFormat.format(new Date(timeInMillis));
        }
        return formatTime;
    }

    /**
     * 获取当前进程名称
     *
     * @param context 上下文
     * @return 当前进程名称
     */
    private static String getCurrentProcessName(Context context) {
        String processName = "";
        if (context == null) {
            return processName;
        }
        int pid = android.os.Process.myPid();

        // ActivityManager is tried first, and /proc is read only when that lookup yields no name.
        processName = getProcessNameByPid(context, pid);
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        return readProcessCmdline(android.os.Process.myPid());
    }

    //获取app启动时候的activity
    public static ComponentName getLauncherActivity(Context context) {
        if (context == null) {
            return null;
        }
        // 获取PackageManager实例
        final PackageManager packageManager = context.getPackageManager();
        final Intent filterIntent = new Intent(Intent.ACTION_MAIN);
        filterIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        filterIntent.setPackage(context.getPackageName());
        final List<ResolveInfo> activities = packageManager.queryIntentActivities(filterIntent, 0);
        if (ListUtils2.isEmpty(activities)) {
            return null;
        }
        // If several launcher activities match, the first one returned by the package manager is
        // used.
        final ResolveInfo launcher = activities.get(0);
        return new ComponentName(launcher.activityInfo.packageName, launcher.activityInfo.name);
    }

    /**
     * 获取应用主进程名称
     */
    private static String getProcessNameFromPackage(Context context) {
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SERVICES).applicationInfo.processName;
        } catch (Exception e) {
            // Any lookup failure falls back to the package name, which is also the default process
            // name when none is declared.
            return context.getPackageName();
        }
    }

    /**
     * 读取进程
     *
     * @param pid 进程id
     * @return 返回进程名称
     */
    private static String readProcessCmdline(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // cmdline ends with NUL padding, and trim() strips those characters because they are
            // below U+0020. An empty file makes readLine() return null, and the resulting
            // exception is caught and gives "".
            return reader.readLine().trim();
        } catch (Exception e) {
            return "";
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }

    /**
     * @param context 上下文
     * @param pid     进程id
     * @return 返回进程名称
     */
    private static String getProcessNameByPid(Context context, int pid) {
        // A pid of 0 is treated as invalid and never looked up.
        if (context == null || pid == 0) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> infoList = null;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            infoList = activityManager.getRunningAppProcesses();
        } catch (Exception e) {
            //ignore
        }

        if (ListUtils2.isEmpty(infoList)) {
            return "";
        }
        // The pid is matched linearly against the running processes visible to this app, and the
        // first match wins.
        for (ActivityManager.RunningAppProcessInfo info : infoList) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return "";
    }

    /**
     * 获取堆栈信息
     *
     * @param throwable 异常堆栈信息
     * @return 返回堆栈信息
     */
    public static String getStackTraceString(final Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        Throwable temp = throwable;
        // The whole cause chain is walked: if any cause is an UnknownHostException, the trace is
        // suppressed entirely and "" is returned.
        while (temp != null) {
            if (temp instanceof UnknownHostException) {
                return "";
            }
            temp = temp.getCause();
        }
        final StringWriter writer = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }

    /**
     * 通过反射获取系统属性
     *
     * @param key          属性名
     * @param defaultValue 默认值
     * @return 返回系统属性值
     */
    public static String getSystemProperty(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        String value = defaultValue;
        try {
            // SystemProperties is a hidden platform class reached by reflection. Any failure, such
            // as a missing class or method, leaves value at defaultValue.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(null, key, defaultValue));
        } catch (Exception e) {
            //skip
        }
        return value;
    }

    /**
     * 判断su文件是否具有可执行或setuid权限
     *
     * @param path su文件绝对路径
     * @return true有权限，false无权限
     */
    private static boolean hasSuidPermission(String path) {
        Process process = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try {
            process = Runtime.getRuntime().exec("ls -l " + path);
            in = new InputStreamReader(process.getInputStream());
            br = new BufferedReader(in);
            String line = br.readLine();
            if (line != null && line.length() >= 4) {
                // In an "ls -l" mode string such as "-rwsr-xr-x", index 0 is the file type and
                // index 3 is the owner execute bit, so 's' (setuid) or 'x' counts as executable.
                char flag = line.charAt(3);
                if (flag == 's' || flag == 'x') {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                // The child process is destroyed in every case so that no shell is left running
                // after the first line has been read.
                process.destroy();
            }
            IoUtils.closeAll(in, br);
        }
        return false;
    }

    //判断设备是否已root
    public static boolean isDeviceRooted() {
        File binFile = new File("/system/bin/su");
        // Two paths are probed in order, and the second is checked only when the first is absent
        // or not executable.
        if (binFile.exists() && hasSuidPermission("/system/bin/su")) {
            return true;
        }
        File xbinFile = new File("/system/xbin/su");
        return xbinFile.exists() && hasSuidPermission("/system/xbin/su");
    }

    /**
     * 当前进程是否是主进程
     *
     * @param context 上下文
     * @return 返回true则表示当前进程是主进程
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        // Only the first call with a non-null context computes the answer, and later calls return
        // the cached value even with a different context.
        if (cachedRootResult == null) {
            String currProcessName = getCurrentProcessName(context);
            String mainProcessName = getProcessNameFromPackage(context);
            // When either name is empty the process is reported as non-main rather than guessed.
            cachedRootResult = !StringUtils2.hasEmptyString(currProcessName, mainProcessName)
                    && currProcessName.equals(mainProcessName);
        }
        return cachedRootResult;
    }

    //启动app
    public static void launchApp(Context context) {
        if (context == null) {
            return;
        }
        ComponentName launcherActivity = getLauncherActivity(context);
        if (launcherActivity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(launcherActivity);
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity context
        // such as the Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    public static long bytesToGb(long sizeBytes) {
        // Integer division truncates at every step: 1610612736 bytes (1.5 GiB) gives 1.
        return sizeBytes / 1024L / 1024L / 1024L;
    }

    public static long bytesToKb(long sizeBytes) {
        // Truncates, so 1023 bytes gives 0.
        return sizeBytes / 1024L;
    }

    public static long bytesToMb(long sizeBytes) {
        // Truncates: 1048575 bytes gives 0, and 1048576 gives 1.
        return sizeBytes / 1024L / 1024L;
    }

    //获取当前时间（天）
    public static long getCurrentDays() {
        // Counts whole days since the epoch in UTC, truncating downward: 86399999 ms gives 0.
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
    }

    /**
     * 安全启动activity
     *
     * @param context 上下文
     * @param intent  启动actvitiy的intent
     * @return true，成功启动；false，启动失败
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            // Any exception, for example when no activity handles the intent, is reported as false
            // instead of propagating.
            context.startActivity(intent);
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

    /**
     * 获取系统启动时间
     *
     * @return 返回系统启动时刻的毫秒时间戳
     */
    public static long getBootTime() {
        // Wall-clock now minus the time elapsed since boot, sleep included. With now at 100000 ms
        // and elapsedRealtime at 40000 ms, the result is 60000. Changing the wall clock shifts the
        // result.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
