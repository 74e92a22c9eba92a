/*
 * Forwards byte-array and Base64-string encryption and decryption to the implementation module
 * fetched from the manager at construction. Each method returns that module's result unchanged,
 * and no data or key is handled here.
 */
package com.alipay.blueshield;

import com.ant.blueshield.BlueShieldManager;

public class DynamicCryptoModule implements IDynamicCryptoModule {

    private com.ant.blueshield.stx.IDynamicCryptoModule implModule;

    public DynamicCryptoModule(BlueShieldManager blueShieldManager) {
        // The module is looked up once and reused by every call. The cast throws
        // ClassCastException if the manager returns an object of another type.
        implModule = (com.ant.blueshield.stx.IDynamicCryptoModule) blueShieldManager.getModule(com.ant.blueshield.stx.IDynamicCryptoModule.class);

    }

    @Override
    public byte[] decrypt(byte[] encData) {
        return implModule.decrypt(encData);
    }

    @Override
    public String decryptStringBase64(String encData) {
        return implModule.decryptStringBase64(encData);
    }

    @Override
    public byte[] encrypt(byte[] data) {
        return implModule.encrypt(data);
    }

    @Override
    public String encryptStringBase64(String data) {
        return implModule.encryptStringBase64(data);
    }

}
