/*
 * Derives the final AES key from the request's secret, salt, info, password and iteration count.
 * It then uses that key to encrypt or decrypt whichever of the plain and cipher text is missing,
 * and fills whichever of encodedKey and keyBytes is missing from the other. Finally it forwards
 * the request to the next auditor. Empty inputs end the chain with code 2, and a missing next
 * auditor ends it with code 1.
 */
package com.bririlin.ucipher.key.derive;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.ucipher.UCipherException;
import com.bririlin.ucipher.UCipherSdkULog;
import com.bririlin.ucipher.encrypt.EncryptConstants;
import com.bririlin.ucipher.encrypt.EncryptParameterSpec;
import com.bririlin.ucipher.encrypt.EncryptUtil;
import com.bririlin.ucipher.key.derive.algorithm.HKDFDeriveHandler;
import com.bririlin.ucipher.key.derive.algorithm.PBKDF2DeriveHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.SecretKey;

/**
 * 密钥派生环节
 */
public class DeriveAuditor extends AbsAuditor {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "UCipherAuditor";

    static {
        ReportUtil.addClassCallTime(1664381701);
    }

    DeriveAuditor() {
    }

    @Override
    void process(Context context, @NonNull DeriveRequestParams requestParams,
            @NonNull ValueCallback<DeriveResponseParams> valueCallback) throws UCipherException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, requestParams, valueCallback});
            return;
        }
        String secret = requestParams.getSecret();
        String info = requestParams.getInfo();
        String salt = requestParams.getSalt();
        String password = requestParams.getPassword();
        int iterations = requestParams.getIterations();

        // Iterations are not checked here, because DeriveRequestParams already keeps them at 1000
        // or above.
        if (TextUtils.isEmpty(secret) || TextUtils.isEmpty(info) || TextUtils.isEmpty(salt)
                || TextUtils.isEmpty(password)) {
            UCipherSdkULog.log(TAG, "DeriveAuditor processRequest EMPTY");
            // Nothing is forwarded after this, so a failed check ends the chain here.
            valueCallback.onReceiveValue(new DeriveResponseParams(false, null, 2));
        } else {
            // HKDF的派生结果作为PBKDF2的盐，派生出最终秘钥
            HKDFDeriveHandler hkdfDeriveHandler = new HKDFDeriveHandler();
            // secret and salt are turned into UTF-8 bytes for HKDF, while the password goes to
            // PBKDF2 as chars.
            Charset charset = StandardCharsets.UTF_8;
            byte[] hkdfKeyBytes = hkdfDeriveHandler.deriveKey(secret.getBytes(charset),
                    salt.getBytes(charset), info);
            PBKDF2DeriveHandler pbkdf2DeriveHandler = new PBKDF2DeriveHandler();
            SecretKey derivedKey =
                    pbkdf2DeriveHandler.deriveKey(password.toCharArray(), hkdfKeyBytes, iterations);
            // Stored on the request so that later auditors can read the derived key through
            // getSecretKey.
            requestParams.setSecretKey(derivedKey);

            String cipherText = requestParams.getCipherText();
            String plainText = requestParams.getPlainText();
            // Only one direction runs. With plaintext and no ciphertext it encrypts, and with
            // ciphertext and no plaintext it decrypts. When both or neither are set, the texts
            // stay as they are.
            if (TextUtils.isEmpty(cipherText) && !TextUtils.isEmpty(plainText)) {
                cipherText = EncryptUtil.encrypt(plainText, derivedKey,
                        new EncryptParameterSpec(EncryptConstants.QK_AES_256_GCM_CIPHERTEXT_PREFIX,
                                EncryptConstants.AES_GCM_TRANSFORMATION));
                requestParams.setCipherText(cipherText);
            } else if (!TextUtils.isEmpty(cipherText) && TextUtils.isEmpty(plainText)) {
                plainText = EncryptUtil.decrypt(cipherText, derivedKey,
                        new EncryptParameterSpec(EncryptConstants.QK_AES_256_GCM_CIPHERTEXT_PREFIX,
                                EncryptConstants.AES_GCM_TRANSFORMATION));
                requestParams.setPlainText(plainText);
            }

            // encodedKey为空且key bytes有效时拼装encodedKey，反之由encodedKey解出key bytes
            if (TextUtils.isEmpty(requestParams.getEncodedKey()) && requestParams.getKeyBytes() != null) {
                String encodedKey = encodeKey(requestParams.getKeyLabel(), requestParams.getKeyBytes());
                requestParams.setEncodedKey(encodedKey);
            } else if (!TextUtils.isEmpty(requestParams.getEncodedKey())
                    && requestParams.getKeyBytes() == null) {
                // Decoding reads the request's ciphertext, which the encrypt step above may have
                // just set.
                byte[] keyBytes = decodeKey(requestParams.getCipherText(), requestParams.getEncodedKey());
                requestParams.setKeyBytes(keyBytes);
            }

            if (next != null) {
                UCipherSdkULog.log(TAG, "DeriveAuditor next");
                next.process(context, requestParams, valueCallback);
            } else {
                UCipherSdkULog.log(TAG, "DeriveAuditor no next");
                valueCallback.onReceiveValue(new DeriveResponseParams(false, null, 1));
            }
        }
    }
}
