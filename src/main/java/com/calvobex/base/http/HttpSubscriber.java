/*
 * Subclasses implement onApiSuccess and onApiError, and onNext and onError adapt the stream
 * callbacks to them. The tag, if one is given, is the key under which HttpRequestManager holds
 * this subscriber while its request runs.
 */
package com.calvobex.base.http;

import android.text.TextUtils;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.syridor.common.http.HttpRequestManager;

import exception.ApiException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns every failure into an ApiException and passes it to onApiError. A tagged subscriber stays
 * registered from onStart() until completion or error.
 */
public abstract class HttpSubscriber<T> extends io.reactivex.subscribers.DisposableSubscriber<T> {

    private String tag;

    // 有 tag 时登记该请求
    @Override
    protected void onStart() {
        // super keeps DisposableSubscriber's default request of Long.MAX_VALUE items. Without it
        // the upstream would never be asked for data.
        super.onStart();
        if (!TextUtils.isEmpty(tag)) {
            HttpRequestManager.getInstance().register(tag, this);
        }
    }

    /**
     * With no tag, nothing is registered or unregistered.
     */
    public HttpSubscriber(){}
    public HttpSubscriber(String tag){
        this.tag = tag;
    }

    @Override
    public void onComplete() {
        if (!TextUtils.isEmpty(tag)) {
            HttpRequestManager.getInstance().unregister(tag);
        }
    }

    @Override
    public void onError(Throwable e) {
        int errorCode;
        String errorMsg;
        // An ApiException passes through unchanged and keeps the code set where it was raised.
        if(e instanceof ApiException){
            onApiError((ApiException) e);
        }else {
            // Checks run top to bottom. For example, a SocketTimeoutException gets -102 with the
            // timeout message, and a Retrofit HttpException for a non-2xx status gets -103.
            if(e instanceof UnknownHostException
                    || e instanceof ConnectException){//网络异常
                errorCode = -101;
                errorMsg = "网络不稳定，请检查网络后再试哦";
            }else if(e instanceof SocketTimeoutException){//socket超时
                errorCode = -102;
                errorMsg = "请求超时，请稍后重试";
            }else if(e instanceof HttpException){//http异常
                errorCode = -103;
                errorMsg = "Http请求异常，请稍后重试";
            }else if(e instanceof IllegalStateException){
                errorCode = -105;
                errorMsg = "响应异常，请稍后重试";
            }else if(e instanceof JsonIOException
                    || e instanceof JsonSyntaxException
                    || e instanceof MalformedJsonException){
                //从服务器获取到了不可预知的类型或者非标准的json
                //可能是json格式化失败
                //json语法错误
                //json格式不对
                errorCode = -104;
                // -104 is the one code that ApiLogger writes to the log.
                errorMsg = "数据解析异常，请稍后重试";
            }else {//其他异常，不判断具体异常类型了，错误码给个-1
                errorCode = -1;
                errorMsg = "响应错误，请稍后重试";
            }
            onApiError(new ApiException(errorMsg, errorCode));
        }
        // Unregistering happens after onApiError, so the request is still registered while the
        // subclass handles the error.
        if (!TextUtils.isEmpty(tag)) {
            HttpRequestManager.getInstance().unregister(tag);
        }
    }

    public abstract void onApiError(ApiException exception);
    public abstract void onApiSuccess(T data);

    /**
     * A bare Object item reaches the subclass as null. Reactive Streams forbids null elements, so
     * data itself is not null here.
     */
    @Override
    public void onNext(T data) {
        // RxTransformers stands a plain Object in for an answer without data.
        onApiSuccess(data.getClass() == Object.class ? null : data);
    }
}
