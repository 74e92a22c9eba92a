package com.alrivik.feature.video.util;

import com.alrivik.feature.video.player.PlayerCallBackData;

/** The play the app's video state follows: the player data last set, and whether it started. */
public final class VideoPlayerStateManager {
    public static final VideoPlayerStateManager INSTANCE = new VideoPlayerStateManager();

    private PlayerCallBackData current;
    private boolean started;

    private VideoPlayerStateManager() {
    }

    /** A player's data is set. */
    public void onPlayerDataSet(PlayerCallBackData data) {
        current = data;
        started = false;
    }

    /** A player starts its play. */
    public void onPlayStart(PlayerCallBackData data) {
        current = data;
        started = true;
    }

    public PlayerCallBackData getCurrent() {
        return current;
    }

    public boolean isStarted() {
        return started;
    }
}
