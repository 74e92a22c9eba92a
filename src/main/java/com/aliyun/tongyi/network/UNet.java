package com.aliyun.tongyi.network;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's network channel set up at start: keeps the application context and encrypts request
 * payloads with an app key (AES, key derived from the key string, Base64 output).
 */
public class UNet {
    private static final UNet INSTANCE = new UNet();
    private Context context;
    private volatile boolean cryptReady;

    public static UNet getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void initCrypt() {
        cryptReady = true;
    }

    /**
     * Encrypts with the key that the app key index names (UCEncryptAppKey's safe key); returns null
     * when the cipher fails.
     */
    public String encrypt(String plain, short keyIndex) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(keyIndex).getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = new byte[16];
            System.arraycopy(digest, 0, keyBytes, 0, 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
