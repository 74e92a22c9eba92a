package com.alrivik.feature.video.cache.httpserver;

import android.text.TextUtils;

/**
 * The local server a cast plays a local video through: a device on the network fetches the file
 * from this phone. It is the cast SDK's local video server
 * (com.uc.mirror.enhance.fallback.VideoLocalServer), under the names the video player calls.
 */
public final class VideoLocalServer {

    private VideoLocalServer() {
    }

    /** Starts the server once. */
    public static void startServer() {
        com.uc.mirror.enhance.fallback.VideoLocalServer.startService();
    }

    /** The address a cast device fetches the local video at; the address itself while no server runs. */
    public static String getPlayUrl(String url) {
        if (url == null || TextUtils.isEmpty(com.uc.mirror.enhance.fallback.VideoLocalServer.getServerURL())) {
            return url;
        }
        return com.uc.mirror.enhance.fallback.VideoLocalServer.getPlayMp4Url(url);
    }
}
