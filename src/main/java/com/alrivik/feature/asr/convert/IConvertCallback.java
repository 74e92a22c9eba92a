/*
 * Reports a conversion's outcome: failure with a code and message, progress, or success.
 */
package com.alrivik.feature.asr.convert;

public interface IConvertCallback {

    void onFail(int errorCode, String errorMsg);

    void onProgressChange(int progress);

    void onSuccess();
}
