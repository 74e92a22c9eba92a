/*
 * Records the address of the page video preloaded in each web window so callers can read it back;
 * each entry is held until onWindowRemoved is called for that window.
 */
package com.alrivik.feature.video.preload;

import com.alrivik.feature.webwindow.WebWindow;

import java.util.HashMap;
import java.util.Map;

/** The page videos preloaded for each web window; a window's go when it is removed. */
public final class WebVideoPreloadHelper {
    private static final WebVideoPreloadHelper INSTANCE = new WebVideoPreloadHelper();
    /**
     * One address per window: a later preload replaces the earlier one.
     */
    private final Map<WebWindow, String> preloaded = new HashMap<>();

    private WebVideoPreloadHelper() {
    }

    public static WebVideoPreloadHelper getInstance() {
        return INSTANCE;
    }

    public void onVideoPreloaded(WebWindow window, String videoUrl) {
        if (window != null) {
            preloaded.put(window, videoUrl);
        }
    }

    public String getPreloaded(WebWindow window) {
        // Null when nothing was preloaded for the window, or after it was removed.
        return preloaded.get(window);
    }

    public void onWindowRemoved(WebWindow window) {
        preloaded.remove(window);
    }
}
