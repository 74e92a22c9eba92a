/*
 * A horizontal strip of item views, one per item that can be shown in a tab, built from an
 * AiModalityConfig. Clicks go first to the optional delegate. If the delegate does not intercept,
 * a click either selects the item or clears the selection, depending on the continuously flag.
 * Every selection change updates the flag on the old and new items, restyles all child views, then
 * notifies onSelectedItemChangedListener. When isSelectable is false, or no config has been bound,
 * all selection calls do nothing.
 */
package com.alrivik.brarelor.component.aimode

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.bririlin.monitor.spm.SpmComponentFactory
import com.bririlin.monitor.compose.ComposeProvider
import com.alrivik.ui.animation.IPageTransition
import com.alrivik.ui.resource.ResHelper

class AiModalityLayout(context: Context) : LinearLayout(context) {
    var delegate: AiModalityDelegate? = null
    var config: AiModalityConfig? = null
    var selectedItem: AiModalityItem? = null
        private set
    var onSelectedItemChangedListener: Function1<AiModalityItem?, Unit>? =
        null
    /**
     * Each item view is 28dp tall, with 8dp of space after it.
     */
    private val itemHeight: Int = ResHelper.dpToPx(28f)
    private val rightMargin: Int = ResHelper.dpToPx(8f)

    init {
        orientation = HORIZONTAL
    }

    /**
     * Rebuilds every child from scratch on each call. The stored selectedItem is not cleared here.
     */
    fun bindData(config: AiModalityConfig) {
        val items = config.dataList
        removeAllViews()
        this.config = config
        for (item in items) {
            if (!item.isCanShowInTab()) continue
            val itemView = AiModalityItemView(context)
            // the SPM wrapper hands back the tracked view, which is the one added to the layout
            val trackedView = (SpmComponentFactory.wrap(
                itemView,
                item.toolId,
                ComposeProvider.CONSUMER
            ).getView() as AiModalityItemView).apply {
                // A fresh view id is generated for each rebuild.
                id = View.generateViewId()
                contentDescription = item.title + "按钮"
                entry = config.entry
                setData(item, config)
                onItemClick = { item1: AiModalityItem, continuously: Boolean ->
                    onItemClick(
                        item1,
                        continuously
                    )
                }
            }
            val lp = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                itemHeight
            )
            lp.rightMargin = rightMargin
            addView(trackedView, lp)
        }
    }

    /**
     * If the delegate intercepts, the selection is left as it is. Otherwise continuously false
     * clears the selection and true selects the clicked item.
     */
    private fun onItemClick(item: AiModalityItem, continuously: Boolean) {
        val delegate = delegate
        if (delegate != null && delegate.interceptAiModelItemClick(
                item,
                continuously
            )
        ) {   // 拦截
            return
        }
        if (!continuously) {
            updateSelectedItem(null, true)
        } else {
            updateSelectedItem(item, true)
        }
    }

    /**
     * Looks up the item by toolId in the bound config's list. An unknown key resolves to null and
     * so clears the selection.
     */
    fun updateSelectedItem(key: String, continuously: Boolean = false) {
        if (config == null || !config!!.isSelectable) return
        if (selectedItem == null || selectedItem?.toolId != key) {
            val item =
                if (config == null || config?.dataList == null) null else config?.dataList?.firstOrNull {
                    it.toolId == key
                }
            updateSelectedItem(item, continuously)
        }
    }

    fun updateSelectedItem(selectedItem: AiModalityItem?, continuously: Boolean = false) {
        if (config == null || !config!!.isSelectable) return
        // Same toolId on both sides, including null to null, returns early, so the listener fires
        // only on real changes.
        if (selectedItem?.toolId == this.selectedItem?.toolId) return
        this.selectedItem?.isSelected = false
        this.selectedItem = selectedItem
        this.selectedItem?.isSelected = config != null && config!!.isSelectable && true
        // Child views are restyled before the listener runs, so listeners see the strip already
        // updated.
        updateItemStatus(continuously)
        onSelectedItemChangedListener?.invoke(selectedItem)
    }

    private fun updateItemStatus(continuously: Boolean = false) {
        val childCount = childCount
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if (childView is AiModalityItemView) {
                // Matches the child's bound item against the selection with ==, and passes the
                // result for both status arguments.
                val isSelected = selectedItem == childView.itemData
                childView.setStatus(isSelected, isSelected, continuously)
            }
        }
    }

    /**
     * Each item view doubles as a page transition, collected in child order.
     */
    fun getPageTransitions(): List<IPageTransition> {
        val transitions = mutableListOf<IPageTransition>()
        val childCount = childCount
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if (childView is AiModalityItemView) {
                transitions.add(childView)
            }
        }
        return transitions
    }

    fun onThemeChanged() {
        val childCount = childCount
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if (childView is AiModalityItemView) {
                childView.onThemeChanged()
            }
        }
    }
}
