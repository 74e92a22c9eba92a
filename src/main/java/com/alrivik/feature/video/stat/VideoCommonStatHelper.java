package com.alrivik.feature.video.stat;

import java.util.HashMap;
import java.util.Map;

/** The values every stat of a play carries: its session tag, its player and where it came from. */
public final class VideoCommonStatHelper {
    private static final VideoCommonStatHelper INSTANCE = new VideoCommonStatHelper();
    private final Map<String, Map<String, String>> sessions = new HashMap<>();

    private VideoCommonStatHelper() {
    }

    public static VideoCommonStatHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void bindPlayer(String sessionTag, int playerId, int from) {
        Map<String, String> values = new HashMap<>();
        values.put("player_id", String.valueOf(playerId));
        values.put("from", String.valueOf(from));
        sessions.put(sessionTag, values);
    }

    /** The common values of the session, empty for an unknown one. */
    public synchronized Map<String, String> getCommonParams(String sessionTag) {
        Map<String, String> values = sessions.get(sessionTag);
        return values == null ? new HashMap<>() : new HashMap<>(values);
    }
}
