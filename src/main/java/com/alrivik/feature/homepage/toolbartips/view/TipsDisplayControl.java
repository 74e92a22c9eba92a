/*
 * Callback a tip view uses to ask that the tip for a config be dismissed.
 */
package com.alrivik.feature.homepage.toolbartips.view;

import com.alrivik.feature.homepage.toolbartips.data.ToolbarTipsConfig;

public interface TipsDisplayControl {
    void dismissView(ToolbarTipsConfig config, boolean inAni);
}
