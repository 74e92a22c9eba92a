// Stand-in for the sign-in SDK's LoginClickAction (com.ali.user.mobile.login.ui): the actions a
// sign-in page runs once the user has agreed to the terms.
package com.ali.user.mobile.login.ui;

public final class LoginClickAction {
    public static final String ACTION_LOGIN = "login";

    private LoginClickAction() {
    }
}
