/*
 * Builds the AI tool bar view, wires the adapter's per-item config and click callbacks, and on
 * apply places the bar in its layer, binds the model and registers an AiToolAbilityImpl. A click
 * first updates selection (clearing the previous pick in single-select mode), records it in
 * AiStateManager, then dispatches it through the layer context. As the model's observer, it
 * replaces the adapter's items when data changes and carries selection over by key. selectedItem
 * and the items list are the state shared by clicks, external state updates and reset.
 */
package com.alrivik.brarelor.aitool

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrivik.brarelor.BrareLor
import com.alrivik.brarelor.BrareLorConfig
import com.alrivik.brarelor.AiStateManager
import com.alrivik.brarelor.aitool.model.AiToolDataObserver
import com.alrivik.brarelor.aitool.model.AiToolItem
import com.alrivik.brarelor.aitool.model.IAiToolModel
import com.alrivik.brarelor.aitool.view.AiToolBarLayout
import com.alrivik.brarelor.aitool.view.AiToolItemAdapter
import com.alrivik.brarelor.base.component.BaseComponent
import com.alrivik.brarelor.base.datalist.IDataListModel
import com.alrivik.brarelor.layer.BrareLorLayer
import com.alrivik.brarelor.layer.BrareLorLayerContext
import com.alrivik.brarelor.util.BrareLorULog
import com.alrivik.ui.resource.ResHelper

