/*
 * Gathers in one place what is needed to build an OkHttp client and a Retrofit instance: endpoint,
 * timeouts, TLS checks, caching, conversion and encryption.
 */
package network;

import java.io.File;
import java.util.List;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.Interceptor;

import retrofit2.Converter;

public interface HttpConfig {

    String getBaseUrl();

    /**
     * The timeouts are plain ints with no unit stated, so implementations and their users must
     * agree on one.
     */
    int connectTimeout();

    int writeTimeout();

    int readTimeout();

    boolean isDebug();

    File getCaFile();

    Cache getCache();

    List<Converter.Factory> getConverters();

    List<Interceptor> getInterceptors();

    CookieJar getCookieJar();

    CryptoProvider providerEncryption();

    HostnameVerifier getHostnameVerifier();
}
