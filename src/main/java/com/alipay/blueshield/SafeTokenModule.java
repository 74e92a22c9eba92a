/*
 * Wraps an encrypted-token workflow: getEncToken returns token bytes built from a uid and client
 * key, and the other four methods each take such a token as their first argument to encrypt,
 * decrypt, sign or build a pay code. Every argument, including the flag, is forwarded unchanged to
 * the implementation module fetched from the manager.
 */
package com.alipay.blueshield;

import com.ant.blueshield.BlueShieldManager;

public class SafeTokenModule implements ISafeTokenModule {

    private com.ant.blueshield.stx.ISafeTokenModule implModule;

    public SafeTokenModule(BlueShieldManager blueShieldManager) {
        implModule = (com.ant.blueshield.stx.ISafeTokenModule) blueShieldManager.getModule(com.ant.blueshield.stx.ISafeTokenModule.class);
    }

    @Override
    public byte[] decryptWithEncToken(byte[] encToken, byte[] data, int flag) {
        return implModule.decryptWithEncToken(encToken, data, flag);
    }

    @Override
    public byte[] encryptWithEncToken(byte[] encToken, byte[] data, int flag) {
        return implModule.encryptWithEncToken(encToken,data,flag);
    }

    @Override
    public byte[] getEncToken(String uid, String clientKey, int flag) {
        return implModule.getEncToken(uid, clientKey, flag);
    }

    @Override
    public String getPaycodeWithEncToken(byte[] encToken, long time, int flag) {
        // The time value is passed as given; no clock reading or unit conversion happens in this
        // class.
        return implModule.getPaycodeWithEncToken(encToken, time, flag);
    }

    @Override
    public String signWithEncToken(byte[] encToken, byte[] message, int flag) {
        return implModule.signWithEncToken(encToken,message,flag);
    }


}
