// Stand-in for the UC encryption SDK's request signer (com.uc.encrypt): it signs with the security
// guard's keys, which hold none here (see EncryptHelper), so no signature is made (empty).
package com.uc.encrypt;

public class AntiSpamHelper {
    private static final AntiSpamHelper INSTANCE = new AntiSpamHelper();

    public static AntiSpamHelper getInstance() {
        return INSTANCE;
    }

    public String signature(String keyName, String plainText) {
        return "";
    }
}
