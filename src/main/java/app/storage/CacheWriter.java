/*
 * Writes one encrypted value into a named PrefsStore store, following the same steps as
 * CacheStore.write. The method is synchronized on CacheWriter.class, not CacheStore.class, so it
 * can run alongside CacheStore's reads and writes. An empty name or key, a null context, or any
 * Throwable while encrypting or storing ends the call without a write.
 */
package app.storage;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import crypto.CryptoUtil;
import util.StringUtil;

public final class CacheWriter {

    public static synchronized void write(Context context, String name, String key, String value) {
        if (!StringUtil.isEmpty(name)) {
            if (StringUtil.isEmpty(key)) {
                return;
            }

            if (context == null) {
                return;
            }

            try {
                String encoded = CryptoUtil.encrypt(CryptoUtil.getKey(), value);
                Map<String, String> values = new HashMap<>();
                values.put(key, encoded);
                PrefsStore.putAll(context, name, values);
            } catch (Throwable e) {
                return;
            }
        }
    }
}
