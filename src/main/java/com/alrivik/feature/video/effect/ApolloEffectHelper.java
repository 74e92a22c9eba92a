package com.alrivik.feature.video.effect;

import com.alrivik.feature.video.IVideoViewAdapter;
import com.alrivik.feature.video.apollo.ApolloProxy;
import com.alrivik.feature.video.player.PlayerCallBackData;

/** The engine's picture effects: the colour-weak mode and the AI picture enhancement. */
public final class ApolloEffectHelper {
    private static final ApolloEffectHelper INSTANCE = new ApolloEffectHelper();

    private ApolloEffectHelper() {
    }

    public static ApolloEffectHelper getInstance() {
        return INSTANCE;
    }

    /** Sets the colour-weak mode (0 none) when the play asks for it. */
    public boolean setColorWeakMode(IVideoViewAdapter videoView, int mode, PlayerCallBackData data) {
        int value = data != null && data.isColorWeakMode() ? 1 : mode;
        return ApolloProxy.setOption(videoView, "rw.instance.color_weak_mode", String.valueOf(value));
    }

    /** Turns the AI picture enhancement off. */
    public boolean disableAiSuperResolution(IVideoViewAdapter videoView) {
        return ApolloProxy.setOption(videoView, "rw.instance.ai_sr", "0");
    }

    /** Turns the AI picture filter off. */
    public boolean disableAiFilter(IVideoViewAdapter videoView) {
        return ApolloProxy.setOption(videoView, "rw.instance.ai_filter", "0");
    }
}
