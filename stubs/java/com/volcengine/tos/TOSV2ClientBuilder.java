/*
 * Replacement of the Volcengine TOS SDK (not served here): TOSV2ClientBuilder.
 */
package com.volcengine.tos;

public class TOSV2ClientBuilder {

    public TOSV2 build(TOSClientConfiguration config) {
        return new TOSV2(config);
    }
}
