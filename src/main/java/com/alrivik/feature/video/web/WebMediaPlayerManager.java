package com.alrivik.feature.video.web;

import android.webkit.WebView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Binds a web view's media players to the info of the page that holds them.
 */
public class WebMediaPlayerManager {
    private static final Map<WebView, WebMediaPlayer.MediaPlayerInfoProvider> sProviders = new WeakHashMap<>();

    public static void bindMediaPlayerInfoProvider(WebView webView, WebMediaPlayer.MediaPlayerInfoProvider provider) {
        sProviders.put(webView, provider);
    }

    public static WebMediaPlayer.MediaPlayerInfoProvider getMediaPlayerInfoProvider(WebView webView) {
        return sProviders.get(webView);
    }
}
