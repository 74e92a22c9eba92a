/*
 * Defines five string key constants. getUserData passes the context and callback straight to
 * AccountSystemSyncHelper.getUserData, which delivers a String result.
 */
package com.alrivik.feature.personal.login;

import android.content.Context;
import android.webkit.ValueCallback;

import com.bririlin.account_sync.AccountSystemSyncHelper;

public class SKLoginHelper {

    public static final String KEY_AVATAR_URL = "avatar_url";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_UTDID = "utdid";
    public static final String KEY_APP_TOKEN = "app_token";
    public static final String KEY_LOGIN_FROM = "login_from";

    public static void getUserData(Context context, ValueCallback<String> valueCallback) {
        AccountSystemSyncHelper.getUserData(context,valueCallback);
    }
}
