package com.calvobex.base.cloud;

import com.calvobex.base.cloud.entity.FetchStsEntity;
import com.volcengine.tos.a1_2;
import com.volcengine.tos.auth.p_2;
import com.volcengine.tos.v0_2;
import com.volcengine.tos.w0_2;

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
        com.volcengine.tos.transport.c_2 config = com.volcengine.tos.transport.c_2.a()
                .g(2)
                .l(connectTimeout)
                .m(readTimeout)
                .b(writeTimeout)
                .a();

        v0_2 tosClient = v0_2.g()
                .g(config)
                .f(entity.region)
                .e(entity.endpoint)
                .c(new p_2(entity.accessKeyId, entity.secretAccessKey).b(entity.sessionToken))
                .a();
        w0_2 transferClient = new a1_2().g(tosClient);
        // This method returns immediately. Progress and result callbacks arrive on this new
        // thread, not on the caller's thread.
        new Thread(new VolTosUploadTask(this, filePath, entity, objectKey, callback, transferClient)).start();
    }
}
