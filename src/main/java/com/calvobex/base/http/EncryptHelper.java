/*
 * Routes payload encryption and decryption through AesHelper, gated by a flag; decrypt and encrypt
 * use a copy of AppConfig.releaseEnabled. When the flag is off, input passes through unchanged.
 * When it is on, a failure inside AesHelper becomes an empty string.
 */
package com.calvobex.base.http;

import android.content.Context;
import android.text.TextUtils;

import com.xs.top.seclib.SecService;
import com.syridor.common.AppConfig;
import com.syridor.common.AppContext;

public class EncryptHelper {
    /**
     * Copied once, when this class initializes; decrypt and encrypt use this copy.
     */
    public static final boolean ENCRYPTION_ENABLED = AppConfig.releaseEnabled;

    public static String decryptIfEnabled(boolean enabled, String dataEncode) {
        String result = dataEncode;
        // 数据为空，直接返回，不需要解码
        if (TextUtils.isEmpty(dataEncode)) {
            return result;
        }
        if (enabled) {
            result = AesHelper.decryptAes(AppContext.getApplication(), dataEncode);
        }
        return result;
    }

    /**
     * 获取缓存key
     */
    public static String getCacheKey(Context context) {
        String result = "";
        try {
            result = SecService.getCacheEncKeyString(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String decrypt(String dataEncode) {
        return EncryptHelper.decryptIfEnabled(ENCRYPTION_ENABLED, dataEncode);
    }

    public static String encrypt(String data) {
        return EncryptHelper.encryptIfEnabled(ENCRYPTION_ENABLED, data);
    }

    /**
     * There is no empty check here, unlike in decryptIfEnabled, so empty data still goes to
     * AesHelper when the flag is on.
     */
    public static String encryptIfEnabled(boolean enabled, String data) {
        String result = data;

        if (enabled) {
            result = AesHelper.encryptAes(AppContext.getApplication(), data);
        }

        return result;
    }
}
