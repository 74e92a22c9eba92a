package com.alrivik.feature.personal.mianpage;

import com.alrivik.business.stat.ut.AccountDefine;

/**
 * What a sign-in asks of the personal centre's sign-in window (MSG_SHOW_PERSONAL_LOGIN_WINDOW):
 * for which account use, how it was started, whether a toast tells the result, and what runs
 * when the user signs in or gives up.
 */
public class PersonalLoginParams {

    /** Told by the sign-in dialog when a third-party sign-in takes the screen. */
    public interface LoginDialogCallback {
        void onExitFullScreen();
    }

    private AccountDefine mAccountDefine;
    private boolean mShowToast = true;
    private String mLoginType;
    private String mEntryType;
    private Runnable mLoginSuccessRunnable;
    private Runnable mLoginCancelRunnable;
    private boolean mNeedAnimation = true;
    private String mLeftButtonType;

    /** Whether the login window slides in (the navigation's more page opens it at once). */
    public boolean isNeedAnimation() {
        return mNeedAnimation;
    }

    public void setNeedAnimation(boolean needAnimation) {
        mNeedAnimation = needAnimation;
    }

    /** The kind of the login window's left button, as its caller names it ("2" from the navigation's more page). */
    public String getLeftButtonType() {
        return mLeftButtonType;
    }

    public void setLeftButtonType(String leftButtonType) {
        mLeftButtonType = leftButtonType;
    }

    public AccountDefine getAccountDefine() {
        return mAccountDefine;
    }

    public void setAccountDefine(AccountDefine accountDefine) {
        mAccountDefine = accountDefine;
    }

    public boolean isShowToast() {
        return mShowToast;
    }

    public void setShowToast(boolean showToast) {
        mShowToast = showToast;
    }

    public String getLoginType() {
        return mLoginType;
    }

    public void setLoginType(String loginType) {
        mLoginType = loginType;
    }

    public String getEntryType() {
        return mEntryType;
    }

    public void setEntryType(String entryType) {
        mEntryType = entryType;
    }

    public Runnable getLoginSuccessRunnable() {
        return mLoginSuccessRunnable;
    }

    public void setLoginSuccessRunnable(Runnable runnable) {
        mLoginSuccessRunnable = runnable;
    }

    public Runnable getLoginCancelRunnable() {
        return mLoginCancelRunnable;
    }

    public void setLoginCancelRunnable(Runnable runnable) {
        mLoginCancelRunnable = runnable;
    }

    // a sign-in started outside the personal page (LoginByTypeNameUtil) opens no page window after it
    private boolean mOpenPageWindow = true;

    public void setOpenPageWindow(boolean openPageWindow) {
        mOpenPageWindow = openPageWindow;
    }

    // whether the sign-in goes on to bind a phone number
    private boolean mNeedBindMobile = true;

    public void setNeedBindMobile(boolean needBindMobile) {
        mNeedBindMobile = needBindMobile;
    }

    public boolean isNeedBindMobile() {
        return mNeedBindMobile;
    }

    // the sign-in window asked without its back button, and the scene that asked it
    private boolean mShowBackButton = true;
    private String mLoginScene;

    public void setShowBackButton(boolean showBackButton) {
        mShowBackButton = showBackButton;
    }

    public void setLoginScene(String loginScene) {
        mLoginScene = loginScene;
    }

    // the video player's sign-in, by the names it calls
    private String mScreenOrientation;
    private boolean mFullScreen;

    public void setSuccessCallback(Runnable runnable) {
        setLoginSuccessRunnable(runnable);
    }

    public void setCancelCallback(Runnable runnable) {
        setLoginCancelRunnable(runnable);
    }

    /** The screen's orientation while the sign-in shows ("2" portrait, "4" landscape). */
    public String getScreenOrientation() {
        return mScreenOrientation;
    }

    public void setScreenOrientation(String orientation) {
        mScreenOrientation = orientation;
    }

    // whether the sign-in may not be closed (the video download board asks it closable)
    private boolean mForceLogin;

    public void setForceLogin(boolean forceLogin) {
        mForceLogin = forceLogin;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
    }
}
