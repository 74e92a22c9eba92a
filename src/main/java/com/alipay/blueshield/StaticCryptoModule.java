/*
 * Encrypts and decrypts with a caller-chosen code, algorithm name and key string, forwarding every
 * argument to the implementation module fetched from the manager. Each direction has three shapes:
 * raw bytes in and out, a Base64-named byte-array variant, and String in and out.
 */
package com.alipay.blueshield;

import com.ant.blueshield.BlueShieldManager;

public class StaticCryptoModule implements IStaticCryptoModule {

    private com.ant.blueshield.stx.IStaticCryptoModule implModule;

    public StaticCryptoModule(BlueShieldManager blueShieldManager) {
        implModule = (com.ant.blueshield.stx.IStaticCryptoModule) blueShieldManager.getModule(com.ant.blueshield.stx.IStaticCryptoModule.class);
    }

    @Override
    public byte[] decrypt(int nCode, String algorithm, byte[] value, String key) {
        return implModule.decrypt(nCode, algorithm, value, key);
    }

    /**
     * This has the same signature as decrypt, and only the method name selects the Base64
     * handling. Swapping the two calls still compiles, so a wrong choice shows up only at run
     * time.
     */
    @Override
    public byte[] decryptBase64(int nCode, String algorithm, byte[] value, String key) {
        return implModule.decryptBase64(nCode, algorithm, value, key);
    }

    @Override
    public String decryptStringBase64(int nCode, String algorithm, String value, String key) {
        return implModule.decryptStringBase64(nCode, algorithm, value, key);
    }

    @Override
    public byte[] encrypt(int nCode, String algorithm, byte[] value, String key) {
        return implModule.encrypt(nCode, algorithm, value, key);
    }

    @Override
    public byte[] encryptBase64(int nCode, String algorithm, byte[] value, String key) {
        return implModule.encryptBase64(nCode, algorithm, value, key);
    }

    @Override
    public String encryptStringBase64(int nCode, String algorithm, String value, String key) {
        return implModule.encryptStringBase64(nCode, algorithm, value, key);
    }
}
