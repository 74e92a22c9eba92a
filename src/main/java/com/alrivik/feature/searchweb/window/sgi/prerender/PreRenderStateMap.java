package com.alrivik.feature.searchweb.window.sgi.prerender;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The pre-render state of each SGI window, by its web view id (written on the pre-render client's
 * thread, read on the main one).
 */
public class PreRenderStateMap {
    private final ConcurrentHashMap<Integer, PreRenderEnum> mStates = new ConcurrentHashMap<>();

    public void put(int webViewId, PreRenderEnum state) {
        mStates.put(webViewId, state);
    }

    /** The window's state; null for one never recorded. */
    public PreRenderEnum get(int webViewId) {
        return mStates.get(webViewId);
    }

    public boolean containsKey(int webViewId) {
        return mStates.containsKey(webViewId);
    }
}
