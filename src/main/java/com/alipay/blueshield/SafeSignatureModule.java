/*
 * Signs and verifies messages by delegating to the implementation module fetched from the manager.
 * Each operation has a form keyed by an auth code string and a deprecated form taking raw key
 * bytes. The compiler picks the overload by whether the second argument is a String or a byte
 * array.
 */
package com.alipay.blueshield;

import com.ant.blueshield.BlueShieldManager;

public class SafeSignatureModule implements ISafeSignatureModule {

    private com.ant.blueshield.stx.ISafeSignatureModule implModule;

    public SafeSignatureModule(BlueShieldManager blueShieldManager) {
        implModule = (com.ant.blueshield.stx.ISafeSignatureModule) blueShieldManager.getModule(com.ant.blueshield.stx.ISafeSignatureModule.class);
    }


    @Override
    public byte[] sign(int nSign, String authCode, byte[] message) {
        return implModule.sign(nSign, authCode, message);
    }

    @Override
    public String signString(int nSign, String authCode, String message) {
        return implModule.signString(nSign, authCode, message);
    }

    @Override
    public boolean verify(int nSign, String authCode, byte[] message, byte[] signature) {
        return implModule.verify(nSign, authCode, message, signature);
    }

    /**
     * These deprecated overloads differ from the ones above only in the type of the second
     * parameter. Passing a null literal there is ambiguous and needs a cast to String or byte[].
     */
    @Override
    @Deprecated
    public byte[] sign(int nSign, byte[] signKey, byte[] message) {
        return implModule.sign(nSign, signKey, message);
    }

    @Override
    @Deprecated
    public String signString(int nSign, byte[] signKey, String message) {
        return implModule.signString(nSign, signKey, message);
    }

    @Override
    @Deprecated
    public boolean verify(int nSign, byte[] signKey, byte[] message, byte[] signature) {
        return implModule.verify(nSign, signKey, message, signature);
    }

}
