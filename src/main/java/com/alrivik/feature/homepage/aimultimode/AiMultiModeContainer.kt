/*
 * Shows a horizontal row of AI mode chips built from the CMS model items that may appear in the
 * tab. dealWithModeData stores the entry and then rebuilds the chips, preselecting the cached or
 * current tool. A chip click goes to dealWithItemViewClick, which restyles the chips and updates
 * the tool-id cache, SearchPageModel and AiModeStatusModel. changeMode, the change-search-model
 * listener and refreshView bring chip states back in line after outside changes, and the third
 * argument of setStatus is true only on the click path.
 */
package com.alrivik.feature.homepage.aimultimode

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Toast
import com.uc.sdk.ulog.ULog
import com.alrivik.feature.airship.IThemeChanged
import com.alrivik.feature.homepage.HomeSearchBarStatHelper
import com.alrivik.feature.homepage.InviteCodeHelper
import com.alrivik.feature.searchpage.cms.AiSearchModelCmsModel
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig.AiModelItem
import com.alrivik.feature.searchpage.model.AiSearchModelCache
import com.alrivik.feature.searchpage.model.MultiModeEntry
import com.alrivik.feature.searchpage.model.SearchPageModel
import com.alrivik.feature.searchpage.util.AiSearchModelUtil
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.msg.NotificationCenter
import com.ucweb.common.util.msg.NotificationDef
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil

class AiMultiModeContainer : LinearLayout, IThemeChanged {
    private val TAG = "AiMultiMode"
    constructor(context: Context?) : super(context) {
        initView()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * Null until dealWithModeData runs; while null, new chips keep their own default entry and the
     * HOMEPAGE guards never match.
     */
    private var entry: MultiModeEntry? = null
    private val itemHeight = ResHelper.dpToPx(28f)
    private val rightMargin = ResHelper.dpToPx(8f)

    /**
     * The entry here comes from the clicked chip, not from this container's field.
     */
    private fun dealWithItemViewClick(item: AiModelItem, selected: Boolean, entry: MultiModeEntry) {
        if (entry == MultiModeEntry.HOMEPAGE){
            HomeSearchBarStatHelper.reportAiModeClick(item)
        }
        if (selected) {
            // On the homepage with the cache disabled, no chip is restyled here. Otherwise only
            // the clicked chip is selected and expanded, and all others are collapsed.
            if (!(entry == MultiModeEntry.HOMEPAGE && !AiSearchModelCache.isCacheEnabled())) {
                // 处理展示状态
                for (index in 0 until childCount) {
                    val curView = getChildAt(index)
                    if (curView is AiMultiModeItemView) {
                        if (item.toolId != curView.itemData?.toolId) {
                            curView.setStatus(false, false, true)
                        } else {
                            curView.setStatus(true, true, true)
                        }
                    }
                }
            }

            // 处理数据存储
            AiSearchModelCache.setCacheToolId(item.toolId)
            SearchPageModel.setCurrentAiModel(item)
            AiModeStatusModel.updateAiMode(item, true, entry)

            // A toast is shown only with the cache enabled and at most one chip.
            if (AiSearchModelCache.isCacheEnabled() && childCount < 2) {
                // 显示toast
                val toastMsg = "已开启" + item.selectedTitle
                ToastManager.getInstance().showToast(toastMsg, Toast.LENGTH_SHORT)
            }
        } else {
            // 取消选中状态
            for (index in 0 until childCount) {
                val curView = getChildAt(index)
                if (curView is AiMultiModeItemView) {
                    if (index == 0 && isExpandFirst()){
                        curView.setStatus(false, true, true)
                    }else{
                        curView.setStatus(false, false, true)
                    }
                }
            }

            // 处理数据存储
            AiSearchModelCache.setCacheToolId(null)
            // Falls back to the "ai_search" CMS item; if CMS has none, SearchPageModel keeps its
            // previous model.
            val defaultModel =
                AiSearchModelCmsModel.getInstance().getModelItem("ai_search")
            defaultModel?.let { SearchPageModel.setCurrentAiModel(it) }
            AiModeStatusModel.updateAiMode(item, false, entry)

            if (AiSearchModelCache.isCacheEnabled() && childCount < 2) {
                // 显示toast
                val toastMsg = item.selectedTitle + "已关闭"
                ToastManager.getInstance().showToast(toastMsg, Toast.LENGTH_SHORT)
            }
        }
    }

    private fun initView() {
        orientation = HORIZONTAL
        // Each container registers one listener that captures this view. On every signal it
        // reselects from the cached tool id, setting isSelected and isExpand on the shared CMS
        // item objects.
        AiModeStatusModel.addChangeSearchModelListener(object : ChangeSearchModelListener{
            override fun changeSearchModel() {
                val modeList = AiSearchModelCmsModel.getInstance().getModelItems()
                    .filter {
                        it.isCanShowInTab()
                    }
                // The filtered list is never null, so only an empty list exits here.
                if (modeList.isNullOrEmpty()) {
                    ULog.i(TAG, "ChangeSearchModelListener ai模式列表数据为空")
                    return
                }
                val cacheModelId = AiSearchModelCache.getCacheToolId()
                val target = modeList.firstOrNull {
                    TextUtils.equals(cacheModelId, it.toolId)
                }
                if (target != null) {
                    ULog.i(TAG, "ChangeSearchModelListener cacheModel toolId $cacheModelId")
                    target.isSelected = true
                    target.isExpand = true
                    changeMode(target,true)
                }else{
                    // With no cached match, the first item is expanded but left unselected.
                    val first = modeList.firstOrNull()
                    first?.let {
                        first.isSelected = false
                        first.isExpand = true
                        changeMode(it, false)
                    }
                }
            }
        })
    }

    private fun isExpandFirst() : Boolean{
        // Defaults to true when the preference has never been written.
        return ProcessSafeSPUtil.getBoolean("cms_should_auto_expand_first_model", true)
    }

    private fun updateModeList() {
        val modeList = AiSearchModelCmsModel.getInstance().getModelItems().filter { it.isCanShowInTab() }
        if (modeList.isNullOrEmpty()) {
            ULog.i(TAG, "ai模式列表数据为空")
            return
        }
        // Cache enabled uses the persisted tool id; otherwise it uses the in-memory selection,
        // which is null when nothing is selected.
        val cacheModelId = if(AiSearchModelCache.isCacheEnabled()){
            AiSearchModelCache.getCacheToolId()
        } else AiModeStatusModel.getCurrentItem()?.toolId

        val target = modeList.firstOrNull {
            TextUtils.equals(cacheModelId, it.toolId)
        }
        // firstModel is only used when no item matched.
        val firstModel = target ?: modeList.firstOrNull()
        if (target != null) {
            ULog.i(TAG, "cacheModel toolId $cacheModelId")
            target.isSelected = true
            target.isExpand = true
            val toolId = target.toolId
            // InviteCodeHelper hears only about a preselected match, not about the fallback first
            // item.
            InviteCodeHelper.onToolSelected(toolId)
        }else {
            firstModel?.isExpand = true
        }
        ULog.i(TAG, "创建View entry: $entry, dataSize: ${modeList.size}")

        // Every call discards the old chips and creates fresh ones from the current list.
        removeAllViews()
        modeList.forEach { data ->
            val itemView = AiMultiModeItemView(context)
            entry?.let {
                itemView.entry = it
            }
            itemView.setData(data)
            itemView.aiModeItemViewClick = AiModeItemViewClick { clickItem, selected, entry ->
                dealWithItemViewClick(clickItem, selected, entry)
            }
            // Each chip is 28dp tall with an 8dp right margin.
            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight)
            layoutParams.rightMargin = rightMargin
            addView(itemView, layoutParams)
        }
    }

