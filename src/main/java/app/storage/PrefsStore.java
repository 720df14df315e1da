/*
 * Static access to a private SharedPreferences file chosen by name: single string reads with a
 * default, and batched string writes made through one editor.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences file per name. A null value in putAll removes its key.
 */
final class PrefsStore {

    static String getString(Context context, String name, String key, String def) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, def);
    }

    static void putAll(Context context, String name, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // apply writes every entry to memory at once and to disk in the background, so the caller
        // is not blocked.
        editor.apply();
    }
}
