package com.alrivik.feature.searchpage.model

import com.alrivik.feature.searchpage.cms.AiSearchModelConfig
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The search page's state while it is open: its mode (common, or a business's customize page), the
 * AI model and action chosen, the AI tool panels shown, the input history's state and the other
 * layers over the page. Each change goes to the status listeners.
 */
object SearchPageModel {

    private val listeners = CopyOnWriteArrayList<SearchPageStatusListener>()

    private var pageMode = PageMode.COMMON
    private var bizId = ""
    private var currentAiModel: AiSearchModelConfig.AiModelItem? = null
    private var searchAction = SearchAction.SEARCH
    private var currentToolId = ""
    private val showingTools = LinkedHashSet<String>()
    private var historyCount = 0
    private var inputHistoryVisible = false
    private var inputHistoryFolded = false
    private var associateVisible = false
    private var askingMode = false
    private var panelExpanded = false
    private var overlayShown = false
    private var bottomAlbumVisible = false
    private var floatAlbumVisible = false
    private var queryTipShowing = false

    fun addStatusListener(listener: SearchPageStatusListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeStatusListener(listener: SearchPageStatusListener) {
        listeners.remove(listener)
    }

    fun getPageMode(): PageMode = pageMode

    /** A customize page belongs to the business bizId; the common page has none. */
    fun setPageMode(mode: PageMode, bizId: String) {
        this.bizId = if (mode == PageMode.CUSTOM) bizId else ""
        if (pageMode != mode) {
            pageMode = mode
            listeners.forEach { it.onSearchPageModeChange(mode) }
        }
    }

    fun isCustomizeMode(): Boolean = pageMode == PageMode.CUSTOM

    fun getBizId(): String = bizId

    fun getCurrentAiModel(): AiSearchModelConfig.AiModelItem? = currentAiModel

    fun setCurrentAiModel(model: AiSearchModelConfig.AiModelItem) {
        currentAiModel = model
        listeners.forEach { it.onSearchModelChanged(model) }
    }

    fun getSearchAction(): SearchAction = searchAction

    fun setSearchAction(action: SearchAction) {
        if (searchAction != action) {
            searchAction = action
            listeners.forEach { it.onSearchActionChanged(action) }
        }
    }

    /** The tool whose panel is open, else the current model's tool. */
    fun getToolId(): String = currentToolId.ifEmpty { currentAiModel?.toolId ?: "" }

    fun setToolShowing(toolId: String, showing: Boolean) {
        if (showing) {
            showingTools.add(toolId)
            currentToolId = toolId
        } else {
            showingTools.remove(toolId)
            if (currentToolId == toolId) {
                currentToolId = showingTools.lastOrNull() ?: ""
            }
        }
        listeners.forEach { it.onAiViewVisibilityChanged(toolId, showing) }
    }

    fun isAiViewVisible(): Boolean = showingTools.isNotEmpty()

    fun getHistoryCount(): Int = historyCount

    fun setHistoryCount(count: Int) {
        historyCount = count
        listeners.forEach { it.onInputHistoryDataChanged(count) }
    }

    /** Shown only while it has words. */
    fun isInputHistoryVisible(): Boolean = inputHistoryVisible && historyCount > 0

    fun setInputHistoryShowing(visible: Boolean) {
        if (inputHistoryVisible != visible) {
            inputHistoryVisible = visible
            listeners.forEach { it.onInputHistoryVisibleChanged(visible) }
        }
    }

    fun isInputHistoryFolded(): Boolean = inputHistoryFolded

    fun setInputHistoryFold(fold: Boolean) {
        if (inputHistoryFolded != fold) {
            inputHistoryFolded = fold
            listeners.forEach { it.onInputHistoryFold(fold) }
        }
    }

    fun isAssociateVisible(): Boolean = associateVisible

    fun setAssociateVisible(visible: Boolean) {
        if (associateVisible != visible) {
            associateVisible = visible
            listeners.forEach { it.onAssociateVisibleChanged(visible) }
        }
    }

    fun isAskingMode(): Boolean = askingMode

    fun setAskingMode(asking: Boolean) {
        if (askingMode != asking) {
            askingMode = asking
            listeners.forEach { it.onAskingModeChanged(asking) }
        }
    }

    fun isPanelExpanded(): Boolean = panelExpanded

    fun setPanelExpanded(expanded: Boolean) {
        panelExpanded = expanded
    }

    fun isOverlayShown(): Boolean = overlayShown

    fun setOverlayShown(shown: Boolean) {
        overlayShown = shown
    }

    fun isBottomAlbumVisible(): Boolean = bottomAlbumVisible

    fun setBottomAlbumVisible(visible: Boolean) {
        if (bottomAlbumVisible != visible) {
            bottomAlbumVisible = visible
            listeners.forEach { it.onBottomAlbumVisibleChanged(visible) }
        }
    }

    fun isFloatAlbumVisible(): Boolean = floatAlbumVisible

    fun setFloatAlbumVisible(visible: Boolean) {
        if (floatAlbumVisible != visible) {
            floatAlbumVisible = visible
            listeners.forEach { it.onFloatAlbumVisibleChanged(visible) }
        }
    }

    /** The page's name in the stats: the business of a customize page, else the common page's. */
    fun getStatPageName(): String = if (isCustomizeMode() && bizId.isNotEmpty()) bizId else "search"

    /** An AI search model other than the plain search is chosen. */
    fun isAiModelSelected(): Boolean {
        val toolId = currentAiModel?.toolId
        return !toolId.isNullOrEmpty() && toolId != "ai_search"
    }

    /** The search thinks deeply: the deep-think search or its panel. */
    fun isDeepThinkMode(): Boolean =
        searchAction == SearchAction.AI_DEEP_THINK || searchAction == SearchAction.AI_DEEP_THINK_PANEL

    fun isQueryTipShowing(): Boolean = queryTipShowing

    fun setQueryTipShowing(showing: Boolean) {
        queryTipShowing = showing
    }

    /** What the page's stats carry: its mode, business, tool and model. */
    fun getStatParams(): Map<String, String> = mapOf(
        "page_mode" to if (isCustomizeMode()) "custom" else "common",
        "biz_id" to bizId,
        "tool_id" to getToolId(),
        "modality" to (currentAiModel?.modality ?: "")
    )

    /** Back to the state of a newly opened page; the listeners stay. */
    fun reset() {
        pageMode = PageMode.COMMON
        bizId = ""
        searchAction = SearchAction.SEARCH
        currentToolId = ""
        showingTools.clear()
        inputHistoryVisible = false
        inputHistoryFolded = false
        associateVisible = false
        askingMode = false
        panelExpanded = false
        overlayShown = false
        bottomAlbumVisible = false
        floatAlbumVisible = false
        queryTipShowing = false
    }
}
