/*
 * Drives the chat message list. It binds a HybridFeedRecyclerView to a HybridFeedViewModel, turns
 * ChatMessage objects into card data, and routes card events to a fixed set of endpoint handlers.
 * Messages pass through PreTransformer and then either the batching MessageListCollector or
 * MessageListTransformer, and reach the view model as AppendCardList, UpdateCardListAndPosition or
 * ResetCardList intents. bindContainer must run before any method that touches the lateinit view
 * model, adapter, transformers or list, because those are only created there. The same instance
 * owns the share and delete popups and times how long a sent message takes to render its first
 * card.
 */
package com.aliyun.tongyi.mainchat

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.aem.AEM
import com.aliyun.midware.ServiceManager
import com.aliyun.midware.popup.share.ISharePopupDialogListener
import com.aliyun.midware.popup.share.ISharePopupService
import com.aliyun.midware.popup.share.ShareLayerStyle
import com.aliyun.midware.popup.share.ShareModelEnum
import com.aliyun.midware.realtimerecording.RecordProcessStatus
import com.aliyun.midware.share.api.IShareService
import com.aliyun.midware.share.api.ShareCreateRequest
import com.aliyun.midware.share.bean.ShareFunction
import com.aliyun.midware.share.bean.SharePlatform
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.discovery.square.PublishInspirationActivity
import com.aliyun.tongyi.event.rx.NativeChatListScrollEvent
import com.aliyun.tongyi.hybridfeed.HybridFeedItemDecoration
import com.aliyun.tongyi.hybridfeed.HybridFeedLayoutManager
import com.aliyun.tongyi.hybridfeed.HybridFeedListAdapter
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
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.code.CodeDetailDialogFragment
import com.aliyun.tongyi.mainchat.deepresearch.DeepResearchDetailDialogFragment
import com.aliyun.tongyi.mainchat.deepresearch.DeepResearchFunctionHelper
import com.aliyun.tongyi.mainchat.deepresearch.DeepResearchWebPreviewDialogFragment
import com.aliyun.tongyi.mainchat.handler.AINoteHandler
import com.aliyun.tongyi.mainchat.handler.ApproveHandler
import com.aliyun.tongyi.mainchat.handler.CallApiHandler
import com.aliyun.tongyi.mainchat.handler.CopyTextHandler
import com.aliyun.tongyi.mainchat.handler.CreateConversationHandler
import com.aliyun.tongyi.mainchat.handler.DeleteContentUpdateHandler
import com.aliyun.tongyi.mainchat.handler.DeleteHandler
import com.aliyun.tongyi.mainchat.handler.DictionaryHandler
import com.aliyun.tongyi.mainchat.handler.FastInputHandler
import com.aliyun.tongyi.mainchat.handler.FeedBackTranslateMsgHandler
import com.aliyun.tongyi.mainchat.handler.GeneratePodcastHandler
import com.aliyun.tongyi.mainchat.handler.GoMineAiNotes
import com.aliyun.tongyi.mainchat.handler.GoMineRecordsHandler
import com.aliyun.tongyi.mainchat.handler.GoMineTranslationRecordDetailHandler
import com.aliyun.tongyi.mainchat.handler.GoMineTranslationRecordsHandler
import com.aliyun.tongyi.mainchat.handler.GoRecordResultHandler
import com.aliyun.tongyi.mainchat.handler.GoVoiceChatHistoryHandler
import com.aliyun.tongyi.mainchat.handler.IntentionRequireDeepThink
import com.aliyun.tongyi.mainchat.handler.NativeAiPodcastPlayHandler
import com.aliyun.tongyi.mainchat.handler.NativeClientMcpHandler
import com.aliyun.tongyi.mainchat.handler.NativeFetchAiPodcastHandler
import com.aliyun.tongyi.mainchat.handler.NativeFetchImage2ImageHandler
import com.aliyun.tongyi.mainchat.handler.NativeFetchPluginCodeHandler
import com.aliyun.tongyi.mainchat.handler.NativeFetchText2ImageHandler
import com.aliyun.tongyi.mainchat.handler.NativeFooterHander
import com.aliyun.tongyi.mainchat.handler.NativeHealthRecordHandler
import com.aliyun.tongyi.mainchat.handler.NativePreviewImageHandler
import com.aliyun.tongyi.mainchat.handler.NativeRecordApmHandler
import com.aliyun.tongyi.mainchat.handler.NativeReportAiPodcastHandler
import com.aliyun.tongyi.mainchat.handler.NativeRouteAiPodcastActionHandler
import com.aliyun.tongyi.mainchat.handler.NativeRouteAiRetouchImageEditHandler
import com.aliyun.tongyi.mainchat.handler.NativeRouteAipptHandler
import com.aliyun.tongyi.mainchat.handler.NativeRouteFileHandler
import com.aliyun.tongyi.mainchat.handler.NativeRouteImageDetailHandler
import com.aliyun.tongyi.mainchat.handler.NativeRouteImageToImageRetouchHandler
import com.aliyun.tongyi.mainchat.handler.NativeRouteKnowledgeHandler
import com.aliyun.tongyi.mainchat.handler.NativeRoutePhotoTranslateHandler
import com.aliyun.tongyi.mainchat.handler.NativeRouteQuestionEditHandler
import com.aliyun.tongyi.mainchat.handler.NativeRouteSmartWriteNoteHandler
import com.aliyun.tongyi.mainchat.handler.NativeRouteTranslateHandler
import com.aliyun.tongyi.mainchat.handler.NativeRouteVideoDetailHandler
import com.aliyun.tongyi.mainchat.handler.NativeRouteVideoHandler
import com.aliyun.tongyi.mainchat.handler.NativeRouteWebViewHandler
import com.aliyun.tongyi.mainchat.handler.NativeRouterHandler
import com.aliyun.tongyi.mainchat.handler.NativeShowTyReferenceDetailHandler
import com.aliyun.tongyi.mainchat.handler.NotifyReceivedAnswerRecordHandler
import com.aliyun.tongyi.mainchat.handler.ReadDeepResearchHandler
import com.aliyun.tongyi.mainchat.handler.RegenerateHandler
import com.aliyun.tongyi.mainchat.handler.RequestPPTGenTaskHandler
import com.aliyun.tongyi.mainchat.handler.RequestPPTTemplateTaskHandler
import com.aliyun.tongyi.mainchat.handler.RequestSpeedReadingTaskHandler
import com.aliyun.tongyi.mainchat.handler.RequestTranslateGenTaskHandler
import com.aliyun.tongyi.mainchat.handler.RequestVideoGenTaskHandler
import com.aliyun.tongyi.mainchat.handler.SelectTextHandler
import com.aliyun.tongyi.mainchat.handler.SendQueryHandler
import com.aliyun.tongyi.mainchat.handler.ShareContentUpdateHandler
import com.aliyun.tongyi.mainchat.handler.ShareFriendHandler
import com.aliyun.tongyi.mainchat.handler.ShareHandler
import com.aliyun.tongyi.mainchat.handler.ShowCodeDetailActionHandler
import com.aliyun.tongyi.mainchat.handler.ShowDeepResearchActionHandler
import com.aliyun.tongyi.mainchat.handler.ShowFeedbackHandler
import com.aliyun.tongyi.mainchat.handler.ShowPopMenuHandler
import com.aliyun.tongyi.mainchat.handler.ShowReplayPopMenuHandler
import com.aliyun.tongyi.mainchat.handler.ShowToastHandler
import com.aliyun.tongyi.mainchat.handler.VoicePlayerHandler
import com.aliyun.tongyi.mainchat.handler.health.NativeHealthMsgFillinHandler
import com.aliyun.tongyi.mainchat.handler.ut.SpmHandler
import com.aliyun.tongyi.mainchat.model.message.ChatMessage
import com.aliyun.tongyi.mainchat.popup.ShareMemoryCache
import com.aliyun.tongyi.mainchat.popup.event.ShareImgEventData
import com.aliyun.tongyi.mainchat.popup.impl.DeletePopupDialog
import com.aliyun.tongyi.mainchat.reference.ReferenceBottomSheetDialogFragment
import com.aliyun.tongyi.mainchat.reference.TyReferenceLinkBottomSheetDialogFragment
import com.aliyun.tongyi.mainchat.reference.TyReferenceMetadataDocBottomSheetDialogFragment
import com.aliyun.tongyi.mainchat.reference.TyReferenceQuarkMedicineBottomSheetDialogFragment
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.share.popup.SharePopupDialog
import com.aliyun.tongyi.translate.TranslateComparisonActivity
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.uikit.widget.dialog.AliyunSnackbar
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.webview.BottomWebContainer
import com.aliyun.ut.tracker.UTTrackerHelper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.luck.picture.lib.obj.OtherQuestionInfo
import java.util.UUID
import java.util.Vector

