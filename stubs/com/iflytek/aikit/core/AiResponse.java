/*
 * Stand-in for the Xunfei speech SDK (com.iflytek.aikit.core): one piece of an ability's output
 * (for speech synthesis: 16-bit mono PCM at 16 kHz).
 */
package com.iflytek.aikit.core;

public class AiResponse {
    private final String key;
    private final byte[] value;

    public AiResponse(String key, byte[] value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public byte[] getValue() {
        return value;
    }
}
