/*
 * Gathers app, device and ROM details into a JSONObject for request parameters. buildParams
 * creates the object with an optional url, and fillAppAndDeviceInfo adds package, version,
 * channel, identifiers, screen size, install time, timestamp, user agent and locale.
 * fillDeviceInfo then adds brand, model, manufacturer, OS and ROM fields. ROM detection reads a
 * brand system property by reflection, matches it case-insensitively against a fixed list, and
 * trims the matching version property so it starts at its first digit. Screen size is cached in
 * static fields after the first successful read.
 */
package com.calvobex.base.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import cache.CacheStore;

import com.calvobex.base.utils.ChannelUtils;
import com.calvobex.base.utils.LocaleUtil;
import com.calvobex.base.utils.PackageUtils;
import com.calvobex.base.utils.ScreenUtils;
import com.calvobex.base.utils.UserAgentUtils;
import com.syridor.common.AppContext;

import java.lang.reflect.Method;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    /**
     * The value of this property decides which ROM branch is taken. It is read again on each
     * isRomBrand call, so one ROM lookup can read it up to eleven times.
     */
    private static final String BRAND_PROP = "ro.product.brand";

    /**
     * Each group pairs a brand value, the ROM name to report and the property that holds its
     * version. Matching ignores case, so the mixed case of some brand values here makes no
     * difference.
     */
    private static final String VIVO_BRAND = "vivo";
    private static final String FUNTOUCH_NAME = "Funtouch OS";
    private static final String VIVO_VERSION_PROP = "ro.vivo.os.build.display.id";

    private static final String OPPO_BRAND = "oppo";
    private static final String COLOROS_NAME = "Color OS";
    private static final String OPPO_VERSION_PROP = "ro.build.version.opporom";

    private static final String HUAWEI_BRAND = "huawei";
    private static final String EMUI_NAME = "EMUI";
    private static final String EMUI_VERSION_PROP = "ro.build.version.emui";

    /**
     * These hold the same name and property values as the group above.
     */
    private static final String HONOR_BRAND = "honor";
    private static final String HONOR_OS_NAME = "EMUI";
    private static final String HONOR_VERSION_PROP = "ro.build.version.emui";

    /**
     * For this brand the version comes from the build's incremental property rather than a
     * ROM-specific one.
     */
    private static final String XIAOMI_BRAND = "Xiaomi";
    private static final String MIUI_NAME = "MIUI";
    private static final String INCREMENTAL_PROP = "ro.build.version.incremental";

    private static final String MEIZU_BRAND = "Meizu";
    private static final String FLYME_NAME = "Flyme OS";
    private static final String MEIZU_VERSION_PROP = "ro.build.display.id";

    private static final String GIONEE_BRAND = "gionee";
    private static final String AMIGO_NAME = "Amigo";
    private static final String DISPLAY_ID_PROP = "ro.build.display.id";

    private static final String KOOBEE_BRAND = "koobee";
    private static final String DIDO_NAME = "Dido";
    private static final String KOOBEE_VERSION_PROP = "ro.product.system.version";

    private static final String LEPHONE_BRAND = "lephone";
    private static final String LE_360UI_NAME = "LE_360UI";
    private static final String LEPHONE_VERSION_PROP = "ro.build.uiversion";

    private static final String LETV_BRAND = "letv";
    private static final String EUI_NAME = "EUI";
    private static final String LETV_VERSION_PROP = "ro.letv.release.version";

    /**
     * No version property is defined for this brand, so both lookups report an empty version.
     */
    private static final String COOLPAD_BRAND = "coolpad";
    private static final String COOLUI_NAME = "CoolUI";

    private static volatile JSONObject cachedJson;
    public static final String ROM_OS_NAME_KEY = "romOsName";
    public static final String ROM_OS_VERSION_KEY = "romOsVersion";

    /**
     * -1 means not yet read. A failed read leaves -1, so the next call tries again.
     */
    private static int cachedWidth = -1;
    private static int cachedHeight = -1;

    /**
     * Writes brand, model, oem, os and osv, then the ROM keys. A JSONException stops the remaining
     * puts, keeps what was already written, and is only printed.
     */
    public static void fillDeviceInfo(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        try {
            jsonObject.put("brand", getBrand());
            jsonObject.put("model", getModel());
            jsonObject.put("oem", getManufacturer());
            jsonObject.put("os", getOsName());
            jsonObject.put("osv", getOsVersion());
            putRomInfo(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requires AppContext to already hold the Application, because its package name is read
     * directly. The identifier helpers get an empty string as their default value.
     */
    private static void fillAppAndDeviceInfo(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        Context context = AppContext.getApplication();
        String channel = ChannelUtils.getChannel();
        jsonObject.put("packageName", context.getPackageName());
        jsonObject.put("appVersion", PackageUtils.getVersionName());
        jsonObject.put("appCode", PackageUtils.getVersionCode());
        jsonObject.put("platform", "Android");
        jsonObject.put("osSdk", Build.VERSION.SDK_INT);
        jsonObject.put("originalChannel", channel);

        jsonObject.put("imei", com.calvobex.base.utils.DeviceInfo.getImeiFromTelephony(context, ""));
        jsonObject.put("mac", com.calvobex.base.utils.DeviceInfo.getMacAddress(context, ""));
        jsonObject.put("deviceId", com.calvobex.base.utils.DeviceInfo.getAndroidIdFromSettings(context, ""));
        jsonObject.put("oaid", CacheStore.getString("app_oaId_value"));
        jsonObject.put("imsi", com.calvobex.base.utils.DeviceInfo.getImsi(context, ""));
        jsonObject.put("height", getScreenHeight());
        jsonObject.put("width", getScreenWidth());
        jsonObject.put("install", getFirstInstallTime(context));
        // Seconds since the epoch, found by integer division that drops the milliseconds, e.g.
        // 1234567 ms gives 1234. install stays in the milliseconds of
        // PackageInfo.firstInstallTime.
        jsonObject.put("timestamp", System.currentTimeMillis() / 1000);
        jsonObject.put("ua", UserAgentUtils.getUserAgent(context));
        // language is Locale.toString, e.g. "zh_CN", and countryCode is only the country part,
        // e.g. "CN".
        Locale locale = LocaleUtil.getLocale();
        jsonObject.put("language", locale.toString());
        jsonObject.put("countryCode", locale.getCountry());

        // Device and ROM fields go in last. Their exceptions are swallowed inside fillDeviceInfo,
        // while a JSONException from the puts above reaches buildParams's caller.
        fillDeviceInfo(jsonObject);
    }

    /**
     * A null url leaves the key out. Everything else comes from fillAppAndDeviceInfo.
     */
    public static JSONObject buildParams(String url) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (null != url) {
            jsonObject.put("url", url);
        }
        fillAppAndDeviceInfo(jsonObject);
        return jsonObject;
    }

    /**
     * The static Build fields are read inside try blocks that fall back to an empty string.
     */
    public static String getBrand() {
        try {
            return Build.BRAND;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取第一次安装的时间
     *
     * @param context Context
     * @return 第一次安装的时间
     */
    public static long getFirstInstallTime(Context context) {
        // Gives 0 when the package info can't be obtained, so callers get a number rather than an
        // error.
        PackageInfo packageInfo = getPackageInfo2(context);
        if (packageInfo != null) {
            return packageInfo.firstInstallTime;
        } else {
            return 0L;
        }
    }

    public static String getModel() {
        try {
            return Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getManufacturer() {
        try {
            return Build.MANUFACTURER;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getOsVersion() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取 PackageInfo
     *
     * @return PackageInfo
     */
    public static PackageInfo getPackageInfoByName(Context context, String packageName, int flags) {
        // A null or empty package name gives null, and so does any lookup failure such as a
        // missing package.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                return context.getPackageManager().getPackageInfo(packageName, flags);
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Flags 0 ask for the basic PackageInfo, which already carries firstInstallTime.
     */
    public static PackageInfo getPackageInfo2(Context context) {
        if (context != null) {
            return getPackageInfoByName(context, context.getPackageName(), 0);
        }
        return null;
    }

    /**
     * android.os.SystemProperties is hidden API, so it is reached by reflection. A failure is
     * printed and yields null, which both isRomBrand and extractVersionNumber treat as empty.
     */
    private static String getSystemProperty(String key) {
        String value = null;
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method getMethod = clz.getMethod("get", String.class);
            value = (String) getMethod.invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same brand order and property choices as putRomInfo, returned as a (name, version) pair. An
     * unmatched brand gives two empty strings.
     */
    public static Pair<String, String> getRomInfo() {
        if (isRomBrand(VIVO_BRAND)) {
            return new Pair<>(FUNTOUCH_NAME, extractVersionNumber(getSystemProperty(VIVO_VERSION_PROP)));
        }
        if (isRomBrand(OPPO_BRAND)) {
            return new Pair<>(COLOROS_NAME, extractVersionNumber(getSystemProperty(OPPO_VERSION_PROP)));
        }
        if (isRomBrand(HUAWEI_BRAND)) {
            return new Pair<>(EMUI_NAME, extractVersionNumber(getSystemProperty(EMUI_VERSION_PROP)));
        }
        if (isRomBrand(HONOR_BRAND)) {
            return new Pair<>(EMUI_NAME, extractVersionNumber(getSystemProperty(HONOR_VERSION_PROP)));
        }
        if (isRomBrand(XIAOMI_BRAND)) {
            return new Pair<>(MIUI_NAME, extractVersionNumber(getSystemProperty(INCREMENTAL_PROP)));
        }
        if (isRomBrand(GIONEE_BRAND)) {
            return new Pair<>(AMIGO_NAME, extractVersionNumber(getSystemProperty(DISPLAY_ID_PROP)));
        }
        if (isRomBrand(MEIZU_BRAND)) {
            return new Pair<>(FLYME_NAME, extractVersionNumber(getSystemProperty(DISPLAY_ID_PROP)));
        }
        if (isRomBrand(KOOBEE_BRAND)) {
            return new Pair<>(DIDO_NAME, extractVersionNumber(getSystemProperty(KOOBEE_VERSION_PROP)));
        }
        if (isRomBrand(LEPHONE_BRAND)) {
            return new Pair<>(LE_360UI_NAME, extractVersionNumber(getSystemProperty(LEPHONE_VERSION_PROP)));
        }
        if (isRomBrand(LETV_BRAND)) {
            return new Pair<>(EUI_NAME, extractVersionNumber(getSystemProperty(LETV_VERSION_PROP)));
        }
        if (isRomBrand(COOLPAD_BRAND)) {
            return new Pair<>(COOLUI_NAME, "");
        }
        return new Pair<>("", "");
    }

    private static int getScreenHeight() {
        if (cachedHeight == -1) {
            try {
                cachedHeight = ScreenUtils.getRealHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedHeight;
    }

    private static int getScreenWidth() {
        if (cachedWidth == -1) {
            try {
                cachedWidth = ScreenUtils.getRealWidth();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedWidth;
    }


    /**
     * A null or empty brand property matches nothing, so an unreadable property ends in the empty
     * ROM entry.
     */
    private static boolean isRomBrand(String brand) {
        String brandProp = getSystemProperty(BRAND_PROP);
        return !TextUtils.isEmpty(brandProp) && brandProp.equalsIgnoreCase(brand);
    }

    /**
     * Exactly one branch runs, tested in the listed order, and it writes both keys. An unmatched
     * brand still gets both keys with empty strings.
     */
    public static void putRomInfo(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        try {
            if (isRomBrand(VIVO_BRAND)) {
                jsonObject.put(ROM_OS_NAME_KEY, FUNTOUCH_NAME);
                jsonObject.put(ROM_OS_VERSION_KEY, extractVersionNumber(getSystemProperty(VIVO_VERSION_PROP)));
            } else if (isRomBrand(OPPO_BRAND)) {
                jsonObject.put(ROM_OS_NAME_KEY, COLOROS_NAME);
                jsonObject.put(ROM_OS_VERSION_KEY, extractVersionNumber(getSystemProperty(OPPO_VERSION_PROP)));
            } else if (isRomBrand(HUAWEI_BRAND)) {
                jsonObject.put(ROM_OS_NAME_KEY, EMUI_NAME);
                jsonObject.put(ROM_OS_VERSION_KEY, extractVersionNumber(getSystemProperty(EMUI_VERSION_PROP)));
            } else if (isRomBrand(HONOR_BRAND)) {
                jsonObject.put(ROM_OS_NAME_KEY, EMUI_NAME);
                jsonObject.put(ROM_OS_VERSION_KEY, extractVersionNumber(getSystemProperty(EMUI_VERSION_PROP)));
            } else if (isRomBrand(XIAOMI_BRAND)) {
                jsonObject.put(ROM_OS_NAME_KEY, MIUI_NAME);
                jsonObject.put(ROM_OS_VERSION_KEY, extractVersionNumber(getSystemProperty(INCREMENTAL_PROP)));
            } else if (isRomBrand(GIONEE_BRAND)) {
                jsonObject.put(ROM_OS_NAME_KEY, AMIGO_NAME);
                jsonObject.put(ROM_OS_VERSION_KEY, extractVersionNumber(getSystemProperty(DISPLAY_ID_PROP)));
            } else if (isRomBrand(MEIZU_BRAND)) {
                jsonObject.put(ROM_OS_NAME_KEY, FLYME_NAME);
                jsonObject.put(ROM_OS_VERSION_KEY, extractVersionNumber(getSystemProperty(DISPLAY_ID_PROP)));
            } else if (isRomBrand(KOOBEE_BRAND)) {
                jsonObject.put(ROM_OS_NAME_KEY, DIDO_NAME);
                jsonObject.put(ROM_OS_VERSION_KEY, extractVersionNumber(getSystemProperty(KOOBEE_VERSION_PROP)));
            } else if (isRomBrand(LEPHONE_BRAND)) {
                jsonObject.put(ROM_OS_NAME_KEY, LE_360UI_NAME);
                jsonObject.put(ROM_OS_VERSION_KEY, extractVersionNumber(getSystemProperty(LEPHONE_VERSION_PROP)));
            } else if (isRomBrand(LETV_BRAND)) {
                jsonObject.put(ROM_OS_NAME_KEY, EUI_NAME);
                jsonObject.put(ROM_OS_VERSION_KEY, extractVersionNumber(getSystemProperty(LETV_VERSION_PROP)));
            } else if (isRomBrand(COOLPAD_BRAND)) {
                jsonObject.put(ROM_OS_NAME_KEY, COOLUI_NAME);  // CoolUI 没有版本配置
                jsonObject.put(ROM_OS_VERSION_KEY, "");
            } else {
                jsonObject.put(ROM_OS_NAME_KEY, "");
                jsonObject.put(ROM_OS_VERSION_KEY, "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 从第一个数字开始截取，没有数字时返回原字符串
    private static String extractVersionNumber(String input) {
        if (!TextUtils.isEmpty(input)) {
            // start stays 0 when no digit is found, so the whole string comes back. For example
            // "OS abc" is returned unchanged, "OS 12.0" gives "12.0", and null or empty input
            // gives "".
            int start = 0;
            try {
                for (int i = 0; i < input.length(); ++i) {
                    if (Character.isDigit(input.charAt(i))) {
                        start = i;
                        break;
                    }
                }
                return input.substring(start);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }
}
