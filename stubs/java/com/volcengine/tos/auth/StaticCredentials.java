/*
 * Replacement of the Volcengine TOS SDK (not served here): StaticCredentials, an access key pair
 * with an optional STS security token.
 */
package com.volcengine.tos.auth;

public class StaticCredentials {
    private final String accessKeyId;
    private final String accessKeySecret;
    private String securityToken;

    public StaticCredentials(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    public StaticCredentials withSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
