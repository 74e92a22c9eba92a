package com.alrivik.feature.video.subtitle;

/**
 * A subtitle of a video: the cloud file it comes from and where its downloaded copy lies.
 */
public class VideoSubtitleInfo {
    public String fid;
    public String fileName;
    public String filePath;
    public int index;
}
