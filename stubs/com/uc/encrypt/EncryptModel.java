// Stand-in for the UC encryption SDK's key names (com.uc.encrypt): the security guard's key a
// request signature is made under (the release or the test key).
package com.uc.encrypt;

public class EncryptModel {
    public static String getQuarkSignatureKeyName(boolean test) {
        return test ? "quark_signature_key_test" : "quark_signature_key";
    }

    // the key a signature is made under, by the app's internal secure number
    private static final EncryptModel INSTANCE = new EncryptModel();

    public static EncryptModel getInstance() {
        return INSTANCE;
    }

    /** The app's internal secure number: 0, the release key. */
    public int getInternalSecureNo() {
        return 0;
    }

    public String getKeyName(int secureNo) {
        return getQuarkSignatureKeyName(secureNo != 0);
    }
}
