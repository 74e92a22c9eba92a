/*
 * Callback for a click on an AI model item, given the item, whether it is selected, and its
 * multi-mode entry.
 */
package com.alrivik.feature.homepage.aimultimode;

import com.alrivik.feature.searchpage.cms.AiSearchModelConfig;
import com.alrivik.feature.searchpage.model.MultiModeEntry;

import org.jetbrains.annotations.NotNull;

public interface AiModeItemViewClick {
    void onItemViewClick(@NotNull AiSearchModelConfig.AiModelItem item, boolean selected, @NotNull MultiModeEntry searchBoxEntry);
}
