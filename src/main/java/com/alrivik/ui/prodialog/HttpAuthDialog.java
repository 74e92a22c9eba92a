package com.alrivik.ui.prodialog;

import android.content.Context;

import com.uc.webview.export.HttpAuthHandler;

/**
 * A page's HTTP sign-in: the host and realm that ask, a user name and a password field
 * (ID_USER_NAME, ID_PASSWORD) and the yes/no buttons. It tells its command listener when it shows
 * (CMD_SHOWN, to set up its fields) and when it is cancelled (CMD_CANCELLED).
 */
public class HttpAuthDialog extends BaseProDialog {
    public static final int CMD_SHOWN = 9507092;
    public static final int CMD_CANCELLED = 9507094;

    private final HttpAuthHandler mHandler;

    public HttpAuthDialog(Context context, HttpAuthHandler handler, String host, String realm) {
        super(context);
        mHandler = handler;
        addTitle(host);
        if (realm != null && !realm.isEmpty()) {
            addMessage(realm);
        }
        AbsProDialog.DialogEditext userName = new AbsProDialog.DialogEditext(context);
        userName.setId(ID_USER_NAME);
        addNewRow();
        addView(userName);
        AbsProDialog.DialogEditext password = new AbsProDialog.DialogEditext(context);
        password.setId(ID_PASSWORD);
        addNewRow();
        addView(password);
        addNewRow();
        addYesNoButton();
        setOnShowListener(dialog -> sendCmd(0, CMD_SHOWN, mHandler));
        setOnCancelListener(dialog -> sendCmd(0, CMD_CANCELLED, mHandler));
    }
}
