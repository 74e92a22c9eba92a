package com.alrivik.feature.video.audiotrack;

import com.MelvaLor.Apollo.ApolloMetaData;
import com.alrivik.feature.video.player.view.audiotrack.VideoAudioTrackInfo;

import java.util.ArrayList;
import java.util.List;

/** A video's audio tracks as the engine's metadata lists them. */
public final class AudioTrackHelper {
    private AudioTrackHelper() {
    }

    /** The audio tracks of the metadata, in the file's order (the first plays by default). */
    public static List<VideoAudioTrackInfo> parseAudioTracks(ApolloMetaData metaData) {
        List<VideoAudioTrackInfo> list = new ArrayList<>();
        if (metaData == null) {
            return list;
        }
        int n = 0;
        for (ApolloMetaData.TrackInfo track : metaData.trackList) {
            if (track.isAudio()) {
                VideoAudioTrackInfo info = new VideoAudioTrackInfo();
                info.index = n++;
                info.trackId = track.index;
                info.title = track.title;
                info.language = track.language;
                info.isDefault = info.index == 0;
                list.add(info);
            }
        }
        return list;
    }

    public static VideoAudioTrackInfo findTrack(List<VideoAudioTrackInfo> list, String trackId) {
        if (list == null || trackId == null) {
            return null;
        }
        for (VideoAudioTrackInfo info : list) {
            if (trackId.equals(String.valueOf(info.trackId))) {
                return info;
            }
        }
        return null;
    }

    /** The track's name as the list shows it: its title, else its language, else "音轨N". */
    public static String getTrackName(VideoAudioTrackInfo info) {
        if (info == null) {
            return "";
        }
        if (info.title != null && !info.title.isEmpty()) {
            return info.title;
        }
        if (info.language != null && !info.language.isEmpty()) {
            return info.language;
        }
        return "音轨" + (info.index + 1);
    }

    /** A label the engine gives a track it made itself ("tra"/"talde"), not the video's own. */
    public static boolean isTaldeTraLabel(String label) {
        return label != null && (label.startsWith("tra") || label.startsWith("talde"));
    }

    /**
     * The audio tracks a play's extra info lists ({"audio_tracks": [{"id", "title", "language",
     * "dolby"}]}); none for info without them.
     */
    public static List<VideoAudioTrackInfo> parseAudioTracks(String playExtraInfo) {
        List<VideoAudioTrackInfo> list = new ArrayList<>();
        if (playExtraInfo == null || playExtraInfo.isEmpty()) {
            return list;
        }
        try {
            org.json.JSONArray tracks = new org.json.JSONObject(playExtraInfo).optJSONArray("audio_tracks");
            for (int i = 0; tracks != null && i < tracks.length(); i++) {
                org.json.JSONObject item = tracks.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                VideoAudioTrackInfo info = new VideoAudioTrackInfo();
                info.index = i;
                info.trackId = item.optInt("id", i);
                info.title = item.optString("title", null);
                info.language = item.optString("language", null);
                info.isDolby = item.optBoolean("dolby");
                info.isDefault = i == 0;
                list.add(info);
            }
        } catch (org.json.JSONException e) {
            list.clear();
        }
        return list;
    }

    public static VideoAudioTrackInfo findAudioTrack(List<VideoAudioTrackInfo> list, String trackId) {
        return findTrack(list, trackId);
    }
}
