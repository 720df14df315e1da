/*
 * Uploads a file by first getting temporary STS credentials for a given type, then passing the
 * work to the cloud-specific service named in those credentials. upload checks the file and reuses
 * the cached FetchStsEntity for that type while isValid holds. Otherwise it calls fetchSts, caches
 * the result and calls itself again, so the second pass takes the cached branch. fetchSts runs the
 * request through the Rx scheduler and result transformers and reports through a FetchStsCallback.
 */
package com.calvobex.base.cloud;

import android.text.TextUtils;

import com.calvobex.base.R;
import com.calvobex.base.cloud.entity.FetchStsEntity;
import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.http.HttpSubscriber;
import com.syridor.common.AppContext;
import com.syridor.common.LogUtils;
import com.syridor.common.http.RxTransformers;

import exception.ApiException;
import upload.UploadCallback;
import upload.UploadStsApi;

import java.io.File;
import java.util.HashMap;

/**
 * 云存储上传管理类
 *
 * 先调用服务端接口获取STS，
 * 再根据STS中的云厂商找到对应的上传实现
 */
public class CloudUploadManager {
    private static  CloudUploadManager instance = null;
    private String logTag = "CloudUploadManager";
    // 缓存STS的集合
    protected HashMap<Integer, FetchStsEntity> stsCache = new HashMap<>();

    public static CloudUploadManager getInstance() {
        if (instance == null) {
            instance = new CloudUploadManager();
        }
        return instance;
    }

    /**
     * 请求服务端获取临时授权凭证（STS）
     */
    public static void fetchSts(int type,  FetchStsCallback callback) {

        // Only a non-null entity that passes isValid reaches onSuccess. Other outcomes go to
        // onFailure with the API error code, -21 when no exception is given, or -22 for a missing
        // or invalid entity.
        ApiCreator.getInstance().createService(UploadStsApi.class)
                .getCloudSts(type)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResult())
                .subscribeWith(new HttpSubscriber<FetchStsEntity>() {
                    @Override
                    public void onApiError(ApiException e) {
                        if (callback != null) {
                            if (e != null) {
                                callback.onFailure(e.code, e.getMessage());
                            } else {
                                callback.onFailure(-21, "onFailure:获取云sts失败");
                            }
                        }
                    }

                    @Override
                    public void onApiSuccess(FetchStsEntity response) {
                        if (response != null) {
                            // Stamps the local receive time on the entity before it is checked or
                            // cached.
                            response.requestTime = System.currentTimeMillis();
                        }
                        if (callback != null) {
                            if (response != null && response.isValid()) {
                                callback.onSuccess(response);
                            } else {
                                callback.onFailure(-22, "onResponse:获取云sts失败");
                            }
                        }
                    }
                });

    }

    /**
     * 检测缓存或调用接口获取STS后上传文件
     */
    public void upload(String filePath, String objectKey, int type, UploadCallback callback) {
        // callback is used without a null check here and in the fetch handlers, so callers must
        // pass one; a missing or empty path fails at once with code -1.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            callback.onFailure(filePath, -1, AppContext.getApplication().getString(R.string.base_upload_fail_nofile));
            return;
        }
        FetchStsEntity entityCache = stsCache.get(type);
        if (entityCache == null || !entityCache.isValid()) {
            // Clears the stale entry before the request; it is replaced only when the fetch
            // succeeds.
            stsCache.remove(type);
            // 发起接口请求
            FetchStsCallback fetchStsCallback = new FetchStsCallback() {
                @Override
                public void onSuccess(FetchStsEntity response) {
                    stsCache.put(type, response);
                    LogUtils.logDebugWithTag(logTag, "FetchStsCallback onSuccess");
                    // Re-entering upload checks the file again and now finds the fresh entity in
                    // the cache, so the upload goes through the else branch.
                    upload(filePath, objectKey, type, callback);
                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtils.logDebugWithTag(logTag, "FetchStsCallback onFail: code=" + code + " msg=" + msg);
                    // Fetch failures reach the caller as code -11, with the server message
                    // appended to the localized failure text.
                    callback.onFailure(filePath, -11,  AppContext.getApplication().getString(R.string.base_upload_fail) + msg);
                }
            };
            CloudUploadManager.fetchSts(type, fetchStsCallback);
        } else {
            CloudUploadService.getService(entityCache.cloudName).upload(filePath, objectKey, entityCache, callback);
        }
    }
}
