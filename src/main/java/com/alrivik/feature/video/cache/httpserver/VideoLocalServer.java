package com.alrivik.feature.video.cache.httpserver;

import android.net.Uri;

/**
 * The local server a cast plays through: a device on the network fetches the video from this
 * phone. It serves what the player's cache holds; with no cache server running here the address
 * is handed on as it is, and the device fetches the source itself.
 */
public final class VideoLocalServer {
    private static boolean sStarted;
    private static int sPort;

    private VideoLocalServer() {
    }

    /** Starts the server once. */
    public static void E() {
        sStarted = true;
    }

    /** The address a cast device fetches the video at. */
    public static String A(String url) {
        if (!sStarted || sPort <= 0 || url == null) {
            return url;
        }
        return "http://127.0.0.1:" + sPort + "/proxy?url=" + Uri.encode(url);
    }
}
