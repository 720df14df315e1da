/*
 * Holds short-lived cloud storage credentials, with region, endpoint, bucket and expiry data, and
 * judges from them whether the credentials are still usable.
 */
package com.calvobex.base.cloud.entity;

import android.text.TextUtils;

import com.syridor.common.NotProguard;

@NotProguard
public class FetchStsEntity {

    //@{
    // Base
    public String accessKeyId;
    public String secretAccessKey;
    public String sessionToken;
    //@}

    public String region;
    public String endpoint;

    public String bucketName;
    public String bucketDomain;

    public String cloudName;

    public long expiredTime;

    public long requestTime = -1;


    /**
     * 是否有效,会提前120s标记为过期
     */
    public boolean isValid() {
        if(!TextUtils.isEmpty(cloudName)
                && !TextUtils.isEmpty(accessKeyId)
                && !TextUtils.isEmpty(secretAccessKey)
                && !TextUtils.isEmpty(sessionToken)) {
            long currentTime = System.currentTimeMillis();
            // Elapsed whole seconds since requestTime must stay below expiredTime minus 120. For
            // example, expiredTime 3600 gives validity while the elapsed time truncates to 3479
            // seconds or less.
            if( (currentTime-requestTime)/1000< expiredTime-120) {
                return true;
            }
        }
        return false;
    }




}
