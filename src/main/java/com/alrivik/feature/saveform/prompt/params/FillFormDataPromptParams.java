package com.alrivik.feature.saveform.prompt.params;

import android.webkit.ValueCallback;

/** A page's form that saved data can fill: the saved entries offered and the choice's callback. */
public class FillFormDataPromptParams {
    public final String[] encryptArray;
    public final ValueCallback<Integer> callback;

    public FillFormDataPromptParams(String[] encryptArray, ValueCallback<Integer> callback) {
        this.encryptArray = encryptArray;
        this.callback = callback;
    }
}
