/*
 * Supplies the default HttpConfig that ApiCreator falls back to: the base URL from UrlConfig,
 * fixed timeouts, and a new EncryptionProviderImpl on each call. It returns null for the CA file,
 * cache, cookie jar and hostname verifier. The interceptor and converter lists are built once in
 * the constructor, and the same list objects are returned on every call.
 */
package com.calvobex.base.http;

import com.google.gson.GsonBuilder;
import com.syridor.common.AppConfig;
import com.syridor.common.NotProguard;
import retrofit2.converter.gson.GsonConverterFactory;

import app.http.interceptor.RequestEncryptInterceptor;
import app.http.interceptor.ResponseDecryptInterceptor;
import app.http.interceptor.UserAgentInterceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;

import network.CryptoProvider;
import network.HttpConfig;
import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import retrofit2.Converter;

@NotProguard
public class HttpConfigImpl implements HttpConfig {

    private List<Interceptor> interceptors;
    private List<Converter.Factory> converterFactories;

    // 连接超时时间
    public static final int CONNECT_TIMEOUT = 10;
    // 写操作超时时间
    public static final int WRITE_TIMEOUT = 10;
    // 读取超时时间
    public static final int READ_TIMEOUT = 10;

    public HttpConfigImpl() {
        initInterceptors();
        initConverters();
    }

    @Override
    public boolean isDebug() {
        return AppConfig.debugMode;
    }

    @Override
    public File getCaFile() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return UrlConfig.BASE_URL;
    }

    @Override
    public int connectTimeout() {
        return CONNECT_TIMEOUT;
    }

    @Override
    public int writeTimeout() {
        return WRITE_TIMEOUT;
    }

    @Override
    public int readTimeout() {
        return READ_TIMEOUT;
    }

    @Override
    public CryptoProvider providerEncryption() {
        return new EncryptionProviderImpl();
    }

    @Override
    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    @Override
    public Cache getCache() {
        return null;
    }

    @Override
    public CookieJar getCookieJar() {
        return null;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return null;
    }

    @Override
    public List<Converter.Factory> getConverters() {
        return converterFactories;
    }

    /**
     * If the manager adds these to OkHttp in list order, ResponseDecryptInterceptor is outermost.
     * It would see each request first and each response last, after the encrypt and user-agent
     * interceptors have run.
     */
    private void initInterceptors() {
        interceptors = new ArrayList<>();
        interceptors.add(new ResponseDecryptInterceptor());
        interceptors.add(new RequestEncryptInterceptor());
        interceptors.add(new UserAgentInterceptor());
    }

    private void initConverters() {
        converterFactories = new ArrayList<>();

        // 使用 lenient 的 Gson 解析响应
        GsonConverterFactory converterFactory = GsonConverterFactory.create(
                new GsonBuilder().setLenient().create());
        converterFactories.add(converterFactory);
    }
}
