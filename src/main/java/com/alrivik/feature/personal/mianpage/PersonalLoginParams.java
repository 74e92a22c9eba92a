package com.alrivik.feature.personal.mianpage;

import com.alrivik.business.stat.ut.AccountDefine;

/**
 * What a sign-in asks of the personal login window (MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW):
 * whether it toasts its result, the account entry it is counted under, the login type, and what
 * runs once the user signed in or gave up.
 */
public class PersonalLoginParams {
    private boolean mShowToast = true;
    private AccountDefine mAccountDefine;
    private String mLoginType;
    private Runnable mLoginSuccessRunnable;
    private Runnable mLoginCancelRunnable;

    public void setShowToast(boolean showToast) {
        mShowToast = showToast;
    }

    public boolean isShowToast() {
        return mShowToast;
    }

    public void setAccountDefine(AccountDefine accountDefine) {
        mAccountDefine = accountDefine;
    }

    public AccountDefine getAccountDefine() {
        return mAccountDefine;
    }

    public void setLoginType(String loginType) {
        mLoginType = loginType;
    }

    public String getLoginType() {
        return mLoginType;
    }

    public void setLoginSuccessRunnable(Runnable runnable) {
        mLoginSuccessRunnable = runnable;
    }

    public Runnable getLoginSuccessRunnable() {
        return mLoginSuccessRunnable;
    }

    public void setLoginCancelRunnable(Runnable runnable) {
        mLoginCancelRunnable = runnable;
    }

    public Runnable getLoginCancelRunnable() {
        return mLoginCancelRunnable;
    }
}
