package com.alrivik.feature.wama.callback;

/** Why an on-device model's computation failed: a code and a message. */
public class QuarkDAIError {
    public final int errorCode;
    public final String errorMessage;

    public QuarkDAIError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ":" + errorMessage;
    }
}
