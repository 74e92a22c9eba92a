package com.uc.minigame.export.service;

/**
 * desc   :  加密、解密数据的能力   目前支持 SecureAES128 的方式
 */
public interface IGameEncryptService {
    /**
     * Only one method exists. decrypt(String) takes no method argument, so a constant added here
     * cannot be chosen for string decryption.
     */
    enum GameEncryptMethod {
        SECURE_AES128,
    }

    /**
     * 使用内置密钥对数据进行加密
     *
     * @param content 待加密数据
     * @param method  加密方法
     * @return 加密后数据
     */
    byte[] encrypt(byte[] content, GameEncryptMethod method);

    /**
     * 使用内置密钥对数据进行解密
     *
     * @param content 待解密数据
     * @param method  解密方法
     * @return 解密后数据
     */
    byte[] decrypt(byte[] content, GameEncryptMethod method);

    /**
     * 使用内置密钥对String 加密
     *
     * @param src    原始数据
     * @param method 加密方法
     * @return 加密后数据
     */
    String encrypt(String src, GameEncryptMethod method);

    /**
     * 使用内置密钥对String解密
     *
     * @param src 原始数据
     * @return 解密后数据
     */
    String decrypt(String src);

    /**
     * 使用外置密钥对数据进行加密
     *
     * @param content 待加密数据
     * @param method  加密方法
     * @return 加密后数据
     */
    byte[] encryptByExternalKey(byte[] content, GameEncryptMethod method);

}
