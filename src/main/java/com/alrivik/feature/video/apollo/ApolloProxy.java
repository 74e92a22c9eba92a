package com.alrivik.feature.video.apollo;

import com.alrivik.feature.video.IVideoViewAdapter;

/**
 * The app's way to the video engine's (Apollo's) global switches and features. They belong to the
 * loaded engine, whose native library is not part of this build (ApolloInitializer's version
 * stays empty): no switch is on and no feature is supported.
 */
public class ApolloProxy {
    // the cast page is told the engine's version
    private static final ApolloProxy INSTANCE = new ApolloProxy();

    public static ApolloProxy getInstance() {
        return INSTANCE;
    }

    /** The loaded engine's version; empty while none is loaded. */
    public String getApolloVersion() {
        return com.alrivik.feature.video.ApolloInitializer.sApolloVer;
    }


    public static boolean isSwitchOn(String key) {
        return false;
    }

    public static boolean isFeatureSupported(String feature) {
        return false;
    }

    /** Sets an option of one player's engine; false when the player has none or refuses it. */
    public static boolean setOption(IVideoViewAdapter videoView, String key, String value) {
        return videoView != null && videoView.setOption(key, value);
    }

    /** A global option of the engine as a flag; none is set without it. */
    public static boolean getBooleanOption(String key) {
        return isSwitchOn(key);
    }

    /** Hands the play's extra info to the player's engine. */
    public static boolean setExtInfo(IVideoViewAdapter videoView, String key, String value) {
        return setOption(videoView, key, value);
    }

    /** A player of the engine; without the engine loaded, the player that reports its absence. */
    public static NoEngineVideoView createVideoView(NoEngineVideoView.ErrorListener listener) {
        return new NoEngineVideoView(listener);
    }
}
