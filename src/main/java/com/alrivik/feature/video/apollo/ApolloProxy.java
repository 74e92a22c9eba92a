package com.alrivik.feature.video.apollo;

import com.alrivik.feature.video.IVideoViewAdapter;

/**
 * The app's way to the video engine's (Apollo's) global switches and features. They belong to the
 * loaded engine, whose native library is not part of this build (ApolloInitializer's version
 * stays empty): no switch is on and no feature is supported.
 */
public class ApolloProxy {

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
}
