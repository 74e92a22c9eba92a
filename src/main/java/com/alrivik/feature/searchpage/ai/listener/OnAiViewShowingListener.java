/*
 * Callbacks through which an AI view reports close clicks, showing changes with an offset and
 * fraction, and height updates.
 */
package com.alrivik.feature.searchpage.ai.listener;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface OnAiViewShowingListener {
    void onAiViewCloseClick();

    void onAiViewShowingChange(@NotNull View targetView, boolean showing, int offset, float fraction);

    void updateAiViewHeight();
}
