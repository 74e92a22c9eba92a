package com.alrivik.feature.video.stat;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.feature.video.anthology.VideoAnthologyInfo;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.state.MediaPlayerStateData;
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The video player's UT stats (page "page_video_player"): each event carries the played video's
 * ids and source beside its own arguments.
 */
public class VideoUtStatHelper {
    private static final String PAGE = "page_video_player";

    /** The SVIP speed-up entry was clicked; args say the entry's layout. */
    public static void statSvipSpeedUpClick(PlayerCallBackData data, Map<String, String> args) {
        commit(StatAgent.EVENT_ID_CLICK, "svip_speed_up_click", data, args);
    }

    public static void statPermissionSelection(String permission, boolean granted, PlayerCallBackData data) {
        Map<String, String> args = new HashMap<>();
        args.put("permission", permission);
        args.put("granted", granted ? "1" : "0");
        commit(StatAgent.EVENT_ID_CUSTOM, "permission_selection", data, args);
    }

    public static void statSubtitleLoadResult(PlayerCallBackData data, boolean success) {
        Map<String, String> args = new HashMap<>();
        args.put("success", success ? "1" : "0");
        commit(StatAgent.EVENT_ID_CUSTOM, "subtitle_load_result", data, args);
    }

    public static void statDisplayStatus(MediaPlayerStateData.DisplayStatus status, String reason, PlayerCallBackData data) {
        Map<String, String> args = new HashMap<>();
        args.put("status", status == null ? null : status.name());
        args.put("reason", reason);
        commit(StatAgent.EVENT_ID_CUSTOM, "display_status", data, args);
    }

    public static void statRealtimeSubtitleResult(PlayerCallBackData data, boolean success, int code) {
        Map<String, String> args = new HashMap<>();
        args.put("success", success ? "1" : "0");
        args.put("code", String.valueOf(code));
        commit(StatAgent.EVENT_ID_CUSTOM, "realtime_subtitle_result", data, args);
    }

    public static void statPlayerData(PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CUSTOM, "player_data", data, null);
    }

    public static void statAiSubtitleResult(PlayerCallBackData data, String result, boolean success) {
        Map<String, String> args = new HashMap<>();
        args.put("result", result);
        args.put("success", success ? "1" : "0");
        commit(StatAgent.EVENT_ID_CUSTOM, "ai_subtitle_result", data, args);
    }

    public static void statCacheClick(PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CLICK, "cache_click", data, null);
    }

    /** The cache entry was clicked in the given player (its presenter's hash). */
    public static void statCacheClick(PlayerCallBackData data, int playerHash) {
        Map<String, String> args = new HashMap<>();
        args.put("player", String.valueOf(playerHash));
        commit(StatAgent.EVENT_ID_CLICK, "cache_click", data, args);
    }

    public static void statRewardEvent(PlayerCallBackData data, String event, HashMap<String, String> extraArgs) {
        Map<String, String> args = new HashMap<>();
        if (extraArgs != null) {
            args.putAll(extraArgs);
        }
        args.put("event", event);
        commit(StatAgent.EVENT_ID_CUSTOM, "reward_event", data, args);
    }

    public static void statSubtitleLoadFailed(PlayerCallBackData data, String reason) {
        Map<String, String> args = new HashMap<>();
        args.put("reason", reason);
        commit(StatAgent.EVENT_ID_CUSTOM, "subtitle_load_failed", data, args);
    }

    public static void statAiSubtitleLoaded(PlayerCallBackData data, VideoSubtitleInfo subtitle, boolean success) {
        Map<String, String> args = new HashMap<>();
        args.put("fid", subtitle == null ? null : subtitle.fid);
        args.put("success", success ? "1" : "0");
        commit(StatAgent.EVENT_ID_CUSTOM, "ai_subtitle_loaded", data, args);
    }

    public static void statRealtimeSubtitleStart(PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CUSTOM, "realtime_subtitle_start", data, null);
    }

    public static void statAudioClick(PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CLICK, "audio_click", data, null);
    }

    public static void statLittleWinClick(PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CLICK, "little_win_click", data, null);
    }

    public static void statSpeedPlayGuide(PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_EXPOSURE, "speed_play_guide", data, null);
    }

    public static void statTailAnchorReached(PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CUSTOM, "tail_anchor_reached", data, null);
    }

    public static void statAudioEffectClick(PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CLICK, "audio_effect_click", data, null);
    }

    public static void statAiAudioTrackExposure(PlayerCallBackData data, boolean shown) {
        Map<String, String> args = new HashMap<>();
        args.put("shown", shown ? "1" : "0");
        commit(StatAgent.EVENT_ID_EXPOSURE, "ai_audio_track_exposure", data, args);
    }

    public static void statSubtitleSelect(PlayerCallBackData data, boolean selected) {
        Map<String, String> args = new HashMap<>();
        args.put("selected", selected ? "1" : "0");
        commit(StatAgent.EVENT_ID_CLICK, "subtitle_select", data, args);
    }

    public static void statAiSubtitleExposure(PlayerCallBackData data, boolean shown) {
        Map<String, String> args = new HashMap<>();
        args.put("shown", shown ? "1" : "0");
        commit(StatAgent.EVENT_ID_EXPOSURE, "ai_subtitle_exposure", data, args);
    }

    public static void statNoiseDetect(PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CUSTOM, "noise_detect", data, null);
    }

    public static void statPlayError(PlayerCallBackData data, Integer what, Integer extra, int errorCount) {
        Map<String, String> args = new HashMap<>();
        args.put("what", String.valueOf(what));
        args.put("extra", String.valueOf(extra));
        args.put("error_count", String.valueOf(errorCount));
        commit(StatAgent.EVENT_ID_CUSTOM, "play_error", data, args);
    }

    public static void statShareClick(PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CLICK, "share_click", data, null);
    }

    public static void statAnthologyClick(PlayerCallBackData data, VideoAnthologyInfo anthology) {
        Map<String, String> args = new HashMap<>();
        args.put("anthology_fid", anthology == null ? null : anthology.fid);
        commit(StatAgent.EVENT_ID_CLICK, "anthology_click", data, args);
    }

    private static void commit(int eventId, String arg1, PlayerCallBackData data, Map<String, String> extra) {
        Map<String, String> args = new HashMap<>();
        if (data != null) {
            args.put("video_url", data.getVideoUrl());
            args.put("page_url", data.getPageUrl());
            args.put("fid", data.getFid());
            args.put("is_cloud", data.isCloudDriveVideo() ? "1" : "0");
            args.put("entry", data.getEntry());
        }
        if (extra != null) {
            args.putAll(extra);
        }
        StatAgent.commit(PAGE, eventId, arg1, null, null, null, args);
    }
}
