/*
 * Small string helpers: a String.format wrapper that falls back to the raw pattern, a
 * distinct-character counter, an ASCII-digit test and null-or-empty checks. hasEmptyString uses
 * isEmptyText, which treats only null and zero length as empty.
 */
package com.calvobex.base.utils;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils2 {

    /**
     * Returns the pattern untouched when it is null or empty, when there are no args, or when
     * formatting throws. For example, "%d" with "x" returns "%d". With no args, "100%%" also stays
     * as "100%%".
     */
    public static String formatSafe(String format, Object... args) {
        if (TextUtils.isEmpty(format)) {
            return format;
        }
        if (args == null || args.length <= 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format;
    }

    /**
     * 获取字符串中所有不同字符的数量，比如：
     * xxxx，返回1；
     * asdf，返回4；
     */
    public static int countDistinctChars(String src) {
        // Counts UTF-16 chars, not code points. A single character outside the Basic Multilingual
        // Plane therefore counts as 2, because its two surrogate halves differ.
        if (TextUtils.isEmpty(src)) return 0;
        HashSet<Character> set = new HashSet<Character>();
        char[] array = src.toCharArray();
        for (char ch : array) {
            set.add(ch);
        }
        return set.size();
    }

    /**
     * 只含有0-9
     */
    public static boolean isDigitsOnly(String s) {
        if (TextUtils.isEmpty(s)) return false;
        // The pattern is compiled on each call. Only ASCII 0–9 match, so "12a" and non-Latin
        // digits return false. The empty string that "*" would accept has already been rejected
        // above.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(s);
        return isNum.matches();
    }

    /**
     * Returns true for a null or empty array, or as soon as one entry is null or "". Whitespace
     * such as " " does not count as empty.
     */
    public static boolean hasEmptyString(String... strings) {
        if (strings == null || strings.length == 0) {
            return true;
        }
        for (String s : strings) {
            if (isEmptyText(s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmptyText(CharSequence str) {
        return (str == null || str.length() == 0);
    }
}
