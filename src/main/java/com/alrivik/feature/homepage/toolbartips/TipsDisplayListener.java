/*
 * Callbacks for a tip's lifecycle that add discard, finish, dismiss and show events to TipsView's
 * action callbacks. All of them default to no-ops.
 */
package com.alrivik.feature.homepage.toolbartips;

import androidx.annotation.NonNull;

import com.alrivik.feature.homepage.toolbartips.data.ToolbarTipsConfig;
import com.alrivik.feature.homepage.toolbartips.view.TipsView;

public interface TipsDisplayListener extends TipsView.TipsActionListener {
    default void onDiscard(@NonNull ToolbarTipsConfig config, ERROR why){
    }

    default void onFinish(@NonNull ToolbarTipsConfig config) {
    }

    default void onDismiss(@NonNull ToolbarTipsConfig config) {
    }

    default void onShow(@NonNull ToolbarTipsConfig config, int why) {
    }

    /**
     * Reasons passed to onDiscard.
     */
    enum ERROR {
        NOT_SUPPORT_VIEW,
        NEW_CONFIG_ENQUEUE,
        SAME_CONFIG_ENQUEUE,
        BIND_DATA_ERROR
    }
}
