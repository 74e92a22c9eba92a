/*
 * Turns a player's callback data into a handoff JSON string, and applies parts of such JSON back
 * onto a player's parameters. toHandoffJson assembles series, file and player-state objects from
 * PlayerCallBackData, using private builders for subtitles, video and audio lists and string
 * mappers for audio effect and shell mode. applyPlayState and getPlayResolution parse a
 * player-state object and, through the reverse parsers, push values into UcParams under numeric
 * keys. The class keeps no state of its own; serialization also reads SharedPlayerDataTracker and
 * the global subtitle settings.
 */
package com.alrivik.feature.video.handoff;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.uc.util.base.string.StringUtils;
import com.alrivik.feature.video.SharedPlayerDataTracker;
import com.alrivik.feature.video.aiaudioeffect.AudioEffect;
import com.alrivik.feature.video.anthology.VideoAnthologyInfo;
import com.alrivik.feature.video.anthology.VideoAnthologyVideoInfo;
import com.alrivik.feature.video.constant.VideoConstant;
import com.alrivik.feature.video.player.PlayerCallBackData;
import com.alrivik.feature.video.player.base.UcParams;
import com.alrivik.feature.video.player.resolution.Resolution;
import com.alrivik.feature.video.subtitle.VideoSubtitleHelper;
import com.alrivik.feature.video.subtitle.VideoSubtitleInfo;
import com.alrivik.feature.video.subtitle.VideoSubtitleSettingManager;

import java.util.ArrayList;
import java.util.List;

public class VideoHandoffPlayHelper {

    /**
     * Builds the handoff payload. Most top-level keys are put only after every sub-object is
     * complete, and any Throwable just stops filling. The result is then the JSON of whatever was
     * already put, so the return value is never null: a failure in the player section can leave
     * only series_info.
     */
    public static String toHandoffJson(PlayerCallBackData data, boolean isToTab) {
        final JSONObject mainObject = new JSONObject();
        try {
            // series info
            final String seriesId = data.getSeriesId();
            final JSONObject seriesParamsObject = new JSONObject();
            if (!TextUtils.isEmpty(seriesId)) {
                seriesParamsObject.put("series_id", seriesId);
                seriesParamsObject.put("source", data.getSeriesSource());
                seriesParamsObject.put("series_name", data.getSeriesName());
                mainObject.put("series_info", seriesParamsObject);
            }

            // file info
            final JSONObject fileObject;
            final VideoAnthologyInfo anthologyInfo = data.getAnthologyInfo();
            if (anthologyInfo != null) {
                // Round-trips the anthology bean through JSON to get a mutable JSONObject, so
                // file_local_path can be added below without touching anthologyInfo.
                fileObject = JSON.parseObject(JSON.toJSONString(anthologyInfo));
            } else {
                fileObject = new JSONObject();
                fileObject.put("fid", data.getFid());
                fileObject.put("file_name", data.getFileName());
                fileObject.put("pdir_fid", data.getParentDirFid());
                fileObject.put("l_shot_at", data.getShotAt());
                fileObject.put("file_source", data.getFileSource());
                // Duration is written only when positive and is divided by 1000, so 125000 becomes
                // 125.
                if (data.getDuration() > 0) {
                    fileObject.put("duration", data.getDuration() / 1000);
                }
            }

            // Applies to both branches above, so a local file's path is added even to the
            // anthology-derived object.
            if (data.isLocalFile()) {
                fileObject.put("file_local_path", data.getLocalPath());
            }

            // player info
            final JSONObject playerObject = new JSONObject();
            playerObject.put("video_id", SharedPlayerDataTracker.getVideoId(data.getPlayerId()));
            playerObject.put("player_id", data.getPlayerId());
            playerObject.put("play_status", data.isPlaying() ? "play" : "pause");
            playerObject.put("play_time", data.getCurrentPosition());
            playerObject.put("play_rate", data.getPlaySpeed().getValue());
            final Resolution resolution = data.getCurrentResolution();
            // A resolution named "ai", or one with AI vision on, reports its actual resolution
            // instead, so the receiver gets a concrete value rather than the "ai" label.
            final String playRes = "ai".equals(resolution.getResolution()) || resolution.isAiVision()
                    ? resolution.getActualResolution() : resolution.getResolution();
            playerObject.put("play_resolution", playRes);
            playerObject.put("ai_vision", resolution.isAiVision() ? "1" : "0");
            playerObject.put("audio_quality", audioEffectToString(data.getAudioEffect()));
            // play_win is always "normal" on this side; parseShellMode has no "normal" case and
            // maps it to FullScreen.
            playerObject.put("play_win", "normal");
            playerObject.put("origin_win", shellModeToString(data.getCurrentShellMode()));
            // A track is sent only when one exists and is not the default, so its absence means
            // the default track.
            if (data.getAudioTrack() != null && !data.getAudioTrack().isDefault) {
                playerObject.put("audio_track_index", data.getAudioTrack().index);
            }
            final JSONObject subtitleJSON = buildSubtitleJson(data.getSubtitleInfo());
            if (subtitleJSON != null) {
                playerObject.put("subtitle_info", subtitleJSON);
            }
            final List<VideoAnthologyVideoInfo.Video> videoList = buildVideoList(data);
            if (videoList != null) {
                playerObject.put("video_list", videoList);
            }
            final List<VideoAnthologyVideoInfo.Audio> audioList = buildAudioList(data);
            if (audioList != null) {
                playerObject.put("audio_list", audioList);
            }

            // 以下字段About：播放参数或者播放业务信息
            mainObject.put("flt_biz_data", data.getFltBizData());

            mainObject.put("series_info", seriesParamsObject);
            mainObject.put("file", fileObject);
            mainObject.put("ext_player_state", playerObject);
            if (!TextUtils.isEmpty(data.getSceneData())) {
                // scene_data is embedded as a parsed object rather than a string; text that fails
                // to parse ends filling through the catch below.
                mainObject.put("scene_data", JSON.parseObject(data.getSceneData()));
            }
            if (isToTab) {
                mainObject.put("toTab", 1);
            }
        } catch (Throwable ignored) {
        }
        return mainObject.toJSONString();
    }