    /**
     * Syncs chip styling to a selection made elsewhere; it does nothing on the homepage when the
     * cache is disabled.
     */
    fun changeMode(item: AiModelItem, selected:Boolean){
        if (entry == MultiModeEntry.HOMEPAGE && !AiSearchModelCache.isCacheEnabled()){
            return
        }
        var targetSelectedView: AiMultiModeItemView? = null
        for (index in 0 until childCount) {
            val curView = getChildAt(index)
            if (curView is AiMultiModeItemView) {
                if (selected){
                    if (item.toolId != curView.itemData?.toolId) {
                        curView.setStatus(false, false, false)
                    } else {
                        curView.setStatus(true, true, false)
                        targetSelectedView = curView
                    }
                }else{
                    if (index == 0 && isExpandFirst()){
                        curView.setStatus(false, true, false)
                    }else{
                        curView.setStatus(false, false, false)
                    }
                }
            }
        }
        // Covers both deselection and a selected tool id that no chip carries: the first chip is
        // then expanded when the preference allows.
        if (targetSelectedView == null){
            val firstView = getChildAt(0)
            if (firstView is AiMultiModeItemView && isExpandFirst()){
                firstView.setStatus(false, true, false)
            }
        }
    }
    /**
     * The entry must be set before updateModeList so that new chips receive it.
     */
    fun dealWithModeData(entry: MultiModeEntry) {
        this.entry = entry
        updateModeList()
    }

    override fun onThemeChanged() {
        for (index in 0 until childCount) {
            val view = getChildAt(index)
            if (view is AiMultiModeItemView) {
                view.onThemeChanged()
            }
        }
    }

    /**
     * Only homepage chips get their state recomputed from the cache; chips for other entries only
     * refresh themselves. Changes in hasSelect are compared before and after each chip's refresh.
     */
    fun refreshView() {
        val toolId = AiSearchModelCache.getCacheToolId()
        var hasChangeSelect = false
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child is AiMultiModeItemView) {
                val beforeSelect = child.hasSelect
                if (entry == MultiModeEntry.HOMEPAGE) {
                    if (!AiSearchModelCache.isCacheEnabled()) {
                        // With the cache disabled, every chip is unselected and only the first may
                        // be expanded.
                        child.setStatus(false,index == 0 && isExpandFirst(), false)
                    } else {
                        // Example: if the cached id is the plain AI search tool and matches no
                        // chip, then the first chip is expanded, unselected, when the preference
                        // is on.
                        val isSelect = toolId == child.itemData?.toolId
                        child.setStatus(isSelect,
                            isSelect || (AiSearchModelUtil.isAiSearchTool(toolId) && index == 0 && isExpandFirst()),
                            false)
                    }
                }
                child.refreshView()
                val newSelect = child.hasSelect
                if (newSelect != beforeSelect) {
                    hasChangeSelect = true
                }
            }
        }
        // One notification is sent however many chips changed selection.
        if (hasChangeSelect){
            NotificationCenter.getInstance().sendNotification(NotificationDef.N_DEEP_THINK_STATE_CHANGE)
        }
    }
}
