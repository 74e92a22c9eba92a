package com.alrivik.feature.video.seekpreview;

import com.alrivik.feature.video.player.PlayerCallBackData;

import java.util.HashMap;
import java.util.Map;

/** The frames shown over the seek bar while seeking, kept for each play. */
public final class SeekPreviewHelper {
    private static final Map<PlayerCallBackData, Map<Integer, String>> FRAMES = new HashMap<>();

    private SeekPreviewHelper() {
    }

    public static void putFrame(PlayerCallBackData data, int second, String path) {
        Map<Integer, String> frames = FRAMES.get(data);
        if (frames == null) {
            frames = new HashMap<>();
            FRAMES.put(data, frames);
        }
        frames.put(second, path);
    }

    public static String getFrame(PlayerCallBackData data, int second) {
        Map<Integer, String> frames = FRAMES.get(data);
        return frames == null ? null : frames.get(second);
    }

    /** The play ends: its frames are dropped. */
    public static void s(PlayerCallBackData data) {
        FRAMES.remove(data);
    }
}
