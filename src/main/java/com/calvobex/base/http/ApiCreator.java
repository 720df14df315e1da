/*
 * Keeps one lazily created ApiCreator that builds Retrofit service proxies on top of a single
 * HttpClientManager. The first service request, or an explicit init call, stores the HttpConfig
 * and sets up the manager under the instance lock; later init calls change nothing. The upload and
 * download variants derive a new OkHttpClient from the shared one and add an interceptor that
 * wraps the request or response body with the given progress listener. isDebug and
 * getEncryptionProvider read the stored config, and before initialization they return false and
 * null.
 */
package com.calvobex.base.http;

import androidx.annotation.NonNull;

import com.syridor.common.LogUtils;
import com.syridor.common.http.HttpClientManager;
import com.syridor.common.http.progress.DownloadProgressBody;
import com.syridor.common.http.progress.DownloadProgressListener;
import com.syridor.common.http.progress.UploadProgressBody;
import com.syridor.common.http.progress.UploadProgressListener;

import java.io.IOException;

import network.CryptoProvider;
import network.HttpConfig;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiCreator {

    private HttpClientManager httpClientManager;
    private HttpConfig config;
    private boolean initialized = false;

    /**
     * newBuilder keeps the shared client's settings and interceptors and adds one more to this
     * copy only. The method and headers are reused, and only the body is swapped for a progress
     * wrapper.
     */
    private OkHttpClient buildUploadClient(UploadProgressListener listener) {
        return httpClientManager.getOkHttpClient().newBuilder().addInterceptor(
                new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        final Request originalRequest = chain.request();
                        Request.Builder builder = originalRequest.newBuilder();
                        Request request = builder.method(originalRequest.method(),
                                new UploadProgressBody(originalRequest.body(), listener)).build();
                        return chain.proceed(request);
                    }
                }).build();
    }

    /**
     * The request goes through unchanged. Only the body of the returned response is wrapped with
     * the listener, so progress is tied to reading that body.
     */
    private OkHttpClient buildDownloadClient(DownloadProgressListener listener) {
        return httpClientManager.getOkHttpClient().newBuilder().addInterceptor(
                new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        final Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new DownloadProgressBody(
                                        originalResponse.body(),
                                        listener))
                                .build();
                    }
                }).build();
    }

    /**
     * Falls back to the default HttpConfigImpl when nothing called init first. An exception during
     * setup is only printed and leaves initialized false, and the callers below then throw
     * IllegalStateException.
     */
    private synchronized void initIfNeeded() {
        try {
            if (!initialized) {
                HttpConfigImpl impl = new HttpConfigImpl();
                LogUtils.logObjectWithTag("ApiCreator", "make sure init");
                init(impl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public <T> T createService(@NonNull Class<T> clz) {
        initIfNeeded();
        if (!initialized) {
            throw new IllegalStateException("http module not init!");
        }
        return httpClientManager.getRetrofit().create(clz);
    }

    public <T> T create(@NonNull Class<T> clz) {
        return createService(clz);
    }

    public <T> T createUploadService(Class<T> clz, UploadProgressListener listener) {
        initIfNeeded();
        if (!initialized) {
            throw new IllegalStateException("http module not init!");
        }
        // Each call builds a fresh OkHttpClient and Retrofit for this listener, so the listener is
        // attached to the returned service alone.
        return httpClientManager.getRetrofitBuilder().client(buildUploadClient(listener))
                .build().create(clz);
    }

    public <T> T createDownloadService(Class<T> clz, DownloadProgressListener listener) {
        initIfNeeded();
        if (!initialized) {
            throw new IllegalStateException("http module not init!");
        }
        return httpClientManager.getRetrofitBuilder().client(buildDownloadClient(listener))
                .build().create(clz);
    }

    public <T> T createServiceWithUrl(Class<T> clz, String baseUrl) {
        initIfNeeded();
        if (!initialized) {
            throw new IllegalStateException("http module not init!");
        }
        // The manager builds the Retrofit for this baseUrl instead of the configured base URL.
        return httpClientManager.createRetrofit(baseUrl).create(clz);
    }

    public CryptoProvider getEncryptionProvider() {
        if (config != null) {
            return config.providerEncryption();
        }
        return null;
    }

    /**
     * 初始化信息
     */
    public synchronized void init(@NonNull HttpConfig config) {
        // Only the first call that completes takes effect, and a config passed later is dropped
        // without notice. initialized is set last, so if the manager's init throws, the flag stays
        // false and a later call retries.
        if (!initialized) {
            this.config = config;
            httpClientManager = new HttpClientManager();
            httpClientManager.init(config);
            LogUtils.logObjectWithTag("ApiCreator", "init success");
            this.initialized = true;
        }
    }

    public boolean isDebug() {
        if(config != null){
            return config.isDebug();
        }
        return false;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, with
     * class-initialization locking and no explicit synchronization.
     */
    private static final class InstanceHolder {
        private static final ApiCreator INSTANCE = new ApiCreator();
    }

    private ApiCreator() {
        // While the holder is creating the instance, INSTANCE is still null, so this check passes.
        // On any later construction it only prints a stack trace.
        if (InstanceHolder.INSTANCE != null) {
            try {
                throw new IllegalAccessException("非法反射构造函数");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static ApiCreator getInstance() {
        return InstanceHolder.INSTANCE;
    }

}
