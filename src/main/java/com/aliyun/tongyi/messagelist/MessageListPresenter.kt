/*
 * Presents a chat message list in a hybrid-feed RecyclerView and turns card actions into
 * navigation, dialogs, popups and payload updates. bindContainer must run first, because it
 * creates the HybridFeedViewModel, both transformers and the RecyclerView wiring that almost every
 * other method uses. Messages enter through appendMessage (pre-transformed, then buffered by
 * MessageListCollector), batchAppendMessage (transformed and appended at once) or resetMessageList
 * (replaces the whole list). Card events come back through handleEvent, which dispatches on the
 * event action to one handler from ENDPOINTHANDLERMAP. Callbacks registered with
 * doOnSessionRecycled run once, on resetSession or when the lifecycle owner is destroyed.
 */
package com.aliyun.tongyi.messagelist

import android.content.Context
import android.view.ViewGroup
import android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE
import android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnScrollListener
import com.alibaba.fastjson.JSONObject
import com.aliyun.aem.AEM
import com.aliyun.midware.realtimerecording.RecordProcessStatus
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.event.rx.NativeChatListScrollEvent
import com.aliyun.tongyi.hybridfeed.HybridFeedItemDecoration
import com.aliyun.tongyi.hybridfeed.HybridFeedLayoutManager
import com.aliyun.tongyi.hybridfeed.HybridFeedListAdapter
import com.aliyun.tongyi.hybridfeed.HybridFeedOrangeHelper
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgFeedbackStatus
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.bean.link.ReferenceLink
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateResult
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridAdapterState
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedScrollState
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceQuarkMedicine
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceQuarkMedicineSearch
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceSearchReport
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceSearchResult
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.vh.NativeRecordCardVH
import com.aliyun.tongyi.hybridfeed.vh.mapToRecordCardData
import com.aliyun.tongyi.hybridfeed.webcard.WebViewCache
import com.aliyun.tongyi.hybridfeed.widget.recyclerview.HybridFeedRecyclerView
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.lifecycle.LiveDataUtils
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.markwon.quark.block.QuarkRefSourceInlineBlock
import com.aliyun.tongyi.messagelist.code.CodeDetailDialogFragment
import com.aliyun.tongyi.messagelist.deepresearch.DeepResearchDetailDialogFragment
import com.aliyun.tongyi.messagelist.deepresearch.DeepResearchFunctionHelper
import com.aliyun.tongyi.messagelist.deepresearch.DeepResearchWebPreviewDialogFragment
import com.aliyun.tongyi.messagelist.deepthink.DeepThinkDetailDialogFragment
import com.aliyun.tongyi.messagelist.handler.AINoteHandler
import com.aliyun.tongyi.messagelist.handler.ApproveHandler
import com.aliyun.tongyi.messagelist.handler.CallApiHandler
import com.aliyun.tongyi.messagelist.handler.CopyTableHandler
import com.aliyun.tongyi.messagelist.handler.CopyTextHandler
import com.aliyun.tongyi.messagelist.handler.CreateConversationHandler
import com.aliyun.tongyi.messagelist.handler.DeleteContentUpdateHandler
import com.aliyun.tongyi.messagelist.handler.DeleteHandler
import com.aliyun.tongyi.messagelist.handler.DictionaryHandler
import com.aliyun.tongyi.messagelist.handler.FastInputHandler
import com.aliyun.tongyi.messagelist.handler.FeedBackTranslateMsgHandler
import com.aliyun.tongyi.messagelist.handler.GeneratePodcastHandler
import com.aliyun.tongyi.messagelist.handler.GoMineAiNotes
import com.aliyun.tongyi.messagelist.handler.GoMineRecordsHandler
import com.aliyun.tongyi.messagelist.handler.GoMineTranslationRecordDetailHandler
import com.aliyun.tongyi.messagelist.handler.GoMineTranslationRecordsHandler
import com.aliyun.tongyi.messagelist.handler.GoRecordResultHandler
import com.aliyun.tongyi.messagelist.handler.GoVoiceChatHistoryHandler
import com.aliyun.tongyi.messagelist.handler.IntentionRequireDeepThink
import com.aliyun.tongyi.messagelist.handler.NativeAgentVoiceChatHandler
import com.aliyun.tongyi.messagelist.handler.NativeAiPodcastPlayHandler
import com.aliyun.tongyi.messagelist.handler.NativeClientMcpHandler
import com.aliyun.tongyi.messagelist.handler.NativeFetchAiPodcastHandler
import com.aliyun.tongyi.messagelist.handler.NativeFetchImage2ImageHandler
import com.aliyun.tongyi.messagelist.handler.NativeFetchPluginCodeHandler
import com.aliyun.tongyi.messagelist.handler.NativeFetchText2ImageHandler
import com.aliyun.tongyi.messagelist.handler.NativeFooterHander
import com.aliyun.tongyi.messagelist.handler.NativeHealthRecordHandler
import com.aliyun.tongyi.messagelist.handler.NativePreviewImageHandler
import com.aliyun.tongyi.messagelist.handler.NativeRecordApmHandler
import com.aliyun.tongyi.messagelist.handler.NativeReportAiPodcastHandler
import com.aliyun.tongyi.messagelist.handler.NativeRouteAiPodcastActionHandler
import com.aliyun.tongyi.messagelist.handler.NativeRouteAiRetouchImageEditHandler
import com.aliyun.tongyi.messagelist.handler.NativeRouteAipptHandler
import com.aliyun.tongyi.messagelist.handler.NativeRouteFileHandler
import com.aliyun.tongyi.messagelist.handler.NativeRouteImageDetailHandler
import com.aliyun.tongyi.messagelist.handler.NativeRouteImageToImageRetouchHandler
import com.aliyun.tongyi.messagelist.handler.NativeRouteKnowledgeHandler
import com.aliyun.tongyi.messagelist.handler.NativeRoutePhotoTranslateHandler
import com.aliyun.tongyi.messagelist.handler.NativeRouteQuestionEditHandler
import com.aliyun.tongyi.messagelist.handler.NativeRouteSmartWriteNoteHandler
import com.aliyun.tongyi.messagelist.handler.NativeRouteTranslateHandler
import com.aliyun.tongyi.messagelist.handler.NativeRouteVideoDetailHandler
import com.aliyun.tongyi.messagelist.handler.NativeRouteVideoHandler
import com.aliyun.tongyi.messagelist.handler.NativeRouteWebViewHandler
import com.aliyun.tongyi.messagelist.handler.NativeRouterHandler
import com.aliyun.tongyi.messagelist.handler.NativeSelectedQuestionHandler
import com.aliyun.tongyi.messagelist.handler.NativeShowTyReferenceDetailHandler
import com.aliyun.tongyi.messagelist.handler.NotifyReceivedAnswerRecordHandler
import com.aliyun.tongyi.messagelist.handler.ReadDeepResearchHandler
import com.aliyun.tongyi.messagelist.handler.RegenerateHandler
import com.aliyun.tongyi.messagelist.handler.RequestPPTGenTaskHandler
import com.aliyun.tongyi.messagelist.handler.RequestPPTTemplateTaskHandler
import com.aliyun.tongyi.messagelist.handler.RequestSpeedReadingTaskHandler
import com.aliyun.tongyi.messagelist.handler.RequestTranslateGenTaskHandler
import com.aliyun.tongyi.messagelist.handler.RequestVideoGenTaskHandler
import com.aliyun.tongyi.messagelist.handler.ScrollToBottomHandler
import com.aliyun.tongyi.messagelist.handler.SelectTextHandler
import com.aliyun.tongyi.messagelist.handler.SendQueryHandler
import com.aliyun.tongyi.messagelist.handler.ShareContentUpdateHandler
import com.aliyun.tongyi.messagelist.handler.ShareFriendHandler
import com.aliyun.tongyi.messagelist.handler.ShareHandler
import com.aliyun.tongyi.messagelist.handler.ShowCodeDetailActionHandler
import com.aliyun.tongyi.messagelist.handler.ShowDeepResearchActionHandler
import com.aliyun.tongyi.messagelist.handler.ShowFeedbackHandler
import com.aliyun.tongyi.messagelist.handler.ShowPopMenuHandler
import com.aliyun.tongyi.messagelist.handler.ShowReplayPopMenuHandler
import com.aliyun.tongyi.messagelist.handler.ShowToastHandler
import com.aliyun.tongyi.messagelist.handler.VoicePlayerHandler
import com.aliyun.tongyi.messagelist.handler.health.NativeHealthMsgFillinHandler
import com.aliyun.tongyi.messagelist.handler.ut.SpmHandler
import com.aliyun.tongyi.messagelist.model.message.ChatMessage
import com.aliyun.tongyi.messagelist.reference.ReferenceBottomSheetDialogFragment
import com.aliyun.tongyi.messagelist.reference.TyReferenceLinkBottomSheetDialogFragment
import com.aliyun.tongyi.messagelist.reference.TyReferenceMetadataDocBottomSheetDialogFragment
import com.aliyun.tongyi.messagelist.reference.TyReferenceQuarkMedicineBottomSheetDialogFragment
import com.aliyun.tongyi.messagelist.reference.TyReferenceQuarkRefSourceInlineBottomSheetDialogFragment
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.translate.TranslateComparisonActivity
import com.aliyun.tongyi.widget.webview.BottomWebDialogFragment
import com.aliyun.ut.tracker.UTTrackerHelper
import com.luck.picture.lib.obj.OtherQuestionInfo

