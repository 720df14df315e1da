package com.syridor.common.http;

import com.calvobex.base.http.BaseResponse;

import exception.ApiException;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers for the Retrofit streams. The unwrapping ones (io, errorHandler, handleResult,
 * handleResponse) turn a BaseResponse into its data, or into an ApiException when the code is
 * not 200; an answer without data gives a plain Object, since a stream cannot carry null. io also
 * subscribes on io (it is paired with main in the token check). The others only choose threads:
 * main, mainThread deliver on the main thread; ioToMain, applySchedulers subscribe on io and
 * deliver on the main thread.
 */
public final class RxTransformers {

    public static <T> FlowableTransformer<BaseResponse<T>, T> io() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).flatMap(RxTransformers::unwrap);
    }

    public static <T> FlowableTransformer<BaseResponse<T>, T> errorHandler() {
        return upstream -> upstream.flatMap(RxTransformers::unwrap);
    }

    public static <T> FlowableTransformer<BaseResponse<T>, T> handleResult() {
        return errorHandler();
    }

    public static <T> FlowableTransformer<BaseResponse<T>, T> handleResponse() {
        return errorHandler();
    }

    public static <U> FlowableTransformer<U, U> main() {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread());
    }

    public static <U> FlowableTransformer<U, U> mainThread() {
        return main();
    }

    public static <U> FlowableTransformer<U, U> ioToMain() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <U> FlowableTransformer<U, U> applySchedulers() {
        return ioToMain();
    }

    @SuppressWarnings("unchecked")
    private static <T> Flowable<T> unwrap(BaseResponse<T> response) {
        if (response.getCode() != 200) {
            return Flowable.error(new ApiException(response.getMessage(), response.getCode()));
        }
        return Flowable.just(response.getData() != null ? response.getData() : (T) new Object());
    }
}
