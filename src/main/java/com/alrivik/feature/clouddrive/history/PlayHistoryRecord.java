package com.alrivik.feature.clouddrive.history;

/** One cloud drive video's play history: where its account stopped playing it (ms) and its length (ms). */
public class PlayHistoryRecord {
    public String uid;
    public String fid;
    public int playTime;
    public int duration;
    public long updateTime;
}
