// Stand-in for the sign-in SDK's Login (com.taobao.login4android): the SDK's session. The stand-in
// holds no account session, so getSid() is null and login() only logs: the app's own sign-in
// (com.aliyun.tongyi.login) is what signs a user in here.
package com.taobao.login4android;

import android.util.Log;

public final class Login {
    private Login() {
    }

    public static String getSid() {
        return null;
    }

    public static void login(boolean showUI) {
        Log.i("Login", "sign-in SDK not present; login(" + showUI + ") does nothing");
    }
}
