/*
 * Typed getters and setters sit on top of string get and put. Booleans, numbers and objects are
 * written as text (objects as Gson JSON) and parsed back on read, with the caller's default when
 * parsing fails. init has to run first; it also sets the CryptoUtil key.
 */
package cache;

import android.app.Application;

import com.google.gson.Gson;

import crypto.CryptoUtil;

/**
 * The app's key-value store: every value is kept as text, encrypted, in the preferences file named
 * at init (through app.storage.CacheStore). Reads before init, or of a missing or unreadable value,
 * give the default.
 */
public final class CacheStore {
    private static Application application;
    private static String prefsName;

    public static void init(Application app, String name, String encKey) {
        application = app;
        prefsName = name;
        CryptoUtil.setKey(encKey);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        // A null from the store means the key is missing.
        String value = app.storage.CacheStore.read(application, prefsName, key);
        return value == null ? def : value;
    }

    public static void putString(String key, String value) {
        // A null value deletes the key, so putString(key, null) is the same as remove.
        if (value == null) {
            remove(key);
        } else {
            app.storage.CacheStore.write(application, prefsName, key, value);
        }
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static boolean getBoolean(String key, boolean def) {
        // parseBoolean gives false for any stored text other than "true" (in any case), not the
        // default.
        String value = getString(key, null);
        return value == null ? def : Boolean.parseBoolean(value);
    }

    public static void putBoolean(String key, boolean value) {
        putString(key, String.valueOf(value));
    }

    public static int getInt(String key, int def) {
        // Read as a long and then cast, so a stored "4294967297" (2^32 + 1) comes back as 1.
        return (int) getLong(key, def);
    }

    public static void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    public static long getLong(String key, long def) {
        try {
            // The default goes in as text, so a missing key parses back to def; text such as "abc"
            // throws and also gives def.
            return Long.parseLong(getString(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }

    public static <T> T getObject(String key, Class<T> type) {
        String value = getString(key, null);
        try {
            return value == null ? null : new Gson().fromJson(value, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void putObject(String key, Object value) {
        putString(key, value == null ? null : new Gson().toJson(value));
    }

    public static void remove(String key) {
        // Writing null tells the store to drop the key.
        app.storage.CacheStore.write(application, prefsName, key, null);
    }
}
