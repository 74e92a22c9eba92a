/*
 * Holds a numeric error code and message that statTtsEnd in XunfeiStatHelper reports when a
 * synthesis fails.
 */
package com.alrivik.feature.audio.engine.xunfei;

public class TTSError {
    private int code;
    private String msg;

    public TTSError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
