/*
 * Renders a bot card that holds several AI writing results as swipeable tabs: each distinct result
 * id gets an AiWriteMultiResultFragment page in a ViewPager2, and one shared row of copy,
 * AI-writing, approve and disapprove buttons sits below. The card's content is parsed into a
 * result list, and executeSequentially builds the tabs first, then applies feedback from the
 * metadata and publishes an id-to-result map through ObservableDataStore. Per-page button
 * selection lives in pageStates, which is reset whenever a different card id is bound. The
 * page-change callback redraws the shared buttons from that page's state and writes the selected
 * index back into the card payload. Button clicks become events for eventHandler.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.VhNativeAiWriteMultiResultsBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.AiWriteMultiResultPluginResult
import com.aliyun.tongyi.hybridfeed.bean.entity.CallApiParam
import com.aliyun.tongyi.hybridfeed.bean.entity.ShowFeedbackParam
import com.aliyun.tongyi.hybridfeed.bean.entity.ShowToastParam
import com.aliyun.tongyi.hybridfeed.bean.entity.getAiWriteMultiResultListFromContent
import com.aliyun.tongyi.hybridfeed.bean.entity.getAiWriteMultiResultPayload
import com.aliyun.tongyi.hybridfeed.bean.entity.getFeedbacksFromMetadata
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PluginCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.metadata
import com.aliyun.tongyi.hybridfeed.vh.fragments.AiWriteMultiResultFragment
import com.aliyun.tongyi.hybridfeed.vh.fragments.ObservableDataStore
import com.aliyun.tongyi.kit.utils.GsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.view.enforceSingleScrollDirection
import com.aliyun.tongyi.kit.utils.toIntOrDefault
import com.aliyun.tongyi.kit.utils.tryAsFragmentActivity
import com.aliyun.ut.tracker.UTTrackerHelper
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmStatic

class NativeAiWriteMultiResultsVH(
    layoutResourceId: Int,
    parent: ViewGroup,
    eventHandler: IViewHolder.IEventHandler,
    private val fragmentManager: FragmentManager?,
) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {

    /**
     * View binding for the item layout; every view access in this holder goes through it.
     */
    private var binding: VhNativeAiWriteMultiResultsBinding = VhNativeAiWriteMultiResultsBinding.bind(itemView)
    /**
     * One animator shared by both thumb buttons; doIconAnimation starts no new animation while
     * this one is started or running.
     */
    private var animator: Animator? = null

    /**
     * Coroutines from executeSequentially run in this scope, which MainScope puts on the main
     * dispatcher.
     */
    private val mainScope = MainScope()
    /**
     * Page index to (button id to selected). Entries are created lazily by getButtonState,
     * setButtonState and setFeedbackDefaultStates, and the whole map is cleared when the bound
     * card id changes.
     */
    private val pageStates = mutableMapOf<Int, MutableMap<Int, Boolean>>()
    /**
     * Card id that pageStates belongs to; null until the first updateParams call.
     */
    private var statesCardId: Int? = null
    /**
     * Kept so setupTabs can unregister the previous callback before registering a new one, leaving
     * one active callback per ViewPager2.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null


    /**
     * Ids 0 to 3 follow the order copy, AI-writing, approve, disapprove.
     * updateButtonsFromCurrentPage relies on that same order when it indexes page state by list
     * position.
     */
    val buttons: Map<ImageView, Int> = mapOf(
        binding.ivCopy to ID_COPY,
        binding.ivAiWriting to ID_AI_WRITING,
        binding.ivApprove to ID_APPROVE,
        binding.ivDisApprove to ID_DIS_APPROVE
    )

    init {
        // Runs after binding and buttons are initialised, because property initialisers run first
        // in declaration order.
        setupBottomButtons()
    }

    /**
     * Applies card-level feedback status, starts the tab and content load for the multi-write
     * plugin, and for history messages stores each result as JSON in the payload.
     */
    override fun updateParams(payload: BaseCardData) {
        super.updateParams(payload)
        // A new card id means the stored per-page selections belong to another card, so they are
        // dropped and the buttons are redrawn as all unselected.
        if (statesCardId != payload.cardId) {
            statesCardId = payload.cardId
            pageStates.clear()
            updateButtonsFromCurrentPage(binding.viewpager.currentItem)
        }
        val content = getContent(payload)
        val pluginResultQueryList = getAiWriteMultiResultListFromContent(content)
        pluginResultQueryList.map({ it.title ?: "" }).distinct()
        val tabIds = pluginResultQueryList.map({ it.id ?: "" }).distinct()
        // Feedback status arrives as a JSON string in the payload; a missing value or a non-string
        // value gives null here.
        val msgFeedbackAiWriteMultiResultJson = payload.payloadParams[PayloadParamType.MSG_FEEDBACK_AI_WRITE_MULTI_RESULT_STATUS.type] as? String
        val msgFeedbackAiWriteMultiResultStatus =
            getAiWriteMultiResultPayload(msgFeedbackAiWriteMultiResultJson)
        msgFeedbackAiWriteMultiResultStatus?.let { feedback ->
            val selectedTabIndex = (feedback.tabId?.toInt() ?: 0) - 1
            // This matches at most once, and only when the index is between 0 and tabIds.size - 1,
            // so an out-of-range tab id changes nothing.
            tabIds.forEachIndexed { index, _ ->
                if (index == selectedTabIndex) {
                    // getMetaData reads this flag and then skips metadata feedback, so the status
                    // applied here is not overwritten.
                    payload.payloadParams[PayloadParamType.AI_WRITE_MULTI_RESULT_IS_MENU_CLICK.type] = "true"
                    setFeedbackDefaultStates(selectedTabIndex, feedback.action)
                    // The tab's action is recorded under a prefix plus "_" plus tabId. A null
                    // action is stored as "".
                    payload.payloadParams[PayloadParamType.AI_WRITE_MULTI_RESULT_TAB_ACTION_PREFIX.type + "_" + feedback.tabId] =
                        feedback.action ?: ""
                }
            }
        }

        if (payload.extParams[ExtParamType.PLUGIN_CODE.type] == "multi_ai_write_type") {
            val pluginResultQueryList1 = getAiWriteMultiResultListFromContent(content)
            // The launch is dispatched to the main thread, so tab building can run after the
            // history branch below has finished.
            executeSequentially(payload, pluginResultQueryList1)
            val historyMsg = payload.extParams[ExtParamType.IS_HISTORY_MSG.type] as? String
            // Any non-empty history value enters this branch, but the visibility check below hides
            // the layout only for exactly "true".
            if (!historyMsg.isNullOrEmpty()) {
                if (pluginResultQueryList1.isNotEmpty()) {
                    // tabIds holds distinct ids, so each result matches at most one key. When
                    // results share an id, the later result's JSON replaces the earlier one.
                    pluginResultQueryList1.forEach { result ->
                        tabIds.takeIf { it.isNotEmpty() }?.forEachIndexed { index, id ->
                            if (id == result.id) {
                                val key = tabIds[index]
                                payload.payloadParams[PayloadParamType.AI_WRITE_MULTI_RESULT_CONTENT_PREFIX.type + "_" + key] =
                                    GsonUtil.toJson(result)
                            }
                        }
                    }

                    // Publishes the same id-to-result map that loadContent publishes. For
                    // duplicate ids, associateBy keeps the last result.
                    ObservableDataStore.updateCardData(aiWriteMap(payload))
                }

                // INVISIBLE keeps the row's space in the layout, so hiding it during generation or
                // for history messages does not shift the pager.
                binding.operateLayout.visibility = if (payload.payloadParams[PayloadParamType.MSG_TOTAL_STATUS.type] == MsgStatusType.GENERATING.status ||
                    payload.extParams[ExtParamType.IS_HISTORY_MSG.type] == "true"
                ) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    /**
     * Results without an id share the "" key; among duplicate keys the last result wins.
     */
    internal fun aiWriteMap(cardData: BaseCardData): Map<String, AiWriteMultiResultPluginResult> {
        val content = getContent(cardData)
        return getAiWriteMultiResultListFromContent(content).associateBy { allResultq -> allResultq.id ?: "" }
    }

    /**
     * Returns nothing. It reads feedback entries from the last content's metadata and applies each
     * one to page state and to the payload's per-tab action key.
     */
    internal fun getMetaData(cardData: BaseCardData) {
        val contentOrNu = cardData.lastOrNullContent()
        val aiWriteMultiResultQuery = contentOrNu.metadata()
        val content = getContent(cardData)
        val pluginResultQueryList = getAiWriteMultiResultListFromContent(content)
        val tabIds = pluginResultQueryList.map({ it.id ?: "" }).distinct()
        try {
            val feedbacks = getFeedbacksFromMetadata(aiWriteMultiResultQuery)
            val isClick = cardData.payloadParams[PayloadParamType.AI_WRITE_MULTI_RESULT_IS_MENU_CLICK.type] == "true"
            // Skipped when updateParams has already applied a feedback status for this card.
            if (!feedbacks.isNullOrEmpty() && !isClick) {
                // Several entries for the same tab are applied in order. setFeedbackDefaultStates
                // replaces the whole page state, so the last entry wins.
                feedbacks.forEach { feedback ->
                    val selectedTabIndex = (feedback.tabId?.toInt() ?: 0) - 1
                    tabIds.forEachIndexed { index, _ ->
                        if (index == selectedTabIndex) {
                            setFeedbackDefaultStates(selectedTabIndex, feedback.action)

                            cardData.payloadParams[PayloadParamType.AI_WRITE_MULTI_RESULT_TAB_ACTION_PREFIX.type + "_" + feedback.tabId] =
                                feedback.action ?: ""
                        }
                    }
                }
            }
        } catch (e: Exception) {
            TLogger.error(
                TAG,
                "error: metadata {${aiWriteMultiResultQuery}}  failure:{${e.message}}"
            )
        }
    }

    /**
     * Tabs must exist before content is published. If loadTitleTab throws, the content step is
     * skipped. A failure in loadContent is only printed.
     */
    private fun executeSequentially(
        cardData: BaseCardData,
        updateList: List<AiWriteMultiResultPluginResult>
    ) {
        mainScope.launch {
            try {
                loadTitleTab(cardData, updateList)
            } catch (e: Exception) {
                e.printStackTrace()
                return@launch
            }

            try {
                loadContent(cardData, updateList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Deduplicates by id and keeps the first occurrence, then takes titles and ids from the same
     * list so they stay paired by position. Results (id 1,"x"), (id 1,"y"), (id 2,"z") give ids
     * [1, 2] and titles [x, z], the same id order that distinct() yields elsewhere.
     */
    private suspend fun loadTitleTab(
        cardData: BaseCardData,
        payloadList: List<AiWriteMultiResultPluginResult>?
    ) {
        withContext(Dispatchers.Main) {
            val uniqueResults = payloadList?.distinctBy { it.id ?: "" }
            val titles = uniqueResults?.map { it.title ?: "" }
            val tabIds = uniqueResults?.map { it.id ?: "" }
            setupTabs(cardData, tabIds, titles)
        }
    }

    private suspend fun loadContent(cardData: BaseCardData, updateList: List<AiWriteMultiResultPluginResult>?) {
        withContext(Dispatchers.Main) {
            // With no results there are no tabs to fill, so neither metadata feedback nor the data
            // store is touched.
            if (updateList.isNullOrEmpty()) return@withContext
            getMetaData(cardData)
            ObservableDataStore.updateCardData(aiWriteMap(cardData))
        }
    }

    /**
     * Re-runs the tab and content load for a content update and refreshes the operate row
     * visibility. A parsing failure is logged with the raw content.
     */
    override fun updateContent(cardData: BaseCardData) {
        val content = getContent(cardData)
        try {
            val pluginResultQueryList = getAiWriteMultiResultListFromContent(content)
            executeSequentially(cardData, pluginResultQueryList)
            binding.operateLayout.visibility = if (cardData.payloadParams[PayloadParamType.MSG_TOTAL_STATUS.type] == MsgStatusType.GENERATING.status ||
                cardData.extParams[ExtParamType.IS_HISTORY_MSG.type] == "true"
            ) View.INVISIBLE else View.VISIBLE
        } catch (e: Exception) {
            TLogger.error(
                TAG,
                "error: content {${content}}  failure:{${e.message}}"
            )
        }
    }

    /**
     * Builds fresh fragments for every tab on each call. The adapter is created once; later calls
     * only swap the items when they actually changed. The page callback, scroll settings, exposure
     * report and tab titles are set up again on every call.
     */
    internal fun setupTabs(cardData: BaseCardData, tabIds: List<String>?, titles: List<String>?) {
        val cardId = cardData.cardId
        // Both lists must be non-empty. Titles and ids are paired by position.
        if (tabIds.isNullOrEmpty()) return
        if (titles.isNullOrEmpty()) return
        val fragments = mutableListOf<TabItem>()
        // Titles and ids come from the same deduplicated list in loadTitleTab, so the index is
        // valid for both.
        for (i in titles.indices) {
            val fragment = AiWriteMultiResultFragment.newInstance(tabIds[i])
            TLogger.debug(
                TAG,
                "setupTabs ===== : $cardId = ${tabIds[i]}, ${titles[i]}"
            )
            fragments.add(TabItem(cardId, tabIds[i], titles[i], fragment))
        }

        val viewPager2 = binding.viewpager
        var adapter = viewPager2.adapter as? DynamicFragmentAdapter
        // Without a fragment manager no adapter is ever created. The page callback and tab titles
        // below are still attached.
        if (fragmentManager != null) {
            if (adapter == null) {
                // The lifecycle comes from the view tree. When no owner is found, creation is
                // skipped and the next call tries again.
                val lifecycle = viewPager2.findViewTreeLifecycleOwner()?.lifecycle
                if (lifecycle != null) {
                    adapter = DynamicFragmentAdapter(fragmentManager, lifecycle, fragments)
                    viewPager2.adapter = adapter
                }
            } else {
                // Restores the tab last recorded by the page callback, with 0 as the default. An
                // index of 2 reselects the third tab in both the pager and the tab strip.
                val selectedIndex = (cardData.payloadParams[PayloadParamType.AI_WRITE_MULTI_RESULT_SELECTED_TAB_INDEX.type] as? String).toIntOrDefault(0)
                viewPager2.currentItem = selectedIndex
                binding.tabLayout.setCurrentTab(selectedIndex)
                this.binding.operateLayout.visibility = if (cardData.payloadParams[PayloadParamType.MSG_TOTAL_STATUS.type] == MsgStatusType.GENERATING.status ||
                    cardData.extParams[ExtParamType.IS_HISTORY_MSG.type] == "true"
                ) View.INVISIBLE else View.VISIBLE
                // The new fragments are used only if card id, tab id or title differ; otherwise
                // the built list is discarded and the existing pages stay.
                adapter.updateTabItems(fragments)
            }

            // Set again on every call so the listener reads the latest tabIds. A long press emits
            // COPY_ARTICLE for that page's tab, and a position with no tab is ignored.
            adapter?.setOnItemLongClickListener(object : DynamicFragmentAdapter.ItemLongClickListener {
                override fun onItemLongClick(
                    view: View,
                    motionEvent: AtomicReference<MotionEvent>,
                    position: Int
                ) {
                    val tabId = tabIds.getOrNull(position) ?: return
                    eventHandler.handleEvent(
                        Event(EventType.COPY_ARTICLE, mapOf("aiWriteMultiResultTabId" to tabId)),
                        bindingAdapterPosition
                    )
                }
            })
        }
        pageChangeCallback?.let { viewPager2.unregisterOnPageChangeCallback(it) }
        val callback = object : ViewPager2.OnPageChangeCallback() {
            @SuppressLint("RestrictedApi")
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Redraws the shared buttons from the newly selected page's state and stores the
                // index in the payload, where the next setupTabs call reads it.
                updateButtonsFromCurrentPage(position)
                this@NativeAiWriteMultiResultsVH.currentCardData.payloadParams[PayloadParamType.AI_WRITE_MULTI_RESULT_SELECTED_TAB_INDEX.type] = position.toString()
            }
        }
        pageChangeCallback = callback
        viewPager2.registerOnPageChangeCallback(callback)
        viewPager2.enforceSingleScrollDirection(false)
        // Keeps one page on each side of the current page alive.
        viewPager2.offscreenPageLimit = 1
        // The current page's tab id is reported with the exposure event; ids and pages share the
        // same order.
        val currentTabId = tabIds[binding.viewpager.currentItem]
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.main_agent.chat.0",
            "main_agent",
            "main_agent_answer_copy_exp",
            mapOf("c1" to currentTabId)
        )
        // Titles are passed in fragment order, so each tab in the strip lines up with its pager
        // page.
        binding.tabLayout.attachToViewPager(viewPager2, ArrayList<String>().apply {
            fragments.forEach { tabItem ->
                add(tabItem.title)
            }
        })

    }

    /**
     * Reading also creates an all-false entry for an unseen page. An unknown button id returns
     * false.
     */
    fun getButtonState(pageIndex: Int, buttonId: Int): Boolean {
        return pageStates.getOrPut(pageIndex) {
            mutableMapOf(
                ID_COPY to false,
                ID_AI_WRITING to false,
                ID_APPROVE to false,
                ID_DIS_APPROVE to false
            )
        }[buttonId] ?: false
    }

    /**
     * Creates the all-false page entry first when needed, then sets one flag.
     */
    fun setButtonState(pageIndex: Int, buttonId: Int, selected: Boolean) {
        val pageState = pageStates.getOrPut(pageIndex) {
            mutableMapOf(
                ID_COPY to false,
                ID_AI_WRITING to false,
                ID_APPROVE to false,
                ID_DIS_APPROVE to false
            )
        }
        pageState[buttonId] = selected
    }

    /**
     * Unlike getButtonState, this does not add an entry to pageStates; an unseen page reads as all
     * false.
     */
    fun getCurrentPageStates(pageIndex: Int): Map<Int, Boolean> {
        return pageStates[pageIndex] ?: mapOf(
            ID_COPY to false,
            ID_AI_WRITING to false, ID_APPROVE to false, ID_DIS_APPROVE to false
        )
    }

    /**
     * The whole page state is replaced, so approve and disapprove are never both true. The shared
     * buttons are then redrawn with the visible page's state.
     */
    fun setFeedbackDefaultStates(pageIndex: Int, action: String? = null) {
        if (action == THUMBS_UP) {
            pageStates[pageIndex] = mutableMapOf(
                ID_COPY to false,
                ID_AI_WRITING to false,
                ID_APPROVE to true,
                ID_DIS_APPROVE to false
            )
        } else if (action == THUMBS_DOWN) {
            pageStates[pageIndex] = mutableMapOf(
                ID_COPY to false,
                ID_AI_WRITING to false,
                ID_APPROVE to false,
                ID_DIS_APPROVE to true
            )
        } else {
            // Any other action, including null, clears every selection on the page.
            pageStates[pageIndex] = mutableMapOf(
                ID_COPY to false,
                ID_AI_WRITING to false,
                ID_APPROVE to false,
                ID_DIS_APPROVE to false
            )
        }
        updateButtonsFromCurrentPage(binding.viewpager.currentItem)
    }

    /**
     * Each click re-parses the bound card's content to find the current tab's id, using the same
     * distinct order the tabs were built with, and then emits the event for that button.
     */
    private fun setupBottomButtons() {
        buttons.forEach { (button, id) ->
            button.setOnClickListener {
                val pluginResultQueryList =
                    getAiWriteMultiResultListFromContent(currentCardData.getContent())
                val tabIds = pluginResultQueryList
                    .map({ it.id ?: "" })
                    .distinct()
                val currentTabIndex = binding.viewpager.currentItem
                // Page position n maps to the n-th distinct result id.
                val aiWriteMultiResultTabId = tabIds[currentTabIndex]
                val inputData = mapOf("aiWriteMultiResultTabId" to aiWriteMultiResultTabId)
                when (id) {
                    ID_COPY -> {
                        eventHandler.handleEvent(
                            Event(EventType.COPY_ARTICLE, inputData), bindingAdapterPosition
                        )
                    }
                    ID_AI_WRITING -> {
                        eventHandler.handleEvent(
                            Event(EventType.ROUTE_SMART_WRITE_AI_NOTE, inputData), bindingAdapterPosition
                        )
                    }
                    // Toggles the current page's flag. Turning a rating on sends it, animates the
                    // icon and records it under the tab's action key; approve also shows a toast,
                    // and disapprove opens the feedback page. Turning it off sends a cancel, shows
                    // a toast and removes the key.
                    ID_APPROVE, ID_DIS_APPROVE -> {
                        val currentState = getButtonState(currentTabIndex, id)
                        val newState = !currentState
                        updateThumbsState(currentTabIndex, id, newState)
                        if (newState) {
                            when (id) {
                                ID_APPROVE -> {
                                    showToast("感谢支持")
                                    requestMessageFeedback(THUMBS_UP, aiWriteMultiResultTabId)
                                    doIconAnimation(button)
                                    // Overwrites any thumbsDown recorded for this tab, matching
                                    // the state change made in updateThumbsState.
                                    currentCardData.payloadParams[PayloadParamType.AI_WRITE_MULTI_RESULT_TAB_ACTION_PREFIX.type + "_" + aiWriteMultiResultTabId] = THUMBS_UP

                                }
                                ID_DIS_APPROVE -> {
                                    requestMessageFeedback(THUMBS_DOWN, aiWriteMultiResultTabId)
                                    doIconAnimation(button)
                                    showFeedbackPage()
                                    currentCardData.payloadParams[PayloadParamType.AI_WRITE_MULTI_RESULT_TAB_ACTION_PREFIX.type + "_" + aiWriteMultiResultTabId] = THUMBS_DOWN

                                }
                            }
                        } else {
                            showToast("取消成功")
                            requestMessageFeedback(THUMBS_CANCEL, aiWriteMultiResultTabId)
                            currentCardData.payloadParams.remove(PayloadParamType.AI_WRITE_MULTI_RESULT_TAB_ACTION_PREFIX.type + "_" + aiWriteMultiResultTabId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps approve and disapprove exclusive on the current page, in both state and icons. Turning
     * one on clears the other; turning one off leaves the other unchanged.
     */
    private fun updateThumbsState(currentPage: Int, clickedId: Int, newState: Boolean) {
        if (clickedId != ID_APPROVE && clickedId != ID_DIS_APPROVE) return
        val approveButton = binding.ivApprove
        val disApproveButton = binding.ivDisApprove

        when (clickedId) {
            ID_APPROVE -> {
                if (newState) {
                    setButtonState(currentPage, ID_APPROVE, true)
                    setButtonState(currentPage, ID_DIS_APPROVE, false)
                    updateButtonUI(approveButton, true)
                    updateButtonUI(disApproveButton, false)
                } else {
                    setButtonState(currentPage, ID_APPROVE, false)
                    updateButtonUI(approveButton, false)
                }
            }
            ID_DIS_APPROVE -> {
                if (newState) {
                    setButtonState(currentPage, ID_DIS_APPROVE, true)
                    setButtonState(currentPage, ID_APPROVE, false)
                    updateButtonUI(disApproveButton, true)
                    updateButtonUI(approveButton, false)
                } else {
                    setButtonState(currentPage, ID_DIS_APPROVE, false)
                    updateButtonUI(disApproveButton, false)
                }
            }
        }
    }

    /**
     * Sends the rating as a CALL_API event for the message feedback path. Session and message ids
     * come from the payload and become "" when absent, and the tab id tells which result was
     * rated.
     */
    private fun requestMessageFeedback(rating: String, aiWriteMultiResultTabId: String) {
        // Returns without sending when no card is bound.
        val currentCardData = this.currentCardData ?: return
        val session_id = currentCardData.payloadParams[PayloadParamType.SESSION_ID.type] as? String
        val message_id = currentCardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as? String
        val data = CallApiParam(
            path = "/qianwen/message_feedback", data = mapOf(
                "sessionId" to (session_id ?: ""),
                "msgId" to (message_id ?: ""),
                "bizType" to "text_chat_feedback",
                "rating" to rating,
                "tabId" to aiWriteMultiResultTabId
            )
        )
        val event = Event(EventType.CALL_API, data)
        eventHandler.handleEvent(event, bindingAdapterPosition)
    }

    private fun showToast(content: String) {
        // The toast is requested only when the item's context resolves to a FragmentActivity;
        // otherwise nothing is shown.
        val activity = itemView.context.tryAsFragmentActivity()
        if (activity != null) {
            val toastData = ShowToastParam(activity, content)
            eventHandler.handleEvent(
                Event(EventType.SHOW_TOAST, toastData),
                bindingAdapterPosition
            )
        }
    }

    /**
     * Opens the feedback page for the whole message, with content type "text", an empty agent id
     * and ids read from the payload. It needs both a bound card and a FragmentActivity context.
     */
    private fun showFeedbackPage() {
        val current = currentCardData ?: return
        val activity =
            itemView.context.tryAsFragmentActivity() ?: return
        val evt = Event(
            EventType.SHOW_FEEDBACK_PAGE, ShowFeedbackParam(
                activity,
                contentFrom = current.payloadParams[PayloadParamType.MSG_CONTENT_FROM.type] as? String
                    ?: "",
                contentType = "text",
                msgId = current.payloadParams[PayloadParamType.MESSAGE_ID.type] as? String ?: "",
                sessionId = current.payloadParams[PayloadParamType.SESSION_ID.type] as? String ?: "",
                agentId = ""
            )
        )
        eventHandler.handleEvent(evt, bindingAdapterPosition)
    }

    /**
     * An 800 ms wobble. Scale moves 1, 1.1, 0.9, 1.1, 0.9, 1 at fractions 0, 0.2, 0.4, 0.6, 0.8
     * and 1. Rotation swings -13, 13, -7 and 7 degrees within the first 40%, then returns to 0.
     */
    private fun doIconAnimation(iconView: View) {
        // Because the animator is shared, a click on the other thumb button during a running
        // wobble gets no animation.
        if (animator?.isStarted == true || animator?.isRunning == true) return
        animator = ObjectAnimator.ofPropertyValuesHolder(
            iconView,
            PropertyValuesHolder.ofKeyframe(
                View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.2f, 1.1f),
                Keyframe.ofFloat(0.4f, 0.9f),
                Keyframe.ofFloat(0.6f, 1.1f),
                Keyframe.ofFloat(0.8f, 0.9f),
                Keyframe.ofFloat(1f, 1f)
            ),
            PropertyValuesHolder.ofKeyframe(
                View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.2f, 1.1f),
                Keyframe.ofFloat(0.4f, 0.9f),
                Keyframe.ofFloat(0.6f, 1.1f),
                Keyframe.ofFloat(0.8f, 0.9f),
                Keyframe.ofFloat(1f, 1f)
            ),
            PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -13f),
                Keyframe.ofFloat(0.2f, 13f),
                Keyframe.ofFloat(0.3f, -7f),
                Keyframe.ofFloat(0.4f, 7f),
                Keyframe.ofFloat(1f, 0f)
            )
        )

        animator?.apply {
            duration = 800
            interpolator = android.view.animation.AccelerateDecelerateInterpolator()
            start()
        }
    }

    /**
     * The list index doubles as the button id key (copy 0 through disapprove 3), so this order
     * must match the ID constants.
     */
    private fun updateButtonsFromCurrentPage(pageIndex: Int) {
        val currentPageState = getCurrentPageStates(pageIndex)
        listOf(
            binding.ivCopy,
            binding.ivAiWriting,
            binding.ivApprove,
            binding.ivDisApprove
        ).forEachIndexed { index, button ->
            updateButtonUI(button, currentPageState[index] ?: false)
        }
    }

    /**
     * Chooses the icon by view id. Copy and AI-writing always show the same icon. Approve and
     * disapprove switch between selected and plain icons and between theme and caption tint.
     */
    private fun updateButtonUI(button: ImageView, isSelected: Boolean) {
        when (button.id) {
            R.id.iv_copy -> button.setImageResource(R.drawable.ic_new_conversation_copy)
            R.id.iv_ai_writing -> {
                button.setImageResource(R.drawable.ic_ai_writing)
            }

            R.id.iv_approve -> {
                if (isSelected) {
                    button.setImageResource(R.drawable.icon_conversation_approve_select)
                    button.imageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(button.context, R.color.text_theme))
                } else {
                    button.setImageResource(R.drawable.icon_conversation_approve)
                    button.imageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(button.context, R.color.text_caption))
                }
            }

            R.id.iv_disApprove -> {
                if (isSelected) {
                    button.setImageResource(R.drawable.icon_conversation_dis_approve_select)
                    button.imageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(button.context, R.color.text_theme))
                } else {
                    button.setImageResource(R.drawable.icon_conversation_dis_approve)
                    button.imageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(button.context, R.color.text_caption))
                }
            }
        }
    }

    /**
     * Serves prebuilt fragments. Item ids come from each fragment's hashCode, so a replaced tab
     * list with new fragment instances gets new ids and FragmentStateAdapter recreates the pages.
     */
    class DynamicFragmentAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        private var tabItems: List<TabItem>
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        /**
         * Compares only card id, tab id and title by position; fragment instances are not
         * compared. A size change or any differing field replaces the list and notifies the pager.
         */
        fun updateTabItems(newTabItems: List<TabItem>) {
            val changed =
                tabItems.size != newTabItems.size ||
                    tabItems.zip(newTabItems).any { (old, new) ->
                        old.cardId != new.cardId || old.id != new.id || old.title != new.title
                    }
            if (changed) {
                tabItems = newTabItems
                notifyDataSetChanged()
            }
        }


        override fun getItemCount(): Int = tabItems.size

        override fun getItemId(position: Int): Long = tabItems[position].fragment.hashCode().toLong()

        /**
         * Uses the same hashCode rule as getItemId, so ids of the current items are recognised and
         * ids of replaced fragments are not.
         */
        override fun containsItem(itemId: Long): Boolean =
            tabItems.any { it.fragment.hashCode().toLong() == itemId }

        /**
         * Returns the stored instance rather than creating one, and wires its long press to this
         * adapter's listener with the position captured here.
         */
        override fun createFragment(position: Int): Fragment {
            val fragment = tabItems[position].fragment
            (fragment as AiWriteMultiResultFragment).setItemLongClickListener { view, motionEvent ->
                itemLongClickListener?.onItemLongClick(view, motionEvent, position)
            }

            return fragment
        }

        fun getTitle(position: Int): String {
            return tabItems[position].title
        }

        /**
         * Read at long-press time, so replacing it through setOnItemLongClickListener also affects
         * fragments created earlier.
         */
        var itemLongClickListener: ItemLongClickListener? = null
        fun setOnItemLongClickListener(listener: ItemLongClickListener) {
            this.itemLongClickListener = listener
        }

        interface ItemLongClickListener {
            fun onItemLongClick(
                view: View,
                motionEvent: AtomicReference<MotionEvent>,
                position: Int
            )
        }

    }

    /**
     * One pager page: the card it was built for, the result id, the tab title and the fragment
     * instance that shows it.
     */
    data class TabItem(
        val cardId: Int,
        val id: String,
        val title: String,
        val fragment: Fragment
    )

    companion object {
        private const val TAG = "NativeAiWriteMultiResult"
        /**
         * These ids key pageStates and the buttons map and must stay 0 to 3 in the button list
         * order.
         */
        private const val ID_COPY = 0
        private const val ID_AI_WRITING = 1
        private const val ID_APPROVE = 2
        private const val ID_DIS_APPROVE = 3
        /**
         * These rating values are sent in the feedback API call and stored in the per-tab action
         * payload key; setFeedbackDefaultStates compares incoming actions against them.
         */
        private const val THUMBS_UP = "thumbsUp"
        private const val THUMBS_DOWN = "thumbsDown"
        private const val THUMBS_CANCEL = "thumbsCancel"

        /**
         * Picks the child fragment manager of the last fragment whose simple class name matches.
         * It is null when the context is not a FragmentActivity or no such fragment exists, and
         * then no tab adapter is ever created.
         */
        @JvmStatic
        fun newInstance(
            parent: ViewGroup,
            eventHandler: IViewHolder.IEventHandler
        ): NativeAiWriteMultiResultsVH {

            val context = parent.context

            // 仅当 context 是 Activity 时才尝试查找 Fragment
            val fragmentManager = if (context is FragmentActivity) {
                val fragments = context.supportFragmentManager.fragments

                val currentFragment = fragments.findLast { it.javaClass.simpleName == "TYMainChatFragment" }

                // 安全获取 fragment manager，可能 currentFragment 没找到，就为 null
                currentFragment?.childFragmentManager
            } else null

            return NativeAiWriteMultiResultsVH(
                R.layout.vh_native_ai_write_multi_results,
                parent,
                eventHandler,
                fragmentManager
            )
        }

        /**
         * A card maps to AI_WRITING_MULTI_RESULTS only when it is native-rendered, bot-sent,
         * plugin content and carries this plugin code; any other card gives null.
         */
        @JvmStatic
        val nativeAiWriteMultiResultTextMapper = object : CardTypeMapper.IMapper {
            override fun map(card: BaseCardData): CardType? {
                if (card.renderType == RenderType.NATIVE.type &&
                    card.senderType == SenderType.BOT.type &&
                    card.contentType == ContentType.PLUGIN.type &&
                    card.extParams[ExtParamType.PLUGIN_CODE.type] == PluginCodeType.AI_WRITE_MULTI_RESULTS.type

                ) {
                    return CardType.AI_WRITING_MULTI_RESULTS
                }
                return null
            }
        }
    }
}
