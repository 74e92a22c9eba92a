package com.alrivik.feature.personal.login;

/** Hears how a sign-in asked for (the sign-in window) ended, and a phone number bind after it. */
public interface ILoginObserver {
    void onSuccess(String guestToken, boolean isFirstLogin);

    void onFailure(String desc);

    void onCancel();

    void onBindMobileSuccess();

    void onBindMobileFailure();

    void onBindMobileCancel();
}
