/*
 * Derives a 16-byte key with HKDF over HMAC-SHA256. deriveKey first runs extract, which HMACs the
 * input keying material under the salt to get a pseudorandom key. It then runs expand, which HMACs
 * the info string and a block counter under that key. Every HMAC instance comes from createMac,
 * and any failure reaches the caller as UCipherException.
 */
package com.bririlin.ucipher.key.derive.algorithm;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.ucipher.UCipherException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

// HKDF Handler
public class HKDFDeriveHandler {
    private static transient ISurgeon $surgeonFlag;

    private static final String HASH_ALGORITHM = "HmacSHA256";  // HMAC hash function
    /**
     * One HMAC-SHA256 block is 32 bytes, which is more than this length, so the expand loop makes
     * exactly one pass.
     */
    private static final int OUTPUT_LENGTH = 16;  // out put key length (16字节 = 128位)

    static {
        ReportUtil.addClassCallTime(276409994);
    }

    // Extract
    private SecretKey extract(byte[] salt, byte[] ikm) throws UCipherException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (SecretKey) surgeon.surgeon$dispatch("2", new Object[]{this, salt, ikm});
        }
        // The replacement array is 32 bytes long, the SHA-256 output size.
        if (salt == null) {
            salt = new byte[32];  // 默认全零盐
        }
        final Mac mac = createMac(new SecretKeySpec(salt, HASH_ALGORITHM));
        byte[] prk = mac.doFinal(ikm);
        return new SecretKeySpec(prk, HASH_ALGORITHM);
    }

    // Expand
    private byte[] expand(SecretKey prk, @NonNull String info) throws UCipherException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (byte[]) surgeon.surgeon$dispatch("3", new Object[]{this, prk, info});
        }
        final Mac mac = createMac(prk);
        byte[] okm = new byte[OUTPUT_LENGTH];
        // t starts empty, so the first block is HMAC(prk, info || 0x01). Any later block would
        // chain the previous t in front of info.
        byte[] t = new byte[0];
        int offset = 0;
        byte counter = 1;

        while (offset < OUTPUT_LENGTH) {
            mac.update(t);
            mac.update(info.getBytes(StandardCharsets.UTF_8));
            mac.update(counter);
            t = mac.doFinal();

            // Trace: t is 32 bytes, so min(32, 16) = 16 bytes are copied and offset jumps to 32,
            // which ends the loop after counter 1.
            System.arraycopy(t, 0, okm, offset, Math.min(t.length, OUTPUT_LENGTH - offset));
            offset += t.length;
            counter++;
        }
        return okm;
    }

    // HMAC SHA256
    private Mac createMac(SecretKey key) throws UCipherException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Mac) surgeon.surgeon$dispatch("4", new Object[]{this, key});
        }
        try {
            Mac mac = Mac.getInstance(HASH_ALGORITHM);
            mac.init(key);
            return mac;
        } catch (Exception e) {
            throw new UCipherException(e);
        }
    }

    // deriveKey
    public byte[] deriveKey(byte[] ikm, byte[] salt, @NonNull String info) throws UCipherException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (byte[]) surgeon.surgeon$dispatch("1", new Object[]{this, ikm, salt, info});
        }
        // Every exception, including a UCipherException already thrown by createMac, is wrapped
        // again in a new UCipherException.
        try {
            SecretKey prk = extract(salt, ikm);
            return expand(prk, info);
        } catch (Exception e) {
            throw new UCipherException(e);
        }
    }


}
