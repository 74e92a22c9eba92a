// Stand-in for the UC encryption SDK (com.uc.encrypt): its keys live in the security guard, which
// holds none here (see com.alibaba.wireless.security.open), so encryption and decryption always
// fail and answer null.
package com.uc.encrypt;

public class EncryptHelper {
    public static String encrypt(String plain) {
        return null;
    }

    public static String decrypt(String cipher) {
        return null;
    }

    public static byte[] encrypt(byte[] plain) {
        return null;
    }

    public static byte[] decrypt(byte[] cipher) {
        return null;
    }

    /** The app secret kept for an app key: none is kept here, so the caller's default. */
    public static String getAppSecret(String appKey, String defaultValue) {
        return defaultValue;
    }

    /** The same with the choice of key (the app's or the device's); no keys are held, so null. */
    public static String encrypt(String plain, boolean deviceKey) {
        return null;
    }

    public static String decrypt(String cipher, boolean deviceKey) {
        return null;
    }

    /** The text encrypted with the key given to the SDK from outside; none is held, so null. */
    public static String encryptByExternalKey(String plain) {
        return null;
    }

    // the mini game's and mini program's encryption service; no keys, so null
    public static byte[] encrypt(byte[] plain, EncryptMethod method) {
        return null;
    }

    public static byte[] decrypt(byte[] cipher, EncryptMethod method) {
        return null;
    }

    public static byte[] encryptByExternalKey(byte[] plain, EncryptMethod method) {
        return null;
    }

    public static String encrypt(String plain, EncryptMethod method) {
        return null;
    }
}
