package com.alrivik.feature.video.stat;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's core stats (category "video", the ids of VideoStatDef): a player made, its load,
 * errors, its end, and the clicks on its little window, cache and refresh.
 */
public class VideoStatHelper {

    /** A presenter was made: the core's (the web page's own player) or the shell's. */
    public static void statPresenterCreate(boolean isCore) {
        commit(isCore ? VideoStatDef.VIDEO_GET_CORE_VIDEO_VIEW : VideoStatDef.VIDEO_GET_SHELL_VIDEO_VIEW, null);
    }

    /** The video loaded and is ready to play. */
    public static void statLoadSuccess(String videoUrl, String pageUrl, int duration, int playerHash) {
        Map<String, String> args = videoArgs(videoUrl, pageUrl, playerHash);
        args.put("duration", String.valueOf(duration));
        commit(VideoStatDef.VIDEO_LOAD_SUCCESS, args);
    }

    /** The player was released. */
    public static void statDestroy(String videoUrl, String pageUrl, int playerHash) {
        commit(VideoStatDef.VIDEO_DESTORY, videoArgs(videoUrl, pageUrl, playerHash));
    }

    public static void statError(String videoUrl, String pageUrl, Integer errorCode, int playerHash) {
        Map<String, String> args = videoArgs(videoUrl, pageUrl, playerHash);
        args.put("error", String.valueOf(errorCode));
        commit(VideoStatDef.ID_VIDEO_ERROR, args);
    }

    public static void statCacheClick(String videoUrl, String pageUrl, int playerHash) {
        commit("vid_cac_cli", videoArgs(videoUrl, pageUrl, playerHash));
    }

    /** A player was made from the given entry (its message id). */
    public static void statPlayerCreate(int from) {
        Map<String, String> args = new HashMap<>();
        args.put("from", String.valueOf(from));
        commit(VideoStatDef.ID_VIDEO_PLAY, args);
    }

    /** Another app's video was opened in the player. */
    public static void statThirdPartyOpen() {
        Map<String, String> args = new HashMap<>();
        args.put("from", "third_party");
        commit(VideoStatDef.ID_VIDEO_PLAY, args);
    }

    public static void statLittleWin(boolean fromUser) {
        Map<String, String> args = new HashMap<>();
        args.put("user", fromUser ? "1" : "0");
        commit(VideoStatDef.VIDEO_CLICK_LITTER_WIN, args);
    }

    /** The page was refreshed after its video failed. */
    public static void statRefresh(String pageUrl) {
        Map<String, String> args = new HashMap<>();
        args.put("page_url", pageUrl);
        commit(VideoStatDef.VIDEO_WEB_REFRESH_WHEN_ERROR, args);
    }

    private static Map<String, String> videoArgs(String videoUrl, String pageUrl, int playerHash) {
        Map<String, String> args = new HashMap<>();
        args.put("video_url", videoUrl);
        args.put("page_url", pageUrl);
        args.put("player", String.valueOf(playerHash));
        return args;
    }

    private static void commit(String id, Map<String, String> args) {
        StatAgent.commit(VideoStatDef.CATEGORY, StatAgent.EVENT_ID_CUSTOM, id, null, null, null, args);
    }
}
