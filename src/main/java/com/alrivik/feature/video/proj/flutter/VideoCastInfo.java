package com.alrivik.feature.video.proj.flutter;

import java.util.List;
import java.util.Map;

/**
 * What the player hands the Flutter cast page when a cast starts (and what the page hands back when
 * it begins casting): the video, its place and length, whether it is a cloud or local video, its
 * resolutions, the stats and the business's extra data, and where the cast came from.
 */
public class VideoCastInfo {
    public String fid = "";
    public String pfid = "";
    public String title = "";
    public String url = "";
    public int duration;
    public int position;
    public String sceneInfo = "";
    public boolean isCloudVideo;
    public boolean isLocalVideo;
    public String format = "";
    public String pageUrl = "";
    public String referer = "";
    public String cacheKey = "";
    public boolean canBeCloud;
    public List<VideoCastResolution> resolutions;
    public String resolutionLevelFromPlayer;
    public Map<String, String> stat;
    public Map<String, Object> bizExtraData;
    public String source = "";

    public String getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "[VideoCastInfo fid:" + fid + " title:" + title + " url:" + url + " source:" + source + "]";
    }
}
