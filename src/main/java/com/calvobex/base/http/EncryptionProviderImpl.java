/*
 * Adapts EncryptHelper to CryptoProvider. isEncryptEnabled reads AppConfig.releaseEnabled
 * directly, while encrypt and decrypt use EncryptHelper's copy of that flag.
 */
package com.calvobex.base.http;

import com.syridor.common.AppConfig;

import network.CryptoProvider;

public class EncryptionProviderImpl implements CryptoProvider {
    @Override
    public String encrypt(String rawBody) {
        return EncryptHelper.encrypt(rawBody);
    }

    @Override
    public boolean isEncryptEnabled() {
        return AppConfig.releaseEnabled;
    }

    @Override
    public String decrypt(String rawText) {
        return EncryptHelper.decrypt(rawText);
    }
}
