package com.alrivik.feature.video.subtitle;

/**
 * One page of the subtitle files asked of the cloud drive: the folder, the page (from 1), its size
 * and the file extensions taken.
 */
public class VideoSubtitleRequestData {
    public String parentDirFid;
    public int page;
    public int size;
    public String fileExt;
}
