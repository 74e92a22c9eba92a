/*
 * Stand-in for the Xunfei speech SDK (com.iflytek.aikit.core): an ability's callbacks for one
 * session (its handle id): the output, the start and end events, the errors.
 */
package com.iflytek.aikit.core;

import java.util.List;

public interface AiListener {
    void onResult(int handleId, List<AiResponse> outputData, Object usrContext);

    void onEvent(int handleId, int event, List<AiResponse> eventData, Object usrContext);

    void onError(int handleId, int error, String errorMessage, Object usrContext);
}
