/*
 * Stand-in for StringUtils of the Aliyun tbrest library (pulled in by the feedback SDK, not served).
 */
package com.alibaba.sdk.android.tbrest.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
