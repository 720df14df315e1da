/*
 * Converts strings to double, float, int and long, as primitives or boxed objects, without
 * throwing. Each one-argument method calls its two-argument twin with zero as the fallback. The
 * twin returns that fallback for null or empty text, and for any text the standard Java parser
 * rejects after printing the stack trace.
 */
package com.calvobex.base.utils;

import android.text.TextUtils;

public class NumberParser {

    /**
     * Double类型处理
     */
    public static Double parseDoubleObject(String val) {
        return parseDoubleObject(val, 0.0);
    }

    public static Double parseDoubleObject(String val, double def) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches the parser; a string
        // of spaces is not empty and goes on to Double.valueOf.
        if (TextUtils.isEmpty(val)) return new Double(def);
        try {
            // Double.valueOf trims surrounding whitespace and accepts forms such as "1e3" (1000.0)
            // and "NaN", so these do not fall back to def.
            return Double.valueOf(val);
        }catch (Exception e) {
            e.printStackTrace();
            return new Double(def);
        }
    }

    public static double parseDouble(String val) {
        return parseDouble(val, 0.0);
    }

    public static double parseDouble(String val, double def) {
        if (TextUtils.isEmpty(val)) return def;
        try {
            return Double.parseDouble(val);
        }catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    /**
     * Float类型处理
     */
    public static Float parseFloatObject(String val) {
        return parseFloatObject(val, 0.0f);
    }

    public static Float parseFloatObject(String val, float def) {
        if (TextUtils.isEmpty(val)) return new Float(def);
        try {
            return Float.valueOf(val);
        }catch (Exception e) {
            e.printStackTrace();
            return new Float(def);
        }
    }

    public static float parseFloat(String val) {
        return parseFloat(val, 0.0f);
    }

    public static float parseFloat(String val, float def) {
        if (TextUtils.isEmpty(val)) return def;
        try {
            // Float.parseFloat does not throw past the float range: "1e40" yields Infinity rather
            // than def.
            return Float.parseFloat(val);
        }catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    /**
     * Int类型处理
     */
    public static Integer parseIntegerObject(String val) {
        return parseIntegerObject(val, 0);
    }

    public static Integer parseIntegerObject(String val, int def) {
        if (TextUtils.isEmpty(val)) return new Integer(def);
        try {
            return Integer.valueOf(val);
        }catch (Exception e) {
            e.printStackTrace();
            return new Integer(def);
        }
    }

    public static int parseInt(String val) {
        return parseInt(val, 0);
    }

    public static int parseInt(String val, int def) {
        if (TextUtils.isEmpty(val)) return def;
        try {
            // Integer.parseInt accepts only a signed decimal with no spaces, so "12.5", " 7" and
            // "3000000000" (past Integer.MAX_VALUE) all return def.
            return Integer.parseInt(val);
        }catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    /**
     * Long类型处理
     */
    public static Long parseLongObject(String val) {
        return parseLongObject(val, 0);
    }

    public static Long parseLongObject(String val, long def) {
        if (TextUtils.isEmpty(val)) return new Long(def);
        try {
            return Long.valueOf(val);
        }catch (Exception e) {
            e.printStackTrace();
            return new Long(def);
        }
    }

    public static long parseLong(String val) {
        return parseLong(val, 0);
    }

    public static long parseLong(String val, long def) {
        if (TextUtils.isEmpty(val)) return def;
        try {
            // Long.parseLong keeps the same strict rules over 64 bits, so "3000000000" parses
            // here.
            return Long.parseLong(val);
        }catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

}
