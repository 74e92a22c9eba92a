package com.ut.mini;

/**
 * Entry point of analytics: one default tracker for the app.
 */
public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private final UTTracker defaultTracker = new UTTracker();

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }

    /** Pages are tracked only by the app's own pageAppear/pageDisAppear calls from now on. */
    public void turnOffAutoPageTrack() {
        // This tracker records no page by itself, so there is nothing to turn off.
    }
}
