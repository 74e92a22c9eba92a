/*
 * Process-wide holder for the currently selected AI mode item and for two listener lists.
 * updateAiMode records the selection and passes the item, flag and entry to every mode listener,
 * while notifyChangeSearchModelListeners only signals change listeners with no data. Registering
 * the same listener twice is ignored, and the copy-on-write lists let listeners be iterated while
 * others are added or removed.
 */
package com.alrivik.feature.homepage.aimultimode

import com.alrivik.feature.searchpage.cms.AiSearchModelConfig.AiModelItem
import com.alrivik.feature.searchpage.model.MultiModeEntry
import java.util.concurrent.CopyOnWriteArrayList

object AiModeStatusModel {
    private val aiModeListeners: CopyOnWriteArrayList<AiModeStatusListener> = CopyOnWriteArrayList()

    private var currentItem: AiModelItem? = null

    fun addAiModeStatusListener(listener: AiModeStatusListener) {
        if (aiModeListeners.contains(listener)) {
            return
        }
        aiModeListeners.add(listener)
    }

    fun removeAiModeStatusListener(listener: AiModeStatusListener) {
        aiModeListeners.remove(listener)
    }

    private val changeSearchModelListeners = CopyOnWriteArrayList<ChangeSearchModelListener>()

    fun addChangeSearchModelListener(listener: ChangeSearchModelListener) {
        if (changeSearchModelListeners.contains(listener)) {
            return
        }
        changeSearchModelListeners.add(listener)
    }

    fun notifyChangeSearchModelListeners() {
        for(listener in changeSearchModelListeners){
            listener?.changeSearchModel()
        }
    }
    fun getCurrentItem():AiModelItem? {
        return currentItem
    }

    fun updateAiMode(modeItem: AiModelItem, selected: Boolean, entry: MultiModeEntry) {
        // Deselecting clears the stored item even if a different item was current, yet listeners
        // still receive the deselected item.
        currentItem = if (selected) modeItem else null
        for (listener in aiModeListeners) {
            listener.onAiModeChanged(modeItem, selected, entry)
        }
    }

}
