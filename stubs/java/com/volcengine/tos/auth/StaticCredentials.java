/*
 * Replacement of the Volcengine TOS SDK (not served here): StaticCredentials, an access key pair
 * with an optional STS security token.
 */
package com.volcengine.tos.auth;

public class StaticCredentials {
    private String securityToken;

    /** The stand-in signs no request, so the key pair is not kept. */
    public StaticCredentials(String accessKeyId, String accessKeySecret) {
    }

    public StaticCredentials withSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
