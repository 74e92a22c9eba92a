package com.bririlin.kmp_ai_studio.http.data;

/** A template channel's answer: code 0 and its page, else the server's code and message. */
public class ChannelListResponse {
    private int code;
    private String msg;
    private ChannelListData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ChannelListData getData() {
        return data;
    }
}
