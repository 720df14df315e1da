/*
 * Replacement of the Volcengine TOS SDK (not served here): ObjectMetaRequestOptions, the object's
 * request headers (here its length).
 */
package com.volcengine.tos.model.object;

public class ObjectMetaRequestOptions {
    private long contentLength;

    public ObjectMetaRequestOptions setContentLength(long contentLength) {
        this.contentLength = contentLength;
        return this;
    }

    public long getContentLength() {
        return contentLength;
    }
}
