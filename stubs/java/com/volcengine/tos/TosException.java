/*
 * Replacement of the Volcengine TOS SDK (not served here): TosException, any failure of a request.
 */
package com.volcengine.tos;

public class TosException extends RuntimeException {

    public TosException(String message, Throwable cause) {
        super(message, cause);
    }
}
