/*
 * Encrypts and decrypts byte arrays with AES-GCM, using a 128-bit tag and a 12-byte nonce stored
 * ahead of the ciphertext. Both public entry points build the key spec and cipher, then hand off
 * to gcmCrypt. Any exception is printed and turned into a null result, so callers must check for
 * null.
 */
package com.calvobex.base.utils;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesGcmUtils {

    public static final String AES_GCM_TRANSFORMATION = "AES/GCM/NoPadding";
    public static final String AES_ALGORITHM = "AES";

    public static byte[] aesGcmProcess(byte[] input, byte[] key, int mode) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, AES_ALGORITHM);
            Cipher gcmCipher = Cipher.getInstance(AES_GCM_TRANSFORMATION);
            return gcmCrypt(gcmCipher, keySpec, input, mode);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public static final String DEFAULT_KEY = "YOUR_AES_KEY_PLACEHOLDER";

    /**
     * Behaves the same as aesGcmProcess: a 12-byte nonce is carried ahead of the ciphertext,
     * with null on any failure.
     */
    public static byte[] aesGcmRun(byte[] input, byte[] key, int mode) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key, AES_ALGORITHM);
            Cipher cipher = Cipher.getInstance(AES_GCM_TRANSFORMATION);
            return gcmCrypt(cipher, secretKey, input, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] gcmCrypt(Cipher cipher, SecretKeySpec keySpec, byte[] input, int mode) throws Exception {
        if (mode == Cipher.DECRYPT_MODE) {
            // Decryption takes the nonce from the first 12 bytes of input and authenticates the
            // rest; input shorter than 12 bytes or a tag mismatch throws and ends as null.
            cipher.init(mode, keySpec, new GCMParameterSpec(128, input, 0, 12));
            return cipher.doFinal(input, 12, input.length - 12);
        }
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        cipher.init(mode, keySpec, new GCMParameterSpec(128, iv));
        // Any mode other than decrypt reaches here; a 5-byte input yields 5 + 16 tag bytes, so 12
        // + 21 = 33 bytes, trimmed to the length actually written.
        byte[] out = Arrays.copyOf(iv, 12 + cipher.getOutputSize(input.length));
        int len = cipher.doFinal(input, 0, input.length, out, 12);
        return Arrays.copyOf(out, 12 + len);
    }


}
