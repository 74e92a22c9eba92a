package com.alrivik.feature.video.cache.stat;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;

/** Statistics of the cached and local videos that are played. */
public class VideoCacheStatHelper {
    public static final String VIDEO_TYPE_NORMEL = "normal";

    /** One play of a local video of the given type (normal file or m3u8). */
    public static void statVideoType(String videoType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("video_type", videoType);
        StatAgent.statCustomEvent("video_cache_play", params);
    }

    /** The video engine's figures of one download (its sizes, time and result). */
    public static void statApolloDownload(HashMap<String, String> statistics) {
        StatAgent.statCustomEvent("video_cache_apollo_download", statistics);
    }
}