/**
 * Works as the IMessageListPresenter given to every endpoint handler, so handlers reach the view
 * model, context and navigation through it. Registers an app-state listener during construction,
 * and release removes it.
 */
class MessageListPresenter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val messageListViewModel: MessageListViewModel,
    private val spmHandler: SpmHandler?
) : IMessageListPresenter {
    /**
     * Turns whole ChatMessage lists into BaseCardData for the view model; set in bindContainer and
     * used by batchAppendMessage and resetMessageList.
     */
    private lateinit var messageListTransformer: MessageListTransformer
    /**
     * Pre-processes ChatMessage lists before they are buffered or transformed; appendMessage and
     * resetMessageList use it, batchAppendMessage does not.
     */
    private lateinit var preTransformer: PreTransformer
    private lateinit var hybridAdapter: HybridFeedListAdapter
    /**
     * The floating jump-to-bottom button; it is internal so that other classes in this module can
     * read it after bindContainer.
     */
    internal lateinit var scrollToBottomBtn: ViewGroup
    /**
     * Same view as the local recyclerView in bindContainer, kept for scrollToBottom and for the
     * at-bottom check in the scroll listener.
     */
    private lateinit var recyclerView: HybridFeedRecyclerView

    /**
     * Outside listener told about list events such as a new session; stays null until a caller
     * sets it, and then those notifications are skipped.
     */
    var listListener: IMessageListListener? = null

    /**
     * mvi viewModel
     */
    private lateinit var hybridFeedViewModel: HybridFeedViewModel
    /**
     * Handlers are created once per presenter, so any state inside them, such as the TTS flag set
     * through setSupportTts, lasts as long as this presenter. This property has to stay above
     * ENDPOINTHANDLERMAP, because Kotlin initialises properties in declaration order.
     */
    private val ENDPOINTHANDLERS: List<IEndPointEventHandler<IMessageListPresenter>> = listOf(
        SendQueryHandler(),
        NativePreviewImageHandler(),
        NativeRouteQuestionEditHandler(),
        NativeRouteAipptHandler(),
        NativeRoutePhotoTranslateHandler(),
        FeedBackTranslateMsgHandler(),
        NativeRouterHandler(),
        NativeRouteVideoHandler(),
        NativeRouteWebViewHandler(),
        ShowPopMenuHandler(),
        GoMineAiNotes(),
        ShowToastHandler(),
        NotifyReceivedAnswerRecordHandler(),
        GoMineRecordsHandler(),
        GoRecordResultHandler(),
        ShowReplayPopMenuHandler(),
        ApproveHandler(),
        CopyTextHandler(),
        CreateConversationHandler(),
        CallApiHandler(),
        ShowFeedbackHandler(),
        GoVoiceChatHistoryHandler(),
        DeleteHandler(),
        DeleteContentUpdateHandler(),
        RegenerateHandler(),
        FastInputHandler(),
        VoicePlayerHandler(),
        AINoteHandler(),
        ShareHandler(),
        ShareContentUpdateHandler(),
        SelectTextHandler(),
        CopyTableHandler(),
        RequestVideoGenTaskHandler(),
        RequestPPTGenTaskHandler(),
        RequestPPTTemplateTaskHandler(),
        IntentionRequireDeepThink(),
        NativeHealthRecordHandler(),
        ShareFriendHandler(),
        NativeRouteFileHandler(),
        ShowDeepResearchActionHandler(),
        ReadDeepResearchHandler(),
        NativeRouteImageDetailHandler(),
        NativeRouteVideoDetailHandler(),
        RequestTranslateGenTaskHandler(),
        NativeRouteTranslateHandler(),
        NativeRouteSmartWriteNoteHandler(),
        NativeRouteAiPodcastActionHandler(),
        NativeReportAiPodcastHandler(),
        NativeFetchAiPodcastHandler(),
        GoMineTranslationRecordsHandler(),
        GoMineTranslationRecordDetailHandler(),
        NativeFetchText2ImageHandler(),
        NativeFetchImage2ImageHandler(),
        NativeRouteImageToImageRetouchHandler(),
        NativeHealthMsgFillinHandler(),
        NativeFooterHander(),
        NativeShowTyReferenceDetailHandler(),
        GeneratePodcastHandler(),
        NativeRouteAiRetouchImageEditHandler(),
        NativeClientMcpHandler(),
        NativeRecordApmHandler(),
        DictionaryHandler(),
        NativeRouteKnowledgeHandler(),
        NativeFetchPluginCodeHandler(),
        ShowCodeDetailActionHandler(),
        NativeAiPodcastPlayHandler(),
        RequestSpeedReadingTaskHandler(),
        NativeSelectedQuestionHandler(),
        ScrollToBottomHandler(),
        NativeAgentVoiceChatHandler(),
        *listOfNotNull(spmHandler).toTypedArray()
    )
    /**
     * Maps each event type to the handler that declares it in canHandleEvents. If two handlers
     * claim the same type, toMap keeps the later one in the list, so a non-null spmHandler, spread
     * in last, wins any shared type.
     */
    private val ENDPOINTHANDLERMAP = ENDPOINTHANDLERS.flatMap { handler ->
        handler.canHandleEvents().map { eventType -> eventType to handler }
    }.toMap()


    /**
     * Created lazily on first use, so resetSession or resetMessageList create it when they call
     * clear. It runs in the message view model's scope and calls back into this presenter.
     */
    internal val messageListCollector: MessageListCollector by lazy {
        MessageListCollector(20, 200, messageListViewModel.viewModelScope, this)
    }

    /**
     * Callbacks waiting for the current session to be recycled; notifySessionRecycled runs each
     * one once and then empties the list.
     */
    private val sessionRecycledList = mutableListOf<() -> Unit>()

    /**
     * Keyed by message group id; each value holds the sent message and its send time in
     * milliseconds. A linked map keeps send order, and an entry leaves only when a matching card
     * renders.
     */
    private val messagesWaitToRecord = linkedMapOf<String, Pair<ChatMessage, Long>>()


    /**
     * Starts the time-to-first-card measurement for a sent message. Sending again with the same
     * group id overwrites the earlier start time.
     */
    override fun recordSendMessage(message: ChatMessage) {
        TLogger.info(
            "card_display_first_record",
            "record start " + message.msgGroupId + " " + System.currentTimeMillis()
        )
        messagesWaitToRecord[message.msgGroupId] = Pair(message, System.currentTimeMillis())
    }

    /**
     * Ends the measurement. The card is traced back to its related user card to get the group id,
     * and cards with no related user card are ignored.
     */
    override fun recordRenderCard(card: BaseCardData) {
        val groupId =
            CardFinder.findAllRelatedUserCardList(card).firstOrNull()?.groupId ?: return
        TLogger.info(
            "card_display_first_record",
            "record end " + card + " " + System.currentTimeMillis()
        )
        // Only the first card rendered for a group is counted, because the entry is removed right
        // after. Example: sent at 10_000 ms and first rendered at 10_350 ms gives c1 = "350".
        if (messagesWaitToRecord.containsKey(groupId)) {
            TLogger.info(
                "card_display_first_record",
                "record end success " + groupId + " " + System.currentTimeMillis()
            )
            val cost = System.currentTimeMillis() - messagesWaitToRecord[groupId]!!.second
            // Static cards consume the pending entry without reporting, so a dynamic card rendered
            // later for the same group is not timed.
            if (!card.isStatic) {
                val pluginCode = card.extParams[ExtParamType.PLUGIN_CODE.type] as String?
                val cardCode = card.extParams[ExtParamType.CARD_CODE.type] as String?
                UTTrackerHelper.viewClickReporter(
                    "main_agent_monitor", "cell", "card_display_first",
                    mapOf(
                        "c1" to cost.toString(),
                        "c2" to card.contentType,
                        "c3" to (pluginCode ?: ""),
                        "c4" to (cardCode ?: "")
                    )
                )
            }
            // Removing the entry here makes later cards of the same group fail the containsKey
            // check, so each send is reported at most once.
            messagesWaitToRecord.remove(groupId)
        }

    }

    /**
     * Wires the whole list: view model, transformers, adapter, layout manager, observers, scroll
     * listener and lifecycle hooks. It must run before any method that touches the lateinit
     * fields, and it is meant to run once per presenter.
     */
    override fun bindContainer(container: ViewGroup) {
        TLogger.info(TAG, "bindContainer")
        val recyclerView = container.findViewById<HybridFeedRecyclerView>(R.id.recycler_view)
        // The view model gets the RecyclerView directly, and the adapter, transformers and all
        // handlers share this single instance.
        this.hybridFeedViewModel = HybridFeedViewModel(recyclerView, messageListViewModel.agentId)

        this.messageListTransformer = MessageListTransformer(hybridFeedViewModel)
        this.preTransformer = PreTransformer(hybridFeedViewModel)

        this.scrollToBottomBtn = container.findViewById<ViewGroup>(R.id.scroll_bottom_btn)
        // Tapping the button forces a jump to the last item, turns auto-scroll back on and sends a
        // bottom-exposure event to the tracking handler if one exists.
        scrollToBottomBtn.setOnClickListener { jumpButton ->
            recyclerView.forceScrollToLastBottom()
            // Posted to the button so the at-bottom status update and the switch to AUTO_SCROLL
            // run on a later main-thread pass instead of inside the click callback that started
            // the scroll.
            jumpButton.post {
                hybridFeedViewModel.sendIntent(
                    HybridFeedIntent.UpdateIsListAtBottomStatus(
                        reason = "用户点击⬇️"
                    )
                )
                recyclerView.autoScrollState = HybridFeedScrollState.AUTO_SCROLL
            }
            spmHandler?.handleEvent(
                Event(
                    EventType.UT_EXPOSURE, SpmEvent(
                        spmC = "chat", spmEvent = "bottom_exp"
                    )
                )
            )
        }
        this.recyclerView = recyclerView
        // The adapter gets this presenter as its event sink, so card actions return through
        // handleEvent.
        hybridAdapter = HybridFeedListAdapter(this, hybridFeedViewModel, lifecycleOwner)
        // UI状态
        hybridFeedViewModel.state.observe(lifecycleOwner) {
            TLogger.info(TAG, "state: $it")
            if (it == HybridAdapterState.WAIT_FOR_RESET) {
                listListener?.onMessageNewSession()
            }
        }
        // SHARE and DELETE modes add 140 dp of bottom padding, which matches room for the action
        // popup shown then; any other mode sets it back to 0. Either way the pull-to-refresh flag
        // is recomputed.
        hybridFeedViewModel.showMode.observe(lifecycleOwner) {
            updateRefreshLayoutEnable()
            if (it == HybridAdapterShowMode.SHARE || it == HybridAdapterShowMode.DELETE) {
                recyclerView.tempAddPaddingBottom(dp2px(context, 140f))
            } else {
                recyclerView.tempAddPaddingBottom(0)
            }
        }
        hybridFeedViewModel.state.observe(lifecycleOwner) {
            updateRefreshLayoutEnable()
        }
        // Throttled so that a fast run of at-bottom changes during scrolling reaches
        // MessageListBottomStateHandler only at the throttle's pace, keeping the latest value.
        val listAtBottomAtLiveData =
            with(LiveDataUtils) { hybridFeedViewModel.listAtBottom.throttleLatest() }
        listAtBottomAtLiveData.observe(lifecycleOwner, MessageListBottomStateHandler(recyclerView, this))

        // 绑定adapter和layoutManager
        recyclerView.adapter = hybridAdapter
        recyclerView.addItemDecoration(HybridFeedItemDecoration())
        val screenHeight: Int = ScreenUtils.getScreenHeight(context)
        // The layout manager gets the screen height and two ratios read from remote configuration,
        // which it uses for extra layout space above and below.
        recyclerView.layoutManager = HybridFeedLayoutManager(
            context,
            screenHeight,
            HybridFeedOrangeHelper.getHybridExtraLayoutSpaceTopRatio(),
            HybridFeedOrangeHelper.getHybridExtraLayoutSpaceBottomRatio()
        )

        // With no item animator, RecyclerView applies card inserts and payload updates straight
        // away, with no animation.
        recyclerView.itemAnimator = null
        // 监听滚动
        recyclerView.addOnScrollListener(object : OnScrollListener() {
            // Tracks whether the current scroll began with a finger drag, so that only a
            // user-driven scroll that ends at the bottom turns auto-scroll back on.
            private var userScrolling = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                TLogger.debug(
                    TAG,
                    "onScrollStateChanged， $newState, itemCount: ${recyclerView.adapter?.itemCount}, offsetY:${recyclerView.computeVerticalScrollOffset()}"
                )
                // The AbsListView constants are compared by value with RecyclerView states: 1 is
                // finger dragging and 0 is idle. A fling gives neither, so it changes nothing
                // here.
                when (newState) {
                    SCROLL_STATE_TOUCH_SCROLL -> { //手指拖动
                        // Any drag stops auto-follow at once, so text still streaming in does not
                        // pull the list away from where the user is reading.
                        userScrolling = true
                        (recyclerView as HybridFeedRecyclerView).autoScrollState =
                            HybridFeedScrollState.NO_SCROLL
                        // 通知列表被拖动
                        RxBusUtil.send(NativeChatListScrollEvent())
                    }

                    // Auto-scroll resumes only if this gesture was a drag and the list came to
                    // rest at the last bottom offset; resting anywhere else leaves NO_SCROLL in
                    // place until the jump button is tapped.
                    SCROLL_STATE_IDLE -> { //手指松开
                        if (userScrolling) {
                            if (this@MessageListPresenter.recyclerView.isOffsetAtLastBottom() == true) {
                                (recyclerView as HybridFeedRecyclerView).autoScrollState =
                                    HybridFeedScrollState.AUTO_SCROLL
                                spmHandler?.handleEvent(
                                    Event(
                                        EventType.UT_EXPOSURE, SpmEvent(
                                            spmC = "chat", spmEvent = "bottom_exp"
                                        )
                                    )
                                )
                            }
                        }
                    }

                }
                // Reset after the when block, so the flag is read before it is cleared and stays
                // true through any fling that follows the drag.
                if(newState == SCROLL_STATE_IDLE) {
                    userScrolling = false
                }

            }

            // Every scroll frame asks the view model to recompute the at-bottom status; the
            // throttled LiveData above limits how often observers see it.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                TLogger.debug(
                    TAG,
                    "onScrolled, itemCount: ${recyclerView.adapter?.itemCount}, offsetY:${recyclerView.computeVerticalScrollOffset()}"
                )
                    if((recyclerView.layoutManager as LinearLayoutManager?) != null) {
                        hybridFeedViewModel.sendIntent(
                            HybridFeedIntent.UpdateIsListAtBottomStatus(
                                reason = "onScrolled"
                            )
                        )
                    }
                super.onScrolled(recyclerView, dx, dy)

            }
        })
        // onResume registers this view model with CardFinder, which the CardFinder calls in this
        // class rely on. onDestroy runs pending session callbacks and removes the observer.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                CardFinder.registerVM(hybridFeedViewModel)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                notifySessionRecycled()
                owner.lifecycle.removeObserver(this)
            }
        })
    }

    /**
     * Pull-to-refresh is blocked by the list in every non-NORMAL mode, such as SHARE or DELETE. In
     * NORMAL mode it is blocked only while an answer is GENERATING, so one NORMAL plus GENERATING
     * event sets the flag to true.
     */
    private fun updateRefreshLayoutEnable() {
        if (hybridFeedViewModel.showMode.value == HybridAdapterShowMode.NORMAL) {
            messageListViewModel.disablePullRefreshByList =
                hybridFeedViewModel.state.value == HybridAdapterState.GENERATING
        } else {
            messageListViewModel.disablePullRefreshByList = true
        }
    }

    /**
     * Returns true only when a handler is registered for event.action and it reports success. An
     * unknown action returns false without logging an error.
     */
    override fun handleEvent(event: Event, cardList: List<BaseCardData>, position: Int): Boolean {
        TLogger.info(TAG, "handleEvent event: $event")
        // Any Throwable becomes false, including an IndexOutOfBounds from cardList[position] or a
        // failure inside a handler, so a bad event never reaches the adapter's caller.
        try {
            val handler = ENDPOINTHANDLERMAP[event.action]
            return if (handler != null) {
                // The card at position is read before dispatch so the action can be reported with
                // its sender type, content type, card code and plugin code.
                val card = cardList[position]
                AEM.sendEvent(
                    "handle_action", mapOf(
                        "c1" to event.action.toString(),
                        "c2" to position.toString(),
                        "c3" to card.senderType,
                        "c4" to card.contentType,
                        "c5" to card.extParams[ExtParamType.CARD_CODE.type],
                        "c6" to card.extParams[ExtParamType.PLUGIN_CODE.type]
                    )
                )
                val isHandled = handler.handleEvent(cardList, position, event, hybridFeedViewModel, this)
                if (!isHandled) {
                    TLogger.error(TAG, "handleEvent failed event: $event")
                }
                isHandled
            } else {
                false
            }
        } catch (t: Throwable) {
            TLogger.error(TAG, "handleEvent error event: $event", t)
            return false
        }
    }

    /**
     * Pushes a new feedback status onto every card of the target message. For AI-write
     * multi-result answers the status goes into a JSON object that also names the tab, under a
     * different payload key.
     */
    override fun reloadListByFeedback(
        feedbackStatus: MsgFeedbackStatus,
        targetMsgId: String,
        aiWriteMultiResultTabId: String?
    ) {
        // With no tab id the raw status goes under MSG_FEEDBACK_STATUS. Otherwise, for tab "t1",
        // the payload becomes {"tabId":"t1","action":<status>} under the multi-result key.
        if (aiWriteMultiResultTabId.isNullOrEmpty()) {
            val cardIds = CardFinder.findAllCardsByMsgId(targetMsgId).map { it.cardId }
            hybridFeedViewModel.sendIntent(
                HybridFeedIntent.UpdatePayloadForCardDataList(
                    cardIdList = cardIds,
                    payloads = mapOf(
                        PayloadParamType.MSG_FEEDBACK_STATUS.type to feedbackStatus.status
                    )
                )
            )
        } else {
            val obj = JSONObject()
            obj["tabId"] = aiWriteMultiResultTabId
            obj["action"] = feedbackStatus.status
            val cardIds = CardFinder.findAllCardsByMsgId(targetMsgId).map { it.cardId }
            hybridFeedViewModel.sendIntent(
                HybridFeedIntent.UpdatePayloadForCardDataList(
                    cardIdList = cardIds,
                    payloads = mapOf(
                        PayloadParamType.MSG_FEEDBACK_AI_WRITE_MULTI_RESULT_STATUS.type to obj.toJSONString()
                    )
                )
            )
        }
    }

    /**
     * Stopping sets ttsPlayingMessageId to null whatever message was playing before, so the view
     * model tracks at most one playing message.
     */
    override fun reloadListByTTS(playing: Boolean, targetMsgId: String) {
        hybridFeedViewModel.ttsPlayingMessageId = if (playing) {
            targetMsgId
        } else {
            null
        }
        // The playing flag goes out as the string "true" or "false" on every card found for the
        // message id.
        val cardIds = CardFinder.findAllCardsByMsgId(targetMsgId).map { it.cardId }
        hybridFeedViewModel.sendIntent(
            HybridFeedIntent.UpdatePayloadForCardDataList(
                cardIdList = cardIds,
                payloads = mapOf(
                    PayloadParamType.MSG_TTS_PLAYING.type to playing.toString()
                )
            )
        )
    }

    /**
     * Once the server has assigned a message id, adds it and the session id to every card whose
     * groupId equals the client-side msgUUID. If no card matches, nothing is sent.
     */
    override fun linkMsgGroupId(msgId: String, sessionId: String, msgUUID: String) {
        // 将userQuery和botAnswerCard 与 后端msgId 进行关联
        val updateCards =
            hybridFeedViewModel.cardList.filter { it.groupId == msgUUID }.takeIf { it.isNotEmpty() }
                ?: return
        hybridFeedViewModel.sendIntent(
            HybridFeedIntent.UpdatePayloadForCardDataList(
                cardIdList = updateCards.map { it.cardId },
                payloads = mapOf(
                    PayloadParamType.MESSAGE_ID.type to msgId,
                    PayloadParamType.SESSION_ID.type to sessionId
                )
            )
        )
    }

    override fun getListener(): IMessageListListener? {
        return listListener
    }

    override fun updateIntent(intent: HybridFeedIntent) {
        hybridFeedViewModel.sendIntent(intent)
    }

    /**
     * The uri string is parsed with toUri, and RouterUtils navigates from this presenter's
     * context.
     */
    override fun routerNavigator(uri: String) {
        RouterUtils.routerNavigator(context, uri.toUri())
    }

    /**
     * Does nothing unless the context is a ConversationActivity. A missing height ratio defaults
     * to 0.5 and a missing corner radius to 12.
     */
    override fun openHalfWindow(url: String, heightRatio: Float?, radius: Float?) {
        (context as? ConversationActivity)?.also {
            BottomWebDialogFragment.launch(activity = it, url, heightRatio ?: 0.5f, radius ?: 12f)
        }

    }

    /**
     * Needs the context to be a ConversationActivity; the cast is unchecked, unlike
     * openHalfWindow.
     */
    override fun routeToQuestionEdit(questionInfo: OtherQuestionInfo) {
        (context as ConversationActivity).routeToQuestionEdit(questionInfo)
    }

    /**
     * Also needs a ConversationActivity context, and it is reached from showTyReferenceUrl as
     * well.
     */
    override fun routeToWebView(url: String) {
        TYWebViewActivity.launch(context as ConversationActivity, url)
    }

    override fun routeToPhotoTranslate(param: TranslateResult) {
        TranslateComparisonActivity.launch(context, param)
    }

    override fun obtainContext(): Context {
        return context
    }

    /**
     * Clears the list, drops pending buffered messages, closes both popups, releases cached web
     * views, then runs the session callbacks. Clearing the collector after the reset intent keeps
     * messages still buffered from the old session from being appended to the new list.
     */
    override fun resetSession() {
        hybridFeedViewModel.sendIntent(HybridFeedIntent.ResetCardList)
        messageListCollector.clear()
        messageListViewModel.dismissSharePopup()
        messageListViewModel.dismissDeletePopup()
        WebViewCache.getInstance().release()
        notifySessionRecycled()
    }

    /**
     * Each listener runs once; clearing afterwards means a later reset or destroy does not call it
     * again.
     */
    private fun notifySessionRecycled() {
        sessionRecycledList.forEach {
            it()
        }
        sessionRecycledList.clear()
    }

    override fun obtainHybridFeedViewModel(): HybridFeedViewModel {
        return hybridFeedViewModel
    }

    /**
     * The share popup is closed first, so the share and delete popups are never shown together.
     */
    override fun showOrUpdateDeleteAction(selectedCards: List<BaseCardData>) {
        messageListViewModel.dismissSharePopup()
        messageListViewModel.showOrUpdateDeletePopup(DeleteAction.build(context, selectedCards))
    }

    /**
     * For each record card whose record id has an entry in map, sends one payload update with the
     * status code as a string. Cards with an empty id or no entry are skipped through
     * return@forEach.
     */
    override fun updateRecordsProcessResult(map: Map<String, RecordProcessStatus>) {
        val bases = hybridFeedViewModel.cardList.filter {
            with(NativeRecordCardVH) { it.isRecordCardData() }
        }
        logD("updateRecordsProcessResult: recordsBaseData.size=${bases.size}, map=${map}")
        bases.forEach { cardData ->
            val recordCardData = cardData.mapToRecordCardData()
            val recordId = recordCardData?.recordId
            if (!recordId.isNullOrEmpty()) {
                val status = map[recordId] ?: return@forEach
                logD("updateRecordsProcessResult: 发送 Intent")
                hybridFeedViewModel.sendIntent(
                    HybridFeedIntent.UpdatePayloadForCardData(
                        cardId = cardData.cardId,
                        payloads = mapOf(
                            PayloadParamType.RECORD_PROCESS_STATUS.type to "${status.code}"
                        )
                    )
                )
            }
        }
    }

    /**
     * Listeners added here run at the next resetSession or lifecycle destroy, whichever comes
     * first.
     */
    override fun doOnSessionRecycled(listener: () -> Unit) {
        sessionRecycledList.add(listener)
    }

    /**
     * The delete popup is closed before the share popup is shown or updated for the selected
     * cards.
     */
    override fun showOrUpdateShareAction(selectedCards: List<BaseCardData>) {
        messageListViewModel.dismissDeletePopup()
        messageListViewModel.showOrUpdateSharePopup(
            ShareAction.build(context, selectedCards)
        )
    }

    /**
     * Same rule as the card-list version, but the share action is built from a web URL.
     */
    override fun showOrUpdateShareAction(webUrl: String) {
        messageListViewModel.dismissDeletePopup()
        messageListViewModel.showOrUpdateSharePopup(ShareAction.build(context, webUrl))
    }

    /**
     * Dialog methods like this one do nothing when the context is not a FragmentActivity, because
     * they need its supportFragmentManager.
     */
    override fun showDeepResearchDetail() {
        if (context !is FragmentActivity) {
            return
        }

        DeepResearchDetailDialogFragment.newInstance().show(
            context.supportFragmentManager, "DeepResearchDetailDialogFragment"
        )
    }

    /**
     * isCOT is passed to the dialog, which shows it under the same tag as the deep-research detail
     * dialog.
     */
    override fun showDeepThinkDetail(isCOT: Boolean) {
        if (context !is FragmentActivity) {
            return
        }
        DeepThinkDetailDialogFragment.newInstance(isCOT).show(
            context.supportFragmentManager, "DeepResearchDetailDialogFragment"
        )
    }


    /**
     * Returns without action for a missing or empty URL; otherwise opens it through
     * routeToWebView, which also needs a ConversationActivity context.
     */
    override fun showTyReferenceUrl(tyReference: TyReferenceSearchResult) {
        if (context !is FragmentActivity) {
            return
        }
        val url = tyReference.url
        if (url.isNullOrEmpty()) {
            return
        }
        routeToWebView(url)
    }

    /**
     * Shows the reference links in a bottom sheet; the list is passed through as is.
     */
    override fun showTyReferenceLinkDetail(
                                           tyReference: List<ReferenceLink>) {
        if (context !is FragmentActivity) {
            return
        }

        TyReferenceLinkBottomSheetDialogFragment.newInstance(tyReference).show(
            context.supportFragmentManager, "TyReferenceLinkBottomSheetDialogFragment"
        )
    }

    /**
     * Shows the metadata document references in a bottom sheet; the list is passed through as is.
     */
    override fun showTyReferenceMetadataDocDetail(tyReferenceList: List<TyReferenceQuarkMedicine>,) {
        if (context !is FragmentActivity) {
            return
        }
        TyReferenceMetadataDocBottomSheetDialogFragment.newInstance(
            tyReferenceList
        ).show(
            context.supportFragmentManager, "TyReferenceLinkBottomSheetDialogFragment"
        )
    }

    /**
     * Shows medicine search references in a bottom sheet; the list is passed through as is.
     */
    override fun showTyReferenceQuarkMedicineSearchDetail(tyReferenceList: List<TyReferenceQuarkMedicineSearch>) {
        if (context !is FragmentActivity) {
            return
        }
        TyReferenceQuarkMedicineBottomSheetDialogFragment.newInstance(
            tyReferenceList
        ).show(
            context.supportFragmentManager, "TyReferenceMetadataDocBottomSheetDialogFragment"
        )
    }

    /**
     * Shows the inline source items taken from rendered markdown in a bottom sheet.
     */
    override fun showReferenceQuarkSourceInlineListDetail(sourceInlineList: List<QuarkRefSourceInlineBlock.RefSourceInlineItemBean>) {
        if (context !is FragmentActivity) {
            return
        }
        TyReferenceQuarkRefSourceInlineBottomSheetDialogFragment.newInstance(sourceInlineList).show(
            context.supportFragmentManager, "TyReferenceQuarkRefSourceInlineBottomSheetDialogFragment"
        )
    }

    /**
     * Shows a single search report reference in a bottom sheet.
     */
    override fun showTyReferenceSearchReportDetail(tyReference: TyReferenceSearchReport) {
        if (context !is FragmentActivity) {
            return
        }
        ReferenceBottomSheetDialogFragment.newInstance(tyReference).show(
            context.supportFragmentManager, "ReferenceBottomSheetDialogFragment"
        )
    }

    /**
     * Opens an in-dialog preview of a deep research source page with the given title and URL.
     */
    override fun showDeepResearchWebPreview(title: String, url: String) {
        if (context !is FragmentActivity) {
            return
        }
        DeepResearchWebPreviewDialogFragment.newInstance(title, url).show(
            context.supportFragmentManager, "DeepResearchWebPreviewDialogFragment"
        )
    }

    /**
     * Opens the code detail dialog on its preview tab; showCodeDetailExpand opens the same dialog
     * on its code tab.
     */
    override fun showCodeDetailPreview() {
        if (context !is FragmentActivity) {
            return
        }
        CodeDetailDialogFragment.newInstance("tab_preview").show(
            context.supportFragmentManager, "CodePreviewDialogFragment"
        )
    }

    override fun showCodeDetailExpand() {
        if (context !is FragmentActivity) {
            return
        }
        CodeDetailDialogFragment.newInstance("tab_code").show(
            context.supportFragmentManager, "CodePreviewDialogFragment"
        )
    }

    /**
     * Uses the activity window and the activity itself to show a snackbar for copying the URL.
     */
    override fun copyDeepResearchUrl(url: String) {
        if (context !is FragmentActivity) {
            return
        }
        DeepResearchFunctionHelper.showCopyUrlSnackBar(
            context.window, context, url
        )
    }

    /**
     * Uses the activity window and the activity itself to show a share layer for the URL.
     */
    override fun shareDeepResearchUrl(url: String) {
        if (context !is FragmentActivity) {
            return
        }
        DeepResearchFunctionHelper.showShareLayer(
            context.window, context, url
        )
    }

    /**
     * Single-message path: messages are pre-transformed, then buffered by MessageListCollector
     * rather than sent to the view model at once.
     */
    override fun appendMessage(message: ChatMessage) {
        TLogger.info(TAG, "appendMessage")


        // 给 Adapter 使用
        message.msgId?.takeIf { message.senderType == SenderType.BOT.type }?.run {
            // Only bot messages that carry a msgId update lastAnswerMessageId, which the adapter
            // reads to find the latest answer.
            TLogger.debug(TAG, "appendMessage: lastAnswerMessageId=${this}")
            hybridFeedViewModel.lastAnswerMessageId = this
        }
        // The pre-transformer may return zero or several messages for one input, and each result
        // is queued separately.
        preTransformer.transform(listOf(message)).forEach {
            messageListCollector.appendMessage(it)
        }
    }

    /**
     * Bulk path: skips the pre-transformer and the collector and appends the transformed cards in
     * one intent. A null list, an empty list or an empty transform result sends nothing.
     */
    override fun batchAppendMessage(messages: List<ChatMessage>?) {
        TLogger.info(TAG, "batchAppendMessage : " + messages?.size)

        if (messages.isNullOrEmpty()) {
            return
        }
        val model = messageListTransformer.transform(messages)
        if (model.isNotEmpty()) {
            hybridFeedViewModel.sendIntent(HybridFeedIntent.AppendCardList(model))
        }
    }

    /**
     * Returns the last card of any kind, or null when the list is empty.
     */
    override fun getLastMsg(): BaseCardData? {
        return hybridFeedViewModel.cardList.lastOrNull()
    }

    /**
     * Skips APPEND-sender cards and cards whose CAN_SHOW extra is the string "false", so the
     * result is the last card a user would see as a chat message.
     */
    override fun getLastChatMsg(): BaseCardData? {
        return hybridFeedViewModel.cardList.lastOrNull {
            it.senderType != SenderType.APPEND.type && it.extParams[ExtParamType.CAN_SHOW.type] != "false"
        }
    }

    /**
     * Returns null when there is no such card or it has no MESSAGE_ID payload yet, for example
     * before linkMsgGroupId has run.
     */
    override fun getLastVisibleMsgId(): String? {
        return getLastChatMsg()?.let {
            it.payloadParams?.get(PayloadParamType.MESSAGE_ID.type) as String?
        }
    }

    /**
     * 重新加载消息列表
     */
    override fun resetMessageList(messages: List<ChatMessage>?, searchMsgId: String) {
        // 重置MessageListCollector 的pending数据
        messageListCollector.clear()
        // A null or empty list resets the card list. A non-empty list whose transform comes out
        // empty sends no intent, so the old cards stay on screen.
        if (messages.isNullOrEmpty()) {
            hybridFeedViewModel.sendIntent(HybridFeedIntent.ResetCardList)
        } else {
            // Unlike batchAppendMessage, this path runs the pre-transformer before the full
            // transform.
            val messageList = preTransformer.transform(messages)
            // 转换成UI可渲染的列表
            val model: List<BaseCardData> = messageListTransformer.transform(messageList)

            if (model.isNotEmpty()) {
                // The index of the card for searchMsgId is sent with the new list so the view
                // model can position the list there.
                val position = CardFinder.findIndexOfCardByMsgId(searchMsgId, model)
                hybridFeedViewModel.sendIntent(
                    HybridFeedIntent.UpdateCardListAndPosition(
                        cardList = model,
                        index = position
                    )
                )
            }
        }

    }

    /**
     * Forwards the flag to the first ShowPopMenuHandler in ENDPOINTHANDLERS, which holds exactly
     * one.
     */
    override fun setSupportTts(enable: Boolean) {
        ENDPOINTHANDLERS.filterIsInstance<ShowPopMenuHandler>().firstOrNull()?.setSupportTts(enable)
    }


    /**
     * Undoes the registration made in init; without this call the application-level callbacks keep
     * a reference to this presenter.
     */
    override fun release() {
        QianWenApplication.getInstance().tyActivityLifecycleCallbacks
            .unregisterAppStateListener(appStateListener)
    }

    /**
     * Declared above the init block on purpose, because Kotlin runs initialisers in declaration
     * order and init reads this delegate. The lazy value is created on first access, in init.
     */
    private val appStateListener by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MessageListAppStateListener(this)
    }

    /**
     * Registration happens in the constructor, before bindContainer, so the listener can fire
     * while the lateinit fields are still unset.
     */
    init {
        QianWenApplication.getInstance().tyActivityLifecycleCallbacks
            .registerAppStateListener(appStateListener)
    }

    /**
     * Needs bindContainer to have run; otherwise the lateinit recyclerView throws.
     */
    override fun scrollToBottom() {
        recyclerView.forceScrollToLastBottom()
    }

    /**
     * Adds the current thread to debug logs so the thread that record-status updates arrive on can
     * be seen.
     */
    private fun logD(msg: String) {
        TLogger.debug(TAG, "🟢 ${Thread.currentThread()}  $msg")
    }

    companion object {
        private const val TAG = "MessageListPresenter"
    }

}
