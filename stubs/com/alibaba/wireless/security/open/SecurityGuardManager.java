// Stand-in for the security SDK's SecurityGuardManager (com.alibaba.wireless.security.open): hands
// out its components. The signature component signs the request's "INPUT" text with HMAC-SHA256
// under the app key (hex). No security image (its stored values and keys) is here: the data store
// holds no values, and the encryption component fails each call with a SecException.
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager {
    /** The error code of each failed call here. */
    private static final int ERROR_NO_KEY = 601;
    private static final SecurityGuardManager INSTANCE = new SecurityGuardManager();

    /**
     * The context is ignored; the SDK's getInstance starts its security library with it and throws
     * SecException if that fails.
     */
    public static SecurityGuardManager getInstance(Context context) throws SecException {
        return INSTANCE;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        // Every key gives null; the SDK returns the value stored in the security image.
        return (key, authCode) -> null;
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return new IStaticDataEncryptComponent() {
            @Override
            public String staticSafeEncrypt(int mode, String key, String data, String authCode) throws SecException {
                throw noKey(key);
            }

            @Override
            public String staticSafeDecrypt(int mode, String key, String data, String authCode) throws SecException {
                throw noKey(key);
            }

            @Override
            public byte[] staticBinarySafeEncryptNoB64(int mode, String key, byte[] data, String authCode) throws SecException {
                throw noKey(key);
            }

            @Override
            public byte[] staticBinarySafeDecryptNoB64(int mode, String key, byte[] data, String authCode) throws SecException {
                throw noKey(key);
            }
        };
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        // Here the app key is the HMAC key; the SDK signs with a secret its security image keeps
        // for that app key.
        return (context, authCode) -> {
            String input = context.paramMap == null ? null : context.paramMap.get("INPUT");
            if (input == null || context.appKey == null || context.appKey.isEmpty()) {
                throw new SecException("nothing to sign", ERROR_NO_KEY);
            }
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(context.appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                byte[] sign = mac.doFinal(input.getBytes(StandardCharsets.UTF_8));
                StringBuilder hex = new StringBuilder();
                for (byte b : sign) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (GeneralSecurityException e) {
                throw new SecException(e.getMessage(), ERROR_NO_KEY);
            }
        };
    }

    private static SecException noKey(String key) {
        return new SecException("no key " + key + " in the security image", ERROR_NO_KEY);
    }
}
