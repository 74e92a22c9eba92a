package com.alrivik.feature.video.web;

import android.webkit.WebView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Binds a web view's media players to the info of the page that holds them.
 */
public class WebMediaPlayerManager {
    private static final WebMediaPlayerManager INSTANCE = new WebMediaPlayerManager();
    private final java.util.List<java.lang.ref.WeakReference<WebVideoViewWrapper>> videoViewWrappers = new java.util.ArrayList<>();
    private boolean initialized;

    public static WebMediaPlayerManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** A page's video view joins the list the video controller looks through. */
    public void addVideoViewWrapper(WebVideoViewWrapper wrapper) {
        videoViewWrappers.add(new java.lang.ref.WeakReference<>(wrapper));
    }

    /** The page video views still alive. */
    public java.util.List<java.lang.ref.WeakReference<WebVideoViewWrapper>> getVideoViewWrappers() {
        videoViewWrappers.removeIf(ref -> ref.get() == null);
        return videoViewWrappers;
    }

    /** The media player of the page video whose player has the id, null when none is alive. */
    public WebMediaPlayer getPlayer(int playerId) {
        for (java.lang.ref.WeakReference<WebVideoViewWrapper> ref : getVideoViewWrappers()) {
            WebVideoViewWrapper wrapper = ref.get();
            if (wrapper != null && wrapper.getPlayerId() == playerId) {
                return wrapper.getWebMediaPlayer();
            }
        }
        return null;
    }

    private static final Map<WebView, WebMediaPlayer.MediaPlayerInfoProvider> sProviders = new WeakHashMap<>();

    public static void bindMediaPlayerInfoProvider(WebView webView, WebMediaPlayer.MediaPlayerInfoProvider provider) {
        sProviders.put(webView, provider);
    }

    public static WebMediaPlayer.MediaPlayerInfoProvider getMediaPlayerInfoProvider(WebView webView) {
        return sProviders.get(webView);
    }
}
