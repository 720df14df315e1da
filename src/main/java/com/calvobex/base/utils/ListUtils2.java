/*
 * Null-safe emptiness checks for lists; isEmpty is the negation of isNotEmpty, so a null list
 * counts as empty.
 */
package com.calvobex.base.utils;

import java.util.List;

public class ListUtils2 {
    /**
     * 集合为空或者长度为0时返回true,反之返回false.
     */
    public static boolean isEmpty(List<?> list) {
        return !isNotEmpty(list);
    }

    /**
     * 集合大于0时返回true,反之返回false.
     */
    public static boolean isNotEmpty(List<?> list) {
        if (list == null || list.size() <= 0) {
            return false;
        }
        return true;
    }
}
