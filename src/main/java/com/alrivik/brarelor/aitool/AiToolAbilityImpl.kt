/*
 * Connects the tool bar ability interface to an AiToolBarComponent: visibility, selection updates
 * and views all go through that component's layout, while selected tool ids come from
 * AiStateManager.
 */
package com.alrivik.brarelor.aitool

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.brarelor.AiStateManager

class AiToolAbilityImpl(private val toolBarComponent: AiToolBarComponent) : IAiToolAbility {
    override fun showAiToolBar() {
        toolBarComponent.toolBarLayout.visibility = View.VISIBLE
    }

    override fun hideAiToolBar() {
        toolBarComponent.toolBarLayout.visibility = View.GONE
    }

    override fun updateAiToolSelectState(key: String, isSelected: Boolean) {
        toolBarComponent.updateToolState(key, isSelected)
    }

    /**
     * Read from AiStateManager for the given bizId, not from the bar's item flags.
     */
    override fun getSelectedToolIds(bizId: String): List<String> {
        return AiStateManager.getSelectedTools(bizId)
    }

    override fun getAiToolListView(): RecyclerView {
        return toolBarComponent.toolBarLayout.rvList
    }

    override fun getAiToolView(): View {
        return toolBarComponent.getView()
    }
}
