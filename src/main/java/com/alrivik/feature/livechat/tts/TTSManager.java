package com.alrivik.feature.livechat.tts;

import java.util.HashSet;
import java.util.Set;

/**
 * Reading pages aloud: the web views whose page is being read. A page reloaded or closed stops
 * its reading.
 */
public class TTSManager {
    private static final Set<Integer> sReadingWebViews = new HashSet<>();

    public static synchronized void onWebViewClosed(int webViewId) {
        sReadingWebViews.remove(webViewId);
    }

    public static synchronized void onPageReload(int webViewId) {
        sReadingWebViews.remove(webViewId);
    }
}
