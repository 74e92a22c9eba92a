/*
 * Builds the video player's UT events and commits them to StatAgent under one page. Public methods
 * pick an event kind (click, exposure or custom) and an event name, gather their own arguments,
 * and hand both, with the played video's PlayerCallBackData, to the private commit. There the
 * video's common fields go into a fresh map first and the event's own arguments are laid over
 * them, so an own key wins. The args helper turns alternating key and value strings into such a
 * map. No state is kept between calls.
 */
package com.alrivik.feature.video.stat;

import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.subtitle.VideoSubtitleAISubmitData;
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
    // the cast proxy's start and its Apollo transcoder
    public static void statVturboStart(String result, int code) {
        // No player data is passed, so the event carries only its result and code and none of the
        // video's common fields; the code becomes a decimal string, e.g. -3 gives "-3".
        commit(StatAgent.EVENT_ID_CUSTOM, "vturbo_start", null, args("result", result, "code", String.valueOf(code)));
    }

    public static void statVturboStartCode(int code) {
        // Also sent without player data, so the map StatAgent gets holds the "code" key alone.
        commit(StatAgent.EVENT_ID_CUSTOM, "vturbo_start_code", null, args("code", String.valueOf(code)));
    }

    public static void statApolloPrepare(String url, String playerKey, boolean prepared) {
        // The url goes under "video_url" directly because no player data is passed to supply it;
        // prepared is flattened to "1" or "0" like the other flags here.
        commit(StatAgent.EVENT_ID_CUSTOM, "proj_apollo_prepare", null, args("video_url", url, "player_key", playerKey,
                "prepared", prepared ? "1" : "0"));
    }

    /**
     * The page every event of this class is committed under; commit passes it to StatAgent as the
     * first argument.
     */
    private static final String PAGE = "page_video_player";

    /** The SVIP speed-up entry was clicked; args say the entry's layout. */
    public static void statSvipSpeedUpClick(PlayerCallBackData data, Map<String, String> args) {
        // The caller's args map becomes the extra map; commit only reads it with putAll, so the
        // caller's map stays unchanged, while a key in it such as "entry" replaces the video's
        // own.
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
        // A null status is still stored, as a null value, rather than skipped; otherwise the enum
        // constant's name is sent.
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
        // Carries only the common video fields that commit takes from data, since no extra map is
        // given; with null data the event goes out with an empty map.
        commit(StatAgent.EVENT_ID_CUSTOM, "player_data", data, null);
    }

    public static void statAiSubtitleResult(PlayerCallBackData data, String result, boolean success) {
        Map<String, String> args = new HashMap<>();
        args.put("result", result);
        args.put("success", success ? "1" : "0");
        commit(StatAgent.EVENT_ID_CUSTOM, "ai_subtitle_result", data, args);
    }

    public static void statCacheClick(PlayerCallBackData data) {
        // Shares the "cache_click" event name with the overload below, which adds the presenter
        // hash under "player"; only that key's presence tells the two apart in a report.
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
        // extraArgs is copied before "event" is put, so an "event" key in extraArgs is replaced by
        // the event parameter; null extraArgs is skipped.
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
        // With a null subtitle the key is still present, holding a null value.
        args.put("subtitle_fid", subtitle == null ? null : subtitle.fid);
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
        // Sent with the exposure event kind rather than the click or custom kind, as the other
        // guide and exposure events here are.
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
        // what and extra are Integer, so String.valueOf takes the Object overload and a null
        // becomes the text "null" instead of throwing; e.g. what=null, extra=-1004 gives "null"
        // and "-1004".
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

    /**
     * Merges the video's common fields with the event's own arguments into a new map and commits
     * it under PAGE; the extra map is read but never written.
     */
    private static void commit(int eventId, String arg1, PlayerCallBackData data, Map<String, String> extra) {
        Map<String, String> args = new HashMap<>();
        // Null data, as in the vturbo, Apollo and speed-up start events, leaves out all five
        // common fields rather than failing.
        if (data != null) {
            args.put("video_url", data.getVideoUrl());
            args.put("page_url", data.getPageUrl());
            args.put("fid", data.getFid());
            args.put("is_cloud", data.isCloudDriveVideo() ? "1" : "0");
            args.put("entry", data.getEntry());
        }
        // Applied after the common fields, so an extra key of the same name replaces them:
        // statAccelerateResult's entry argument, for instance, overrides data.getEntry().
        if (extra != null) {
            args.putAll(extra);
        }
        // The three nulls fill StatAgent's remaining positional arguments; between calls only the
        // event kind, event name and merged map vary.
        StatAgent.commit(PAGE, eventId, arg1, null, null, null, args);
    }

    // the presenter's stats, each an event with its own arguments
    private static Map<String, String> args(String... kv) {
        Map<String, String> map = new HashMap<>();
        // Reads pairs while two strings remain, so an odd trailing key is dropped: args("a", "1",
        // "b") gives {a=1}. A repeated key keeps its last value, and null values are stored as
        // given.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    public static void statAccelerateGuide(PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CUSTOM, "accelerate_guide_show", data, null);
    }

    public static void statAiSubtitleSubmitFailed(PlayerCallBackData data, int code, String source, String target) {
        // Failure and success share the "ai_subtitle_submit" event and differ by "success"; the
        // failure carries the server code, the success the task id.
        commit(StatAgent.EVENT_ID_CUSTOM, "ai_subtitle_submit", data,
                args("success", "0", "code", String.valueOf(code), "source_lang", source, "target_lang", target));
    }

    public static void statAiSubtitleSubmitSuccess(PlayerCallBackData data, VideoSubtitleAISubmitData result,
                                                   String source, String target) {
        // A null result still puts "task_id", with a null value, so every success report has the
        // same keys.
        commit(StatAgent.EVENT_ID_CUSTOM, "ai_subtitle_submit", data, args("success", "1", "task_id",
                result == null ? null : result.getTaskId(), "source_lang", source, "target_lang", target));
    }

    public static void statAudioTrackSelect(PlayerCallBackData data, String trackName, boolean success) {
        commit(StatAgent.EVENT_ID_CLICK, "audio_track_select", data, args("track", trackName, "success", success ? "1" : "0"));
    }

    public static void statSaveToStep(PlayerCallBackData data, Map<String, String> step) {
        // The step map goes in as the extra arguments; commit copies it, so keys in it such as
        // "fid" override the video's own.
        commit(StatAgent.EVENT_ID_CUSTOM, "save_to_step", data, step);
    }

    public static void statSubtitleError(PlayerCallBackData data, String message) {
        commit(StatAgent.EVENT_ID_CUSTOM, "subtitle_error", data, args("message", message));
    }

    /** The little window or audio shell was entered: which, and whether the float permission allowed it. */
    public static void statFloatModeEnter(String mode, boolean canFloat, PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CUSTOM, "float_mode_enter", data, args("mode", mode, "can_float", canFloat ? "1" : "0"));
    }

    /** An audio effect was applied or refused. */
    public static void statAudioEffectApply(PlayerCallBackData data, AudioEffect from, AudioEffect to, String source, String result) {
        // Either effect may be null and is then reported as a null value; otherwise its identifier
        // comes from getEffect.
        commit(StatAgent.EVENT_ID_CUSTOM, "audio_effect_apply", data, args("from", from == null ? null : from.getEffect(),
                "to", to == null ? null : to.getEffect(), "source", source, "result", result));
    }

    /** The previous audio effect was left. */
    public static void statAudioEffectLeave(PlayerCallBackData data, AudioEffect effect) {
        commit(StatAgent.EVENT_ID_CUSTOM, "audio_effect_leave", data, args("effect", effect == null ? null : effect.getEffect()));
    }

    /** A player was released. */
    public static void statPlayerRelease(PlayerCallBackData data, int presenterId) {
        // Release and prepared events both send the presenter id under "presenter", so the two can
        // be matched for one presenter.
        commit(StatAgent.EVENT_ID_CUSTOM, "player_release", data, args("presenter", String.valueOf(presenterId)));
    }

    /** The network probe ran without the player's headers. */
    public static void statProbeNoHeaders(PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CUSTOM, "probe_no_headers", data, null);
    }

    /** An acceleration request ended. */
    public static void statAccelerateResult(PlayerCallBackData data, boolean multiThread, String entry, boolean success, int code) {
        // The entry parameter lands under "entry", overriding the one commit takes from data, so
        // this event reports the acceleration's entry rather than the video's.
        commit(StatAgent.EVENT_ID_CUSTOM, "accelerate_result", data, args("multi_thread", multiThread ? "1" : "0",
                "entry", entry, "success", success ? "1" : "0", "code", String.valueOf(code)));
    }

    /** The acceleration's entry was shown (the web toolbox's video accelerate tool). */
    public static void statAccelerateEntryShow(PlayerCallBackData data, boolean multiThread, String entry) {
        commit(StatAgent.EVENT_ID_CUSTOM, "accelerate_entry_show", data, args("multi_thread", multiThread ? "1" : "0", "entry", entry));
    }

    /** An anthology video played by itself. */
    public static void statAnthologyAutoPlay(PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CUSTOM, "anthology_auto_play", data, null);
    }

    /** A resolution was chosen. */
    public static void statResolutionSelect(PlayerCallBackData data, String resolution) {
        commit(StatAgent.EVENT_ID_CLICK, "resolution_select", data, args("resolution", resolution));
    }

    /** A player became prepared. */
    public static void statPlayerPrepared(PlayerCallBackData data, int presenterId) {
        commit(StatAgent.EVENT_ID_CUSTOM, "player_prepared", data, args("presenter", String.valueOf(presenterId)));
    }

    /** A play's stats end with its player. */
    public static void statPlayEnd(PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CUSTOM, "play_end", data, null);
    }

    /** A play rate was chosen: whether it dropped the audio effect. */
    public static void statPlayRateSelect(PlayerCallBackData data, boolean effectDropped, float rate) {
        // The rate goes through String.valueOf(float), so 1.5f gives "1.5" and 2f gives "2.0".
        commit(StatAgent.EVENT_ID_CLICK, "play_rate_select", data, args("rate", String.valueOf(rate), "effect_dropped",
                effectDropped ? "1" : "0"));
    }

    /** The audio effect was reset. */
    public static void statAudioEffectReset(PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CUSTOM, "audio_effect_reset", data, null);
    }

    /** How long the previous audio effect played (ms). */
    public static void statAudioEffectDuration(PlayerCallBackData data, long duration) {
        // The duration is sent as the given count of milliseconds, e.g. 90000 for a minute and a
        // half.
        commit(StatAgent.EVENT_ID_CUSTOM, "audio_effect_duration", data, args("duration", String.valueOf(duration)));
    }

    /** The player became prepared: whether it may float. */
    public static void statPreparedFloatable(boolean canFloat, PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CUSTOM, "player_float_permission", data, args("can_float", canFloat ? "1" : "0"));
    }

    public static void statAutoPlayNext(PlayerCallBackData data, String name, String source, int videoType) {
        // Same arguments as statEpisodeSelect below; this one uses the custom kind for the
        // automatic switch, the other the click kind.
        commit(StatAgent.EVENT_ID_CUSTOM, "auto_play_next", data, args("name", name, "source", source, "video_type",
                String.valueOf(videoType)));
    }

    public static void statEpisodeSelect(PlayerCallBackData data, String name, String source, int videoType) {
        commit(StatAgent.EVENT_ID_CLICK, "episode_select", data, args("name", name, "source", source, "video_type",
                String.valueOf(videoType)));
    }

    /** The speed-up started. */
    public static void statStartSpeedUp() {
        // Sent with neither player data nor extra arguments, so StatAgent gets an empty map and
        // only the event name identifies it.
        commit(StatAgent.EVENT_ID_CUSTOM, "speed_up_start", null, null);
    }

    public static void statCloudResourceQueried(PlayerCallBackData data, int code) {
        commit(StatAgent.EVENT_ID_CUSTOM, "cloud_resource_queried", data, args("code", String.valueOf(code)));
    }

    public static void statSpeedUpClick(String vipType, PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CLICK, "speed_up_click", data, args("vip_type", vipType));
    }

    public static void statClick(PlayerCallBackData data, String name, Map<String, String> extra) {
        // The name parameter is the event name itself, so a click without a dedicated method here
        // can still be sent with its own arguments.
        commit(StatAgent.EVENT_ID_CLICK, name, data, extra);
    }

    public static void statDisplayStatusChange(MediaPlayerStateData.DisplayStatus status, String reason, PlayerCallBackData data) {
        // Reports under the same "display_status" event as statDisplayStatus, with identical
        // arguments.
        statDisplayStatus(status, reason, data);
    }

    public static void statFloatingBackground(boolean shown, PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CUSTOM, "floating_background", data, args("shown", shown ? "1" : "0"));
    }

    public static void statFloatingPermissionResult(String mode, boolean granted, PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CUSTOM, "floating_permission_result", data, args("mode", mode, "granted", granted ? "1" : "0"));
    }

    public static void statRiskCheckStart(PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CUSTOM, "risk_check_start", data, null);
    }

    public static void statRiskCheckResult(PlayerCallBackData data, Map<String, String> extra) {
        // The risk events take a ready map from the caller, laid over the common fields by commit.
        commit(StatAgent.EVENT_ID_CUSTOM, "risk_check_result", data, extra);
    }

    public static void statRiskClose(PlayerCallBackData data, Map<String, String> extra) {
        commit(StatAgent.EVENT_ID_CLICK, "risk_close", data, extra);
    }

    public static void statRiskStop(PlayerCallBackData data, Map<String, String> extra) {
        commit(StatAgent.EVENT_ID_CUSTOM, "risk_stop", data, extra);
    }

    public static void statSmoothSwitchStart(PlayerCallBackData data, Map<String, String> extra) {
        commit(StatAgent.EVENT_ID_CUSTOM, "smooth_switch_start", data, extra);
    }

    public static void statSmoothSwitchResult(PlayerCallBackData data, Map<String, String> extra) {
        commit(StatAgent.EVENT_ID_CUSTOM, "smooth_switch_result", data, extra);
    }

    public static void statEpisodeRequest(PlayerCallBackData data, boolean success, String name, String source,
                                          int sourceType, long cost) {
        // A null name or source is kept as a null value; sourceType and cost are turned into
        // decimal strings.
        commit(StatAgent.EVENT_ID_CUSTOM, "episode_request", data, args("success", success ? "1" : "0", "name", name,
                "source", source, "source_type", String.valueOf(sourceType), "cost", String.valueOf(cost)));
    }

    public static void statAccelClick(PlayerCallBackData data, String scene, String entry) {
        commit(StatAgent.EVENT_ID_CLICK, "accel_click", data, args("scene", scene, "entry", entry));
    }

    public static void statAccelResult(PlayerCallBackData data, String scene, String entry, boolean success, int code) {
        commit(StatAgent.EVENT_ID_CUSTOM, "accel_result", data, args("scene", scene, "entry", entry,
                "success", success ? "1" : "0", "code", String.valueOf(code)));
    }

    // the video pinned to a web window's top

    /** The pinned video's expand button opened its page. */
    public static void statPinnedVideoExpand(PlayerCallBackData data) {
        // The pinned video's events carry only the common fields of the data passed, with no
        // arguments of their own.
        commit(StatAgent.EVENT_ID_CLICK, "pinned_video_expand", data, null);
    }

    /** A video started pinned to the window's top. */
    public static void statPinnedVideoPlay(PlayerCallBackData data) {
        commit(StatAgent.EVENT_ID_CUSTOM, "pinned_video_play", data, null);
    }
}
