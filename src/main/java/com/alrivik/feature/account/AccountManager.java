package com.alrivik.feature.account;

import android.text.TextUtils;

import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

/**
 * The browser side's account: who is signed in. The sign-in itself is an outside service that does
 * not run here, so nobody signs in; the uid of a signed-in account is kept in the preferences,
 * where a sign-in would leave it.
 */
public class AccountManager {
    private static final String KEY_UID = "account_uid";
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public static AccountManager q() {
        return INSTANCE;
    }

    public String getUid() {
        return ProcessSafeSPUtil.getString(KEY_UID, "");
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getUid());
    }
}
