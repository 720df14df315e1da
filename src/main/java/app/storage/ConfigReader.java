/*
 * Reads a config value by key from FileConfigStore, falling back to FallbackConfigStore when the
 * first read throws or gives an empty result.
 */
package app.storage;

import java.io.File;

import util.StringUtil;

public final class ConfigReader {

    public static String read(String key) {
        String result;
        try {
            result = FileConfigStore.read(key);
        } catch (Throwable e) {
            result = "";
        }

        if (StringUtil.isEmpty(result)) {
            // For key "theme" on Android's '/' separator, the fallback path is
            // ".SystemConfig/theme". Whatever FallbackConfigStore returns, even an empty value, is
            // returned as is.
            String path = ".SystemConfig" + File.separator + key;
            result = FallbackConfigStore.read(path);
        }

        return result;
    }

}
