/*
 * Names a config and the keys for a mini-series bubble's close-click count and close-click
 * timestamp, as private constants.
 */
package com.alrivik.ui.bubble.model;

import org.jetbrains.annotations.NotNull;

public final class MiniSeriesBubbleConfigKt {

    @NotNull
    private static final String CONFIG_NAME = "MiniSeriesBubbleConfig";

    @NotNull
    private static final String CLOSE_CLICK_COUNT_KEY = "mini_series_bubble_close_click_count";

    @NotNull
    private static final String CLOSE_CLICK_TS_KEY = "mini_series_bubble_close_click_ts";

}
