package com.alrivik.feature.video.setanchor;

/**
 * A video's anchor state as the player keeps it: the video it is for and its anchors (null data
 * when the user set none).
 */
public class VideoAnchorInfo {
    private final String videoKey;
    private final VideoAnchorData data;

    public VideoAnchorInfo(String videoKey, VideoAnchorData data) {
        this.videoKey = videoKey;
        this.data = data;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public VideoAnchorData getData() {
        return data;
    }
}
