package com.bririlin.ucipher.key.derive;

import android.content.Context;
import android.util.Base64;
import android.webkit.ValueCallback;

import com.bririlin.ucipher.UCipherException;
import com.bririlin.ucipher.encrypt.EncryptConstants;
import com.bririlin.ucipher.encrypt.EncryptParameterSpec;
import com.bririlin.ucipher.encrypt.EncryptUtil;
import com.bririlin.ucipher.key.derive.algorithm.HKDFDeriveHandler;
import com.bririlin.ucipher.key.derive.algorithm.PBKDF2DeriveHandler;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.nio.charset.StandardCharsets;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * A link of the key derivation chain: it does its step on the request, then hands it to the next
 * link or ends the chain through the callback.
 */
public abstract class AbsAuditor {
    private static final String RSA_TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

    AbsAuditor next;
    /** The request the chain runs on (KeyDeriver sets it on each link). */
    DeriveRequestParams request;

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

    /**
     * A new RSA key pair: 0 the public key (Base64), 1 the private key (Base64) sealed twice with
     * AES-GCM under the key DeriveAuditor derives from the request, which opens it once: the
     * private key the server keeps (enc_rsa_pri) stays sealed under that key.
     */
    Map<Integer, String> buildKeyMap() throws UCipherException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            Map<Integer, String> keyMap = new HashMap<>();
            keyMap.put(0, Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
            SecretKey derived = new PBKDF2DeriveHandler().deriveKey(request.getPassword().toCharArray(),
                    new HKDFDeriveHandler().deriveKey(request.getSecret().getBytes(StandardCharsets.UTF_8),
                            request.getSalt().getBytes(StandardCharsets.UTF_8), request.getInfo()),
                    request.getIterations());
            keyMap.put(1, EncryptUtil.encrypt(EncryptUtil.encrypt(Base64.encodeToString(
                    pair.getPrivate().getEncoded(), Base64.NO_WRAP), derived, gcm()), derived, gcm()));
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

    /**
     * The key bytes that encodeKey sealed, opened with the matching private key, which comes
     * sealed as buildKeyMap's entry 1 and is opened under the request's derived key first.
     */
    byte[] decodeKey(String privateKey, String encodedKey) throws UCipherException {
        try {
            SecretKey derived = request.getSecretKey();
            privateKey = EncryptUtil.decrypt(EncryptUtil.decrypt(privateKey, derived, gcm()), derived, gcm());
            Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP))));
            return cipher.doFinal(Base64.decode(encodedKey, Base64.NO_WRAP));
        } catch (Exception e) {
            throw new UCipherException(e);
        }
    }

    private static EncryptParameterSpec gcm() {
        return new EncryptParameterSpec(EncryptConstants.QK_AES_256_GCM_CIPHERTEXT_PREFIX,
                EncryptConstants.AES_GCM_TRANSFORMATION);
    }
}
