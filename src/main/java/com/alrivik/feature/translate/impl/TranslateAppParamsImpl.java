/*
 * Supplies the client key and secret the translate library asks for; the secret is fetched from
 * EncryptHelper using the key instead of being held in this class.
 */
package com.alrivik.feature.translate.impl;

import com.uc.encrypt.EncryptHelper;
import com.uc.translate.TranslateClientParams;

public class TranslateAppParamsImpl implements TranslateClientParams {

    private final static String emptyValue = "";
    private final static String appKey = "APP_KEY_PLACEHOLDER";

    @Override
    public String translateAppKey() {
        return appKey;
    }

    @Override
    public String translateAppSecret() {
        String secret = EncryptHelper.getAppSecret(appKey, emptyValue);
        return secret;
    }
}
