package com.alrivik.feature.searchpage.model

import com.alrivik.feature.searchpage.aitool.QkEvoSearchAiConfig
import com.alrivik.feature.searchpage.cms.AiSearchModelCmsModel
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig
import com.alrivik.services.cms.CMSServiceUtil
import com.ucweb.common.util.os.KeyboardManager
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The search page's state while it is open: its mode (common, or a business's customize page), the
 * AI model and action chosen, the AI tool panels shown, the input history's state and the other
 * layers over the page. Each change goes to the status listeners.
 */
object SearchPageModel {

    /** The tool ids of the AI write and AI video modes. */
    @JvmField
    val MODE_AI_WRITE = QkEvoSearchAiConfig.AI_WRITE.key

    @JvmField
    val MODE_AI_VIDEO = QkEvoSearchAiConfig.AI_VIDEO.key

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
    private var copyTipVisible = false
    private var askingMode = false
    private var panelExpanded = false
    private var overlayShown = false
    private var bottomAlbumVisible = false
    private var floatAlbumVisible = false
    private var queryTipShowing = false
    private var enterFrom = ""
    private var searchTipText = ""
    private var inputText = ""
    private var referPicEnabled = false
    private var deepThinkMode = ""

    /** Set while the home page's voice entry is ready, so that leaving for home runs the search-bar animator. */
    var isHomeVoiceReady = false

    /** Set while another layer's animation owns the page: leaving it then runs no animation of its own. */
    private var animationBlocked = false

    /** Where the deep-think mode last chosen is kept between openings of the page. */
    private const val KEY_DEEP_THINK_MODE = "search_page_deep_think_mode"

    fun isAnimationBlocked(): Boolean = animationBlocked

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

    /** Asks the page to open the AI panel of this tool; the page's presenter opens it. */
    fun openAiPanel(toolId: String) {
        listeners.forEach { it.onAiPanelChanged(toolId) }
    }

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

    fun setCopyTipVisible(visible: Boolean) {
        if (copyTipVisible != visible) {
            copyTipVisible = visible
            listeners.forEach { it.onCopyTipViewVisibilityChanged(visible) }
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

    /** The page is created: the AI model last chosen (the cache) is the current one again. */
    fun init() {
        deepThinkMode = ProcessSafeSPUtil.getString(KEY_DEEP_THINK_MODE, "")
        AiSearchModelCmsModel.getInstance().getModelByToolId(AiSearchModelCache.getCachedToolId())?.let {
            currentAiModel = it
        }
    }

    /** The page is opened from `from` (home, web ...) with the tool it shows and the tip it was given. */
    fun onEnterSearchPage(from: String?, toolId: String?, tipText: String?) {
        enterFrom = from.orEmpty()
        searchTipText = tipText.orEmpty()
        if (!toolId.isNullOrEmpty()) {
            AiSearchModelCmsModel.getInstance().getModelByToolId(toolId)?.let { setCurrentAiModel(it) }
        }
    }

    /** Where the page was opened from. */
    fun getCurrentScene(): String = enterFrom

    /** The search tip handed in may stand in the search bar in place of the text. */
    fun shouldShowSearchTipText(): Boolean =
        CMSServiceUtil.getBooleanConfig("cms_search_page_show_tip_text", true)

    fun getSearchTipText(): String = searchTipText

    fun updateInputText(text: String?) {
        inputText = text.orEmpty()
    }

    fun getInputText(): String = inputText

    /** The plain AI search (or no tool) is the current mode. */
    fun isAiSearchMode(): Boolean = getToolId().let { it.isEmpty() || it == "ai_search" }

    fun getAiModelName(): String = currentAiModel?.title.orEmpty()

    fun getAiToolName(): String = currentAiModel?.toolId.orEmpty()

    /** Searches may carry pictures and documents to the AI search. */
    fun isMultiModalEnabled(): Boolean =
        CMSServiceUtil.getBooleanConfig("cms_search_page_multi_modal_enable", true)

    /** Set by the search page's keyboard animation as the keyboard shows or hides (its insets come before the window's layout). */
    private var keyboardShowing = false

    fun setKeyboardShowing(showing: Boolean) {
        keyboardShowing = showing
    }

    fun isKeyboardShowing(): Boolean = keyboardShowing || KeyboardManager.INSTANCE.isKeyboardShowing

    /** The AI picture is drawn from a reference picture (and its prompt polished). */
    fun setReferPicEnabled(enabled: Boolean) {
        referPicEnabled = enabled
    }

    fun isReferPicEnabled(): Boolean = referPicEnabled

    /** The deep-think mode chosen on the AI picture or video panel; "" while deep thinking is off. */
    fun getDeepThinkMode(): String = deepThinkMode

    fun setDeepThinkMode(mode: String) {
        deepThinkMode = mode
    }

    /** The chosen deep-think mode is kept for the page's next opening (init takes it back). */
    fun updateDeepThinkMode(mode: String) {
        ProcessSafeSPUtil.putString(KEY_DEEP_THINK_MODE, mode)
    }

    /** The search bar's action button is an icon rather than a word. */
    fun isActionIconStyle(): Boolean =
        CMSServiceUtil.getBooleanConfig("cms_search_page_action_icon_style", false)

    /** The search bar shows its list of picked files. */
    fun isFileListEnabled(): Boolean =
        CMSServiceUtil.getBooleanConfig("cms_search_page_file_list_enable", true)

    /** The customize page's key: its business. */
    val currentPageKey: String
        get() = bizId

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
        copyTipVisible = false
        askingMode = false
        panelExpanded = false
        overlayShown = false
        bottomAlbumVisible = false
        floatAlbumVisible = false
        queryTipShowing = false
        enterFrom = ""
        searchTipText = ""
        inputText = ""
        referPicEnabled = false
    }

    // The search bar's text: the bar's presenter hands each change here.
    /** The search bar's text changed: it is kept, and each listener hears it. */
    fun onSearchEditorContentChanged(text: String) {
        updateInputText(text)
        listeners.forEach { it.onSearchEditorContentChanged(text) }
    }

    // The suggestion list's PAA state and the toolbar under it.
    private var paaEnabled = false
    private var paaDeepThink = false

    /** The AI function last used offers PAA questions (enabled), or the search thinks deeply, which takes no PAA. */
    fun updatePaaState(enabled: Boolean, deepThink: Boolean) {
        paaEnabled = enabled
        paaDeepThink = deepThink
    }

    fun isPaaShowAllowed(): Boolean = paaEnabled && !paaDeepThink

    fun isPaaBlocked(): Boolean = paaDeepThink

    /** The browser's toolbar shows over the page, at its bottom: the suggestion list keeps clear of it. */
    var isToolbarShown = false
    var isToolbarAtBottom = false
}
