/*
 * Adapts the mini-game encryption interface to EncryptHelper: each byte or string call converts
 * its GameEncryptMethod to an EncryptMethod and delegates, while the one-argument string decrypt
 * passes no method at all.
 */
package com.alrivik.feature.minigame.impl;

import com.uc.encrypt.EncryptHelper;
import com.uc.encrypt.EncryptMethod;
import com.uc.minigame.export.service.IGameEncryptService;

public class GameEncryptService implements IGameEncryptService {

    /**
     * Only SECURE_AES128 is mapped; any other enum constant leaves the result null, and that null
     * is handed on to EncryptHelper unchanged.
     */
    private EncryptMethod toEncryptMethod(GameEncryptMethod method) {
        EncryptMethod encryptMethod = null;
        switch (method) {
            case SECURE_AES128:
                encryptMethod = EncryptMethod.SECURE_AES128;
                break;
        }
        return encryptMethod;
    }

    @Override
    public byte[] encrypt(byte[] data, GameEncryptMethod method) {
        return EncryptHelper.encrypt(data, toEncryptMethod(method));
    }

    @Override
    public byte[] decrypt(byte[] data, GameEncryptMethod method) {
        return EncryptHelper.decrypt(data, toEncryptMethod(method));
    }

    @Override
    public byte[] encryptByExternalKey(byte[] data, GameEncryptMethod method) {
        return EncryptHelper.encryptByExternalKey(data, toEncryptMethod(method));
    }

    @Override
    public String encrypt(String text, GameEncryptMethod method) {
        return EncryptHelper.encrypt(text, toEncryptMethod(method));
    }

    @Override
    public String decrypt(String text) {
        return EncryptHelper.decrypt(text);
    }
}
