/*
 * Turns a password, salt and iteration count into a 256-bit key with PBKDF2-HMAC-SHA256 and
 * returns it labelled as an AES key. Any provider or spec failure, such as a missing algorithm or
 * a bad argument, reaches the caller wrapped in UCipherException.
 */
package com.bririlin.ucipher.key.derive.algorithm;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.ucipher.UCipherException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

// PBKDF2 Handler
public class PBKDF2DeriveHandler {
    private static transient ISurgeon $surgeonFlag;

    private static final String ALGORITHM = "PBKDF2WithHmacSHA256";
    private static final int KEY_LENGTH_BITS = 256;

    static {
        ReportUtil.addClassCallTime(412017353);
    }

    public SecretKey deriveKey(char[] password, byte[] salt, int iterations) throws UCipherException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SecretKey) surgeon.surgeon$dispatch("1", new Object[]{this, password, salt, iterations});
        }
        try {
            PBEKeySpec keySpec = new PBEKeySpec(password, salt, iterations, KEY_LENGTH_BITS);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
            SecretKey skey = keyFactory.generateSecret(keySpec);
            // The factory's key is rebuilt from its raw 32 bytes under the algorithm name "AES",
            // so callers get a key they can hand to AES ciphers instead of a PBKDF2-typed key.
            return new SecretKeySpec(skey.getEncoded(), "AES");
        } catch (Exception e) {
            throw new UCipherException(e);
        }
    }
}
