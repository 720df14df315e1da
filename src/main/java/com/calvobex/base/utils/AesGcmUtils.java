package com.calvobex.base.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Both methods do the same thing. Each returns null on any failure after printing the stack trace.
 * The key must be a valid AES key length (16, 24 or 32 bytes).
 */
public class AesGcmUtils {

    public static final String AES_GCM_TRANSFORMATION = "AES/GCM/NoPadding";
    public static final String AES_ALGORITHM = "AES";

    public static byte[] aesGcmProcess(byte[] input, byte[] key, int mode) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, AES_ALGORITHM);
            Cipher gcmCipher = Cipher.getInstance(AES_GCM_TRANSFORMATION);
            gcmCipher.init(mode, keySpec);
            return gcmCipher.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public static final String DEFAULT_KEY = "YOUR_AES_KEY_PLACEHOLDER";

    /**
     * Behaves the same as aesGcmProcess: init without explicit parameters, with null on any
     * failure.
     */
    public static byte[] aesGcmRun(byte[] input, byte[] key, int mode) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key, AES_ALGORITHM);
            Cipher cipher = Cipher.getInstance(AES_GCM_TRANSFORMATION);
            cipher.init(mode, secretKey);
            return cipher.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
