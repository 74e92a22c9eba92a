package com.bririlin.ucipher.key.derive;

import android.content.Context;
import android.util.Base64;
import android.webkit.ValueCallback;

import com.bririlin.ucipher.UCipherException;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * A link of the key derivation chain: it does its step on the request, then hands it to the next
 * link or ends the chain through the callback.
 */
public abstract class AbsAuditor {
    private static final String RSA_TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

    AbsAuditor next;

    abstract void process(Context context, DeriveRequestParams requestParams,
            ValueCallback<DeriveResponseParams> valueCallback) throws UCipherException;

    AbsAuditor setNext(AbsAuditor next) {
        this.next = next;
        return next;
    }

    /** The key store alias of one vault key: business, vault and secret together. */
    static String buildAlias(String info, String vaultId, String secret) {
        return info + "|" + vaultId + "|" + secret;
    }

    /** A new RSA key pair, Base64: 0 the public key, 1 the private key. */
    Map<Integer, String> buildKeyMap() throws UCipherException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            Map<Integer, String> keyMap = new HashMap<>();
            keyMap.put(0, Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
            keyMap.put(1, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP));
            return keyMap;
        } catch (Exception e) {
            throw new UCipherException(e);
        }
    }

    /** The key bytes sealed with the public key given as label, Base64. */
    String encodeKey(String publicKey, byte[] keyBytes) throws UCipherException {
        try {
            Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP))));
            return Base64.encodeToString(cipher.doFinal(keyBytes), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new UCipherException(e);
        }
    }

    /** The key bytes that encodeKey sealed, opened with the matching private key. */
    byte[] decodeKey(String privateKey, String encodedKey) throws UCipherException {
        try {
            Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP))));
            return cipher.doFinal(Base64.decode(encodedKey, Base64.NO_WRAP));
        } catch (Exception e) {
            throw new UCipherException(e);
        }
    }
}
