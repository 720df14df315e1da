/*
 * Progress follows what the caller reads, not what the network delivers. The listener is called on
 * the reading thread after each read with the running total and the wrapped body's length, which
 * OkHttp gives as -1 when unknown.
 */
package com.syridor.common.http.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a response body and reports the bytes read so far to the listener.
 */
public class DownloadProgressBody extends ResponseBody {
    private final ResponseBody body;
    private final DownloadProgressListener listener;
    private BufferedSource source;

    public DownloadProgressBody(ResponseBody body, DownloadProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapped source is built once and cached, so every caller shares one stream and one
        // counter; rebuilding it would restart the count at 0.
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                private long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    // At end of stream read returns -1, which adds nothing. Reads of 8192 and 1000
                    // bytes report 8192, 9192, then 9192 again.
                    read += n == -1 ? 0 : n;
                    if (listener != null) {
                        listener.onProgress(read, contentLength());
                    }
                    return n;
                }
            });
        }
        return source;
    }
}
