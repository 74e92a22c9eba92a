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

    private static int sLastState;

    /** The tag of the player's play session: its video id, "" for an unknown player. */
    public static synchronized String getSessionTag(int playerId) {
        String tag = sVideoIds.get(playerId);
        return tag == null ? "" : tag;
    }

    /** How many players are tracked. */
    public static synchronized int getPlayerCount() {
        return sVideoIds.size();
    }

    /** The network state the players last saw (0 none, 1 mobile, 2 wifi). */
    public static synchronized void setLastState(int state) {
        sLastState = state;
    }

    public static synchronized int getLastState() {
        return sLastState;
    }

    private static int sNextPlayerId = 1;

    /** A new player's id, unique in the process. */
    public static synchronized int generatePlayerId() {
        return sNextPlayerId++;
    }

    private static int sSharedPlayerId = -1;

    /** The player a shared (handed-over) play runs in; -1 for none. */
    public static synchronized int getSharedPlayerId() {
        return sSharedPlayerId;
    }

    public static synchronized void setSharedPlayerId(int playerId) {
        sSharedPlayerId = playerId;
    }

    /** What each shared player was started with. */
    private static final SparseArray<com.alrivik.feature.video.player.base.UcParams> sSharedParams = new SparseArray<>();

    public static synchronized void putSharedParams(int playerId, com.alrivik.feature.video.player.base.UcParams params) {
        sSharedParams.put(playerId, params);
    }

    /** A copy of what the shared player was started with; null for an unknown player. */
    public static synchronized com.alrivik.feature.video.player.base.UcParams getSharedParams(int playerId) {
        com.alrivik.feature.video.player.base.UcParams params = sSharedParams.get(playerId);
        return params == null ? null : com.alrivik.feature.video.player.base.UcParams.copyOf(params);
    }
}
