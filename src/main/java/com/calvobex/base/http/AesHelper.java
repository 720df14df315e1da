/*
 * Wraps the SecService AES calls for a given Context. Any Throwable they raise, errors included,
 * is swallowed and comes back as an empty string rather than propagating.
 */
package com.calvobex.base.http;

import android.content.Context;

import com.xs.top.seclib.SecService;

public class AesHelper {

    public static String decryptAes(Context context, String data) {
        String decodeData;
        try {
            decodeData = SecService.decryptAES(context, data);
        } catch (Throwable e) {
            decodeData = "";
        }
        return decodeData;
    }

    public static String encryptAes(Context context, String data) {
        String encodeData;
        try {
            encodeData = SecService.encryptAES(context, data);
        } catch (Throwable e) {
            encodeData = "";
        }
        return encodeData;
    }
}
