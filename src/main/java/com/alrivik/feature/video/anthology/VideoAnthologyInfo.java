package com.alrivik.feature.video.anthology;

/**
 * One video of a cloud folder's anthology: its file id and its playable forms.
 */
public class VideoAnthologyInfo {
    public String fid;
    public VideoAnthologyVideoInfo videoInfo;
}
