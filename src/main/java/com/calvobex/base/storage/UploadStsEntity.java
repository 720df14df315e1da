/*
 * Read-only holder of an upload credential's four strings; the class never assigns its own fields,
 * so each getter returns null until something outside the class fills them, for example a JSON
 * parser.
 */
package com.calvobex.base.storage;

import com.syridor.common.NotProguard;

/**
 * Aliyun OSS STS token; expiration is an ISO-8601 UTC time.
 */
@NotProguard
public class UploadStsEntity {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }
}
