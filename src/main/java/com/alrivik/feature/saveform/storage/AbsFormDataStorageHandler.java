package com.alrivik.feature.saveform.storage;

/** How the saved forms' passwords are kept: encrypted on the way in, decrypted on the way out. */
public abstract class AbsFormDataStorageHandler {
    public abstract String encrypt(String plainText);

    public abstract String decrypt(String cipherText);
}
