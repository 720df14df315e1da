package com.calvobex.base.cloud;

import android.text.TextUtils;

import com.calvobex.base.cloud.entity.FetchStsEntity;
import com.volcengine.tos.c1_2;
import com.volcengine.tos.model.object.p1_2;
import com.volcengine.tos.model.object.v1_2;
import com.volcengine.tos.model.object.w1_2;
import com.volcengine.tos.w0_2;
import com.syridor.common.LogUtils;

import upload.UploadCallback;

import java.io.File;

/**
 * Runs one blocking TOS upload, then reports either onSuccess or onFailure.
 */
class VolTosUploadTask implements Runnable {
    final VolTosUploadService service;
    final String filePath;
    final FetchStsEntity entity;
    final String objectKey;
    final UploadCallback callback;
    final w0_2 transferClient;

    VolTosUploadTask(VolTosUploadService service, String filePath, FetchStsEntity entity, String objectKey, UploadCallback callback, w0_2 transferClient) {
        this.service = service;
        this.filePath = filePath;
        this.entity = entity;
        this.objectKey = objectKey;
        this.callback = callback;
        this.transferClient = transferClient;
    }

    @Override
    public void run() {
        try {
            // 上传本地文件
            p1_2 objectMeta = new p1_2().J(new File(filePath).length());
            v1_2 putObjectInput = new v1_2()
                    .m(entity.bucketName)
                    .o(objectKey)
                    .p(objectMeta);
            putObjectInput.n(new VolTosProgressListener(this));

            w1_2 input = new w1_2()
                    .i(putObjectInput)
                    .h(filePath);
            // 上传文件。
            transferClient.z(input);
            // 未抛出异常即上传成功
            if (callback != null) {
                String url = "https://" + entity.bucketDomain + "/" + objectKey;
                callback.onSuccess(filePath, url);
                LogUtils.logDebugWithTag("putObjectFromFile", "putObject succeed, object's url: " + url);
            }
        } catch (c1_2 e) {
            // SDK exceptions report 1000 with their message, or a fixed text when the message is
            // empty. Any other exception reports 1001.
            if (callback != null) {
                String msg = "上传文件发生错误:" ;
                if (!TextUtils.isEmpty(e.getMessage())) {
                    msg = e.getMessage();
                }
                callback.onFailure(filePath, 1000, msg);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(filePath, 1001, e.getMessage());
            }
        }
    }
}
