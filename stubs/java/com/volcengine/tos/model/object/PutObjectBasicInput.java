/*
 * Replacement of the Volcengine TOS SDK (not served here): PutObjectBasicInput, bucket, key,
 * options and progress listener of an upload.
 */
package com.volcengine.tos.model.object;

import app.transfer.DataTransferListener;

public class PutObjectBasicInput {
    private String bucket;
    private String key;
    private ObjectMetaRequestOptions options;
    private DataTransferListener dataTransferListener;

    public PutObjectBasicInput setBucket(String bucket) {
        this.bucket = bucket;
        return this;
    }

    public PutObjectBasicInput setKey(String key) {
        this.key = key;
        return this;
    }

    public PutObjectBasicInput setOptions(ObjectMetaRequestOptions options) {
        this.options = options;
        return this;
    }

    public PutObjectBasicInput setDataTransferListener(DataTransferListener dataTransferListener) {
        this.dataTransferListener = dataTransferListener;
        return this;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public ObjectMetaRequestOptions getOptions() {
        return options;
    }

    public DataTransferListener getDataTransferListener() {
        return dataTransferListener;
    }
}
