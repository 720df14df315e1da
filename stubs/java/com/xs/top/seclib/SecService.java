/*
 * Stand-in for the in-house native security library com.xs.top.seclib (not served by any registry).
 * Real AES-128/CBC/PKCS5 with the key below, kept here in stubs/; the server replacement
 * (stubserver.KybServer) uses the same class, so both ends of the protocol agree.
 */
package com.xs.top.seclib;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecService {

    private static final byte[] KEY = "kyb-stub-aes-key".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "kyb-stub-aes-iv0".getBytes(StandardCharsets.UTF_8);
    private static final String CACHE_KEY = "kyb-stub-cache-k";

    private SecService() {
    }

    public static String encryptAES(Context context, String data) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(out);
    }

    public static String decryptAES(Context context, String data) throws Exception {
        byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(data.trim()));
        return new String(out, StandardCharsets.UTF_8);
    }

    public static String getCacheEncKeyString(Context context) {
        return CACHE_KEY;
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
