package com.alrivik.feature.wama.callback;

import java.util.Map;

/** Told once how an image algorithm of the on-device engine ran: its outputs and run figures, or why it failed. */
public interface ImageAlgoCallback {
    void onError(String taskId, int errCode, String errMsg);

    void onSuccess(String taskId, Map<String, Object> outputs, Map<String, String> runtimeInfo);
}
