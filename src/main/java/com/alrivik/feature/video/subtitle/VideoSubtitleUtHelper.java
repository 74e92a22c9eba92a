package com.alrivik.feature.video.subtitle;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The subtitle downloads' stats.
 */
public class VideoSubtitleUtHelper {
    private static final String PAGE = "page_video_player";

    /** A subtitle download's result: 0 done, 1 its address not had, 2 the download failed. */
    public static void statSubtitleDownload(int result) {
        Map<String, String> args = new HashMap<>();
        args.put("result", String.valueOf(result));
        StatAgent.commit(PAGE, StatAgent.EVENT_ID_CUSTOM, "subtitle_download", null, null, null, args);
    }
}
