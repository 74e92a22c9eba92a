package com.alrivik.feature.video.player;

import android.view.View;

/**
 * Player views that the presenter finds and hides by id (the full screen bar's buttons, the pause
 * patch's actions). Each gets an id of its own, unique in the app.
 */
public enum ViewId {
    FULL_RESOLUTION_BTN,
    FULL_BOTTOM_VIDEO_CACHE,
    FULL_MORE_LAYER_CACHE_BTN,
    FULL_CLOUD_BTN,
    VIDEO_PAUSE_PATCH_CLOSE_ACTION,
    VIDEO_PAUSE_PATCH_PAY_ACTION;

    private final int id = View.generateViewId();

    public int getId() {
        return id;
    }
}