    /**
     * Reverse of audioEffectToString for its four named values; "common" and any unknown string
     * fall to INTELLIGENT_NONE. A null argument would throw in the switch, which the caller avoids
     * by checking for empty first.
     */
    private static AudioEffect parseAudioEffect(String audioEffect) {
        switch (audioEffect) {
            case "surround":
                return AudioEffect.INTELLIGENT_BINGO;
            case "dolby_eac3":
                return AudioEffect.INTELLIGENT_DOLBY;
            case "clear_voice":
                return AudioEffect.INTELLIGENT_VOICE;
            case "mega_bass":
                return AudioEffect.INTELLIGENT_BASS;
            default:
                return AudioEffect.INTELLIGENT_NONE;
        }
    }

    /**
     * Any effect without a named case, including INTELLIGENT_NONE, is written as "common".
     */
    private static String audioEffectToString(AudioEffect audioEffect) {
        switch (audioEffect) {
            case INTELLIGENT_VOICE:
                return "clear_voice";
            case INTELLIGENT_DOLBY:
                return "dolby_eac3";
            case INTELLIGENT_BINGO:
                return "surround";
            case INTELLIGENT_BASS:
                return "mega_bass";
            default:
                return "common";
        }
    }

    /**
     * Wraps the single anthology audio in a one-element list, or returns null so that no
     * audio_list key is written.
     */
    private static List<VideoAnthologyVideoInfo.Audio> buildAudioList(PlayerCallBackData data) {
        final VideoAnthologyVideoInfo.Audio audio = data.getAnthologyAudio();
        if (audio == null) {
            return null;
        }
        final List<VideoAnthologyVideoInfo.Audio> list = new ArrayList<>();
        list.add(audio);
        return list;
    }

