package com.bririlin.ucipher.key.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The vault keys (AES-256), one per alias. A key is kept, Base64, in the library's private
 * preferences; asking for an alias that holds none makes and keeps a new one.
 */
public class VaultKeyGenerator {
    private static final String PREFS_FILE = "ucipher_vault_keys";
    private static final int KEY_BYTES = 32;

    VaultKeyGenerator() {
    }

    /** The keys rest in the app's private storage, which is always there. */
    public boolean isKeyPairReady() {
        return true;
    }

    public SecretKey generateKey(Context context, String alias) {
        if (context == null || TextUtils.isEmpty(alias)) {
            return null;
        }
        String stored = prefs(context).getString(alias, null);
        if (!TextUtils.isEmpty(stored)) {
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
        SecretKey key = createFallbackKey();
        cacheKey(context, key.getEncoded(), alias);
        return key;
    }

    public void cacheKey(Context context, byte[] keyBytes, String alias) {
        if (context == null || keyBytes == null || TextUtils.isEmpty(alias)) {
            return;
        }
        prefs(context).edit().putString(alias, Base64.encodeToString(keyBytes, Base64.NO_WRAP)).apply();
    }

    public SecretKey createFallbackKey() {
        byte[] bytes = new byte[KEY_BYTES];
        new SecureRandom().nextBytes(bytes);
        return new SecretKeySpec(bytes, "AES");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }
}
