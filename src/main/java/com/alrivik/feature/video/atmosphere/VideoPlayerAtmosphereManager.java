package com.alrivik.feature.video.atmosphere;

import com.alrivik.services.cms.CMSServiceUtil;

/**
 * The player's atmosphere: the glow of the video's colours around a full screen player, on where
 * the remote config turns it on. Read once when the video controller starts.
 */
public final class VideoPlayerAtmosphereManager {
    private static final VideoPlayerAtmosphereManager INSTANCE = new VideoPlayerAtmosphereManager();
    private boolean initialized;
    private boolean enabled;

    private VideoPlayerAtmosphereManager() {
    }

    public static VideoPlayerAtmosphereManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        if (!initialized) {
            enabled = CMSServiceUtil.getBooleanConfig("video_player_atmosphere_switch", false);
            initialized = true;
        }
    }

    public boolean isEnabled() {
        return initialized && enabled;
    }
}
