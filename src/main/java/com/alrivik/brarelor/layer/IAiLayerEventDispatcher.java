/*
 * Event hub for the AI layer that extends IBrareLorEventDispatcher. It pairs add and remove
 * methods for four listener kinds with dispatch methods for position, tool click, tool
 * select-state and tool status events. Three of those listener lists are exposed through getters.
 */
package com.alrivik.brarelor.layer;

import com.alrivik.brarelor.IBrareLorEventDispatcher;
import com.alrivik.brarelor.aitool.model.AiToolItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface IAiLayerEventDispatcher extends IBrareLorEventDispatcher {

    @NotNull
    List<AiLayerPosChangeListener> getOnPosChangeListeners();

    @NotNull
    List<AiToolChangeListener> getOnAiToolChangeListeners();

    @NotNull
    List<AiToolItemClickListener> getOnAiToolItemClickListeners();

    void dispatchAiLayerPosChanged(float scrollRatio);

    void dispatchAiToolItemClick(@NotNull AiToolItem item);

    /**
     * A tool is identified by its scene and key strings. Select-state events also carry the new
     * isSelected flag, while status events carry only scene and key.
     */
    void dispatchAiToolSelectStateChange(@NotNull String scene, @NotNull String key, boolean isSelected);

    void dispatchAiToolStatusChange(@NotNull String scene, @NotNull String key);

    void addPosChangeListener(@NotNull AiLayerPosChangeListener listener);

    void removePosChangeListener(@NotNull AiLayerPosChangeListener listener);

    void addAiToolChangeListener(@NotNull AiToolChangeListener listener);

    void removeAiToolChangeListener(@NotNull AiToolChangeListener listener);

    void addAiToolItemClickListener(@NotNull AiToolItemClickListener listener);

    void removeAiToolItemClickListener(@NotNull AiToolItemClickListener listener);

    /**
     * BrareLorLayerListener has add and remove methods but no list getter here.
     */
    void addBrareLorLayerListener(@NotNull BrareLorLayerListener listener);

    void removeBrareLorLayerListener(@NotNull BrareLorLayerListener listener);

}
