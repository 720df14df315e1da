/*
 * Reads and writes single encrypted string values in named preference stores through PrefsStore.
 * Encryption uses CryptoUtil with the key from CryptoUtil.getKey(). Both methods lock on
 * CacheStore.class, so reads and writes through this class do not interleave; CacheWriter locks on
 * its own class and is not serialised with them. Invalid arguments or any Throwable make read
 * return null and make write a silent no-op.
 */
package app.storage;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import crypto.CryptoUtil;
import util.StringUtil;

public class CacheStore {

    public static String read(Context context, String name, String key) {
        synchronized(CacheStore.class) {
            if (context == null) {
                return null;
            }

            if (StringUtil.isEmpty(name)) {
                return null;
            }

            if (StringUtil.isEmpty(key)) {
                return null;
            }

            String result = null;
            try {
                // A missing key is read as "" and so returns null, the same as a stored empty
                // value. If decryption throws, result is still null when the catch returns it, so
                // corrupt data also reads as null.
                String stored = PrefsStore.getString(context, name, key, "");
                if (!StringUtil.isEmpty(stored)) {
                    // Stored values are encoded; decode them with the shared key
                    result = CryptoUtil.decrypt(CryptoUtil.getKey(), stored);
                    return result;
                }
            } catch (Throwable e) {
                return result;
            }
        }
        return null;
    }

    public static void write(Context context, String name, String key, String value) {
        synchronized(CacheStore.class) {
            // The name is checked first: an empty name falls through to the end without writing,
            // while an empty key or null context returns at once.
            if (!StringUtil.isEmpty(name)) {
                if (StringUtil.isEmpty(key)) {
                    return;
                }

                if (context == null) {
                    return;
                }

                try {
                    // value is encrypted as given, with no null check here. Any Throwable from
                    // encrypting or storing is caught and dropped, and the caller is not told.
                    String encoded = CryptoUtil.encrypt(CryptoUtil.getKey(), value);
                    Map<String, String> values = new HashMap<>();
                    values.put(key, encoded);
                    PrefsStore.putAll(context, name, values);
                } catch (Throwable e) {
                }

                return;
            }
        }
    }
}
