package com.alrivik.feature.utoken.bean;

import androidx.annotation.Keep;

/** The share-token server's answer: its code ("OK" on success), message and what the token opens. */
@Keep
public class UTokenRefluxResponse {
    public String code;
    public String msg;
    public RefluxResponseItem data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** What a share token opens: the dialog's title, the page's address, its picture and the share's codes. */
    @Keep
    public static class RefluxResponseItem {
        public String dialogTitle;
        public String androidUrl;
        public String imageUrl;
        public String shareCode;
        public String businessCode;
    }
}
