/*
 * Base for cloud upload backends, holding transport timeouts in milliseconds and choosing a
 * backend by cloud name.
 */
package com.calvobex.base.cloud;

import com.calvobex.base.cloud.entity.FetchStsEntity;

import upload.UploadCallback;

public abstract class CloudUploadService {
    private static final String logTag = "CloudUploadService";

    protected int connectTimeout = 30 * 1000;//单位毫秒
    protected int readTimeout = 60 * 1000;//单位毫秒
    protected int writeTimeout = 10 * 1000;//单位毫秒

    protected abstract void upload(String filePath, String objectName, FetchStsEntity entity, UploadCallback callback);

    /**
     * Returns the OSS service for "ali"; "vol", null or any other name falls back to the TOS
     * service.
     */
    public static CloudUploadService getService(String cloudName) {
        if (cloudName != null) {
            if (cloudName.equals(CloudUploadConstants.aliType)) {
                return AliOssUploadService.getInstance();
            } else if (cloudName.equals(CloudUploadConstants.volType)) {
                return VolTosUploadService.getInstance();
            }
        }
        return VolTosUploadService.getInstance();
    }
}
