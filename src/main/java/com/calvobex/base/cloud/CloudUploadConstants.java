/*
 * Holds the cloud names that CloudUploadService.getService compares with an STS entity's
 * cloudName, plus a part size value.
 */
package com.calvobex.base.cloud;

/**
 * 云存储上传常量
 */
public class CloudUploadConstants {

    /**
     * 火山
     */
    public static final String volType = "vol";
    /**
     * 阿里
     */
    public static final String aliType = "ali";

    public static final int partSize = 31;

}
