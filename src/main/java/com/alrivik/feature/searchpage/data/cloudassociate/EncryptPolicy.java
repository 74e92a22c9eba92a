package com.alrivik.feature.searchpage.data.cloudassociate;

/** How a suggestion request's body is encrypted and its answer decrypted; the type names the policy. */
public interface EncryptPolicy {
    int getEncryptType();

    byte[] encrypt(byte[] sourceValue);

    byte[] decrypt(byte[] encryptedValue);
}
