/*
 * init must run first: it stores the config, builds the client and then builds Retrofit on that
 * client. Before init, the getters return null, and getRetrofitBuilder and createRetrofit throw a
 * NullPointerException. A later init replaces both, but Retrofits made earlier keep the old
 * client.
 */
package com.syridor.common.http;

import java.util.concurrent.TimeUnit;

import network.HttpConfig;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the shared OkHttp client and Retrofit from an HttpConfig: timeouts in seconds,
 * interceptors in list order, the config's converters and the RxJava 2 call adapter.
 */
public class HttpClientManager {
    private HttpConfig config;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    public void init(HttpConfig config) {
        this.config = config;
        // Timeouts are whole seconds taken from the config. OkHttp treats 0 as no limit, so 10
        // gives a 10-second connect limit.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout(), TimeUnit.SECONDS)
                .readTimeout(config.readTimeout(), TimeUnit.SECONDS)
                .writeTimeout(config.writeTimeout(), TimeUnit.SECONDS);
        if (config.getInterceptors() != null) {
            for (Interceptor interceptor : config.getInterceptors()) {
                builder.addInterceptor(interceptor);
            }
        }
        // An option left null keeps OkHttp's default: no cache, no cookies, the standard hostname
        // check.
        if (config.getCache() != null) {
            builder.cache(config.getCache());
        }
        if (config.getCookieJar() != null) {
            builder.cookieJar(config.getCookieJar());
        }
        if (config.getHostnameVerifier() != null) {
            builder.hostnameVerifier(config.getHostnameVerifier());
        }
        okHttpClient = builder.build();
        // The client must exist first, because createRetrofit attaches it.
        retrofit = createRetrofit(config.getBaseUrl());
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public Retrofit.Builder getRetrofitBuilder() {
        return retrofit.newBuilder();
    }

    /**
     * Builds a Retrofit for another base URL that shares the same client and converters. Retrofit
     * rejects a base URL with a path but no trailing slash. It tries converter factories in list
     * order, and the first one able to handle a type wins.
     */
    public Retrofit createRetrofit(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        if (config.getConverters() != null) {
            for (Converter.Factory factory : config.getConverters()) {
                builder.addConverterFactory(factory);
            }
        }
        return builder.build();
    }
}