    /**
     * Modes without a case, such as Cast, are written as "normal", so round-tripping through
     * parseShellMode does not restore them.
     */
    private static String shellModeToString(VideoConstant.ShellMode mode) {
        switch (mode) {
            case FullScreen:
                return "fullscreen";
            case Little:
                return "small";
            case Audio:
                return "audio";
            default:
                return "normal";
        }
    }

    /**
     * "small" and "pip" both map to Little; any other string, including "fullscreen" and "normal",
     * becomes FullScreen.
     */
    private static VideoConstant.ShellMode parseShellMode(String shellMode) {
        switch (shellMode) {
            case "small":
            case "pip":
                return VideoConstant.ShellMode.Little;
            case "audio":
                return VideoConstant.ShellMode.Audio;
            case "cast":
                return VideoConstant.ShellMode.Cast;
            default:
                return VideoConstant.ShellMode.FullScreen;
        }
    }

    /**
     * Types 4 and 3 are labelled "ai" and "file"; every other type is "embed". The "on" flag comes
     * from the global subtitle switch, not from subtitleInfo, and the delay and font size come
     * from the shared setting manager.
     */
    private static JSONObject buildSubtitleJson(VideoSubtitleInfo subtitleInfo) {
        if (subtitleInfo == null) {
            return null;
        }
        final JSONObject subtitleObject = new JSONObject();
        switch (subtitleInfo.subtitleType) {
            default:
                subtitleObject.put("type", "embed");
                break;
            case 4:
                subtitleObject.put("type", "ai");
                break;
            case 3:
                subtitleObject.put("type", "file");
                break;
        }
        subtitleObject.put("on", VideoSubtitleHelper.isSubtitleEnabled() ? "1" : "0");
        subtitleObject.put("index", subtitleInfo.index);
        subtitleObject.put("fid", subtitleInfo.fid);
        subtitleObject.put("file_name", subtitleInfo.fileName);
        subtitleObject.put("file_path", subtitleInfo.filePath);
        if (subtitleInfo.aiInfo != null) {
            subtitleObject.put("ai_task_id", subtitleInfo.aiInfo.getTaskId());
        }
        subtitleObject.put("diff_ms", (long) VideoSubtitleSettingManager.getInstance().getSetting().delayTime);
        subtitleObject.put("font_size", VideoSubtitleSettingManager.getInstance().getSetting().textSize);
        return subtitleObject;
    }

    /**
     * Anthology videos win whenever videoInfo is present, even if its list is null; in that case
     * no fallback to the resolution list happens.
     */
    private static List<VideoAnthologyVideoInfo.Video> buildVideoList(PlayerCallBackData data) {
        // first get from anthology info
        final VideoAnthologyInfo anthologyInfo = data.getAnthologyInfo();
        if (anthologyInfo != null && anthologyInfo.videoInfo != null) {
            return anthologyInfo.videoInfo.video;
        }

        final List<Resolution> resolutionInfo = data.getResolutionList();
        // Null entries are skipped, so a list of only nulls yields an empty list, which is still
        // written as video_list.
        if (resolutionInfo != null && !resolutionInfo.isEmpty()) {
            final List<VideoAnthologyVideoInfo.Video> videoList = new ArrayList<>();
            for (Resolution resolution : resolutionInfo) {
                if (resolution != null) {
                    videoList.add(toAnthologyVideo(resolution));
                }
            }
            return videoList;
        }

        return null;
    }

