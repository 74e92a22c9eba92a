package com.alrivik.feature.video.stat;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The video player's extra custom stats (page "page_video_extend"), beside its UT stats.
 */
public class VideoExtendStatHelper {
    private static final String PAGE = "page_video_extend";

    /** The Youku cast engine's module was asked for: whether a preload ran first, and whether it came. */
    public static void statYkCreateService(boolean preloadCalled, boolean success) {
        statCreateService("yk", preloadCalled, success);
    }

    /** The same for the Lebo cast engine's module. */
    public static void statLbCreateService(boolean preloadCalled, boolean success) {
        statCreateService("lb", preloadCalled, success);
    }

    private static void statCreateService(String engine, boolean preloadCalled, boolean success) {
        Map<String, String> args = new HashMap<>();
        args.put("engine", engine);
        args.put("preload", preloadCalled ? "1" : "0");
        args.put("result", success ? "1" : "0");
        StatAgent.commit(PAGE, StatAgent.EVENT_ID_CUSTOM, "proj_create_service", engine, null, null, args);
    }

    // the presenter's cache, little window and cast stats
    private static void statVideo(String event, String videoUrl, String pageUrl, int duration) {
        Map<String, String> args = new HashMap<>();
        args.put("video_url", videoUrl);
        args.put("page_url", pageUrl);
        args.put("duration", String.valueOf(duration));
        StatAgent.commit(PAGE, StatAgent.EVENT_ID_CUSTOM, event, null, null, null, args);
    }

    public static void statVideoCache(String videoUrl, String pageUrl, int duration) {
        statVideo("video_cache", videoUrl, pageUrl, duration);
    }

    public static void statCacheStart(String videoUrl, String pageUrl, int duration) {
        statVideo("video_cache_start", videoUrl, pageUrl, duration);
    }

    public static void statLittleWinEnter(String videoUrl, String pageUrl, int duration) {
        statVideo("little_win_enter", videoUrl, pageUrl, duration);
    }

    /** A cast was stopped while it played. */
    public static void statProjectionStop(com.alrivik.feature.video.player.PlayerCallBackData data) {
        statVideo("proj_stop", data.getVideoUrl(), data.getPageUrl(), data.getDuration());
    }

    /** The projected cloud video's resolution and size, beside the cast's stats. */
    public static void fillProjectionVideoStats(com.alrivik.feature.clouddrive.projection.CloudDriveProjectionVideo video,
                                                Map<String, String> stats) {
        if (video == null || stats == null) {
            return;
        }
        stats.put("proj_resolution", video.getResolution());
        stats.put("proj_width", String.valueOf(video.getWidth()));
        stats.put("proj_height", String.valueOf(video.getHeight()));
    }
}
