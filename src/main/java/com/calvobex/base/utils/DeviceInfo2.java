/*
 * Gathers device and environment facts for an Android app: display, memory, storage, battery,
 * audio, proxy, brand, and hardware or subscriber identifiers such as android_id, IMEI, IMSI, SIM
 * serial, MAC and Bluetooth address. Readers that take a default hand it back when the context is
 * null or nothing usable is found. The persistent identifier readers check CacheStore first, then
 * SysPropUtils for IMEI and MAC, then the platform, and write a found value back to those stores
 * so later calls skip the platform query. IMSI and SIM serial are kept only in static fields for
 * the life of the process.
 */
package com.calvobex.base.utils;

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
import java.util.Enumeration;
import java.util.Locale;

public class DeviceInfo2 {
    private static final String TAG = "g0";
    /**
     * Keys under which CacheStore keeps values between calls; the resolution entry is written on
     * first read and is not refreshed by this class.
     */
    private static final String KEY_ANDROID_ID = "system_android_id";
    private static final String KEY_RESOLUTION = "system_resolution";
    private static final String KEY_IMEI = "system_imei";
    private static final String KEY_MAC = "system_mac";
    private static final String KEY_BLUETOOTH = "system_bluetooth";
    /**
     * Process-memory caches filled only by a non-empty read and not cleared here, so a SIM swapped
     * while the process runs is not seen until restart.
     */
    private static String cachedImsi = null;
    private static String cachedSimSerial = null;
    private static final String BRAND_HONOR = "honor";
    public static final String BRAND_ONEPLUS = "oneplus";

