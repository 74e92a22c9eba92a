package com.alrivik.feature.video.anthology;

/**
 * One video of a cloud folder's anthology: its file id.
 */
public class VideoAnthologyInfo {
    public String fid;
}
