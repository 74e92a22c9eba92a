package com.alrivik.feature.audio.engine.xunfei.sdk.online;

/**
 * An open connection to the online speech synthesis server: text and audio frames out, and the
 * way to close it.
 */
public interface TTSWebSocketConnection {
    void sendText(String text);

    void sendBinary(byte[] payload);

    void disconnect();
}
