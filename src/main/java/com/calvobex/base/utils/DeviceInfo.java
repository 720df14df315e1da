/*
 * Reads device readings such as storage, memory, brightness, volume, screen size, battery,
 * telephony identifiers, Wi-Fi MAC and Bluetooth address, plus whether a JVM HTTP proxy is set.
 * Many methods catch platform failures and return a caller-supplied default instead. Identifiers
 * go through layered lookups: a persistent CacheStore entry first, then for IMEI and MAC a
 * system-property copy through SysPropUtils2, then the live platform API. A successful live read
 * is written back to the earlier layers so later calls stop at the cache. The save methods write
 * into the same layers, so a saved value wins over later live reads. SIM serial and IMSI use
 * static fields for the process lifetime instead of CacheStore.
 */
package com.calvobex.base.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import cache.CacheStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceInfo {
    private static final String TAG = "d";

    /**
     * In-memory caches for getSimSerial and getImsi; only non-empty reads are stored, so an empty
     * or failed read is retried on the next call, and nothing survives a process restart.
     */
    private static String cachedSimSerial = null;
    private static String cachedImsi = null;

    // imei 的缓存key
    private static final String IMEI_KEY = "system_imei";

    // mac 的缓存key
    private static final String MAC_KEY = "system_mac";

    // 蓝牙地址的缓存key
    private static final String BLUETOOTH_KEY = "system_bluetooth";

    // android id 的缓存key
    private static final String ANDROID_ID_KEY = "system_android_id";

    // 屏幕分辨率 的缓存key
    private static final String RESOLUTION_KEY = "system_resolution";

    // 获取可用磁盘空间
    public static long getAvailableStorage() {
        final StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        final long blockSize = stat.getBlockSize();
        final long availableBlocks = stat.getAvailableBlocks();
        // Both factors are long locals, so multiplying block count by block size does not wrap at
        // int range on large partitions.
        return availableBlocks * blockSize;
    }

    // 获取总磁盘空间
    public static long getTotalStorage() {
        final StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize;
        long blockCount;
        // The flag selects the long-returning StatFs getters; the else branch uses the int
        // getters, whose values are widened into the long locals before multiplying.
        if (SystemUtils.ENABLED_FLAG_2) {
            blockSize = stat.getBlockSizeLong();
            blockCount = stat.getBlockCountLong();
        } else {
            blockSize = stat.getBlockSize();
            blockCount = stat.getBlockCount();
        }
        return blockCount * blockSize;
    }

    // 获取内存可用容量
    public static long getAvailableMemory(Context context) {
        final ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        return memoryInfo.availMem;
    }

    // 获取总内存容量
    public static long getTotalMemory(Context context) {
        if (context == null) {
            return 0;
        }

        // With the flag set, the figure comes from ActivityManager; otherwise it is parsed from
        // /proc/meminfo, and both paths report 0 when the value is unavailable.
        if (SystemUtils.SDK_16_OR_LATER) {
            final ActivityManager.MemoryInfo mi = getMemoryInfo(context);
            return mi != null ? mi.totalMem : 0;
        } else {
            return getTotalMemoryFromProc();
        }
    }

    private static long getTotalMemoryFromProc() {
        long bytes;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/proc/meminfo");
            final int size = 2048;
            bufferedReader = new BufferedReader(fileReader, size);
            // Only the first line is read, so the parse depends on MemTotal being on it; a null
            // line throws inside the try and yields 0.
            final String line = bufferedReader.readLine();
            final int start = line.indexOf("MemTotal:");
            // Strips every non-digit, e.g. "MemTotal:  3951140 kB" becomes "3951140", which times
            // 1024L is 4045967360 bytes; the long multiplier keeps the product from overflowing
            // int.
            final String totalKb = line.substring(start).replaceAll("\\D+", "");
            bytes = Integer.parseInt(totalKb) * 1024L;
        } catch (Throwable e) {
            bytes = 0;
        } finally {
            // Closing the buffered reader also closes the FileReader it wraps.
            IoUtils.closeQuietly(bufferedReader);
        }
        return bytes;
    }

    // 获取屏幕亮度
    public static int getScreenBrightness(Context context, int defValue) {
        int result;
        try {
            // A missing setting or any other exception falls back to defValue.
            result = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            result = defValue;
        }
        return result;
    }

    // 获取MEID号 Sensitive information
    public static String getMeid2(Context context, String defValue) {
        if (context == null) {
            return defValue;
        }
        if (SystemUtils.SDK_26_OR_LATER == false) {
            return defValue;
        }

        String ret = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            ret = manager.getMeid();
        } catch (Throwable ignored) {
        }
        // Lowercased in Locale.US so the result does not vary with the device language; a null or
        // empty MEID falls back to defValue.
        return !TextUtils.isEmpty(ret) ? ret.toLowerCase(Locale.US) : defValue;

    }

    /**
     * 获取IMEI
     * <p>
     * 1.先走缓存
     * 2.获取prop中保存的
     * 3.TelephonyManager.getDeviceId
     */
    public static String getImei(Context context, String defValue) {
        if (context == null) {
            return defValue;
        }

        final String keepKey = IMEI_KEY;
        // First tier: a non-empty CacheStore value returns at once, without touching the property
        // or telephony layers.
        String oldImei = CacheStore.getString(keepKey, "");
        if (!TextUtils.isEmpty(oldImei)) {
            return oldImei;
        }

        oldImei = SysPropUtils2.getProp(context, "prop_imei", "");
        if (!TextUtils.isEmpty(oldImei)) {
            // A property hit is copied into CacheStore so the next call stops at the first tier.
            CacheStore.put(keepKey, oldImei);
            return oldImei;
        }

        // Passes null as the default so a failed read shows up as empty here and the caller's
        // defValue is returned instead.
        String imei = getImeiFromTelephony(context, null);
        if (!TextUtils.isEmpty(imei)) {
            CacheStore.put(keepKey, imei);
            // A live read is written to both layers, so later calls return this value even if the
            // telephony result changes afterwards.
            SysPropUtils2.putProp(context, "prop_imei", imei);
            return imei;
        }

        return defValue;
    }

    public static void saveImei(Context context, String imei) {
        if (TextUtils.isEmpty(imei)) {
            return;
        }
        if (context == null) {
            return;
        }

        final String keepKey = IMEI_KEY;
        // Overwrites both layers, so getImei returns this value from now on.
        CacheStore.put(keepKey, imei);
        SysPropUtils2.putProp(context, "prop_imei", imei);
    }

    /**
     * 获取物理地址.
     * <p/>
     * 1.从缓存中获取
     * 2.从prop中获取
     * 3.从interfaces或WifiInfo获取
     * 4.从 "/sys/class/net/wlan0/address" 文件中获取
     * <p>
     */
    public static String getMac(Context context, String defValue) {
        if (context == null) {
            return defValue;
        }

        final String macKey = MAC_KEY;
        String oldMac = CacheStore.getString(macKey, "");
        if (!TextUtils.isEmpty(oldMac)) {
            return oldMac;
        }

        oldMac = SysPropUtils2.getProp(context, "prop_mac", "");
        if (!TextUtils.isEmpty(oldMac)) {
            CacheStore.put(macKey, oldMac);
            return oldMac;
        }

        // getMacAddress strips colons and lowercases, so values stored from here are in that form;
        // values stored by saveMacAddress are kept exactly as given.
        String mac = getMacAddress(context, null);
        if (!TextUtils.isEmpty(mac)) {
            CacheStore.put(macKey, mac);
            SysPropUtils2.putProp(context, "prop_mac", mac);
            return mac;
        }

        return defValue;
    }

    public static void saveMacAddress(Context context, String mac) {
        if (TextUtils.isEmpty(mac)) {
            return;
        }
        if (context == null) {
            return;
        }

        final String macKey = MAC_KEY;
        CacheStore.put(macKey, mac);
        SysPropUtils2.putProp(context, "prop_mac", mac);
    }

    /**
     * TelephonyManager.getDeviceId()
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImeiFromTelephony(Context context, String defValue) {
        if (context == null) {
            return defValue;
        }

        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Throwable ignored) {
        }
        return !TextUtils.isEmpty(imei) ? imei : defValue;
    }

    /**
     * TelephonyManager.getDeviceId(1)
     */
    @SuppressLint({"HardwareIds", "MissingPermission", "PrivateApi"})
    public static String getImeiSlot2(Context context, String defValue) {
        if (context == null) {
            return defValue;
        }

        String imei = null;
        try {
            final String method = "getDeviceId";
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class c = tm.getClass();
            // Looks up the getDeviceId overload that takes a slot index and invokes it with index
            // 1; a missing method, an exception or a null result all end at defValue.
            Method m1 = c.getMethod(method, int.class);
            imei = (String) m1.invoke(tm, 1);
        } catch (Throwable ignored) {
        }
        return !TextUtils.isEmpty(imei) ? imei : defValue;
    }

    // SIM卡序列号
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSimSerial(Context context, String defValue) {
        if (context == null) {
            return defValue;
        }
        // Served from the static field once it is filled; see the field for its lifetime.
        String simSerial = cachedSimSerial;
        if (TextUtils.isEmpty(simSerial) == false) {
            return simSerial;
        }

        try {
            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simSerial = telephonyManager.getSimSerialNumber();
        } catch (Throwable ignored) {
        }
        if (TextUtils.isEmpty(simSerial) == false) {
            cachedSimSerial = simSerial;
            return simSerial;
        }
        return defValue;
    }

    // 供应商id和用户id Sensitive information
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImsi(Context context, String defValue) {
        if (context == null) {
            return defValue;
        }
        // A cached IMSI skips the telephony call; only a non-empty read is stored.
        if (false == TextUtils.isEmpty(cachedImsi)) {
            return cachedImsi;
        }
        String simImsi = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simImsi = telephonyManager.getSubscriberId();
            if (!TextUtils.isEmpty(simImsi)) {
                cachedImsi = simImsi;
                return simImsi;
            }
        } catch (Throwable ignored) {
        }
        return defValue;
    }

    public static boolean hasSim(Context context) {
        if (context == null) {
            return false;
        }
        boolean has = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return false;
            }
            // Only the ready state counts; absent, locked or unknown SIM states all return false.
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                has = true;
            }
        } catch (Throwable ignored) {
        }
        return has;
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        if (context == null) {
            return null;
        }
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    // 获取音量信息
    public static String getVolumeInfo(Context context) {
        if (context == null) {
            return "";
        }
        String volumeTag = "";
        try {

            AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int currVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            // Formatted as current over maximum for the system stream, e.g. "5/7"; an empty string
            // means the read failed.
            volumeTag = currVolume + "/" + maxVolume;
        } catch (Throwable ignored) {
        }
        return volumeTag;
    }

    // 获取屏幕分辨率
    public static String getScreenResolution(Context context) {
        if (context == null) {
            return "";
        }
        final String key = RESOLUTION_KEY;
        // A stored value wins, so the resolution from the first call is returned on later calls
        // even if the display metrics change afterwards.
        String resolution = CacheStore.getString(key, "");
        if (!TextUtils.isEmpty(resolution)) {
            return resolution;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width and height in pixels joined with '*', e.g. "1080*2340".
        resolution = dm.widthPixels + "*" + dm.heightPixels;
        if (!TextUtils.isEmpty(resolution)) {
            CacheStore.put(key, resolution);
        }
        return resolution;
    }

    // 获取设备序列号
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSerialNumber(String defValue) {
        String serial = null;
        if (SystemUtils.SDK_26_OR_LATER) {
            try {
                serial = Build.getSerial();
            } catch (Throwable ignored) {
            }
        } else {
            serial = Build.SERIAL;
        }

        // An empty serial or the placeholder "unknown" in any letter case counts as missing; other
        // values are lowercased in Locale.US.
        if (!TextUtils.isEmpty(serial) && !serial.equalsIgnoreCase("unknown")) {
            return serial.toLowerCase(Locale.US);
        }
        return defValue;
    }

    // 判断是否设置了HTTP代理
    public static boolean isProxyEnabled(Context context) {
        // Reads JVM system properties only; the context parameter is not used.
        String proxyHost = System.getProperty("http.proxyHost");
        String portS = System.getProperty("http.proxyPort");
        // A missing port becomes -1, so a host without a port is not reported as a proxy.
        String proxyPort = (portS != null ? portS : "-1");

        int port = Integer.parseInt(proxyPort);
        if (!TextUtils.isEmpty(proxyHost) && port != -1) {
            return true;
        }
        return false;
    }

    /**
     * 获取物理地址
     */
    public static String getMacAddress(Context context, String defValue) {
        if (context == null) {
            return defValue;
        }
        String mac = null;
        // The flag chooses between the network interface list and WifiInfo; when that source
        // yields nothing the sysfs file is tried as a second attempt.
        if (SystemUtils.SDK_23_OR_LATER) {
            mac = getWlanMacFromInterfaces("");
        } else {
            mac = getWifiMac(context, "");
        }

        if (TextUtils.isEmpty(mac)) {
            mac = getMacFromSysFile("");
        }
        if (TextUtils.isEmpty(mac)) {
            return defValue;
        }

        // Normalizes to bare lowercase hex whichever source supplied it, e.g. "AA:BB:CC:DD:EE:FF"
        // becomes "aabbccddeeff".
        mac = mac.replaceAll(":", "");
        mac = mac.toLowerCase(Locale.US);
        return mac;
    }

    /**
     * wlan0 mac (NetworkInterface).
     */
    private static String getWlanMacFromInterfaces(String defValue) {
        try {
            // Only the interface named wlan0 is used; a null enumeration or any other failure is
            // caught and yields defValue.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!"wlan0".equals(intf.getName())) {
                    continue;
                }
                byte[] RetStr = intf.getHardwareAddress();
                if (RetStr == null || RetStr.length == 0) {
                    continue;
                }
                StringBuilder buf = new StringBuilder();
                for (byte b : RetStr) {
                    // %02X on a negative byte prints its unsigned value, so the byte 0xAA gives
                    // "AA"; bytes are joined without separators.
                    buf.append(String.format("%02X", b));
                }
                if (buf.length() > 0) {
                    return buf.toString().toLowerCase();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * Wifi mac (WifiInfo)
     */
    @SuppressLint("MissingPermission")
    private static String getWifiMac(Context context, String defValue) {
        if (context == null) {
            return defValue;
        }
        WifiManager wifiMan = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMan == null) {
            return defValue;
        }

        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        if (null == wifiInfo || TextUtils.isEmpty(wifiInfo.getMacAddress())) {
            return defValue;
        }
        return wifiInfo.getMacAddress();
    }

    /**
     * FileReader("/sys/class/net/wlan0/address")
     */
    private static String getMacFromSysFile(String defValue) {
        try {
            File file = new File("/sys/class/net/wlan0/address");
            if (!file.exists()) {
                return defValue;
            }

            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            try {
                // Returns the raw first line with colons included; a file with no lines yields
                // null, which the caller treats as empty.
                return bufferedReader.readLine();
            } finally {
                IoUtils.closeQuietly(bufferedReader);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defValue;
    }

    // 屏幕字体缩放比例 (sp 与 dp 之比)
    public static float getFontScale(Context context) {
        if (context == null) {
            return 1f;
        }
        int sp2px = 100;
        int dp2px = 100;
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Converts 100 of each unit to pixels and divides; when text scaling is at its default
        // both match and the ratio is 1.
        final float spPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp2px, dm);
        final float dpPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp2px, dm);
        final float scale = spPx / dpPx;
        // Rounds to three decimals, e.g. a ratio of 1.15004 gives round(1150.04) = 1150 and then
        // 1.15.
        return Math.round(1000 * scale) / 1000F;
    }

    // 保存蓝牙地址
    public static void saveBluetoothAddress(Context context, String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (context == null) {
            return;
        }
        String key = BLUETOOTH_KEY;
        // Only CacheStore is written here, unlike IMEI and MAC, which are also stored as system
        // properties.
        CacheStore.put(key, address);
    }

    // 蓝牙地址, Sensitive information
    public static String getBluetoothAddress(Context context, String defValue) {
        if (context == null) {
            return defValue;
        }
        String key = BLUETOOTH_KEY;
        // Uses the single-argument CacheStore lookup; a non-empty stored address returns without
        // querying any Bluetooth source.
        String address = CacheStore.getString(key);
        if (!TextUtils.isEmpty(address)) {
            return address;
        }
        address = cacheMacAddress(context, null);
        if (TextUtils.isEmpty(address)) {
            return defValue;
        }
        CacheStore.put(key, address);
        return address;
    }

    /**
     * 读取手机蓝牙地址,优先顺序:
     * 1. BluetoothAdapter.getAddress();
     * 2. Settings.Secure "bluetooth_address";
     * 3. 反射 BluetoothAdapter.mService.getAddress();
     * 读到的地址只交给 StringUtils3.countUniqueChars, 返回值始终为 defVal.
     */
    public static String cacheMacAddress(Context context, String defVal) {
        if (context == null) {
            return defVal;
        }

        try {
            // Each later source is tried only when the earlier ones produced nothing, in the order
            // listed above.
            String address = getBluetoothAddressFromAdapter(context, null);
            if (TextUtils.isEmpty(address)) {
                address = getBluetoothAddressFromSettings(context, null);
            }
            if (TextUtils.isEmpty(address)) {
                address = getBluetoothAddressFromService(context, null);
            }

            if (TextUtils.isEmpty(address)) {
                return defVal;
            }

            // Same normalization as getMacAddress: colons removed and letters lowercased in
            // Locale.US.
            address = address.replaceAll(":", "");
            address = address.toLowerCase(Locale.US);
            StringUtils3.countUniqueChars(address);

        } catch (Throwable e) {
            return defVal;
        }
        return defVal;
    }

    private static String getBluetoothAddressFromAdapter(Context context, String defValue) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return defValue;
            }
            String address = adapter.getAddress();
            if (!TextUtils.isEmpty(address)) {
                return address;
            }
        } catch (Throwable ignored) {
        }
        return defValue;
    }

    @SuppressLint({"DiscouragedPrivateApi", "PrivateApi"})
    private static String getBluetoothAddressFromService(Context context, String defValue) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Reads the adapter's private mService field by reflection and calls its getAddress; a
            // null adapter makes Field.get throw, and the catch turns that into defValue.
            Field mServiceField = BluetoothAdapter.class.getDeclaredField("mService");
            mServiceField.setAccessible(true);
            Object mService = mServiceField.get(adapter);

            if (mService == null) {
                return defValue;
            }
            Method getAddressMethod = mService.getClass().getMethod("getAddress");
            if (getAddressMethod == null) {
                return defValue;
            }

            Object addressObject = getAddressMethod.invoke(mService);
            if (addressObject != null) {
                // Any non-null result is returned through toString, without the emptiness check
                // the other two sources apply.
                return addressObject.toString();
            }
        } catch (Throwable ignored) {
        }
        return defValue;
    }

    private static String getBluetoothAddressFromSettings(Context context, String defValue) {
        try {
            String address = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
            if (!TextUtils.isEmpty(address)) {
                return address;
            }
        } catch (Throwable ignored) {
        }
        return defValue;
    }

    /**
     * Android ID, Sensitive information
     */
    public static String getAndroidId(Context context, String defValue) {
        if (context == null) {
            return defValue;
        }
        String key = ANDROID_ID_KEY;
        // The Android ID is cached only in CacheStore, not in a system property; an empty read is
        // not cached and returns defValue.
        String androidId = CacheStore.getString(key, "");
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }

        String id = getAndroidIdFromSettings(context, null);
        if (TextUtils.isEmpty(id)) {
            return defValue;
        }
        androidId = id;
        CacheStore.put(key, androidId);
        return androidId;
    }

    public static String getAndroidIdFromSettings(Context context, String defValue) {
        if (context == null) {
            return defValue;
        }
        String result = defValue;
        try {
            String tmpAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null from Settings throws on this call and is caught, leaving result at defValue;
            // otherwise the ID is lowercased in Locale.US.
            tmpAndroidId = tmpAndroidId.toLowerCase(Locale.US);
            if (!TextUtils.isEmpty(tmpAndroidId)) {
                result = tmpAndroidId;
            }
        } catch (Throwable e) {
        }
        return result;
    }
    // 电池电量
    public static int getBatteryLevel(Context context, int defValue) {
        if (context == null) {
            return defValue;
        }
        try {
            // With the flag set, the capacity property is tried first; a value of zero or below
            // falls through to the broadcast path.
            if (SystemUtils.ENABLED_FLAG_3) {
                final BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
                final int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                if (battery > 0) {
                    return battery;
                }
            }
            final IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Passing a null receiver returns the current sticky battery broadcast without
            // registering anything.
            final Intent intent = context.registerReceiver(null, filter);
            if (intent == null)
                return defValue;

            final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level > 0 && scale > 0) {
                // Scales to a percentage with integer division, e.g. level 45 and scale 50 give
                // 90; a level of 0 is treated as unavailable and yields defValue.
                return level * 100 / scale;
            }
        } catch (Throwable e) {
        }
        return defValue;
    }
}
