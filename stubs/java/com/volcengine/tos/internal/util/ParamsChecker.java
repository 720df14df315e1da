/*
 * Replacement of the Volcengine TOS SDK (not served here): ParamsChecker.
 */
package com.volcengine.tos.internal.util;

import com.volcengine.tos.TosClientException;

public class ParamsChecker {

    public static void ensureNotNull(Object obj, String msg) {
        if (obj == null) {
            throw new TosClientException(msg, null);
        }
    }
}