/**
 * Presenter behind IMessageListPresenter. The handlers and adapter call back into it for
 * navigation, dialogs and list updates. The context is expected to be an activity, and several
 * methods narrow it to FragmentActivity or ConversationActivity before use.
 */
class MessageListPresenter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val messageListViewModel: MessageListViewModel,
    private val spmHandler: SpmHandler?,
) : IMessageListPresenter {

    companion object {
        private const val TAG = "MessageListPresenter"
    }
    /**
     * Rebuilt on every showDeletePopup call and kept so that later menu slides, the share flow and
     * resetSession can reach the dialog currently on screen.
     */
    private var deletePopupDialog: DeletePopupDialog? = null
    /**
     * Created in bindContainer; it receives this presenter so card events come back through
     * handleEvent.
     */
    private lateinit var hybridAdapter: HybridFeedListAdapter
    /**
     * Created in bindContainer from the list view and the agent id, and shared with both
     * transformers and the adapter, so every list change goes through its intents.
     */
    private lateinit var hybridFeedViewModel: HybridFeedViewModel
    var listListener: IMessageListListener? = null
    /**
     * Turns pre-transformed messages into card data for batch appends and full resets.
     */
    private lateinit var messageListTransformer: MessageListTransformer
    /**
     * First stage for appendMessage and resetMessageList; its output feeds the collector or
     * MessageListTransformer.
     */
    private lateinit var preTransformer: PreTransformer
    private lateinit var recyclerView: HybridFeedRecyclerView
    /**
     * Public so callers can reach the floating button; it is only assigned in bindContainer.
     */
    lateinit var scrollToBottomBtn: FloatingActionButton
    /**
     * Holds the share layer built by initShareLayer; it is null until the first share and is
     * replaced on each later one.
     */
    private var shareCustomLayer: SharePopupDialog? = null
    /**
     * Share source entries, one MsgBeanV2 per distinct message id, rebuilt by transformToMsgData
     * from the cards selected for sharing and read when a share request is built.
     */
    private var sourceData: Vector<MsgBeanV2>? = null
    /**
     * Every handler reports the event types it accepts through canHandleEvents. The optional spm
     * handler is appended last, so it is included only when one was passed in.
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
    ) + if (spmHandler == null) emptyList() else listOf(spmHandler)

    /**
     * Flattens each handler's event list into one event-to-handler map. associate keeps the last
     * pair for a repeated key, so if two handlers claim the same event, the one later in
     * ENDPOINTHANDLERS wins, and that includes the spm handler at the end.
     */
    private val ENDPOINTHANDLERMAP = ENDPOINTHANDLERS.map { handler ->
        val events = handler.canHandleEvents()
        events.associateWith {
            handler
        }
    }.flatMap {
        it.entries
    }.associate {
        (it.key to it.value)
    }
    /**
     * Lazy, so the collector and its coroutine work in the view model's scope are created only on
     * first append or clear. It is handed this presenter along with a batch count of 20 and a
     * duration of 200 for grouping appended messages.
     */
    internal val messageListCollector by lazy {
        MessageListCollector(
            batchCount = 20,
            duration = 200,
            messageListViewModel.viewModelScope,
            this
        )
    }

    /**
     * Both services are looked up once when the presenter is constructed and reused for every
     * share.
     */
    private val sharePopupService = ServiceManager.getService(ISharePopupService::class.java)
    private val shareService = ServiceManager.getService(IShareService::class.java)
    /**
     * The non-APPEND cards selected for sharing. It is sent on the share-image event and its size
     * decides whether a share may proceed.
     */
    private var updateSelectedCards: MutableList<BaseCardData>? = null
    /**
     * Callbacks registered through doOnSessionRecycled. They run once on resetSession or lifecycle
     * destroy and are then dropped.
     */
    private val sessionRecycledList = mutableListOf<(() -> Unit)>()

    // 首屏渲染时间d
    private val messagesWaitToRecord = mutableMapOf<String, Pair<ChatMessage, Long>>()
    /**
     * Built on first access under a lock; the same instance is registered in init and unregistered
     * in release, so both calls must see one object.
     */
    private val appStateListener by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AppStateListener(this)
    }
    /**
     * Starts as true and is exposed through the interface for the registered app state listener.
     */
    override var isAppInForeground: Boolean = true

    /**
     * Registers for app foreground/background changes at construction; release is the matching
     * call and must run, or the application callbacks keep a reference to this presenter.
     */
    init {
        QianWenApplication.getInstance().tyActivityLifecycleCallbacks.registerAppStateListener(
            appStateListener
        )
    }

    /**
     * Starts the send-to-first-render timer for one message group. A second send with the same
     * msgGroupId replaces the earlier start time.
     */
    override fun recordSendMessage(message: ChatMessage) {
        TLogger.info(
            "card_display_first_record",
            "record start ${message.msgGroupId} ${System.currentTimeMillis()}"
        )
        messagesWaitToRecord[message.msgGroupId] =
            Pair(message, System.currentTimeMillis())
    }

    /**
     * Ends the timer started in recordSendMessage. The group id comes from the first user card
     * related to the rendered card, so an answer card is matched to the question that was sent.
     */
    override fun recordRenderCard(card: BaseCardData) {
        CardFinder.findAllRelatedUserCardList(card).firstOrNull()?.let {
            val msgId = it.groupId
            if (msgId != null) {
                TLogger.info(
                    "card_display_first_record",
                    "record end ${card} ${System.currentTimeMillis()}"
                )
                // Only the first render after a send finds an entry; the entry is removed below,
                // so later cards of the same group are ignored.
                if (messagesWaitToRecord.containsKey(msgId)) {
                    TLogger.info(
                        "card_display_first_record",
                        "record end success ${msgId} ${System.currentTimeMillis()}"
                    )
                    // Elapsed milliseconds, for example a send at 1000 and a render at 1350 gives
                    // a c1 of "350".
                    val delta = System.currentTimeMillis() - messagesWaitToRecord[msgId]!!.second
                    // Static cards are not reported, but the entry is still removed below, so a
                    // static first card ends the timing for that group without a report.
                    if (!card.isStatic) {
                        UTTrackerHelper.viewClickReporter(
                            "main_agent_monitor",
                            "cell",
                            "card_display_first",
                            mapOf(
                                "c1" to delta.toString(),
                                "c2" to card.contentType,
                                "c3" to (card.extParams[ExtParamType.PLUGIN_CODE.type] as? String
                                    ?: ""),
                                "c4" to (card.extParams[ExtParamType.CARD_CODE.type] as? String
                                    ?: "")
                            )
                        )
                    }
                    // Removing the entry keeps the map from growing and makes each send report at
                    // most once.
                    messagesWaitToRecord.remove(msgId)
                }
            }
        }
    }

    /**
     * Wires the list view, view model, adapter and scroll handling for one container. Every
     * lateinit field is assigned here, so nothing that uses them may be called before this.
     */
    override fun bindContainer(container: ViewGroup) {
        TLogger.info(TAG, "bindContainer")
        val recyclerView = container.findViewById<HybridFeedRecyclerView>(R.id.recycler_view)
        // The view model must exist before the transformers and the adapter, since each of them
        // takes it as a constructor argument.
        hybridFeedViewModel = HybridFeedViewModel(recyclerView, messageListViewModel.agentId)
        messageListTransformer = MessageListTransformer(hybridFeedViewModel)
        preTransformer = PreTransformer(hybridFeedViewModel)
        scrollToBottomBtn = container.findViewById(R.id.scroll_bottom_btn)
        scrollToBottomBtn.setOnClickListener {
            // Jumps to the bottom at once; the bottom-state intent and the return to auto scroll
            // are posted so they run after the jump has been applied.
            recyclerView.forceScrollToLastBottom()
            // After adapter update message list, then modify scroll status
            it.post {
                hybridFeedViewModel.sendIntent(HybridFeedIntent.UpdateIsListAtBottomStatus("用户点击⬇️"))
                recyclerView.setAutoScrollState(HybridFeedScrollState.AUTO_SCROLL)
            }
            // An exposure event is reported each time the user taps the button.
            spmHandler?.handleEvent(
                Event(
                    action = EventType.UT_EXPOSURE,
                    extInfo = SpmEvent("chat", null, "bottom_exp")
                )
            )
        }
        this.recyclerView = recyclerView
        hybridAdapter =
            HybridFeedListAdapter(this, hybridFeedViewModel, lifecycleOwner)
        // WAIT_FOR_RESET from the view model is forwarded to the listener as a request to start a
        // new session.
        hybridFeedViewModel.state.observe(lifecycleOwner) {
            TLogger.info(TAG, "state: $it")
            if (it == HybridAdapterState.WAIT_FOR_RESET) {
                listListener?.onMessageNewSession()
            }
        }
        // In share or delete selection mode the list gets 140 dp of extra bottom padding; any
        // other mode sets it back to 0. Pull-to-refresh is re-evaluated on every mode change.
        hybridFeedViewModel.showMode.observe(lifecycleOwner) {
            updateRefreshLayoutEnable()
            if (it == HybridAdapterShowMode.SHARE || it == HybridAdapterShowMode.DELETE) {
                recyclerView.tempAddPaddingBottom(dp2px(context, 140f))
            } else {
                recyclerView.tempAddPaddingBottom(0)
            }
        }
        // Pull-to-refresh also depends on the generating state, so it is re-checked on every state
        // change.
        hybridFeedViewModel.state.observe(lifecycleOwner) {
            updateRefreshLayoutEnable()
        }

        // The bottom flag is throttled so that bursts of scroll updates produce fewer observer
        // calls; each true value sets the list to NO_SCROLL.
        LiveDataUtils.throttleLatest(hybridFeedViewModel.listAtBottom).observe(lifecycleOwner) {
            if (it) {
                recyclerView.setAutoScrollState(HybridFeedScrollState.NO_SCROLL)
            }
        }
        recyclerView.adapter = hybridAdapter
        recyclerView.addItemDecoration(HybridFeedItemDecoration())
        recyclerView.layoutManager = HybridFeedLayoutManager(context)
        // With no item animator, payload updates to cards redraw in place rather than animating.
        recyclerView.itemAnimator = null
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Marks that the current scroll began with a drag, so that a scroll ending at the
            // bottom resumes auto scroll only when the user scrolled there, not when the code did.
            var userScrolling: Boolean = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                TLogger.debug(
                    TAG,
                    "onScrollStateChanged， $newState" +
                            ", itemCount: ${recyclerView.adapter?.itemCount}, offsetY:${recyclerView.computeVerticalScrollOffset()}"
                )
                // A drag stops auto scroll at once, so streaming content no longer pulls the list
                // down while the user reads, and the drag is broadcast on the bus.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolling = true
                    (recyclerView as HybridFeedRecyclerView).setAutoScrollState(HybridFeedScrollState.NO_SCROLL)
                    RxBusUtil.send(NativeChatListScrollEvent())
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When a user scroll settles at the last bottom, auto scroll is turned back on
                    // and the bottom exposure is reported. isOffsetAtLastBottom is compared with
                    // true so that a null result counts as not at the bottom.
                    if (userScrolling) {
                        if (this@MessageListPresenter.recyclerView.isOffsetAtLastBottom() == true) {
                            (recyclerView as HybridFeedRecyclerView).setAutoScrollState(HybridFeedScrollState.AUTO_SCROLL)
                            spmHandler?.handleEvent(
                                Event(
                                    action = EventType.UT_EXPOSURE,
                                    extInfo = SpmEvent("chat", null, "bottom_exp")
                                )
                            )
                        }
                    }
                }
                // The flag is cleared on every idle state, so the next programmatic scroll is not
                // mistaken for a user scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    userScrolling = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                TLogger.debug(
                    TAG,
                    "onScrolled, itemCount: ${recyclerView.adapter?.itemCount}, offsetY:${recyclerView.computeVerticalScrollOffset()}"
                )
                // The bottom state is re-evaluated on every scroll step whenever a layout manager
                // is set.
                if (recyclerView.layoutManager as LinearLayoutManager? != null) {
                    hybridFeedViewModel.sendIntent(HybridFeedIntent.UpdateIsListAtBottomStatus("onScrolled"))
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        // Runs the session-recycled callbacks when the owner is destroyed, then unregisters itself
        // so it fires only once.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                notifySessionRecycled()
                owner.lifecycle.removeObserver(this)
            }
        })
        // The web view cache is tied to the same lifecycle owner; resetSession releases it when a
        // session ends.
        WebViewCache.getInstance().init(context, lifecycleOwner)
    }

    /**
     * Pull-to-refresh is disabled outside NORMAL mode or while an answer is generating. For
     * example, SHARE mode while idle gives true, and NORMAL while not generating gives false.
     */
    private fun updateRefreshLayoutEnable() {
        val disable = (hybridFeedViewModel.showMode.value != HybridAdapterShowMode.NORMAL) ||
                (hybridFeedViewModel.state.value == HybridAdapterState.GENERATING)
        messageListViewModel.disablePullRefreshByList = disable
    }

    /**
     * Dispatches a card event to the handler registered for its action and returns whether that
     * handler took it. runCatching is inline, so the returns inside it leave this method directly.
     * Any exception, such as a position outside cardList, is caught and the method falls through
     * to false.
     */
    override fun handleEvent(event: Event, cardList: List<BaseCardData>, position: Int): Boolean {
        TLogger.info(TAG, "handleEvent event: $event")
        runCatching {
            val handler = ENDPOINTHANDLERMAP[event.action]
            if (handler == null) {
                return false
            } else {
                // The card at the given position supplies the sender, content type and card and
                // plugin codes for the monitoring event sent before the handler runs.
                val data = cardList[position]

                AEM.sendEvent(
                    "handle_action",
                    mapOf(
                        "c1" to event.action.toString(),
                        "c2" to position.toString(),
                        "c3" to data.senderType,
                        "c4" to data.contentType,
                        "c5" to data.extParams[ExtParamType.CARD_CODE.type],
                        "c6" to data.extParams[ExtParamType.PLUGIN_CODE.type],
                    )
                )

                val handled = handler.handleEvent(cardList, position, event, hybridFeedViewModel, this)
                if (handled) {
                    return true
                }
                // Reached only when the handler declined the event; the method then returns false
                // below.
                TLogger.error(TAG, "handleEvent failed event: $event")
            }
        }
        return false
    }

    /**
     * Pushes the new feedback status as a payload to every card of the message, so each bound view
     * can redraw its feedback state.
     */
    override fun reloadListByFeedback(feedbackStatus: MsgFeedbackStatus, targetMsgId: String) {
        val cardList = CardFinder.findAllCardsByMsgId(targetMsgId).map { it.cardId }
        hybridFeedViewModel.sendIntent(
            HybridFeedIntent.UpdatePayloadForCardDataList(
                cardList,
                mapOf(PayloadParamType.MSG_FEEDBACK_STATUS.type to feedbackStatus.status)
            )
        )
    }

    override fun reloadListByTTS(playing: Boolean, targetMsgId: String) {
        // The playing message id is stored on the view model before the payload intent, so views
        // bound later can also tell which message is playing. Stopping clears it to null.
        hybridFeedViewModel.ttsPlayingMessageId = if (playing) targetMsgId else null
        val cardList = CardFinder.findAllCardsByMsgId(targetMsgId).map { it.cardId }
        hybridFeedViewModel.sendIntent(
            HybridFeedIntent.UpdatePayloadForCardDataList(
                cardList,
                mapOf(PayloadParamType.MSG_TTS_PLAYING.type to playing.toString())
            )
        )
    }

    /**
     * Attaches the server message id and session id to every card whose groupId equals the local
     * msgUUID. If no card has that group, nothing is sent.
     */
    override fun linkMsgGroupId(msgId: String, sessionId: String, msgUUID: String) {
        val allCards = hybridFeedViewModel.getCardList().filter { it.groupId == msgUUID }
        if (allCards.isEmpty()) {
            return
        }
        val cardList = allCards.map { it.cardId }
        hybridFeedViewModel.sendIntent(
            HybridFeedIntent.UpdatePayloadForCardDataList(
                cardList,
                mapOf(
                    PayloadParamType.MESSAGE_ID.type to msgId,
                    PayloadParamType.SESSION_ID.type to sessionId
                )
            )
        )
    }

    override fun getListener(): IMessageListListener? {
        return listListener
    }

    override fun routerNavigator(uri: String) {
        RouterUtils.routerNavigator(context, Uri.parse(uri))
    }

    /**
     * Opens only when the context is a ConversationActivity. A null height ratio becomes 0.5 and a
     * null radius becomes 12.
     */
    override fun openHalfWindow(url: String, heightRatio: Float?, radius: Float?) {
        (context as? ConversationActivity)?.let { activity ->
            BottomWebContainer.launch(
                activity = activity,
                url = url,
                heightRatio = heightRatio ?: 0.5f,
                radius = radius ?: 12f
            )

        }
    }

    /**
     * Casts the context without a check, so a context that is not a ConversationActivity throws
     * ClassCastException here; routeToWebView does the same.
     */
    override fun routeToQuestionEdit(questionInfo: OtherQuestionInfo) {
        (context as ConversationActivity).routeToQuestionEdit(questionInfo)
    }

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
     * Clears all per-session state: it empties the card list and the pending collector batch,
     * closes whichever popup is showing, releases cached web views and then runs the recycled
     * callbacks.
     */
    override fun resetSession() {
        hybridFeedViewModel.sendIntent(HybridFeedIntent.ResetCardList)
        messageListCollector.clear()
        shareCustomLayer?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        deletePopupDialog?.apply {
            if (isShowing) {
                dismissPopup()
            }
        }
        WebViewCache.getInstance().release()
        notifySessionRecycled()
    }

    /**
     * Each callback runs once, in registration order, and the list is then emptied, so listeners
     * must register again for the next session.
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
     * Closes the share layer first, so only one selection popup shows at a time, then builds a new
     * delete dialog wired to the adapter's listener.
     */
    override fun showDeletePopup(selectedCards: List<BaseCardData>, count: Int) {
        shareCustomLayer?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        deletePopupDialog = DeletePopupDialog(context)
        deletePopupDialog?.run {
            setListener(hybridAdapter.getDeletePopupDialogListener())
            showPopup(selectedCards, count)
        }
    }

    /**
     * Both menu slides do nothing when no delete dialog has been created yet.
     */
    override fun leftMenuShow(showing: Boolean?) {
        deletePopupDialog?.tranXLeftToRight(showing)
    }

    override fun rightMenuShow(showing: Boolean?) {
        deletePopupDialog?.tranXRightToLeft(showing)
    }

    override fun updateShareTitle(title: String) {
        shareCustomLayer?.updateTitle(title)
    }

    override fun dismissShareDialog() {
        shareCustomLayer?.dismiss()
    }

    /**
     * Pushes the processing status to each record card whose recordId appears in the map. For
     * example, with cards for records r1 and r2 and a map holding only r1, a single
     * UpdatePayloadForCardData intent is sent, for the r1 card. Cards with a null or empty
     * recordId are skipped.
     */
    override fun updateRecordsProcessResult(map: Map<String, RecordProcessStatus>) {
        val recordsBaseData = hybridFeedViewModel.getCardList().filter { card ->
            NativeRecordCardVH.isRecordCardData(card)
        }
        logD("updateRecordsProcessResult: recordsBaseData.size=${recordsBaseData.size}, map=$map")
        recordsBaseData.forEach { baseData ->
            val recordCardData = baseData.mapToRecordCardData()
            val recordId = recordCardData?.recordId
            if (recordId != null && recordId.isNotEmpty()) {
                // The labelled return skips only this card and continues with the rest.
                val status = map[recordId] ?: return@forEach
                logD("updateRecordsProcessResult: 发送 Intent")
                hybridFeedViewModel.sendIntent(
                    HybridFeedIntent.UpdatePayloadForCardData(
                        baseData.cardId,
                        mapOf(PayloadParamType.RECORD_PROCESS_STATUS.type to status.code.toString())
                    )
                )
            }
        }
    }

    /**
     * Listeners stay queued until the next resetSession or lifecycle destroy.
     */
    override fun doOnSessionRecycled(listener: () -> Unit) {
        sessionRecycledList.add(listener)
    }

    override fun showSharePopup(
        selectedCards: List<BaseCardData>,
        count: Int,
        canShowSaveImage: Boolean
    ) {
        initShareLayer(context, selectedCards, count, canShowSaveImage)
    }

    /**
     * Rebuilds both share selections from the new card list without creating or showing a share
     * layer.
     */
    override fun updateShareList(selectedCards: List<BaseCardData>) {
        transformToMsgData(selectedCards)
        getShareImageSelectedCardList(selectedCards)
    }

    /**
     * This and the other dialog and reference methods below act only when the context is a
     * FragmentActivity; for any other context they do nothing.
     */
    override fun showDeepResearchDetail() {
        if (context is FragmentActivity) {
            DeepResearchDetailDialogFragment
                .newInstance()
                .show(context.supportFragmentManager, "DeepResearchDetailDialogFragment")
        }
    }

    override fun showTyReferenceUrl(tyReference: TyReferenceSearchResult) {
        if (context is FragmentActivity) {
            // 判断 URL 是否为空
            val url = tyReference.url
            // A null or empty reference URL opens nothing.
            if (url.isNullOrEmpty()) {
                return
            }
            routeToWebView(url)
        }
    }

    override fun showTyReferenceLinkDetail(tyReference: List<ReferenceLink>) {
        if (context is FragmentActivity) {
            TyReferenceLinkBottomSheetDialogFragment
                .newInstance(tyReference)
                .show(
                    context.supportFragmentManager,
                    "TyReferenceLinkBottomSheetDialogFragment"
                )
        }
    }

    override fun showTyReferenceMetadataDocDetail(tyReferenceList: List<TyReferenceQuarkMedicine>) {
        if (context is FragmentActivity) {
            TyReferenceMetadataDocBottomSheetDialogFragment
                .newInstance(tyReferenceList)
                .show(
                    context.supportFragmentManager,
                    "TyReferenceLinkBottomSheetDialogFragment"
                )
        }
    }

    override fun showTyReferenceQuarkMedicineSearchDetail(tyReferenceList: List<TyReferenceQuarkMedicineSearch>) {
        if (context is FragmentActivity) {
            TyReferenceQuarkMedicineBottomSheetDialogFragment
                .newInstance(tyReferenceList)
                .show(
                    context.supportFragmentManager,
                    "TyReferenceMetadataDocBottomSheetDialogFragment"
                )
        }
    }

    override fun showTyReferenceSearchReportDetail(tyReference: TyReferenceSearchReport) {
        if (context is FragmentActivity) {
            ReferenceBottomSheetDialogFragment
                .newInstance(tyReference)
                .show(
                    context.supportFragmentManager,
                    "ReferenceBottomSheetDialogFragment"
                )
        }
    }

    override fun showDeepResearchWebPreview(title: String, url: String) {
        if (context is FragmentActivity) {
            DeepResearchWebPreviewDialogFragment
                .newInstance(title, url)
                .show(
                    context.supportFragmentManager,
                    "DeepResearchWebPreviewDialogFragment"
                )
        }
    }

    /**
     * The same dialog class opens on the preview tab here and on the code tab in
     * showCodeDetailExpand.
     */
    override fun showCodeDetailPreview() {
        if (context is FragmentActivity) {
            CodeDetailDialogFragment
                .newInstance("tab_preview")
                .show(
                    context.supportFragmentManager,
                    "CodePreviewDialogFragment"
                )
        }
    }

    override fun showCodeDetailExpand() {
        if (context is FragmentActivity) {
            CodeDetailDialogFragment
                .newInstance("tab_code")
                .show(
                    context.supportFragmentManager,
                    "CodePreviewDialogFragment"
                )
        }
    }

    override fun copyDeepResearchUrl(url: String) {
        if (context is FragmentActivity) {
            DeepResearchFunctionHelper.showCopyUrlSnackBar(
                context.window,
                context,
                url
            )
        }
    }

    override fun shareDeepResearchUrl(url: String) {
        if (context is FragmentActivity) {
            DeepResearchFunctionHelper.showShareLayer(
                context.window,
                context,
                url
            )
        }
    }

    /**
     * Builds and shows a new share layer for the selected cards. Any delete popup is closed first,
     * and both share selections are rebuilt before the layer is created, because the listener
     * below reads them on every click.
     */
    @SuppressLint("RestrictedApi")
    fun initShareLayer(
        context: Context,
        cardList: List<BaseCardData>,
        count: Int,
        canShowSaveImage: Boolean
    ) {
        deletePopupDialog?.apply {
            if (isShowing) {
                dismissPopup()
            }
        }
        transformToMsgData(cardList)
        getShareImageSelectedCardList(cardList)
        shareCustomLayer = sharePopupService.createShareCustomLayer(
            context,
            if (DarkThemeManager.isLightMode()) ShareLayerStyle.LIGHT else ShareLayerStyle.DARK,
            sharePopupService.defaultPlatforms,
            if (canShowSaveImage) {
                // The image function is offered only when canShowSaveImage is true; the link
                // function is always offered.
                listOf(ShareFunction.BUILD_IMAGE, ShareFunction.BUILD_LINK)
            } else listOf(ShareFunction.BUILD_LINK),
            object : ISharePopupDialogListener {
                // Computed once when the listener is created: TOOL when an agent id is set, CHAT
                // when the agent id is empty.
                val shareModel =
                    if (messageListViewModel.agentId.isNotEmpty()) ShareModelEnum.TOOL.value else ShareModelEnum.CHAT.value

                override fun onClose() {
                    ShareMemoryCache.imageListener?.dismissImgShare()
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.main_agent.share_panel_cancel.0",
                        "main_agent",
                        "main_agent_share_panel_cancel",
                        null
                    )
                }

                override fun onShow() {
                    hybridFeedViewModel.sendIntent(HybridFeedIntent.ChangeShowMode(HybridAdapterShowMode.SHARE))
                }

                override fun onDismiss() {
                    hybridFeedViewModel.sendIntent(HybridFeedIntent.ChangeShowMode(HybridAdapterShowMode.NORMAL))
                }

                // Each call produces a new request with a fresh 32-character id, a random UUID
                // with its four hyphens removed. Only checked question and answer entries from
                // sourceData become message pairs. When sourceData is empty, dialogMessages is
                // left unset.
                private fun generateShareRequest(): ShareCreateRequest {
                    val listenerShareModel = shareModel
                    return ShareCreateRequest().apply {
                        this.shareModel = listenerShareModel
                        shareRequestId = UUID.randomUUID().toString().replace("-", "")
                        agentId = messageListViewModel.agentId
                        sourceData?.let {
                            if(it.size > 0){
                                val dialogMessages: ArrayList<ShareCreateRequest.MsgIdPair> = ArrayList()
                                for (itemData in it) {
                                    if (itemData.isAnswer() || itemData.isQuestion()) {
                                        // transformToMsgData marks every entry as checked, so any
                                        // entry whose sender is USER, BOT or BOT_TYPING is
                                        // included.
                                        if (itemData.isChecked) {
                                            val msgIdPair = ShareCreateRequest.MsgIdPair()
                                            msgIdPair.msgId = itemData.msgId
                                            msgIdPair.sessionId = itemData.sessionId
                                            dialogMessages.add(msgIdPair)
                                        }
                                    }
                                }
                                this.dialogMessages = dialogMessages
                            }
                        }
                    }
                }

                // Refuses to share fewer than two selected cards. After the click is reported, it
                // shares a link when no image URL has been cached, and otherwise closes the image
                // preview and shares the cached image.
                override fun onSharePlatformClick(platform: SharePlatform) {
                    if (!checkCardsSize()) {
                        return
                    }
                    val map1 = HashMap<String, String>()
                    val shareRequest = generateShareRequest()
                    map1["c1"] = shareRequest.shareRequestId ?: ""
                    map1["c2"] = platform.value ?: ""
                    map1["c3"] = messageListViewModel.agentId
                    map1["c4"] = shareCustomLayer?.isCheckedAgent.toString()
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.main_agent.share_channel.0",
                        "main_agent",
                        "main_agent_share_channel_click",
                        map1
                    )
                    val shareUrl = ShareMemoryCache.downloadShareUrl
                    // An empty cached URL means no share image is ready, so the share falls back
                    // to a URL built from the request.
                    if (shareUrl.isEmpty()) {
                        shareRequest.apply {
                            sharePlatform = platform.value
                            shareChannel = "app"
                            shareType = "url"
                            shareCustomLayer?.addExtensionOptionParam(this)
                            shareService.shareByPlatform(context, this, platform, null)
                        }
                    } else {
                        ShareMemoryCache.imageListener?.dismissImgShare()
                        shareService.doRealShareImage(context, platform, shareUrl)
                    }
                }

                // Returns true only for BUILD_IMAGE and SAVE_IMAGE; every other path returns
                // false. The request id is generated before the size check, so a rejected click
                // creates a request that is never used.
                override fun onShareFunctionClick(function: ShareFunction): Boolean {
                    val request = generateShareRequest().apply {
                        sharePlatform = null
                        shareChannel = "app"
                        shareType = "pic"
                        shareCustomLayer?.addExtensionOptionParam(this)
                    }
                    if (!checkCardsSize()) {
                        return false
                    }
                    val map2 = HashMap<String, String>()
                    val shareRequest = request
                    map2["c1"] = shareRequest.shareRequestId ?: ""
                    map2["c2"] = function.toString()
                    map2["c3"] = messageListViewModel.agentId
                    map2["c4"] = shareCustomLayer?.isCheckedAgent.toString()
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.main_agent.share_channel.0",
                        "main_agent",
                        "main_agent_share_channel_click",
                        map2
                    )
                    when (function) {
                        ShareFunction.BUILD_LINK -> {
                            shareService.shareByFunction(context, request, function, null)
                            return false
                        }

                        // The functions are swapped to SAVE_IMAGE only and the title changes to
                        // the generating text. The selected cards go out on the bus, where the
                        // image is built outside this class.
                        ShareFunction.BUILD_IMAGE -> {
                            // 生成图片不关弹层，只需要隐藏功能，并切到生成中的提示文案
                            shareCustomLayer?.updateFunctions(
                                mutableListOf(
                                    ShareFunction.SAVE_IMAGE
                                )
                            )
                            shareCustomLayer?.updateTitle(context.getString(R.string.share_image_generating))
                            updateSelectedCards?.let { cards ->
                                RxBusUtil.send(
                                    ShareImgEventData.ShareImgBaseCardsEvent(
                                        cards,
                                        messageListViewModel.agentId
                                    )
                                )
                            }
                            return true
                        }
                        // Needs the session id of the first share entry; without one it returns
                        // false and nothing opens. If the id list cannot be cast to ArrayList, an
                        // empty list is passed.
                        ShareFunction.INSPIRATION_SQUARE -> {
                            // 打开发布界面
                            val sessionId =
                                sourceData?.getOrNull(0)?.sessionId
                                    ?: return false
                            val selectedIds = sourceData?.mapNotNull { it.msgId } as? ArrayList<String> ?: ArrayList()
                            PublishInspirationActivity.launchActivity(context, sessionId, selectedIds, messageListViewModel.agentId)
                            return false
                        }

                        // Saving goes through the image listener in the shared cache, which is
                        // null when no image share is active.
                        ShareFunction.SAVE_IMAGE -> {
                            ShareMemoryCache.imageListener?.saveShareImg()
                            return true
                        }

                        else -> {}
                    }
                    return false
                }
            }
        ) as SharePopupDialog?
        shareCustomLayer?.run {
            // The default extension items are set before the layer is shown, and the panel
            // exposure is reported once per share.
            updateExtensionItems(defaultExtensions)
            show()
        }

        val map = HashMap<String, String>()
        map["c1"] = messageListViewModel.agentId
        map["c2"] = shareCustomLayer?.isCheckedAgent.toString()
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.main_agent.share_panel_show.0",
            "main_agent",
            "main_agent_share_panel_show",
            map
        )
    }
    /**
     * Rebuilds sourceData with one checked entry per distinct message id and skips APPEND cards.
     * Entries with a null id are never added to the set, so each of them is kept. For example,
     * cards with ids A, A, B, null and null give entries A, B, null and null.
     */
    private fun transformToMsgData(cardList: List<BaseCardData>) {
        sourceData = Vector()
        val set = mutableSetOf<String>()
        if (cardList.isNotEmpty()) {
            cardList.forEach { baseCardData ->
                if (baseCardData.senderType == SenderType.APPEND.type) {
                    return@forEach
                }
                val itemData = MsgBeanV2().apply {
                    this.msgId = baseCardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as? String?
                    this.sessionId = baseCardData.payloadParams[PayloadParamType.SESSION_ID.type] as? String?
                    this.senderType = baseCardData.senderType
                    this.isChecked = true
                }
                if (!set.contains(itemData.msgId)) {
                    sourceData?.add(itemData)
                    itemData.msgId?.let { set.add(it) }
                }
            }
        }
    }

    /**
     * Keeps every non-APPEND card, in order; unlike transformToMsgData it does not remove
     * duplicates.
     */
    private fun getShareImageSelectedCardList(cardList: List<BaseCardData>) {
        updateSelectedCards = arrayListOf()
        if (cardList.isNotEmpty()) {
            cardList.forEach { baseCardData ->
                if (baseCardData.senderType == SenderType.APPEND.type) {
                    return@forEach
                }
                updateSelectedCards?.add(baseCardData)
            }
        }
    }

    /**
     * A share needs at least two selected cards. For example, a single selected card shows the
     * please-select-pairs snackbar and returns false.
     */
    private fun checkCardsSize(): Boolean {
        if (updateSelectedCards == null || updateSelectedCards!!.size <= 1) {
            val toast = context.getString(R.string.please_select_pairs)
            KAliyunUI.showSnackBar(
                context,
                toast,
                AliyunSnackbar.Mode.SHOW,
                R.drawable.ic_toast_warning,
                Gravity.CENTER
            )
            return false
        }
        return true
    }

    override fun getDeletePopup(): DeletePopupDialog? {
        return deletePopupDialog
    }

    override fun getSharePopup(): SharePopupDialog? {
        return shareCustomLayer
    }

    /**
     * Queues one live message. For a BOT message with an id, the id is first stored as the last
     * answer id. Because the collector batches what it receives, the card may appear later than
     * this call.
     */
    override fun appendMessage(message: ChatMessage) {
        TLogger.info(TAG, "appendMessage")
        val messageId = message.msgId
        if (messageId != null) {
            if (message.senderType == SenderType.BOT.type) {
                TLogger.debug(TAG, "appendMessage: lastAnswerMessageId=$messageId")
                hybridFeedViewModel.lastAnswerMessageId = messageId
            }
        }
        // PreTransformer may turn one message into several, and each result is queued separately.
        preTransformer.transform(listOf(message)).forEach {
            messageListCollector.appendMessage(it)
        }
    }

    /**
     * Bulk path. It bypasses PreTransformer and the collector and sends one AppendCardList intent.
     * A null or empty input, or a transform that yields no cards, sends nothing.
     */
    override fun batchAppendMessage(messages: List<ChatMessage>?) {
        TLogger.info(TAG, "batchAppendMessage : ${messages?.size}")
        if (messages.isNullOrEmpty()) {
            return
        }
        val list = messageListTransformer.transform(messages)
        if (list.isNotEmpty()) {
            hybridFeedViewModel.sendIntent(HybridFeedIntent.AppendCardList(list))
        }
    }

    /**
     * Returns the last card that is not an APPEND card and whose CAN_SHOW extra is not the string
     * "false"; a missing CAN_SHOW counts as visible.
     */
    override fun getLastChatMsg(): BaseCardData? {
        return hybridFeedViewModel.getCardList()
            .lastOrNull {
                it.senderType != SenderType.APPEND.type &&
                        it.extParams[ExtParamType.CAN_SHOW.type] != "false"
            }
    }

    override fun getLastVisibleMsgId(): String? {
        // Null when no visible card exists or when that card has no string message id in its
        // payload.
        return getLastChatMsg()?.payloadParams?.get(PayloadParamType.MESSAGE_ID.type) as? String
    }

    /**
     * Replaces the whole list. The collector is cleared first so that messages still batched from
     * the old list cannot be appended after the reset. The new list is passed with the index of
     * the card matching searchMsgId.
     */
    override fun resetMessageList(messages: List<ChatMessage>?, searchMsgId: String) {
        messageListCollector.clear()
        if (messages.isNullOrEmpty()) {
            hybridFeedViewModel.sendIntent(HybridFeedIntent.ResetCardList)
        } else {
            val preMessages = preTransformer.transform(messages)
            val list = messageListTransformer.transform(preMessages)

            // When the transform yields no cards, no intent is sent and the current list stays as
            // it was.
            if (list.isNotEmpty()) {
                val position = CardFinder.findIndexOfCardByMsgId(searchMsgId, list)
                hybridFeedViewModel.sendIntent(HybridFeedIntent.UpdateCardListAndPosition(list, position))

            }
        }
    }

    /**
     * Sender types are compared as raw strings: BOT and BOT_TYPING count as answers, and USER
     * counts as a question.
     */
    fun MsgBeanV2.isAnswer(): Boolean {
        return "BOT_TYPING" == this.senderType || "BOT" == this.senderType
    }

    fun MsgBeanV2.isQuestion(): Boolean {
        return "USER" == this.senderType
    }

    /**
     * Unregisters the listener registered in init; the presenter should not be used for app state
     * after this.
     */
    override fun release() {
        QianWenApplication.getInstance().tyActivityLifecycleCallbacks.unregisterAppStateListener(appStateListener)
    }

    private fun logD(msg: String) {
        // Each debug line carries the current thread, which shows whether a record status update
        // arrived off the main thread.
        TLogger.debug(TAG, "🟢 ${Thread.currentThread()}  $msg")
    }
}
