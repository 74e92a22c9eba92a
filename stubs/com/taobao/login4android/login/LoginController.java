// Stand-in for the sign-in SDK's LoginController (com.taobao.login4android.login). The stand-in SDK
// needs no start-up, so it reports itself initialised.
package com.taobao.login4android.login;

public final class LoginController {
    private static final LoginController INSTANCE = new LoginController();

    private LoginController() {
    }

    public static LoginController getInstance() {
        return INSTANCE;
    }

    public boolean isLoginSDKInited() {
        return true;
    }
}
