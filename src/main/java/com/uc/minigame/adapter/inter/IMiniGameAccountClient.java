/*
 * Account hooks: a security key index, string encryption with a key index, and user value getters.
 */
package com.uc.minigame.adapter.inter;

public interface IMiniGameAccountClient {

    short getSecurityKeyIndex();

    String encrypt(String content, short keyIndex);

    String getUCUserKpsWG();

    String getUCUserSignWG(String session_token);
}
