/*
 * Returns the toolbar view that a tip for the given config points at.
 */
package com.alrivik.feature.homepage.toolbartips;

import android.view.View;

import com.alrivik.feature.homepage.toolbartips.data.ToolbarTipsConfig;

public interface ToolbarSpeakerProvider {
    View getSpeakerView(ToolbarTipsConfig config);
}
