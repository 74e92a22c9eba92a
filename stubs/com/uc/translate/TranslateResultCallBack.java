// Stand-in for the translation SDK's callback (com.uc.translate): a translation or an error's code and message.
package com.uc.translate;

public interface TranslateResultCallBack {
    void onError(String errorCode, String errorMessage);

    void onSuccess(TranslateResult result);
}