class AiToolBarComponent(
    val layerContext: BrareLorLayerContext
) : BaseComponent(), AiToolDataObserver {

    val toolBarLayout = AiToolBarLayout(layerContext.context)

    val itemAdapter: AiToolItemAdapter = toolBarLayout.adapter

    /**
     * Adapter positions for notify calls are found by searching this list.
     */
    val items: List<AiToolItem> = itemAdapter.items

    /**
     * Last item turned on by a click; null after that item is clicked off.
     */
    private var selectedItem: AiToolItem? = null

    init {
        bindAdapterCallbacks()
    }

    private fun bindAdapterCallbacks() {
        itemAdapter.setConfigProvider { item -> resolveToolConfig(item) }
        itemAdapter.setItemClickListener { item -> handleItemClick(item) }
    }

    /**
     * Uses the item's own config if its key has one, otherwise the bar's default; the config is
     * re-read from the layer context on every call.
     */
    private fun resolveToolConfig(item: AiToolItem): AiToolItemConfig {
        val config = layerContext.getToolBarConfig()
        return config.getItemConfig(item.key) ?: config.defaultConfig
    }


    /**
     * Selection changes before dispatch, so handlers reached through dispatchAiToolItemClick see
     * the new isSelected.
     */
    private fun handleItemClick(item: AiToolItem) {
        handleSingleSelect(item)
        dispatchItemClick(item)
    }

    private fun handleSingleSelect(item: AiToolItem) {
        val toolId = item.key?:""
        // Non-selectable items keep their state here but are still dispatched by handleItemClick.
        if (!item.isSelectable) return
        // In single-select mode the previously selected item is cleared before toggling another one
        if (layerContext.getToolBarConfig().singleSelectMode && item != selectedItem) {
            selectedItem?.isSelected = false

            // Matches by key rather than identity, so an entry with the same key is cleared and
            // redrawn as well; if keys repeat, the last match is used.
            items.indexOfLast { it.key == selectedItem?.key }
                .takeIf { it >= 0 }
                ?.also { index ->
                    items[index].isSelected = false
                    itemAdapter.notifyItemChanged(index)
                }
        }
        // Example: A is selected and B is clicked in single-select mode, so A goes false and B
        // true, with selectedItem = B; clicking B again sets it false and selectedItem = null.
        item.isSelected = !item.isSelected
        itemAdapter.notifyItemChanged(items.indexOf(item))
        AiStateManager.changeAiToolSelectedState(editorConfig.bizId,toolId,item.isSelected)
        selectedItem = if (item.isSelected) item else null
    }

    private fun dispatchItemClick(item: AiToolItem) {
        val toolId = item.key?:""
        // Only stateful items with a non-empty key switch the current tool in AiStateManager;
        // others are only dispatched.
        if (item.isStateful && !item.key.isNullOrEmpty()) {
            AiStateManager.changeAiTool(editorConfig.bizId,toolId)
        }
        layerContext.dispatchAiToolItemClick(item)
    }

    /**
     * The view is attached and the model bound before the ability is registered.
     */
    override fun apply() {
        super.apply()
        val parent = parent
        if (parent is BrareLorLayer) {
            attachToLayer(parent)
        }
        updateRecyclerPadding()
        layerContext.getAiToolModel()?.let { bindModel(it) }
        layerContext.addAbility(AiToolAbilityImpl(this))
    }

    private fun attachToLayer(layer: BrareLorLayer) {
        val brareLor = findSibling(BrareLor::class.java)
        // Without an editor view, the bar's bottom is constrained to the parent's bottom instead.
        val targetId = brareLor?.view?.id
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            if (targetId != null) {
                // Puts the bar directly above the editor view, with a 12dp gap from the bottom
                // margin.
                bottomToTop = targetId
            } else {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            setMargins(0, 0, 0, ResHelper.dpToPx(12f))
        }
        layer.container.addView(toolBarLayout, params)
    }

    private fun updateRecyclerPadding() {
        val basePadding = ResHelper.dpToPx(12f)
        // End padding is 12dp minus the default item marginStart; e.g. 36px base and marginStart 8
        // give end padding 28.
        val extraPadding = basePadding - toolBarConfig.defaultConfig.marginStart
        toolBarLayout.rvList.setPadding(basePadding, 0, extraPadding, 0)
    }

    override fun getView(): View = toolBarLayout

    override fun onDataListChanged(model: IDataListModel<AiToolItem>, newItems: List<AiToolItem>) {
        // Snapshot taken before the new items replace the old ones.
        val selectedList = items.filter { it.isSelected }

        // Carry the selection over to the new items by key
        newItems.forEach { item ->
            val oldItem = selectedList.find { it.key == item.key }
            // Every new item's flag is overwritten: true only if an old selected item had the same
            // key.
            item.isSelected = oldItem != null
        }
        itemAdapter.updateItems(newItems)
        BrareLorULog.log(TAG, "onDataListChanged: $newItems")
    }

    override fun onDataListInserted(
        model: IDataListModel<AiToolItem>,
        newItems: List<AiToolItem>,
        start: Int,
        count: Int
    ) {
        // Inserted items go to the adapter unchanged; start and count are only logged.
        itemAdapter.updateItems(newItems)
        BrareLorULog.log(TAG, "onDataListInserted() called with: items = $newItems, start = $start, count = $count")
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        toolBarLayout.onThemeChanged()
    }

    override fun reset() {
        super.reset()
        // Clears only the bar's flags and redraws every row; AiStateManager is not called here.
        items.forEach { it.isSelected = false }
        itemAdapter.notifyItemRangeChanged(0, items.size)
        toolBarLayout.rvList.scrollToPosition(0)
    }

    override fun destroy() {
        super.destroy()
        aiToolModel?.destroy()
    }

    /**
     * This throws ClassCastException if the layer config is not an BrareLorConfig.
     */
    val editorConfig: BrareLorConfig get() = layerContext.config as BrareLorConfig

    val toolBarConfig: AiToolBarConfig get() = layerContext.getToolBarConfig()

    val aiToolModel: IAiToolModel? get() = layerContext.getAiToolModel()

    /**
     * External state update: an unknown key is ignored, and unlike a click it does not change
     * selectedItem or AiStateManager.
     */
    fun updateToolState(key: String, isSelected: Boolean) {
        val item = items.find { it.key == key } ?: return
        item.isSelected = isSelected
        itemAdapter.notifyItemChanged(items.indexOf(item))
        BrareLorULog.log(TAG, "updateAiToolState: $key, $isSelected")
    }

    /**
     * The model is initialised before the observer is added, then its current list is pushed to
     * the adapter without carrying selection over.
     */
    fun bindModel(model: IAiToolModel) {
        model.init()
        model.addDataObserver(this)
        itemAdapter.updateItems(model.getDataList())
    }

    companion object {
        private const val TAG = "AiToolBarComponent"
    }
}
