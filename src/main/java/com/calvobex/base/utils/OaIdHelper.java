/*
 * Obtains the device OAID through MdidSdkHelper and stores it in CacheStore. initOaId first loads
 * a PEM certificate from assets, chosen by which app PackageUtils reports, and registers it with
 * InitCert. It then sets a global timeout and calls InitSdk with this object as the listener. The
 * code that InitSdk returns decides the next step: failure codes push a freshly built
 * IdSupplierImpl through onSupport at once, while the delayed code leaves onSupport to the SDK
 * callback. onSupport writes whatever OAID the supplier gives into the cache. Errors from SDK
 * calls are caught and logged.
 */
package com.calvobex.base.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.efs.sdk.base.core.util.PackageUtil;
import com.syridor.common.AppConfig;
import com.syridor.common.AppContext;
import com.syridor.common.LogUtils;
import cache.CacheStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 用法:
 * OaIdHelper oaIdHelper = new OaIdHelper();
 * <p>
 * oaIdHelper.initOaId(getApplicationContext());
 */
public class OaIdHelper implements IIdentifierListener {

    public static final String TAG = "OaIdHelper";
    
    private boolean certInitialized = false;
    
    /**
     * Passed to InitSdk as its debug flag; the constructor sets it from AppConfig.debugMode.
     */
    public boolean debugEnabled;

    public OaIdHelper() {
        this.debugEnabled = AppConfig.debugMode;
        // A version mismatch only logs a warning; initialisation still goes ahead.
        if (MdidSdkHelper.SDK_VERSION_CODE != EXPECTED_SDK_VERSION) {
            Log.w(TAG, "SDK version not match.");
        }
    }

    /**
     * Reads an asset as text and appends '\n' after every line, so a two-line file "a","b" comes
     * back as "a\nb\n". An IOException, including a missing asset, returns an empty string.
     */
    public static String loadPemFromAssets(Context ctx, String path) {
        StringBuilder sb = new StringBuilder();
        try (InputStream is = ctx.getAssets().open(path);
             BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            String temp = null;
            while ((temp = br.readLine()) != null) {
                sb.append(temp);
                sb.append('\n');
            }
        } catch (IOException ignored) {
            Log.e(TAG, "loadPemFromAssetFile failed");
            return "";
        }

        return sb.toString();
    }

    public static final int EXPECTED_SDK_VERSION = 20211214;

    public static final String WANTU_CERT_FILE = "com.ksks.wantu.cert.pem";
    public static final String DAKACAM_CERT_FILE = "com.calvobex.dakacam.cert.pem";
    public static final String VIDEOMAKER_CERT_FILE = "com.daka.videomaker.cert.pem";
    public static final String DAKAXIU_CERT_FILE = "com.jyhy.dakaxiu.cert.pem";
    public static final String BBX_CERT_FILE = "com.ksks.bbx.cert.pem";
    public static final String WANTU_ALT_CERT_FILE = "com.inda.wantu.cert.pem";
    public static final String QIANXUN_CERT_FILE = "com.calvobex.qianxun.cert.pem";
    
    // 获取设备标识符
    public void initOaId(Context cxt) {

        // certInitialized belongs to this instance and is set only from InitCert's result. A
        // failed attempt is retried on the next initOaId call, and a success skips this block from
        // then on.
        if (!certInitialized) {
            try {
                String pemFileName = "";
                // The first PackageUtils check that matches picks the certificate file. If the
                // package name is empty or no check matches, pemFileName stays empty.
                if (!StringUtils2.isEmptyText(PackageUtil.getPackageName(AppContext.getApplication()))) {
                    if (PackageUtils.isDakaCamApp()) {
                        pemFileName = DAKACAM_CERT_FILE;

                    } else if (PackageUtils.isWantuApp()) {
                        pemFileName = WANTU_CERT_FILE;

                    } else if (PackageUtils.isVideoMakerApp()) {
                        pemFileName = VIDEOMAKER_CERT_FILE;

                    } else if (PackageUtils.isDakaXiuApp()) {
                        pemFileName = DAKAXIU_CERT_FILE;

                    } else if (PackageUtils.isBbxApp()) {
                        pemFileName = BBX_CERT_FILE;

                    } else if (PackageUtils.isIndaWantuApp()) {
                        pemFileName = WANTU_ALT_CERT_FILE;

                    } else if (PackageUtils.isQianxunApp()) {
                        pemFileName = QIANXUN_CERT_FILE;
                    }
                }
                certInitialized = MdidSdkHelper.InitCert(cxt, loadPemFromAssets(cxt, pemFileName));
            } catch (Error error) {
                error.printStackTrace();
            }

            if (!certInitialized) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }

        try {
            // 设置全局超时
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error error) {
            error.printStackTrace();
        }

        // Stays 0 if InitSdk throws an Error, and 0 falls into the unknown-code branch below.
        int errCode = 0;

        try {
            errCode = MdidSdkHelper.InitSdk(cxt, debugEnabled, this);
        } catch (Error error) {
            error.printStackTrace();
        }

        IdSupplier idSupplier = new IdSupplierImpl();

        // Each failure branch calls onSupport itself with a new IdSupplierImpl, so the cache write
        // still happens when setup fails.
        if (errCode == 1008616) {
            Log.w(TAG, "cert not init or check not pass");
            onSupport(idSupplier);
        } else if (errCode == 1008612) {
            Log.w(TAG, "device not supported");
            onSupport(idSupplier);
        } else if (errCode == 1008613) {
            Log.w(TAG, "failed to load config file");
            onSupport(idSupplier);
        } else if (errCode == 1008611) {
            Log.w(TAG, "manufacturer not supported");
            onSupport(idSupplier);
        } else if (errCode == 1008614) {
            Log.i(TAG, "result delay (async)");
            // 此时会在线程中进行异步操作，等待接口返回
            // onSupport回调可能延迟
        } else if (errCode == 1008615) {
            Log.w(TAG, "sdk call error");
            onSupport(idSupplier);
        } else if (errCode == 1008610) {
            Log.i(TAG, "result ok (sync)");
            // 同步返回成功，可以执行onSupport等需要id的操作
        } else {
            Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
        }
    }

    @Override
    public void onSupport(IdSupplier _supplier) {
        // A null supplier leaves the cached value untouched.
        if (_supplier == null) {
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }

        // The OAID is stored under "app_oaId_value", replacing any earlier value on every non-null
        // callback.
        String oaId = _supplier.getOAID();
        
        // 更新到缓存中
        CacheStore.putString("app_oaId_value", oaId);

        LogUtils.logObjectWithTag(TAG, "oaId:" + oaId);
    }

}
