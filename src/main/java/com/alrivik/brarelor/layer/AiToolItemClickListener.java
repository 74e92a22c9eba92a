package com.alrivik.brarelor.layer;

import com.alrivik.brarelor.aitool.model.AiToolItem;

import org.jetbrains.annotations.NotNull;

/** Told by the AI layer when an item of its AI tool bar is tapped. */
public interface AiToolItemClickListener {
    void onAiToolItemClick(@NotNull AiToolItem data);
}
