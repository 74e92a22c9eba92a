package com.bririlin.kmp_ai_studio.http.data;

/** A note list's answer: code 0 and its page, else the server's code and message. */
public class NoteList {
    private int code;
    private String msg;
    private NoteListData data;

    public NoteList() {
    }

    /** A failed answer: the code and message, no page. */
    public NoteList(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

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
