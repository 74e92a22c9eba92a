package com.alrivik.feature.video.apollo;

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
}
