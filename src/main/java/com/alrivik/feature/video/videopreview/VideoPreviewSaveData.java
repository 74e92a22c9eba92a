package com.alrivik.feature.video.videopreview;

/** A previewed video once saved to the cloud drive: its file id and cover. */
public class VideoPreviewSaveData {
    private final String fid;
    private final String cover;

    public VideoPreviewSaveData(String fid, String cover) {
        this.fid = fid;
        this.cover = cover;
    }

    public String getFid() {
        return fid;
    }

    public String getCover() {
        return cover;
    }
}
