/*
 * Receives the running total of bytes read and the body's content length.
 */
package com.syridor.common.http.progress;

public interface DownloadProgressListener {
    void onProgress(long bytesRead, long contentLength);
}
