package com.alrivik.feature.video;

/**
 * The media view under a player's view: the engine that decodes and shows the video. Options are
 * the engine's named settings ("ro.*" read only, "rw.*" writable).
 */
public interface IVideoViewAdapter {
    String getOption(String key);

    /** Returns whether the engine took the option. */
    boolean setOption(String key, String value);

    void seekTo(int position);

    /** The engine's metadata of the loaded video (ApolloMetaData); null without an engine. */
    default Object getMetaData() {
        return null;
    }

    /** The request headers the engine plays the address with; null when it has none. */
    default java.util.Map<String, String> getUriHeaders() {
        return null;
    }
}
