package com.alrivik.feature.video;

import android.util.SparseArray;

/**
 * What the app's players are known by: each player id with the tag (the video's id) its presenter
 * was made for.
 */
public class SharedPlayerDataTracker {
    private static final SparseArray<String> sVideoIds = new SparseArray<>();

    /** A presenter was made for this player and video. */
    public static synchronized void trackPlayer(int playerId, String tag) {
        sVideoIds.put(playerId, tag);
    }

    /** The video id the player was made for, or null for an unknown player. */
    public static synchronized String getVideoId(int playerId) {
        return sVideoIds.get(playerId);
    }
}
