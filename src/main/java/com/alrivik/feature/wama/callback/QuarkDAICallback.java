package com.alrivik.feature.wama.callback;

import java.util.Map;

/** Receives an on-device module computation's output values, or its error. */
public interface QuarkDAICallback {
    void onSuccess(Map<String, Object> output);

    void onError(QuarkDAIError error);
}
