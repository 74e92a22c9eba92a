/*
 * Encryption implemented by the host and fetched lazily through MiniProgramSDK.getEncryptService.
 * SECURE_AES128 is the only method constant, and both string and byte array forms are offered.
 */
package com.uc.miniprogram.export.service;

public interface IEncryptService {
  enum EncryptMethod {
    SECURE_AES128
  }

  String encrypt(String content, EncryptMethod method);

  byte[] encrypt(byte[] content, EncryptMethod method);

  byte[] encryptByExternalKey(byte[] content, EncryptMethod method);

  byte[] decrypt(byte[] content, EncryptMethod decryptMethod);

  String decrypt(String newContent);
}
