/*
 * Declares an on/off switch plus paired string encrypt and decrypt operations, so encryption can
 * be plugged in.
 */
package network;

public interface CryptoProvider {

    /**
     * 是否开启加密
     */
    boolean isEncryptEnabled();

    /**
     * 加密方法
     */
    String encrypt(String content);

    /**
     * 解密方法
     */
    String decrypt(String content);
}
