/*
 * String helpers for safe formatting, counting distinct characters, checking for digits and
 * detecting empty strings. Each method treats null or empty input explicitly instead of throwing.
 */
package com.calvobex.base.utils;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 字符串操作工具包
 */
public class StringUtils3 {

    public static String format(String format, Object... args) {
        // With no arguments the pattern is returned untouched, so a literal "%" in it is never
        // interpreted.
        if (TextUtils.isEmpty(format) || args == null || args.length <= 0) {
            return format;
        }
        try {
            // A mismatch, such as "%d" given "a", throws IllegalFormatConversionException, which
            // is caught so the raw pattern is returned.
            return String.format(format, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format;
    }

    //对字符串数据去重，再统计个数
    public static int countUniqueChars(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        Set<Character> set = new HashSet<Character>();
        char[] chars = str.toCharArray();
        // Counts distinct UTF-16 chars: "hello" gives 4. A surrogate pair counts as two chars.
        for (char aChar : chars) {
            set.add(aChar);
        }
        return set.size();
    }

    //判断一个字符串是否都为数字
    public static boolean isDigits(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Only ASCII 0-9 match. "*" alone would accept "", but empty input is already rejected
        // above.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断是否有字符串是null 或 ""，参数为空时也返回true
     */
    public static boolean isAnyEmpty(String... s) {
        if (s == null || s.length == 0) {
            return true;
        }
        for (String str : s) {
            // Short-circuits on the first null or empty element: ("a", "", "b") returns true.
            if (isEmpty(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断给定字符串是否为null或空字符串
     *
     * @return boolean
     */
    public static boolean isEmpty(CharSequence input) {
        return input == null || input.length() == 0;
    }
}
