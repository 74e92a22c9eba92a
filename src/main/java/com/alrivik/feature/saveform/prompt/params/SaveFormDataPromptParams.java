package com.alrivik.feature.saveform.prompt.params;

import android.webkit.ValueCallback;

/** A page's form data that may be saved: its state, the password, the user name and the answer's callback. */
public class SaveFormDataPromptParams {
    public final int status;
    public final String password;
    public final String userName;
    public final ValueCallback<Boolean> callback;

    public SaveFormDataPromptParams(int status, String password, String userName, ValueCallback<Boolean> callback) {
        this.status = status;
        this.password = password;
        this.userName = userName;
        this.callback = callback;
    }
}
