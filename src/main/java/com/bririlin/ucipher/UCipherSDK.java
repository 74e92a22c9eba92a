package com.bririlin.ucipher;

import android.content.Context;

import com.bririlin.ucipher.encrypt.EncryptConstants;
import com.bririlin.ucipher.encrypt.EncryptParameterSpec;
import com.bririlin.ucipher.encrypt.EncryptUtil;
import com.bririlin.ucipher.key.derive.DeriveResponseParams;
import com.bririlin.ucipher.key.derive.KeyDeriver;

import javax.crypto.SecretKey;

/**
 * The cipher library's entry: texts are encrypted and decrypted (AES-256-GCM) under the vault key
 * that the derivation chain gives for (vaultId, info, secret). The host may hand in its config and
 * network adapter; without them the release server is asked and requests go unsigned.
 */
public class UCipherSDK {
    private static final UCipherSDK INSTANCE = new UCipherSDK();
    private UCipherConfig config;
    private INetworkAdapter networkAdapter;

    public static UCipherSDK getInstance() {
        return INSTANCE;
    }

    public static UCipherSDK e() {
        return INSTANCE;
    }

    public void init(UCipherConfig config, INetworkAdapter networkAdapter) {
        this.config = config;
        this.networkAdapter = networkAdapter;
    }

    public UCipherConfig getConfig() {
        return config;
    }

    public INetworkAdapter getNetworkAdapter() {
        return networkAdapter;
    }

    /** Decrypts cipherText under the vault key; network false asks the local cache alone. */
    public String a(Context context, String vaultId, String info, String secret, String cipherText,
            boolean network) throws UCipherException {
        return EncryptUtil.decrypt(cipherText, deriveKey(context, vaultId, info, secret, network), gcmSpec());
    }

    /** Encrypts plainText under the vault key; network false asks the local cache alone. */
    public String b(Context context, String vaultId, String info, String secret, String plainText,
            boolean network) throws UCipherException {
        return EncryptUtil.encrypt(plainText, deriveKey(context, vaultId, info, secret, network), gcmSpec());
    }

    private static SecretKey deriveKey(Context context, String vaultId, String info, String secret,
            boolean network) throws UCipherException {
        DeriveResponseParams response = KeyDeriver.derive(context, vaultId, info, secret, network);
        if (response == null || !response.isSuccess() || response.getSecretKey() == null) {
            throw new UCipherException(new IllegalStateException(
                    "key derivation failed, code " + (response == null ? -1 : response.getErrorCode())));
        }
        return response.getSecretKey();
    }

    private static EncryptParameterSpec gcmSpec() {
        return new EncryptParameterSpec(EncryptConstants.QK_AES_256_GCM_CIPHERTEXT_PREFIX,
                EncryptConstants.AES_GCM_TRANSFORMATION);
    }
}