    /**
     * 获取字体缩放比例。
     */
    public static float getFontScale(Context context) {
        if (context == null) {
            return 1f;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Converting the same 100 units as SP and as DP gives the font scale as their ratio, e.g.
        // 115 px / 100 px = 1.15.
        float fontScale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 100, displayMetrics) / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, displayMetrics);
        // Rounds to three decimals, e.g. 1.14999 × 1000 = 1149.99, which rounds to 1150 and gives
        // 1.15.
        return Math.round(fontScale * 1000.0F) / 1000.0F;
    }

    /**
     * 从文件系统读取 MAC 地址。
     */
    private static String readMacFromSysFile(String defaultValue) {
        try {
            // The kernel exposes the address as one text line in colon form, such as
            // "aa:bb:cc:dd:ee:ff"; only the first line is read.
            File macFile = new File("/sys/class/net/wlan0/address");
            if (macFile.exists()) {
                FileReader fileReader = new FileReader(macFile);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                try {
                    return bufferedReader.readLine();
                } finally {
                    IoUtils.closeQuietly(bufferedReader);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 从网络接口读取 MAC 地址。
     */
    private static String readMacFromInterface(String defaultValue) {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface currentInterface = networkInterfaces.nextElement();
                // Only the interface named wlan0 is used; if it is absent or has no hardware
                // address, the loop ends and the default is returned.
                if (!"wlan0".equals(currentInterface.getName())) {
                    continue;
                }
                byte[] hardwareAddress = currentInterface.getHardwareAddress();
                if (hardwareAddress != null && hardwareAddress.length != 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (byte currentByte : hardwareAddress) {
                        // Each byte becomes two uppercase hex digits with no separator, e.g.
                        // {0x0A, 0xFF, ...} gives "0AFF..."; a negative byte is printed unsigned.
                        stringBuilder.append(String.format("%02X", currentByte));
                    }
                    return stringBuilder.toString();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 读取系统音量，格式为“当前值/最大值”。
     */
    public static String getAudioVolume(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // "audio" is Context.AUDIO_SERVICE and stream 1 is AudioManager.STREAM_SYSTEM; the
            // result looks like "5/7". A null manager throws, is caught, and gives "".
            AudioManager audioManager = (AudioManager) context.getSystemService("audio");
            int currentVolume = audioManager.getStreamVolume(1);
            return currentVolume + "/" + audioManager.getStreamMaxVolume(1);
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 获取设备总内存。支持时走内存服务，否则读取 /proc/meminfo。
     */
    public static long getTotalMemory(Context context) {
        if (context == null) {
            return 0;
        }
        // MemoryInfo.totalMem exists from Jelly Bean on; if the memory info cannot be obtained the
        // result is 0. Older systems parse /proc/meminfo instead.
        if (DeviceUtils.IS_JELLY_BEAN_OR_LATER) {
            long totalMemory = 0;
            ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
            if (memoryInfo != null) {
                totalMemory = memoryInfo.totalMem;
            }
            return totalMemory;
        }
        return readTotalMemoryFromProc();
    }

    /**
     * 从 /proc/meminfo 中读取 MemTotal，单位会被换算为字节。
     */
    private static long readTotalMemoryFromProc() {
        BufferedReader bufferedReader = null;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 2048);
            // Only the first line is read, where MemTotal is expected; if it is not there, indexOf
            // returns -1, substring throws, and 0 is returned.
            String memTotalLine = bufferedReader.readLine();
            int index = memTotalLine.indexOf("MemTotal:");
            // All non-digits are stripped and kilobytes become bytes, e.g. "MemTotal:  3882096 kB"
            // gives 3882096 × 1024 = 3975266304. A figure too large for an int makes parseInt
            // throw, and 0 is returned.
            return Integer.parseInt(memTotalLine.substring(index).replaceAll("\\D+", "")) * 1024L;
        } catch (Throwable ignored) {
        } finally {
            IoUtils.closeQuietly(bufferedReader);
        }
        return 0;
    }

    /**
     * 获取设备总存储空间。
     */
    public static long getTotalStorage() {
        long totalStorage;
        long blockSize;
        // Measures the data partition that holds app-private storage.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // The long-returning StatFs getters exist from Jelly Bean MR2 on; older systems use the
        // int getters.
        if (DeviceUtils.IS_JELLY_BEAN_MR2_OR_LATER) {
            totalStorage = statFs.getBlockCountLong();
            blockSize = statFs.getBlockSizeLong();
        } else {
            totalStorage = statFs.getBlockSize();
            blockSize = statFs.getBlockCount();
        }
        // The byte total is block count times block size, e.g. 1000000 blocks × 4096 bytes =
        // 4096000000.
        return totalStorage * blockSize;
    }

    /**
     * 判断当前 SIM 卡是否处于可用状态。
     */
    public static boolean isSimReady(Context context) {
        if (context == null) {
            return false;
        }
        boolean simReady = false;
        try {
            // "phone" is Context.TELEPHONY_SERVICE; any exception leaves the result false.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager == null) {
                return false;
            }
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                simReady = true;
            }
        } catch (Throwable ignored) {
        }
        return simReady;
    }

    /**
     * 判断设备品牌或厂商是否为给定名称之一。
     */
    private static boolean isBrandOneOf(String... brandNames) {
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        for (String brandName : brandNames) {
            // The match ignores case and is tried against both BRAND and MANUFACTURER, so "HUAWEI"
            // in either field matches "huawei".
            if (brandName.equalsIgnoreCase(brand) || brandName.equalsIgnoreCase(manufacturer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据系统属性判断是否设置了 HTTP 代理。
     */
    public static boolean isProxyEnabled(Context context) {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        // A missing port is treated as -1, so the result is true only when a host is set and a
        // port is present.
        int proxyPortValue = Integer.parseInt(proxyPort == null ? "-1" : proxyPort);
        return !TextUtils.isEmpty(proxyHost) && proxyPortValue != -1;
    }

    /**
     * 缓存蓝牙地址。
     */
    public static void saveBluetoothAddress(Context context, String bluetoothAddress) {
        // Empty values and a null context are ignored, so an existing cache entry is never
        // overwritten with nothing.
        if (!TextUtils.isEmpty(bluetoothAddress) && context != null) {
            CacheStore.putString(KEY_BLUETOOTH, bluetoothAddress);
        }
    }

    /**
     * 缓存 IMEI 并写入属性存储。
     */
    public static void saveImei(Context context, String imei) {
        // IMEI is written to both CacheStore and the system-property store so getImei can recover
        // it from either one.
        if (!TextUtils.isEmpty(imei) && context != null) {
            CacheStore.putString(KEY_IMEI, imei);
            SysPropUtils.saveSysProp(context, "prop_imei", imei);
        }
    }

    /**
     * 缓存 MAC 地址并写入属性存储。
     */
    public static void saveMacAddress(Context context, String macAddress) {
        // Same dual write as saveImei, which lets getMacAddressCached find the MAC in either
        // store.
        if (!TextUtils.isEmpty(macAddress) && context != null) {
            CacheStore.putString(KEY_MAC, macAddress);
            SysPropUtils.saveSysProp(context, "prop_mac", macAddress);
        }
    }

    /**
     * 从 Settings.Secure 中读取 android_id。
     */
    public static String getAndroidIdFromSettings(Context context, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            // "android_id" is Settings.Secure.ANDROID_ID; an empty or null result falls back to
            // the default.
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            return TextUtils.isEmpty(androidId) ? defaultValue : androidId;
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    /**
     * 读取并缓存 android_id。
     */
    public static String getAndroidId(Context context, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        // A cache hit returns at once without querying Settings.
        String androidId = CacheStore.getString(KEY_ANDROID_ID, "");
        if (TextUtils.isEmpty(androidId)) {
            // A null default makes a failed lookup show up as empty, so the caller's default is
            // used and nothing is cached.
            androidId = getAndroidIdFromSettings(context, null);
        } else {
            return androidId;
        }
        if (TextUtils.isEmpty(androidId)) {
            return defaultValue;
        }
        CacheStore.putString(KEY_ANDROID_ID, androidId);
        return androidId;
    }

    /**
     * 获取当前可用存储空间。
     */
    public static long getAvailableStorage() {
        // Counts only the blocks available to the app, through the int-returning getters on every
        // API level; both values are held as long before they are multiplied.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 获取电池电量。
     */
    public static int getBatteryLevel(Context context, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            // From Lollipop on, the capacity property is tried first; a value of 0 or below falls
            // through to the broadcast path.
            if (DeviceUtils.IS_LOLLIPOP_OR_LATER) {
                BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
                int batteryProperty = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                if (batteryProperty > 0) {
                    return batteryProperty;
                }
            }
            // Passing a null receiver returns the current sticky BATTERY_CHANGED intent without
            // registering anything.
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            if (batteryStatus == null) {
                return defaultValue;
            }
            int level = batteryStatus.getIntExtra("level", -1);
            int scale = batteryStatus.getIntExtra("scale", -1);
            if (level > 0 && scale > 0) {
                // Level is scaled to a percentage with integer division, e.g. level 45 and scale
                // 50 give 90, and level 1 and scale 3 give 33.
                return (level * 100) / scale;
            }
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    /**
     * 根据品牌标识返回统一的品牌归属码。
     */
    public static String getBrandName() {
        // The checks run in order and the first match wins, so a HONOR device reports "huawei";
        // Meizu, OnePlus, Samsung and Smartisan report "other".
        if (isHuawei()) {
            return "huawei";
        }
        if (isOppo()) {
            return "oppo";
        }
        if (isVivo()) {
            return "vivo";
        }
        if (isXiaomi()) {
            return "xiaomi";
        }
        return "other";
    }

    /**
     * 从多种来源采集蓝牙地址并交给 StringUtils2 处理；始终返回默认值。
     */
    public static String collectBluetoothAddress(Context context, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            // Each source is called with a null default so that an empty result moves on to the
            // next source: adapter, then Settings, then the adapter's internal service.
            String bluetoothAddress = getBluetoothAddressFromAdapter(context, null);
            if (TextUtils.isEmpty(bluetoothAddress)) {
                bluetoothAddress = getBluetoothAddressFromSettings(context, null);
            }
            if (TextUtils.isEmpty(bluetoothAddress)) {
                bluetoothAddress = getBluetoothAddressFromService(context, null);
            }
            if (TextUtils.isEmpty(bluetoothAddress)) {
                return defaultValue;
            }
            // Colons are stripped before the call, e.g. "AA:BB:CC:DD:EE:FF" becomes
            // "AABBCCDDEEFF".
            StringUtils2.countDistinctChars(bluetoothAddress.replaceAll(":", ""));
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    /**
     * 从 BluetoothAdapter 读取蓝牙地址。
     */
    private static String getBluetoothAddressFromAdapter(Context context, String defaultValue) {
        try {
            // A device without Bluetooth hardware has no default adapter.
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter == null) {
                return defaultValue;
            }
            String bluetoothAddress = defaultAdapter.getAddress();
            if (!TextUtils.isEmpty(bluetoothAddress)) {
                defaultValue = bluetoothAddress;
            }
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    /**
     * 从 BluetoothAdapter 底层服务兜底读取蓝牙地址。
     */
    private static String getBluetoothAddressFromService(Context context, String defaultValue) {
        try {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            // Reads the adapter's non-public mService field by reflection; a missing field, denied
            // access or any other failure is caught and yields the default.
            Field mServiceField = BluetoothAdapter.class.getDeclaredField("mService");
            mServiceField.setAccessible(true);
            Object mService = mServiceField.get(defaultAdapter);
            if (mService == null) {
                return defaultValue;
            }
            Method getAddressMethod = mService.getClass().getMethod("getAddress");
            if (getAddressMethod != null) {
                Object addressObj = getAddressMethod.invoke(mService);
                if (addressObj != null) {
                    // Whatever object the service returns is turned into text with toString.
                    return addressObj.toString();
                }
            }
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    /**
     * 从 Settings.Secure 兜底读取蓝牙地址。
     */
    private static String getBluetoothAddressFromSettings(Context context, String defaultValue) {
        try {
            // Reads the secure setting named "bluetooth_address"; an empty value gives the
            // default.
            String bluetoothAddress = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
            return TextUtils.isEmpty(bluetoothAddress) ? defaultValue : bluetoothAddress;
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    /**
     * 读取并缓存蓝牙地址。
     */
    public static String getBluetoothAddress(Context context, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        // A cache hit returns at once; only a missing entry triggers collection.
        String bluetoothAddress = CacheStore.getString(KEY_BLUETOOTH);
        if (TextUtils.isEmpty(bluetoothAddress)) {
            bluetoothAddress = collectBluetoothAddress(context, null);
        } else {
            return bluetoothAddress;
        }
        if (TextUtils.isEmpty(bluetoothAddress)) {
            return defaultValue;
        }
        CacheStore.putString(KEY_BLUETOOTH, bluetoothAddress);
        return bluetoothAddress;
    }

    /**
     * 读取并在内存中缓存 SIM 卡序列号。
     */
    public static String getSimSerialNumber2(Context context, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        // The first non-empty serial is kept for the rest of the process; a failed read caches
        // nothing, so the next call tries again.
        if (!TextUtils.isEmpty(cachedSimSerial)) {
            return cachedSimSerial;
        }
        String simSerialNumber = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            // Without the needed phone-state permission this call throws; the exception is caught
            // and the default is returned.
            simSerialNumber = telephonyManager.getSimSerialNumber();
        } catch (Throwable ignored) {
        }
        if (!TextUtils.isEmpty(simSerialNumber)) {
            cachedSimSerial = simSerialNumber;
            return simSerialNumber;
        }
        return defaultValue;
    }

    /**
     * 读取当前设备的 IMEI。
     */
    public static String getDeviceId2(Context context, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            // A denied permission or a missing telephony service throws or returns nothing; either
            // way the default is returned.
            imei = telephonyManager.getDeviceId();
        } catch (Throwable ignored) {
        }
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        return defaultValue;
    }

    /**
     * 通过反射读取双卡场景下的第二个 IMEI。
     */
    public static String getSecondaryDeviceId(Context context, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        String secondaryImei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            // Calls getDeviceId(int) by reflection with slot index 1, the second slot when
            // counting from 0; a missing method or denied access gives the default.
            secondaryImei = (String) telephonyManager.getClass().getMethod("getDeviceId", Integer.TYPE).invoke(telephonyManager, 1);
        } catch (Throwable ignored) {
        }
        if (!TextUtils.isEmpty(secondaryImei)) {
            return secondaryImei;
        }
        return defaultValue;
    }

    /**
     * 读取并缓存最终可用的 IMEI。
     */
    public static String getImei(Context context, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        // Lookup order is CacheStore, then the system-property store, then TelephonyManager.
        String imei = CacheStore.getString(KEY_IMEI, "");
        if (TextUtils.isEmpty(imei)) {
            String sysProp = SysPropUtils.readSysProp(context, "prop_imei", "");
            if (!TextUtils.isEmpty(sysProp)) {
                // A value found only in the property store is copied into CacheStore so the next
                // call hits the cache.
                CacheStore.putString(KEY_IMEI, sysProp);
                return sysProp;
            }
            String deviceId2 = getDeviceId2(context, null);
            imei = deviceId2;
        } else {
            return imei;
        }
        if (TextUtils.isEmpty(imei)) {
            return defaultValue;
        }
        // A value read from the platform is written to both stores.
        CacheStore.putString(KEY_IMEI, imei);
        SysPropUtils.saveSysProp(context, "prop_imei", imei);
        return imei;
    }

    /**
     * 读取并在内存中缓存 IMSI。
     */
    public static String getSubscriberId2(Context context, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        // Same process-lifetime caching rule as getSimSerialNumber2: only a non-empty IMSI is
        // kept.
        if (!TextUtils.isEmpty(cachedImsi)) {
            return cachedImsi;
        }
        String imsi = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            imsi = telephonyManager.getSubscriberId();
        } catch (Throwable ignored) {
        }
        if (!TextUtils.isEmpty(imsi)) {
            cachedImsi = imsi;
            return imsi;
        }
        return defaultValue;
    }

    /**
     * 获取 Wi-Fi MAC 地址，并按优先级选择来源。
     */
    public static String getMacAddress(Context context, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        String macAddress = "";
        // From Marshmallow on, the address is read from the wlan0 interface; on older systems it
        // comes from WifiManager. Either way the sysfs file is tried next if nothing was found.
        if (DeviceUtils.IS_M_OR_LATER) {
            macAddress = readMacFromInterface(macAddress);
        } else {
            macAddress = getMacFromWifi(context, macAddress);
        }
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = readMacFromSysFile(macAddress);
        }
        if (TextUtils.isEmpty(macAddress)) {
            return defaultValue;
        }
        // Colons are removed, e.g. "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; the interface path
        // already gives uppercase hex without colons, so letter case depends on which source
        // answered.
        return macAddress.replaceAll(":", "");
    }

    /**
     * 读取并缓存设备的 MAC 地址。
     */
    public static String getMacAddressCached(Context context, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        // Same lookup and write-back order as getImei, using the MAC keys.
        String macAddress = CacheStore.getString(KEY_MAC, "");
        if (TextUtils.isEmpty(macAddress)) {
            String sysProp = SysPropUtils.readSysProp(context, "prop_mac", "");
            if (!TextUtils.isEmpty(sysProp)) {
                CacheStore.putString(KEY_MAC, sysProp);
                return sysProp;
            }
            macAddress = getMacAddress(context, null);
        } else {
            return macAddress;
        }
        if (TextUtils.isEmpty(macAddress)) {
            return defaultValue;
        }
        CacheStore.putString(KEY_MAC, macAddress);
        SysPropUtils.saveSysProp(context, "prop_mac", macAddress);
        return macAddress;
    }

    /**
     * 读取 MEID。
     */
    public static String getMeid3(Context context, String defaultValue) {
        // TelephonyManager.getMeid exists only from Oreo on, so older systems return the default
        // without calling it.
        if (context == null || !DeviceUtils.IS_O_OR_LATER) {
            return defaultValue;
        }
        String meid = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            meid = telephonyManager.getMeid();
        } catch (Throwable ignored) {
        }
        return !TextUtils.isEmpty(meid) ? meid : defaultValue;
    }

    /**
     * 从 WifiManager 读取当前网络 MAC。
     */
    private static String getMacFromWifi(Context context, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return defaultValue;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Only an empty or missing connection info falls back to the default.
        if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getMacAddress())) {
            return wifiInfo.getMacAddress();
        }
        return defaultValue;
    }

    /**
     * 获取内存状态对象。
     */
    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object in place.
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * 获取屏幕实际像素分辨率。
     */
    public static String getScreenResolution(Context context) {
        if (context == null) {
            return "";
        }
        // The resolution is measured once and then served from CacheStore, e.g. "1080*2340". Width
        // and height reflect the orientation at the time of that first call.
        String screenResolution = CacheStore.getString(KEY_RESOLUTION, "");
        if (TextUtils.isEmpty(screenResolution)) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            screenResolution = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
            CacheStore.putString(KEY_RESOLUTION, screenResolution);
        }
        return screenResolution;
    }

    /**
     * 获取设备序列号。
     */
    public static String getSerialNumber(String defaultValue) {
        String serial = null;
        // Build.getSerial exists from Oreo on and throws without the needed permission, which
        // leaves serial null; older systems read the Build.SERIAL field.
        if (DeviceUtils.IS_O_OR_LATER) {
            try {
                serial = Build.getSerial();
            } catch (Throwable ignored) {
            }
        } else {
            serial = Build.SERIAL;
        }
        // Build.UNKNOWN ("unknown", any case) counts as missing; other values are lowercased, e.g.
        // "AB12CD" becomes "ab12cd".
        if (TextUtils.isEmpty(serial) || serial.equalsIgnoreCase("unknown")) {
            return defaultValue;
        }
        return serial.toLowerCase(Locale.US);
    }

    /**
     * 判断当前设备是否为 HUAWEI / HONOR。
     */
    public static boolean isHuawei() {
        return isBrandOneOf("huawei", BRAND_HONOR);
    }

    /**
     * 判断当前设备是否为 XIAOMI。
     */
    public static boolean isXiaomi() {
        return isBrandOneOf("xiaomi");
    }

    /**
     * 判断当前设备是否为 MEIZU。
     */
    public static boolean isMeizu() {
        return isBrandOneOf("meizu");
    }

    /**
     * 判断当前设备是否为 ONEPLUS。
     */
    public static boolean isOnePlus() {
        return isBrandOneOf("oneplus");
    }

    /**
     * 判断当前设备是否为 OPPO。
     */
    public static boolean isOppo() {
        return isBrandOneOf("oppo");
    }

    /**
     * 判断当前设备是否为 SAMSUNG。
     */
    public static boolean isSamsung() {
        return isBrandOneOf("samsung");
    }

    /**
     * 判断当前设备是否为 SMARTISAN。
     */
    public static boolean isSmartisan() {
        return isBrandOneOf("smartisan");
    }

    /**
     * 判断当前设备是否为 VIVO。
     */
    public static boolean isVivo() {
        return isBrandOneOf("vivo");
    }

    /**
     * 获取当前可用物理内存。
     */
    public static long getAvailableMemory(Context context) {
        // Returns availMem, the bytes free at the moment of the call.
        return getMemoryInfo(context).availMem;
    }

    /**
     * 获取当前屏幕亮度值。
     */
    public static int getScreenBrightness(Context context, int defaultValue) {
        try {
            // Reads Settings.System.SCREEN_BRIGHTNESS; a missing setting throws
            // SettingNotFoundException, which is caught and gives the default.
            return Settings.System.getInt(context.getContentResolver(), "screen_brightness");
        } catch (Exception ignored) {
        }
        return defaultValue;
    }
}
