/*
 * Puts the modality item strip into the toolbar and keeps it in step with the model and the shared
 * AI state. apply() attaches the layout when the parent is the toolbar component and installs a
 * click delegate that defers to any delegate found in the editor context. It then binds the
 * context's model, if one exists, and registers an ability. Model data callbacks copy items into
 * the config's list and rebind the layout. Selection changes in the layout go to AiStateManager,
 * and state changes for the same bizId come back into the layout's selection.
 */
package com.alrivik.brarelor.component.aimode

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrivik.brarelor.BrareLorConfig
import com.alrivik.brarelor.BrareLorContext
import com.alrivik.brarelor.AiModalityListener
import com.alrivik.brarelor.AiStateManager
import com.alrivik.brarelor.base.component.BaseComponent
import com.alrivik.brarelor.base.datalist.IDataListModel
import com.alrivik.brarelor.component.toolbar.BrareLorToolbarComponent
import com.alrivik.ui.resource.ResHelper

class AiModalityComponent(private val editorContext: BrareLorContext) : BaseComponent(),
    AiModalityDataObserver, AiModalityListener {
    val layout: AiModalityLayout = AiModalityLayout(editorContext.context)
    val editorConfig: BrareLorConfig
        get() = editorContext.config as BrareLorConfig

    init {
        // A null selection is reported to AiStateManager as an empty tool id.
        layout.onSelectedItemChangedListener =
            { item: AiModalityItem? -> handleItemSelected(item) }
        // Registering in init means state changes are delivered even before apply() runs.
        editorContext.addAiModelListener(this)
    }

    override fun apply() {
        val parent = parent
        if (parent is BrareLorToolbarComponent) {
            attachToToolbar(parent)
        }
        layout.delegate = object : AiModalityDelegate {
            // Returns true only when the context has a delegate and that delegate intercepts.
            // Otherwise the layout goes on to change its own selection.
            override fun interceptAiModelItemClick(item: AiModalityItem, b: Boolean): Boolean {
                var ret = false
                val delegate = editorContext.findDelegate(
                    AiModalityDelegate::class.java
                )
                if (delegate != null) {
                    if (delegate.interceptAiModelItemClick(item, b)) {
                        ret = true
                    }
                }
                return ret
            }
        }
        // 确保Layout和Model同步
        val modelOb = editorContext.modalityModel
        // With no model in the context, the layout stays empty until bindModel is called from
        // elsewhere.
        modelOb?.let {
            bindModel(it)
        }

        editorContext.addAbility(
            AiModelAbilityImpl(
                this
            )
        )
    }

    override fun getView(): View {
        return layout
    }

    /**
     * Anchors the strip to the toolbar's bottom-start and ends it at the pick view's start. With
     * wrap-constrained width it sizes to its content but is capped before the pick view. Bias 0
     * keeps it at the start, and 12dp is applied as both start and bottom margin.
     */
    private fun attachToToolbar(component: BrareLorToolbarComponent) {
        val pickViewId = component.pickLayout.id
        var lp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        lp.endToStart = pickViewId
        lp.constrainedWidth = true
        lp.matchConstraintDefaultWidth =
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP
        var l = ResHelper.dpToPx(12f)
        lp.horizontalBias = 0f
        lp.setMargins(l, 0, 0, l)
        component.toolbarLayout.addView(layout, lp)
    }

    private fun handleItemSelected(item: AiModalityItem?) {
        AiStateManager.changeAiModel(editorConfig.bizId, item?.toolId ?: "")
    }

    /**
     * The model is initialised before the observer is added. The current dataList is then pushed
     * once, so items already present appear without waiting for a callback.
     */
    fun bindModel(model: IAiModalityModel) {
        model.init()
        model.addDataObserver(this)
        refreshItems(model.dataList)
    }

    /**
     * The config's list is refilled in place, so the layout rebinds the same config object, and
     * its contents become exactly the list passed in.
     */
    private fun refreshItems(list: List<AiModalityItem>) {
        editorConfig.modalityConfig.dataList.clear()
        editorConfig.modalityConfig.dataList.addAll(list)
        layout.bindData(editorConfig.modalityConfig)
    }

    override fun onAiModalityChange(bizId: String, modelId: String) {
        if (bizId != editorConfig.bizId) return
        // Only a different modelId reaches the layout. If no item has that id, the selection is
        // cleared, and the listener then reports an empty id.
        if (layout.selectedItem == null || layout.selectedItem?.toolId != modelId) {
            layout.updateSelectedItem(modelId)
        }
    }

    override fun onDataListChanged(
        model: IDataListModel<AiModalityItem>,
        items: List<AiModalityItem>
    ) {
        refreshItems(items)
    }

    override fun onDataListInserted(
        model: IDataListModel<AiModalityItem>,
        items: List<AiModalityItem>, index: Int, size: Int
    ) {
        // Passes the callback's items straight to refreshItems, so the config list becomes exactly
        // those items; index and size are not used.
        refreshItems(items)
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        layout.onThemeChanged()
    }
}
