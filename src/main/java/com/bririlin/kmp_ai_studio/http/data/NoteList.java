package com.bririlin.kmp_ai_studio.http.data;

/** A note list's answer: code 0 and its page, else the server's code and message. */
public class NoteList {
    private int code;
    private String msg;
    private NoteListData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public NoteListData getNoteListData() {
        return data;
    }
}
