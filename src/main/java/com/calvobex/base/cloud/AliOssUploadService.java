/*
 * Uploads a local file to an Alibaba Cloud OSS bucket through the OSS Android SDK and reports
 * progress, success or failure to an UploadCallback. Each upload call builds a new OSSClient. Its
 * credential provider fetches its own temporary token from getUploadSts when asked, while the
 * endpoint and bucket come from the FetchStsEntity passed in. The put runs asynchronously and
 * progress goes through notifyProgress. The completion handler checks the returned ETag against
 * the local file's MD5 before it reports a public object URL.
 */
package com.calvobex.base.cloud;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.calvobex.base.cloud.entity.FetchStsEntity;
import com.calvobex.base.http.ApiCreator;
import com.calvobex.base.http.BaseResponse;
import com.calvobex.base.storage.UploadStsEntity;
import com.syridor.common.AppContext;
import com.syridor.common.LogUtils;
import com.syridor.common.MD5Utils;

import upload.UploadCallback;
import upload.UploadStsApi;

import java.io.File;

/**
 * 阿里云对象存储上传服务
 */
public class AliOssUploadService extends CloudUploadService {
    /**
     * Lazily created in getInstance; the constructor is private, so getInstance is the only way to
     * obtain the service.
     */
    private static AliOssUploadService instance = null;
    private final String logTag2 = "AliOssUploadService";

    private AliOssUploadService() {
    }

    public static AliOssUploadService getInstance() {
        if (instance == null) {
            instance = new AliOssUploadService();
        }
        return instance;
    }

    /**
     * Converts byte counts to a whole percentage using long arithmetic before the int cast, so
     * large files do not overflow; e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
     */
    private static void notifyProgress(UploadCallback callback, String localFile, PutObjectRequest request, long currentSize, long totalSize) {
        int percent = (int) (currentSize * 100 / totalSize);
        if (callback != null) {
            callback.onProgress(localFile, percent);
        }
    }

    @Override
    protected void upload(final String localFile, final String objectKey, final FetchStsEntity entity, final UploadCallback callback) {
        final OSSClient ossClient;
        // The SDK asks this provider for credentials. Each request makes a blocking getUploadSts
        // call and maps its key id, secret, security token and expiration into an
        // OSSFederationToken, instead of using the keys held in entity.
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("") {
            @Override
            public OSSFederationToken getFederationToken() throws ClientException {
                try {
                    int code = -1;
                    String msg = "参数错误";
                    UploadStsApi authService = ApiCreator.getInstance().createService(UploadStsApi.class);
                    BaseResponse<UploadStsEntity> authResponse = authService.getUploadSts().execute().body();
                    LogUtils.logObjectWithTag("AliOssUploadService", "getFederationToken");
                    // A 200 response with no data, a non-200 code and a null body all end in a
                    // ClientException. Code -1 and the default message are used when the body is
                    // null or its data is missing.
                    if (authResponse != null && authResponse.getCode() == 200) {
                        if (authResponse.getData() == null) {
                            throw new ClientException("ErrorCode: " + code + "| ErrorMessage: " + msg);
                        } else {
                            String tempKey = authResponse.getData().getAccessKeyId();
                            String tempSecret = authResponse.getData().getAccessKeySecret();
                            String token = authResponse.getData().getSecurityToken();
                            String expiration = authResponse.getData().getExpiration();
                            return new OSSFederationToken(tempKey, tempSecret, token, expiration);
                        }
                    } else {
                        if (authResponse != null) {
                            code = authResponse.getCode();
                            msg = authResponse.getMessage();
                        }
                        throw new ClientException("ErrorCode: " + code + "| ErrorMessage: " + msg);
                    }
                } catch (Exception e) {
                    // Every failure inside the block, including the ClientExceptions thrown above,
                    // leaves as a ClientException that wraps the cause.
                    throw new ClientException(e);
                }
            }
        };
        String endpoint = entity.endpoint;
        if (!TextUtils.isEmpty(endpoint)) {
            if (!endpoint.startsWith("http")) {
                endpoint = "https://" + endpoint;
            }
        }
        ossClient = new OSSClient(AppContext.getApplication(), endpoint, credentialProvider);

        PutObjectRequest putObjectRequest = new PutObjectRequest(entity.bucketName, objectKey, localFile);
        // 开启CRC64校验
        putObjectRequest.setCRC64(OSSRequest.CRC64Config.YES);
        // Progress events are forwarded with the local file path as key, so the caller can match
        // them to this upload.
        putObjectRequest.setProgressCallback((request, currentSize, totalSize) -> notifyProgress(callback, localFile, request, currentSize, totalSize));
        ossClient.asyncPutObject(putObjectRequest,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The upload counts as failed unless a result came back, the local file
                        // still exists and its MD5 matches the ETag ignoring case. Any missing
                        // piece leaves isNotSuccess true and leads to code -300.
                        boolean isNotSuccess = true;
                        File file = new File(localFile);
                        if (result != null && file.exists() && !TextUtils.isEmpty(result.getETag())) {
                            isNotSuccess = !result.getETag().equalsIgnoreCase(MD5Utils.getFileMd5(file));
                        }
                        if (isNotSuccess || ossClient == null || entity == null) {
                            LogUtils.logObjectWithTag("AliOssUploadService", "onFail: md5 is error");
                            if (callback != null) {
                                callback.onFailure(localFile, -300, "上传后的文件md5错误");
                            }
                        } else {
                            // presignPublicObjectURL 读取公共访问对象的URL
                            String url = ossClient.presignPublicObjectURL(entity.bucketName, objectKey);
                            LogUtils.logObjectWithTag("AliOssUploadService", "onSuccess: url " + url);
                            if (callback != null) {
                                callback.onSuccess(localFile, url);
                            }
                        }
                    }

                    // Client and service error texts are joined into one message reported with
                    // code -200. The service text gets a "___" prefix even when no client text
                    // comes before it.
                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常。
                        String errorMsg = "";
                        if (clientExcepion != null) {
                            errorMsg += clientExcepion.toString();
                            // 本地异常，如网络异常等。
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常。
                            errorMsg += "___";
                            errorMsg += serviceException.toString();
                        }
                        LogUtils.logWarning(errorMsg);
                        if (callback != null) {
                            callback.onFailure(localFile, -200, errorMsg);
                        }
                    }
                });
    }
}
