/*
 * Returns the JVM's default locale as it is at call time.
 */
package com.calvobex.base.utils;

import java.util.Locale;

public class LocaleUtil {

    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
