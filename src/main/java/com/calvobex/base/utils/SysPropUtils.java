/*
 * Keeps string key/value pairs in a Properties file named .wlb_sys_prop at the root of external
 * storage. Both read and write return early when the context is null or StorageUtils reports that
 * storage is not ready. A write reloads the whole file, changes one key and stores the whole file
 * again. saveSysProp writes without overwrite, so the first non-empty value stored for a key is
 * kept.
 */
package com.calvobex.base.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;

public class SysPropUtils {

    private static final String PROP_FILE_NAME = ".wlb_sys_prop";

    /** 设备唯一标识 */
    public static final String PROP_UID = "prop_uid";

    public static final String PROP_UUID = "prop_uuid";

    public static final String PROP_IMEI = "prop_imei";

    public static final String PROP_MAC = "prop_mac";
    
    private static File getPropFile() {
        File propFile = new File(Environment.getExternalStorageDirectory(), PROP_FILE_NAME);
        return propFile;
    }
    
    public static void saveSysProp(Context ctx, String key, String value) {
        SysPropUtils.writeSysProp(ctx, key, value, false);
    }

    /**
     * Returns defValue for a null context, an empty key, unready storage, a missing file, a failed
     * load or an absent key.
     */
    public static String readSysProp(Context ctx, String key, String defValue) {
        if (ctx == null || TextUtils.isEmpty(key)) {
            return defValue;
        }

        final boolean isReady = StorageUtils.isExternalStorageReady(ctx);
        if (!isReady) {
            return defValue;
        }

        Properties props = new Properties();
        String prop = defValue;
        File file = SysPropUtils.getPropFile();
        if (file.exists()) {
            FileReader reader = null;
            try {
                reader = new FileReader(file);
                props.load(reader);
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(reader);
            }
        }
        prop = props.getProperty(key, defValue);
        return prop;
    }

    public static void writeSysProp(Context ctx, String key, String value, boolean overwrite) {
        if (ctx == null || StringUtils2.hasEmptyString(key, value)) {
            return;
        }

        final boolean isReady = StorageUtils.isExternalStorageReady(ctx);
        if (!isReady) {
            return;
        }

        Properties props = new Properties();
        File file = SysPropUtils.getPropFile();
        // Existing entries are loaded first so that the store below keeps the other keys. If
        // loading fails, props holds only this key and the file is rewritten with it alone.
        if (file != null) {
            FileReader reader = null;
            try {
                if (file.exists()) {
                    reader = new FileReader(file);
                    props.load(reader);
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(reader);
            }
        }

        String old = props.getProperty(key, "");
        // With overwrite false, a non-empty existing value wins and nothing is written; an
        // existing empty value is replaced.
        if (!TextUtils.isEmpty(old) && !overwrite) {
            return;
        }

        props.setProperty(key, value);

        FileWriter writer = null;
        try {
            // createNewFile makes the file when it is absent. If it returns false, the value is
            // not saved.
            if (file.exists() || file.createNewFile()) {
                writer = new FileWriter(file);
                props.store(writer, null);
                writer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }
    
}