    /**
     * Expects the flat player-state shape that toHandoffJson nests under ext_player_state, not the
     * whole payload. Null, empty or empty-object input changes nothing; text fastjson cannot parse
     * throws out of this method.
     */
    public static void applyPlayState(String handoffExtJson, UcParams player) {
        final JSONObject playerObject = JSON.parseObject(handoffExtJson);
        if (playerObject == null || playerObject.isEmpty()) {
            return;
        }
        final String videoId = playerObject.getString("video_id");
        if (!TextUtils.isEmpty(videoId)) {
            player.set(29, videoId);
        }
        // getIntValue returns 0 for a missing key, so the > 0 checks here and below treat absent
        // and zero alike and skip them; a play_time of 0 leaves the start position unset.
        final int playerId = playerObject.getIntValue("player_id");
        if (playerId > 0) {
            player.set(23, playerId);
        }
        final String shellMode = playerObject.getString("play_win");
        if (!TextUtils.isEmpty(shellMode)) {
            player.set(33, parseShellMode(shellMode));
        }
        final String originWin = playerObject.getString("origin_win");
        if (!TextUtils.isEmpty(originWin)) {
            player.set(117, originWin);
        }
        final String playStatus = playerObject.getString("play_status");
        if (StringUtils.isNotEmpty(playStatus)) {
            player.set(47, TextUtils.equals(playStatus, "play"));
        }
        // Set unconditionally, so a missing ai_vision still writes false.
        player.set(49, playerObject.getBooleanValue("ai_vision"));
        final String audioEffect = playerObject.getString("audio_quality");
        if (!TextUtils.isEmpty(audioEffect)) {
            player.set(58, parseAudioEffect(audioEffect));
        }
        final int trackIndex = playerObject.getIntValue("audio_track_index");
        if (trackIndex > 0) {
            player.set(114, trackIndex);
        }
        // Read as a boxed Float so that a missing rate stays null and is skipped, as is any rate
        // of 0 or below.
        final Float speed = playerObject.getFloat("play_rate");
        if (speed != null && speed > 0) {
            player.set(50, speed);
        }
        final int position = playerObject.getIntValue("play_time");
        if (position > 0) {
            player.set(24, position);
        }
        final JSONObject subtitleObject = playerObject.getJSONObject("subtitle_info");
        if (subtitleObject != null) {
            // Only a positive subtitle delay is applied; zero or a negative delay is left unset.
            int diffMs = subtitleObject.getIntValue("diff_ms");
            if (diffMs > 0) {
                player.set(94, diffMs);
            }
        }

        // Both are set even when absent, as false and null respectively.
        player.set(118, playerObject.getBooleanValue("disable_rotate"));
        player.set(119, playerObject.getJSONObject("flt_biz_data"));
    }

    /**
     * Reads play_resolution from the top level of the given object; null or empty input returns
     * null.
     */
    public static String getPlayResolution(String handoffJson) {
        final JSONObject playerObject = JSON.parseObject(handoffJson);
        if (playerObject == null || playerObject.isEmpty()) {
            return null;
        }
        return playerObject.getString("play_resolution");
    }

    /**
     * Copies a Resolution into the anthology video shape. Numeric fields are stored as strings
     * through String.valueOf, so a width of 1920 becomes "1920".
     */
    private static VideoAnthologyVideoInfo.Video toAnthologyVideo(Resolution resolution) {
        final VideoAnthologyVideoInfo.Video video = new VideoAnthologyVideoInfo.Video();
        video.resolution = resolution.getResolution();
        video.right = resolution.getRight();
        video.memberRight = resolution.getMemberRight();
        video.transStatus = resolution.getTransStatus();
        video.supportsFormat = resolution.getSupportsFormat();
        video.accessAble = resolution.getAccessAble();
        final VideoAnthologyVideoInfo.Video.VideoInfo videoInfo = new VideoAnthologyVideoInfo.Video.VideoInfo();
        videoInfo.url = resolution.getUrl();
        videoInfo.audioUrl = resolution.getAudioUrl();
        videoInfo.rotate = String.valueOf(resolution.getRotate());
        videoInfo.width = String.valueOf(resolution.getWidth());
        videoInfo.height = String.valueOf(resolution.getHeight());
        videoInfo.duration = String.valueOf(resolution.getDuration());
        videoInfo.format = resolution.getFormat();
        video.videoInfo = videoInfo;
        return video;
    }

}
