/*
 * Receives the running total of bytes written and the body's content length.
 */
package com.syridor.common.http.progress;

public interface UploadProgressListener {
    void onProgress(long bytesWritten, long contentLength);
}
