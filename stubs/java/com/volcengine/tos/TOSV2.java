/*
 * Replacement of the Volcengine TOS SDK (not served here): TOSV2, the client. putObjectFromFile
 * sends the file in one HTTP PUT (OkHttp) to the object's address, https://bucket.endpoint/key, or
 * endpoint/bucket/key when the endpoint is an IP address; the STS token goes in the
 * x-tos-security-token header (requests are not signed). The input's DataTransferListener hears
 * started, each chunk written, then succeeded or failed. Failures throw TosException.
 */
package com.volcengine.tos;

import com.volcengine.tos.internal.util.ParamsChecker;
import com.volcengine.tos.model.object.PutObjectBasicInput;
import com.volcengine.tos.model.object.PutObjectFromFileInput;
import com.volcengine.tos.transport.TransportConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import app.transfer.DataTransferListener;
import app.transfer.DataTransferState;
import app.transfer.DataTransferStatus;
import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class TOSV2 {
    private final TOSClientConfiguration config;
    private final OkHttpClient client;

    TOSV2(TOSClientConfiguration config) {
        this.config = config;
        TransportConfig transport = config.getTransportConfig();
        client = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(transport.getMaxConnections(), 60, TimeUnit.SECONDS))
                .connectTimeout(transport.getConnectTimeoutMills(), TimeUnit.MILLISECONDS)
                .readTimeout(transport.getReadTimeoutMills(), TimeUnit.MILLISECONDS)
                .writeTimeout(transport.getWriteTimeoutMills(), TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Returns nothing in this stub, whereas the TOS SDK's putObjectFromFile returns a
     * PutObjectFromFileOutput holding details of the response such as the ETag.
     */
    public void putObjectFromFile(PutObjectFromFileInput input) {
        PutObjectBasicInput basic = input.getPutObjectBasicInput();
        File file = new File(input.getFilePath());
        long total = basic.getOptions().getContentLength();
        DataTransferListener listener = basic.getDataTransferListener();
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return total;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long consumed = 0;
                try (InputStream in = new FileInputStream(file)) {
                    byte[] chunk = new byte[8192];
                    for (int n; (n = in.read(chunk)) != -1; ) {
                        sink.write(chunk, 0, n);
                        consumed += n;
                        report(listener, DataTransferState.DATA_TRANSFER_RW, n, consumed, total);
                    }
                }
            }
        };
        Request.Builder request = new Request.Builder().url(objectUrl(basic.getBucket(), basic.getKey())).put(body);
        if (config.getCredentials() != null && config.getCredentials().getSecurityToken() != null) {
            request.header("x-tos-security-token", config.getCredentials().getSecurityToken());
        }
        report(listener, DataTransferState.DATA_TRANSFER_STARTED, 0, 0, total);
        int code;
        try (Response response = client.newCall(request.build()).execute()) {
            code = response.code();
        } catch (IOException e) {
            report(listener, DataTransferState.DATA_TRANSFER_FAILED, 0, 0, total);
            throw new TosClientException("tos: request exception, " + e.getMessage(), e);
        }
        if (code / 100 != 2) {
            report(listener, DataTransferState.DATA_TRANSFER_FAILED, 0, 0, total);
            // Any answer outside 2xx gives a plain TosException that carries only the status code;
            // the TOS SDK throws TosServerException, which also carries the service's error code
            // and request id read from the response.
            throw new TosException("tos: put object failed, status code " + code, null);
        }
        report(listener, DataTransferState.DATA_TRANSFER_SUCCEED, 0, total, total);
    }

    private HttpUrl objectUrl(String bucket, String key) {
        String endpoint = config.getEndpoint();
        HttpUrl url = HttpUrl.get(endpoint.contains("://") ? endpoint : "https://" + endpoint);
        boolean ip = url.host().matches("[0-9.]+") || url.host().contains(":");
        return (ip ? url.newBuilder().addPathSegment(bucket) : url.newBuilder().host(bucket + "." + url.host()))
                .addPathSegments(key).build();
    }

    private static void report(DataTransferListener listener, DataTransferState type, long once, long consumed, long total) {
        if (listener != null) {
            listener.dataTransferStatusChange(new DataTransferStatus().setTransferType(type)
                    .setRwOnceBytes(once).setConsumedBytes(consumed).setTotalBytes(total));
        }
    }
}
