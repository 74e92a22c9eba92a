package com.alrivik.feature.audio.engine.xunfei.sdk.online;

import java.nio.ByteBuffer;

/**
 * Told what happens on a connection to the online speech synthesis server: its opening, each
 * text or binary message, an error, and its closing.
 */
public interface ConnectionListener {
    void onOpen(TTSWebSocketConnection connection);

    void onMessage(String message);

    void onMessage(ByteBuffer bytes);

    void onError(Exception exception);

    void onClose(int code, String reason);
}
