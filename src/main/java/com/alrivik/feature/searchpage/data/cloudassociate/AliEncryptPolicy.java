/*
 * Implements EncryptPolicy by reporting type 2 and passing encryption and decryption directly to
 * EncryptHelper.
 */
package com.alrivik.feature.searchpage.data.cloudassociate;

import com.uc.encrypt.EncryptHelper;

public class AliEncryptPolicy implements EncryptPolicy {
    public AliEncryptPolicy() {
    }

    public int getEncryptType() {
        return 2;
    }

    public byte[] encrypt(byte[] sourceValue) {
        return EncryptHelper.encrypt(sourceValue);
    }

    public byte[] decrypt(byte[] encryptedValue) {
        return EncryptHelper.decrypt(encryptedValue);
    }
}
