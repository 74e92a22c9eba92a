package com.alrivik.feature.wama.callback;

/** Receives an on-device model computation's result or its error. */
public interface WamaCallback {
    void onSuccess(WAMAResult result);

    void onError(QuarkDAIError error);
}
