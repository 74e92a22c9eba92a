// Stand-in for the UC encryption SDK's key names (com.uc.encrypt): the security guard's key a
// request signature is made under (the release or the test key).
package com.uc.encrypt;

public class EncryptModel {
    public static String getQuarkSignatureKeyName(boolean test) {
        return test ? "quark_signature_key_test" : "quark_signature_key";
    }
}
