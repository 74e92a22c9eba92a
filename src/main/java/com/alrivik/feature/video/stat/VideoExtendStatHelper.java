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
}
