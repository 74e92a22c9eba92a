package com.alrivik.feature.webwindow.antifraud.data;

/** A host's record in the anti-fraud black or white list: when it was made and what was judged. */
public class BlacklistData {
    public long createTime;
    public String host;
    public int type;
    public int result;
    public int sendOpds;
}
