package com.bririlin.kmp_ai_studio.http.data;

/** The space list's answer: code 0 and its page, else the server's code and message. */
public class SpaceListResponse {
    private int code;
    private String msg;
    private SpaceListData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SpaceListData getData() {
        return data;
    }
}
