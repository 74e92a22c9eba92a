/*
 * Callback when the current AI model changes, telling whether the change was manual and which
 * multi-mode entry it concerns.
 */
package com.alrivik.feature.homepage.aimultimode;

import com.alrivik.feature.searchpage.cms.AiSearchModelConfig;
import com.alrivik.feature.searchpage.model.MultiModeEntry;

import org.jetbrains.annotations.NotNull;

public interface AiModeStatusListener {

    void onAiModeChanged(@NotNull AiSearchModelConfig.AiModelItem curModel, boolean manual, @NotNull MultiModeEntry entry);
}
