package com.alrivik.feature.account;

import android.text.TextUtils;

import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

/**
 * The browser's account: whether someone is signed in and under which id. The sign-in SDK under it
 * (com.uc.base.account) is not rebuilt and signs no one in, so the id stays empty until one is kept.
 */
public class AccountManager {
    private static final String KEY_UID = "account_uid";
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getUid());
    }

    public String getUid() {
        return ProcessSafeSPUtil.getString(KEY_UID, "");
    }
}
