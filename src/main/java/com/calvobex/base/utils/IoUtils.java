/*
 * Closes one or many Closeables and swallows any exception that closing throws.
 */
package com.calvobex.base.utils;

import java.io.Closeable;

public class IoUtils {

    /**
     * Closes without throwing; null is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A null array is ignored. Each element is closed in order, so a failure in one never stops
     * the rest.
     */
    public static void closeAll(Closeable... closeables) {
        if (closeables != null) {
            for (Closeable closeable : closeables) {
                closeQuietly(closeable);
            }
        }
    }
}
