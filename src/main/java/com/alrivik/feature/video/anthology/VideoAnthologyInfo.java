package com.alrivik.feature.video.anthology;

/**
 * One video of a cloud folder's anthology: its file id and its playable forms.
 */
public class VideoAnthologyInfo {
    public String fid;
    public VideoAnthologyVideoInfo videoInfo;
    /** Whether it plays by itself after the one before it. */
    public boolean autoPlay;
    /** The cookies the drive's server set for its play. */
    public String severCookie;
    /** The page the video was found on. */
    public String pageUrl;
    /** The scene it plays in (100 a handed-off play whose state is checked first). */
    public int sceneType;
}
