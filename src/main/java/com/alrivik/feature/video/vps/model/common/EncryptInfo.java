package com.alrivik.feature.video.vps.model.common;

/** Whether a stream is encrypted, and its key (itself encrypted for this app). */
public class EncryptInfo {
    private boolean encrypted;
    private String key;

    public boolean isEncrypted() {
        return encrypted;
    }

    public String getKey() {
        return key;
    }
}
