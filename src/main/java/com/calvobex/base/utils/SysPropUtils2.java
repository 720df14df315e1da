/*
 * Keeps a small key-value store as a java.util.Properties file at the root of external storage,
 * under a hidden file name. Every read and write reloads the whole file, and a write stores the
 * full set back. Missing storage, an empty key or I/O errors make getProp return the caller's
 * default and make setProp do nothing.
 */
package com.calvobex.base.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

/**
 * 用来操作一些Android系统三方不变的信息，记录在外部存储
 */
public class SysPropUtils2 {

    /**
     * Key names stored in the shared file, which every caller must spell the same way.
     */
    public static final String KEY_IMEI = "prop_imei";
    public static final String KEY_MAC = "prop_mac";

    private static final String PROP_FILE_NAME = ".wlb_sys_prop";

    /**
     * 获取配置当前系统属性的值
     *
     * @param key   属性的Key
     * @param value 默认值
     * @return 属性的值
     */
    public static String getProp(Context context, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return value;
        }

        // 当前设备没有外部存储卡
        if (!FileUtils.isExternalStorageAvailable(context)) {
            return value;
        }

        Properties properties = new Properties();
        File sysPropFile = getPropFile();
        // A file that was never written returns the default without creating it.
        if (!sysPropFile.exists()) {
            return value;
        }
        FileReader in = null;
        try {
            in = new FileReader(sysPropFile);
            properties.load(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
        }
        // If loading failed, properties is empty and the default is returned.
        return properties.getProperty(key, value);
    }

    /**
     * 设置当前系统属性的值
     *
     * @param key   属性的Key
     * @param value 属性的值
     * @param force 是否强制覆盖
     */
    public static void setProp(Context context, String key, String value, boolean force) {
        // An empty value is never written, so a key cannot be cleared through this method.
        if (StringUtils3.isAnyEmpty(key, value)) {
            return;
        }

        // 当前设备没有外部存储卡
        if (!FileUtils.isExternalStorageAvailable(context)) {
            return;
        }

        Properties properties = new Properties();
        File sysPropFile = getPropFile();

        Reader in = null;
        try {
            if (sysPropFile.exists()) {
                in = new FileReader(sysPropFile);
                properties.load(in);
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
        }

        // Writes only when the key is absent or empty, unless force is set. With prop_imei=123
        // stored, putProp(prop_imei, "456") keeps 123, while setProp with force true stores 456.
        if (TextUtils.isEmpty(properties.getProperty(key, ""))
                || force) {
            properties.setProperty(key, value);
            Writer out = null;
            try {
                // The file is created on first write, and if creation fails nothing is stored.
                if (sysPropFile.exists() || sysPropFile.createNewFile()) {
                    out = new FileWriter(sysPropFile);
                    properties.store(out, null);
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(out);
            }
        }
    }

    /**
     * 系统信息存放的文件
     */
    private static File getPropFile() {
        // Resolved on every call from the primary external storage directory.
        return new File(Environment.getExternalStorageDirectory(), PROP_FILE_NAME);
    }

    public static void putProp(Context context, String key, String value) {
        // Never overwrites an existing non-empty value.
        setProp(context, key, value, false);
    }

}
