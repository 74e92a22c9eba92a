package com.alrivik.feature.video.vps.error;

/**
 * A failure answered by the video parse service: its status code and message.
 */
public class VpsError {
    private final int code;
    private final String message;

    public VpsError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "VpsError{code=" + code + ", message=" + message + "}";
    }
}
