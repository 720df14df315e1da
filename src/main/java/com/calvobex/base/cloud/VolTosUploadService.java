/*
 * Uploads files to Volcengine TOS, building a new TOSV2 client on each call. The client uses the
 * transport timeouts inherited from CloudUploadService and the region, endpoint and temporary
 * credentials in the FetchStsEntity. The blocking transfer runs in a VolTosUploadTask on a new
 * thread, so upload returns at once and all callbacks arrive on that worker thread.
 */
package com.calvobex.base.cloud;

import com.calvobex.base.cloud.entity.FetchStsEntity;
import com.volcengine.tos.TOSClientConfiguration;
import com.volcengine.tos.TOSV2;
import com.volcengine.tos.TOSV2ClientBuilder;
import com.volcengine.tos.auth.StaticCredentials;
import com.volcengine.tos.transport.TransportConfig;

import upload.UploadCallback;

/**
 * 火山引擎TOS上传服务
 */
public class VolTosUploadService extends CloudUploadService {

    private static VolTosUploadService instance = null;
    private final String logTag3 = "VolTosUploadService";

    private VolTosUploadService() {
    }

    public static VolTosUploadService getInstance() {
        if (instance == null) {
            instance = new VolTosUploadService();
        }
        return instance;
    }

    @Override
    public void upload(String filePath, String objectKey, FetchStsEntity entity, UploadCallback callback) {
        // 传输配置：连接数与超时
        TransportConfig config = TransportConfig.builder()
                .maxConnections(2)
                .connectTimeoutMills(connectTimeout)
                .readTimeoutMills(readTimeout)
                .writeTimeoutMills(writeTimeout)
                .build();

        // The client signs with the STS key pair and session token taken directly from entity,
        // wrapped in StaticCredentials.
        TOSClientConfiguration tosClient = TOSClientConfiguration.builder()
                .transportConfig(config)
                .region(entity.region)
                .endpoint(entity.endpoint)
                .credentials(new StaticCredentials(entity.accessKeyId, entity.secretAccessKey).withSecurityToken(entity.sessionToken))
                .build();
        TOSV2 transferClient = new TOSV2ClientBuilder().build(tosClient);
        // Each call starts its own thread, so concurrent uploads run in parallel, each with its
        // own client.
        new Thread(new VolTosUploadTask(this, filePath, entity, objectKey, callback, transferClient)).start();
    }
}
