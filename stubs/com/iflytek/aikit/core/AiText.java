/*
 * Stand-in for the Xunfei speech SDK (com.iflytek.aikit.core): a text input of a request,
 * under its key.
 */
package com.iflytek.aikit.core;

public class AiText {
    private final String key;
    private String data;
    private boolean valid;

    private AiText(String key) {
        this.key = key;
    }

    public static AiText get(String key) {
        return new AiText(key);
    }

    public AiText data(String text) {
        this.data = text;
        return this;
    }

    /** Marks the input complete; an input never marked is not sent. */
    public AiText valid() {
        this.valid = true;
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getData() {
        return data;
    }

    public boolean isValid() {
        return valid;
    }
}
