/*
 * Null-tolerant emptiness checks for lists: a null list counts as empty, as does size zero.
 */
package com.calvobex.base.utils;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(final List<?> list) {
        return !isNotEmpty(list);
    }

    public static boolean isNotEmpty(final List<?> list) {
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }
}
