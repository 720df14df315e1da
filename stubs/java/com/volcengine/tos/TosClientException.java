/*
 * Replacement of the Volcengine TOS SDK (not served here): TosClientException, a failure on the
 * client side (input, network, interruption).
 */
package com.volcengine.tos;

public class TosClientException extends TosException {

    public TosClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
