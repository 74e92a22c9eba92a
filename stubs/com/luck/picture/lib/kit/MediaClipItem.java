package com.luck.picture.lib.kit;

/**
 * Stand-in for the picture selector fork's clip item (no registry serves the fork): one clip of a
 * multi-clip cut, its source and its range in milliseconds. The single-video cutter reports none.
 */
public class MediaClipItem {
    public String path;
    public long startTimeMs;
    public long endTimeMs;
}
