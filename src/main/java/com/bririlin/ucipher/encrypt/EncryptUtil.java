/*
 * Encrypts and decrypts UTF-8 text under a given AES key with the transformation the spec names,
 * choosing GCM or CBC parameters by whether that name contains "GCM". encrypt draws a fresh random
 * IV, lays prefix, IV and cipher output into one buffer and encodes it as Base64 with no line
 * breaks; decrypt reads the same layout back and refuses input whose first two bytes are not the
 * spec's prefix. Both methods wrap any failure in UCipherException.
 */
package com.bririlin.ucipher.encrypt;

import android.util.Base64;

import com.bririlin.ucipher.UCipherException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Text encryption under a derived key. A cipher text is Base64 of: the spec's two-byte prefix, the
 * IV (12 bytes for GCM, 16 for CBC), then the cipher's output.
 */
public class EncryptUtil {
    private static final int GCM_IV_LENGTH = 12;
    private static final int CBC_IV_LENGTH = 16;
    /**
     * GCM's tag length in bits: the cipher appends a 16-byte tag to its output, and decrypt hands
     * that tag back with the rest.
     */
    private static final int GCM_TAG_BITS = 128;

    public static String encrypt(String plainText, SecretKey key, EncryptParameterSpec spec)
            throws UCipherException {
        try {
            boolean gcm = spec.getTransformation().contains("GCM");
            byte[] iv = new byte[gcm ? GCM_IV_LENGTH : CBC_IV_LENGTH];
            // A new IV for each call, so the same key never encrypts two texts with one IV.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(spec.getTransformation());
            cipher.init(Cipher.ENCRYPT_MODE, key,
                    gcm ? new GCMParameterSpec(GCM_TAG_BITS, iv) : new IvParameterSpec(iv));
            byte[] out = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // For example, a 5-byte GCM text gives 5 + 16 tag bytes of output, so the buffer is 2
            // + 12 + 21 = 35 bytes.
            ByteBuffer buffer = ByteBuffer.allocate(2 + iv.length + out.length);
            buffer.putShort(spec.getPrefix()).put(iv).put(out);
            return Base64.encodeToString(buffer.array(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new UCipherException(e);
        }
    }

    public static String decrypt(String cipherText, SecretKey key, EncryptParameterSpec spec)
            throws UCipherException {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(Base64.decode(cipherText, Base64.NO_WRAP));
            // ByteBuffer reads big-endian, as putShort wrote; input shorter than its fields throws
            // a buffer underflow, which ends up as UCipherException.
            if (buffer.getShort() != spec.getPrefix()) {
                throw new IllegalArgumentException("cipher text prefix is not " + spec.getPrefix());
            }
            boolean gcm = spec.getTransformation().contains("GCM");
            byte[] iv = new byte[gcm ? GCM_IV_LENGTH : CBC_IV_LENGTH];
            buffer.get(iv);
            // Everything after the IV is cipher output, the GCM tag included; doFinal checks the
            // tag and throws on a changed text.
            byte[] in = new byte[buffer.remaining()];
            buffer.get(in);
            Cipher cipher = Cipher.getInstance(spec.getTransformation());
            cipher.init(Cipher.DECRYPT_MODE, key,
                    gcm ? new GCMParameterSpec(GCM_TAG_BITS, iv) : new IvParameterSpec(iv));
            return new String(cipher.doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new UCipherException(e);
        }
    }
}
