/*
 * Runs one TOS upload on a worker thread. It puts the file under the entity's bucket and objectKey
 * with the file length as content length, attaches a VolTosProgressListener, and reports a URL or
 * an error to the callback.
 */
package com.calvobex.base.cloud;

import android.text.TextUtils;

import com.calvobex.base.cloud.entity.FetchStsEntity;
import com.volcengine.tos.TOSV2;
import com.volcengine.tos.TosException;
import com.volcengine.tos.model.object.ObjectMetaRequestOptions;
import com.volcengine.tos.model.object.PutObjectBasicInput;
import com.volcengine.tos.model.object.PutObjectFromFileInput;
import com.syridor.common.LogUtils;

import upload.UploadCallback;

import java.io.File;

class VolTosUploadTask implements Runnable {
    final VolTosUploadService service;
    final String filePath;
    final FetchStsEntity entity;
    final String objectKey;
    final UploadCallback callback;
    final TOSV2 transferClient;

    VolTosUploadTask(VolTosUploadService service, String filePath, FetchStsEntity entity, String objectKey, UploadCallback callback, TOSV2 transferClient) {
        this.service = service;
        this.filePath = filePath;
        this.entity = entity;
        this.objectKey = objectKey;
        this.callback = callback;
        this.transferClient = transferClient;
    }

    @Override
    public void run() {
        // Set only after putObjectFromFile returns. An exception raised later, for example from
        // the success callback, is therefore not reported as a failed upload.
        boolean uploaded = false;
        try {
            // 上传本地文件
            ObjectMetaRequestOptions objectMeta = new ObjectMetaRequestOptions().setContentLength(new File(filePath).length());
            PutObjectBasicInput putObjectInput = new PutObjectBasicInput()
                    .setBucket(entity.bucketName)
                    .setKey(objectKey)
                    .setOptions(objectMeta);
            // The listener reads callback and filePath from this task.
            putObjectInput.setDataTransferListener(new VolTosProgressListener(this));

            PutObjectFromFileInput input = new PutObjectFromFileInput()
                    .setPutObjectBasicInput(putObjectInput)
                    .setFilePath(filePath);
            // 上传文件。
            transferClient.putObjectFromFile(input);
            uploaded = true;
            // 未抛出异常即上传成功
            if (callback != null) {
                String url = "https://" + entity.bucketDomain + "/" + objectKey;
                callback.onSuccess(filePath, url);
                LogUtils.logDebugWithTag("putObjectFromFile", "putObject succeed, object's url: " + url);
            }
        } catch (TosException e) {
            // SDK errors use code 1000 with the exception message, or the default text when that
            // message is empty.
            if (callback != null && !uploaded) {
                String msg = "上传文件发生错误:" ;
                if (!TextUtils.isEmpty(e.getMessage())) {
                    msg = e.getMessage();
                }
                callback.onFailure(filePath, 1000, msg);
            }
        } catch (Exception e) {
            // Any other exception uses code 1001 with its raw message, which may be null.
            if (callback != null && !uploaded) {
                callback.onFailure(filePath, 1001, e.getMessage());
            }
        }
    }
}
