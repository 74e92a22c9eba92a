package com.alrivik.brarelor.layer;

import org.jetbrains.annotations.NotNull;

/**
 * Told by the AI layer when an AI tool changes: a panel's selected model (from the tool bar or
 * elsewhere) and a tool's status after a click.
 */
public interface AiToolChangeListener {
    void onAiToolSelectStateChange(@NotNull String aiPanelKey, @NotNull String selectedModelId, boolean fromTool);

    void onAiToolStatusChange(@NotNull String clickToolKey, @NotNull String result);
}
