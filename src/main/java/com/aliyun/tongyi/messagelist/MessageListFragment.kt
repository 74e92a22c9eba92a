/*
 * Hosts a chat message list and connects it to MessageListViewModel and MessageListPresenter.
 * Settings made before the view exists are kept in fields and copied over in onViewCreated. After
 * that, LiveData observers apply padding, loading, refresh enabling, TTS support and the share and
 * delete popups. A pull-down opens chat history and a pull-up starts a new session, unless a bound
 * refresh listener takes over. EventBus messages slide the delete popup and reload rows when TTS
 * starts or stops. Sharing either builds a ShareCreateRequest from the selected cards, or adds a
 * capture view to the activity content view that produces an image to share or save.
 */
package com.aliyun.tongyi.messagelist

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.ServiceManager
import com.aliyun.midware.popup.share.ISharePopupDialog
import com.aliyun.midware.popup.share.ISharePopupDialogListener
import com.aliyun.midware.popup.share.ISharePopupService
import com.aliyun.tongyi.widget.poplayer.ShareLayerStyle
import com.aliyun.midware.popup.share.ShareModelEnum
import com.aliyun.midware.realtimerecording.IRecordsProcessStatusManager
import com.aliyun.midware.share.api.IShareService
import com.aliyun.tongyi.beans.ShareCreateRequest
import com.aliyun.midware.share.bean.ShareFunction
import com.aliyun.midware.share.bean.SharePlatform
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseFragmentWithBinding
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.beans.isAnswer
import com.aliyun.tongyi.beans.isQuestion
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.databinding.FragmentChatMessageListBinding
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedScrollState
import com.aliyun.tongyi.hybridfeed.vh.ISelectedViewHolder
import com.aliyun.tongyi.hybridfeed.widget.popup.IDeletePopupDialog
import com.aliyun.tongyi.kit.extension.bottomMargin
import com.aliyun.tongyi.kit.extension.bottomPadding
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.infra.util.MarkwonGlobalTheme
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.messagelist.handler.ut.SpmHandler
import com.aliyun.tongyi.messagelist.popup.DeletePopupDialog
import com.aliyun.tongyi.messagelist.share.IGetOssShareImgCallBack
import com.aliyun.tongyi.messagelist.share.ShareCardDataCaptureView
import com.aliyun.tongyi.messagelist.share.ShareWebUrlCaptureView
import com.aliyun.tongyi.utils.ShareKeysUtils
import com.aliyun.tongyi.share.popup.SharePopupDialog
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.uikit.util.FontSizeManager
import com.aliyun.tongyi.kit.utils.UiKitUtils as UIKitUtils
import com.aliyun.tongyi.uikit.widget.dialog.AliyunSnackbar
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.refresh.TYMainChatRefreshFooter
import com.aliyun.tongyi.widget.refresh.TYMainChatRefreshHeader
import com.aliyun.ut.tracker.UTTrackerHelper
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.HashMap
import java.util.Objects
import java.util.UUID

class MessageListFragment : TYBaseFragmentWithBinding<FragmentChatMessageListBinding>() {
    /**
     * Scoped to this fragment through viewModels(), so it lives as long as the fragment and not
     * just its view.
     */
    val viewModel: MessageListViewModel by viewModels()
    /**
     * The bind* setters only store these references. onViewCreated copies them into the view model
     * and presenter, so a later bind reaches only code that reads the fragment field, such as the
     * touch interceptor.
     */
    private var refreshListener: IMessageRefreshListener? = null
    private var listListener: IMessageListListener? = null
    /**
     * Assigned only in onViewCreated. Touching it earlier throws, which is why setSupportTts
     * checks isInitialized.
     */
    lateinit var listPresenter: IMessageListPresenter
    private var spmHandler: SpmHandler? = null
    /**
     * Pending values set before the view exists. onViewCreated replays them onto the recycler view
     * and the presenter.
     */
    private var defaultContentPaddingBottom: Int? = null
    private var defaultSupportTts: Boolean? = null
    private var agentId: String? = null
    var supportPullRefresh = true
        set(value) {
            field = value
            // Before the view is initiated, only the field is kept. onViewCreated copies it into
            // the view model.
            if (isViewInitiated) {
                viewModel.supportPullRefresh = value
            }
        }
    var setAgentTtsEnable = true
        set(value) {
            field = value
            // Same deferral as supportPullRefresh: onViewCreated copies the field into
            // agentTtsEnable.
            if (isViewInitiated) {
                viewModel.agentTtsEnable = value
            }
        }
    /**
     * Disposed in onDestroy together with the presenter release.
     */
    private var subscriptions = CompositeDisposable()
    /**
     * Non-null while a delete popup exists. A later delete emission then updates this dialog
     * instead of building a new one.
     */
    private var deletePopupDialog: DeletePopupDialog? = null
    /**
     * Non-null while a share panel exists. The shareLiveData observer resets it and both capture
     * views to null when the view model emits null, so the next emission builds a fresh panel.
     */
    private var shareCustomLayer: SharePopupDialog? = null
    private var shareCardDataCaptureView: ShareCardDataCaptureView? = null
    private var shareWebUrlCaptureView: ShareWebUrlCaptureView? = null

    private val sharePopupService = ServiceManager.getService(ISharePopupService::class.java)
    private val shareService = ServiceManager.getService(IShareService::class.java)

    /**
     * Shared by both flow collectors in observeData, so an exception from either is only logged.
     */
    private val coroutineExceptionHandler by lazy {
        CoroutineExceptionHandler { _, throwable ->
            logE("coroutine exception: $throwable")
        }
    }

    //字体级别
    private var curFontSizeLevel: String = ""

    fun bindListener(listListener: IMessageListListener) {
        this.listListener = listListener
    }

    fun bindSpmHandler(spmHandler: SpmHandler) {
        this.spmHandler = spmHandler
    }

    fun bindRefreshListener(refreshListener: IMessageRefreshListener) {
        this.refreshListener = refreshListener
    }

    fun setContentPaddingBottom(size: Int) {
        // Once the view exists, the size goes through the view model, whose
        // contentPaddingBottomLiveData observer applies it. Before that, onViewCreated applies it
        // directly.
        if (isViewInitiated) {
            viewModel.contentBottomPadding = size
        } else {
            defaultContentPaddingBottom = size
        }
    }

    /**
     * Before the view exists, the value is stored in defaultSupportTts and replayed in
     * onViewCreated. listPresenter is assigned only in onViewCreated, so before that the
     * presenter call is skipped.
     */
    fun setSupportTts(enable: Boolean) {
        if (isViewInitiated) {
            viewModel.isSupportTts = enable
        } else {
            defaultSupportTts = enable
        }
        if (::listPresenter.isInitialized) {
            listPresenter.setSupportTts(enable)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initArgument()

        // Text size is 15dp scaled by the font amplifier and then converted to px. For example, an
        // amplifier of 1.2 gives 18dp.
        MarkwonUtil.initMarkwon(
            MarkwonGlobalTheme(
                DarkThemeManager.isDarkMode(),
                UIKitUtils.dp2px(requireContext(), FontSizeManager.getAmplifier() * 15F).toFloat(),
                R.color.text_primary
            )
        )
    }

    private fun initArgument() {
        agentId = arguments?.getString("agentId")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Order matters: the view model gets listeners and flags first, then the presenter is
        // built around it and bound back with bindPresenter.
        super.onViewCreated(view, savedInstanceState)
        viewModel.listListener = listListener
        viewModel.spmHandler = spmHandler
        viewModel.supportPullRefresh = supportPullRefresh
        viewModel.agentTtsEnable = setAgentTtsEnable
        viewModel.prepareAgentId(agentId)

        val presenter = MessageListPresenter(requireContext(), this, viewModel, spmHandler)
        presenter.listListener = listListener
        listPresenter = presenter

        viewModel.bindPresenter(listPresenter)

        // greenrobot EventBus throws if a subscriber registers twice, and onViewCreated can run
        // again for a new view while the fragment lives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        binding.apply {
            recyclerView.setInterceptTouchDownEvent {
                // Consumes the touch-down only when the listener reports that it hid the keyboard.
                // With no listener bound, the result is false.
                return@setInterceptTouchDownEvent listListener?.hideInputViewKeyboard() == true
            }
            defaultContentPaddingBottom?.apply {
                recyclerView.bottomPadding(this)
                scrollBottomBtn.bottomMargin(this)
                recyclerView.updateInitialPaddingBottom(this)
            }
            // The stored TTS flag is replayed only to the presenter here.
            defaultSupportTts?.apply {
                listPresenter.setSupportTts(this)
            }
        }

        observeData()

        // Records the level in effect when the view is built, so the first onResume re-applies
        // nothing unless the saved level differs.
        curFontSizeLevel = FontSizeManager.curFontSizeLevel.name
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            "event_main_tab_right_menu_show" -> {
                deletePopupDialog?.tranXRightToLeft(event.objectData as? Boolean)
            }

            "event_main_tab_left_menu_show" -> {
                deletePopupDialog?.tranXLeftToRight(event.objectData as? Boolean)
            }

            "event_tts_on_play" -> {
                (event.objectData as? JSONObject)?.getString("messageId")?.let {
                    // true marks the message as playing. The error and stop events below pass
                    // false for the same id.
                    listPresenter.reloadListByTTS(true, it)
                }
            }

            "event_tts_on_error", "event_tts_on_stop" -> {
                (event.objectData as? JSONObject)?.getString("messageId")?.let {
                    listPresenter.reloadListByTTS(false, it)
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter before unregistering from EventBus.
        listPresenter.release()
        EventBus.getDefault().unregister(this)
        subscriptions.dispose()
    }

    private fun observeData() {
        // Collected in the view's lifecycleScope. Exceptions are logged by the
        // handler instead of crashing.
        viewLifecycleOwner.lifecycleScope.launch(coroutineExceptionHandler) {
            viewModel.resetLocalIdFlow.collect {
                logD("resetLocalId: $it")
            }
        }

        // Without a context, every observer below, including share and delete, is never registered
        // for this view.
        val context = context ?: return
        val lifecycleOwner = viewLifecycleOwner
        viewModel.contentPaddingBottomLiveData.observe(lifecycleOwner) {
            // The same value sets the recycler padding, its initial padding and the scroll button
            // margin, so they stay in step.
            binding.recyclerView.bottomPadding(it)
            binding.recyclerView.updateInitialPaddingBottom(it)

            binding.scrollBottomBtn.bottomMargin(it)

        }

        viewModel.isLoadingLiveData.observe(lifecycleOwner) {
            binding.scrollBottomBtn.showLoading = it
        }

        viewModel.disableRefreshLayoutLiveData.observe(lifecycleOwner) {
            // Refresh and load-more are always switched together, so pull-down and pull-up are
            // enabled or disabled as a pair.
            if (it) {
                binding.refreshLayout.setEnableRefresh(false)
                binding.refreshLayout.setEnableLoadMore(false)
            } else {
                binding.refreshLayout.setEnableRefresh(true)
                binding.refreshLayout.setEnableLoadMore(true)
            }
        }

        // Re-sends every TTS support change from the view model to the presenter.
        viewModel.supportTtsLiveData.observe(viewLifecycleOwner) {
            listPresenter.setSupportTts(it)
        }

        viewModel.shareLiveData.observe(lifecycleOwner) { data: ShareAction? ->
            //如果data为空，说明全部需要dismiss掉分享界面
            if (data == null) {
                if (shareCustomLayer?.isShowing == true) {
                    shareCustomLayer?.dismiss()
                }
                shareCardDataCaptureView?.dismissImageShare()
                shareWebUrlCaptureView?.dismissImageShare()

                shareCustomLayer = null
                shareCardDataCaptureView = null
                shareWebUrlCaptureView = null
                return@observe
            }

            //展示弹窗分享
            if (data is ShareAction.ShareCardData) {
                showShareCardAction(context, data)
            } else if (data is ShareAction.ShareUrlImageData) {
                showShareUrlAction(context, data)
            }


        }

        viewModel.deleteLiveData.observe(lifecycleOwner) { data ->

            if (data == null) {
                // A null emission closes the delete popup and clears the reference, so the next
                // selection builds a new dialog.
                if (deletePopupDialog?.isShowing == true) {
                    deletePopupDialog?.dismissPopup()
                }
                deletePopupDialog = null
                return@observe
            }

            showDeleteAction(data, context)
        }

        lifecycleOwner.lifecycleScope.launch(coroutineExceptionHandler) {
            // drop(1) skips the first emitted map, so only later changes are logged.
            ServiceManager.getService(IRecordsProcessStatusManager::class.java).statusMapFlow.drop(1)
                .collect {
                    logD("recordsStatusMap changed: $it")
                }
        }
    }

    private fun showDeleteAction(data: DeleteAction, context: Context) {
        // While the dialog exists, each new selection only refreshes its count and title. Listener
        // and show happen once, on creation.
        if (deletePopupDialog != null) {
            deletePopupDialog?.updateCount(data.selectedCards, data.title)
        } else {
            deletePopupDialog = DeletePopupDialog(context)

            deletePopupDialog?.setListener(object : IDeletePopupDialog.IDeletePopupDialogListener {
                override fun onShowPopup() {
                }

                override fun onCancel(cancelCards: List<BaseCardData>) {
                }

                override fun onDeleted(selectedCards: List<BaseCardData>) {
                    // Converts the chosen cards to their cardIds and sends a delete intent to the
                    // presenter.
                    listPresenter.updateIntent(HybridFeedIntent.DeleteSelectedCardList(selectedCards.map {
                        it.cardId
                    }))
                }

                override fun onDismissPopup() {
                    // Clears the popup state in the view model and returns the adapter from
                    // selection mode to NORMAL.
                    viewModel.dismissDeletePopup()
                    listPresenter.updateIntent(HybridFeedIntent.ChangeShowMode(HybridAdapterShowMode.NORMAL))
                }
            })

            deletePopupDialog?.showPopup(data.selectedCards, data.title)
        }
    }

    private fun showShareUrlAction(context: Context, data: ShareAction.ShareUrlImageData) {
        val shareUrl = data.webUrl
        val title = data.title

        // When a panel already exists, it keeps its functions. Only a non-empty title replaces the
        // current one, and the callback is swapped so it carries the latest URL.
        if (shareCustomLayer != null) {
            if (!title.isNullOrEmpty()) {
                shareCustomLayer?.updateTitle(title)
            }

            shareCustomLayer?.setSharePopupDialogCallback(ShareUrlImagePopupDialogListener (context, shareUrl))
        } else {
            // A URL share offers only image building. The panel style follows the light or dark
            // theme.
            val functions = listOf(
                ShareFunction.BUILD_IMAGE
            )
            val shareLayerStyle =
                if (DarkThemeManager.isLightMode()) ShareLayerStyle.LIGHT else ShareLayerStyle.DARK
            shareCustomLayer = sharePopupService.createShareCustomLayer(
                context,
                shareLayerStyle,
                sharePopupService.defaultPlatforms,
                functions,
                ShareUrlImagePopupDialogListener (context, shareUrl)
            ) as SharePopupDialog?


            shareCustomLayer?.let {
                if (!title.isNullOrEmpty()) {
                    it.updateTitle(title)
                }
                it.show()
            }

            // After 300 ms, the panel switches to SAVE_IMAGE with a "generating" title. The
            // capture view is created only if the URL is non-empty and the dialog decor view
            // height is positive. A null or 0 height leaves shareWebUrlCaptureView null.
            MainLooper.getMainHandler().postDelayed({
                shareCustomLayer?.updateFunctions(
                    listOf(
                        ShareFunction.SAVE_IMAGE
                    )
                )
                shareCustomLayer?.updateTitle(context.getString(R.string.share_image_generating))
                val height = shareCustomLayer?.dialog?.window?.decorView?.height
                if (!shareUrl.isNullOrEmpty() && height != null && height > 0) {
                    shareWebUrlCaptureView = showShareWebUrlCaptureView(shareUrl, height)
                }
            }, 300)
        }
    }

    private fun showShareCardAction(context: Context, data: ShareAction.ShareCardData) {
        // Only cards returned by getCanShareCards go to the listener. The title comes straight
        // from the emission.
        val selectedCards = data.getCanShareCards()
        val title = data.title

        if (shareCustomLayer != null) {
            if (!title.isNullOrEmpty()) {
                shareCustomLayer?.updateTitle(title)
            }

            shareCustomLayer?.setSharePopupDialogCallback(ShareCardDataPopupDialogListener (context, selectedCards))
        } else {

            // Card sharing offers both image and link building.
            val functions = listOf(
                ShareFunction.BUILD_IMAGE,
                ShareFunction.BUILD_LINK
            )
            val shareLayerStyle =
                if (DarkThemeManager.isLightMode()) ShareLayerStyle.LIGHT else ShareLayerStyle.DARK
            shareCustomLayer = sharePopupService.createShareCustomLayer(
                context,
                shareLayerStyle,
                sharePopupService.defaultPlatforms,
                functions,
                ShareCardDataPopupDialogListener (context, selectedCards)
            ) as SharePopupDialog?


            shareCustomLayer?.let {
                if (!title.isNullOrEmpty()) {
                    it.updateTitle(title)
                }
                // Default extension items are added only when there is no agent id, that is, an
                // empty string.
                if (viewModel.agentId.isEmpty()) {
                    it.updateExtensionItems(it.getDefaultExtensions())
                }
                it.show()
            }

            val params: MutableMap<String, String> =
                HashMap<String, String>()
            params["c1"] = viewModel.agentId
            // If the layer could not be created, the Boolean? becomes the string "null" rather
            // than true or false.
            params["c2"] = shareCustomLayer?.isCheckedAgent.toString()

            UTTrackerHelper.viewExposureManualReporterSpm(
                "5176.main_agent.share_panel_show.0",
                "main_agent",
                "main_agent_share_panel_show",
                params
            )
        }
    }

    override fun onResume() {
        super.onResume()

        //更新字体级别
        val oldFontSizeLevel = ShareKeysUtils.getFontSize()
        // Loads the saved level into FontSizeManager before comparing. Changes made in settings
        // while paused are picked up here.
        FontSizeManager.ofFontInt(oldFontSizeLevel)
        //当前字体级别与保存的字体级别不一致时，更新字体级别
        if (FontSizeManager.curFontSizeLevel.name != curFontSizeLevel) {
            // Walks the recycler's view tree and applies the new size to existing rows.
            binding.recyclerView.apply {
                FontSizeManager.updateFontSizeRecursively(this)
            }
            //记录当前字体级别
            curFontSizeLevel = FontSizeManager.curFontSizeLevel.name
        }
        // Runs on every resume, after any font update.
        viewModel.createNewTopicIfNeed()
    }

    override fun initData() {

    }

    override fun initView() {
        binding.apply {
            // The listeners and header and footer are set only when the layout has a context. The
            // captured context `it` is reused for vibration and navigation.
            refreshLayout.context?.let {
                refreshLayout.setRefreshHeader(TYMainChatRefreshHeader(it))
                refreshLayout.setRefreshFooter(TYMainChatRefreshFooter(it))

                refreshLayout.setOnRefreshListener { layout1 ->
                    if (refreshLayout.isRefreshing) {
                        //上滑历史记录

                        refreshListener?.onRefresh(refreshLayout) ?: run {
                            toChatHistory(it)
                            VibrationUtils.vibrate(
                                it,
                                VibrationUtils.VibrationType.MEDIUM.value
                            )
                            // The refresh is finished at once because navigation replaces the
                            // loading state. The click is then reported through spmHandler.
                            refreshLayout.finishRefresh()

                            spmHandler?.handleEvent(
                                Event(
                                    EventType.UT_CLICK,
                                    SpmEvent(
                                        "chat",
                                        null,
                                        "swipetohistory"
                                    )
                                )
                            )
                        }
                    }
                }

                refreshLayout.setOnLoadMoreListener { layout5 ->
                    if (refreshLayout.isLoading) {
                        //下滑开启新的会话
                        refreshListener?.onLoadMore(refreshLayout) ?: run {
                            val footer = (layout5.refreshFooter as? TYMainChatRefreshFooter)
                            // If the footer's delay has not elapsed, the load-more is cancelled
                            // without a vibration, a new session or a report. A footer of another
                            // type skips this check.
                            if (footer != null && !footer.isDelayElapsed()) {
                                refreshLayout.finishLoadMore()
                                return@setOnLoadMoreListener
                            }
                            VibrationUtils.vibrate(
                                it,
                                VibrationUtils.VibrationType.MEDIUM.value
                            )

                            // Starts the new session before finishing the load-more and reporting
                            // the swipe.
                            toNewSession(it)

                            refreshLayout.finishLoadMore()

                            spmHandler?.handleEvent(
                                Event(
                                    EventType.UT_CLICK,
                                    SpmEvent(
                                        "chat",
                                        null,
                                        "swipe_new_session"
                                    )
                                )
                            )
                        }

                    }
                }
            }

            // Requires listPresenter to be assigned already, since it is lateinit.
            listPresenter.bindContainer(hybridfeedContainer)
        }
    }

    private fun toChatHistory(context: Context) {
        // Guests are sent to login instead of history. The same check guards new sessions.
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
        } else {
            ARouter.getInstance().build("/app/chatHistory").navigation(context)
        }
    }

    private fun toNewSession(context: Context) {
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
        } else {
            listPresenter.resetSession()
            // Broadcasts with an empty payload. This fragment's own onMessageEvent has no case for
            // this type.
            EventBus.getDefault().post(MessageEvent("event_created_new_session", ""))
        }
    }

    fun scrollToBottom() {
        binding.scrollBottomBtn.visibility = View.GONE
        // Auto-scroll is set before the forced scroll so that later content keeps following the
        // bottom.
        binding.recyclerView.autoScrollState =
            HybridFeedScrollState.AUTO_SCROLL
        binding.recyclerView.forceScrollToLastBottom()
    }

    fun handleSessionChange() {
        // With no context, neither speech nor the SSE stream is stopped.
        context?.let {
            IntentActionHelper.stopSpeech(it, EnumChatTTSStopSource.NEW_QUERY)
            viewModel.sseRequestHelper.stopSSE(it)
        }
    }

    internal fun logD(msg: String) {
        // Prefixes each message with the current thread to trace coroutine and callback threads.
        TLogger.debug(TAG, "🟢 ${Thread.currentThread()}  $msg")
    }

    internal fun logE(msg: String) {
        TLogger.error(TAG, "🔴 ${Thread.currentThread()}  $msg")
    }

    /**
     * One instance per panel state. The selected cards and shareModel are fixed when it is
     * constructed. The existing-panel branch replaces the instance to pick up a new selection.
     */
    inner class ShareCardDataPopupDialogListener(
        val context: Context,
        val selectedCards: List<BaseCardData>?
    ) :
        ISharePopupDialogListener {

        /**
         * Computed once, when the instance is created. A non-empty agent id chooses the TOOL
         * model, otherwise CHAT.
         */
        val shareModel: String = if (viewModel.agentId.isNotEmpty()) {
            ShareModelEnum.TOOL.value
        } else {
            ShareModelEnum.CHAT.value
        }

        override fun onShow() {
            ISelectedViewHolder.cleanShareImage()
        }

        override fun onDismiss() {
            // Clears the share state in the view model, drops cached share images and leaves
            // selection mode.
            viewModel.dismissSharePopup()
            ISelectedViewHolder.cleanShareImage()
            listPresenter.updateIntent(HybridFeedIntent.ChangeShowMode(HybridAdapterShowMode.NORMAL))
        }

        override fun onClose() {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.main_agent.share_panel_cancel.0",
                "main_agent",
                "main_agent_share_panel_cancel",
                null
            )
        }

        private fun generateShareRequest(sourceData: List<MsgBeanV2>?): ShareCreateRequest {
            val request = ShareCreateRequest()

            request.shareModel = shareModel
            // A random UUID with its hyphens removed, which gives 32 hex characters that tie the
            // request to its tracking event.
            request.shareRequestId = UUID.randomUUID().toString().replace("-", "")
            request.agentId = viewModel.agentId;

            // Only question or answer messages marked checked are included. Null or empty input
            // leaves dialogMessages unset.
            if (!sourceData.isNullOrEmpty()) {
                val dialogMessages: MutableList<ShareCreateRequest.MsgIdPair> = ArrayList()
                for (msgBean in sourceData) {
                    if ((msgBean.isAnswer() || msgBean.isQuestion()) && msgBean.isChecked) {
                        val msgIdPair = ShareCreateRequest.MsgIdPair()
                        msgIdPair.msgId = msgBean.msgId
                        msgIdPair.sessionId = msgBean.sessionId
                        dialogMessages.add(msgIdPair)
                    }
                }
                request.dialogMessages = dialogMessages
            }

            return request
        }

        private fun checkSelectedCardsSizeInValid(selectedCards: List<BaseCardData>?): Boolean {
            // true for a null or empty list, for example size 0 or a null reference.
            return (selectedCards?.size ?: 0) < 1
        }

        private fun transformToMsgData(cardList: List<BaseCardData>?): List<MsgBeanV2> {
            val dataList: MutableList<MsgBeanV2> = ArrayList<MsgBeanV2>()
            // Deduplicates by msgId and keeps the first card. For example, cards [A(id1), B(id1),
            // C(APPEND)] give one bean for id1. A HashSet holds one null, so only the first card
            // without an id is kept.
            val set: MutableSet<String?> = HashSet<String?>()
            if (!cardList.isNullOrEmpty()) {
                for (card in cardList) {
                    // Cards with the APPEND sender type are skipped.
                    if (!Objects.equals(card.senderType, SenderType.APPEND.type)) {
                        val msgBean = MsgBeanV2()
                        msgBean.msgId = card.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
                        msgBean.sessionId = card.payloadParams[PayloadParamType.SESSION_ID.type] as String?
                        msgBean.senderType = card.senderType
                        msgBean.isChecked = true
                        if (!set.contains(msgBean.msgId)) {
                            dataList.add(msgBean)
                            set.add(msgBean.msgId)
                        }
                    }
                }
            }
            return dataList
        }

        override fun onSharePlatformClick(
            platform: SharePlatform,
            sharePopupDialog: ISharePopupDialog
        ): Boolean {
            // With nothing selected, a warning is shown and the click returns true without
            // tracking or sharing.
            if (checkSelectedCardsSizeInValid(selectedCards)) {
                KAliyunUI.showSnackBar(
                    context,
                    context.getString(R.string.please_select_pairs),
                    AliyunSnackbar.Mode.SHOW,
                    R.drawable.ic_toast_warning,
                    Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                )
                return true
            }

            val params: MutableMap<String, String> = HashMap<String, String>()

            val sourceData = transformToMsgData(selectedCards)
            // The request is built before tracking so that c1 carries the same id the share will
            // use.
            val request: ShareCreateRequest = generateShareRequest(sourceData)

            params["c1"] = request.shareRequestId ?: ""
            params["c2"] = platform.title
            params["c3"] = viewModel.agentId
            params["c4"] = shareCustomLayer?.isCheckedAgent.toString()

            UTTrackerHelper.viewClickReporterSpm(
                "5176.main_agent.share_channel.0",
                "main_agent",
                "main_agent_share_channel_click",
                params
            )

            // Without an image capture, the share is a link: the platform value, the "app" channel
            // and the "url" type, plus options from the panel's extensions.
            if (shareCardDataCaptureView == null) {
                request.sharePlatform = platform.value
                request.shareChannel = "app"
                request.shareType = "url"

                shareCustomLayer?.addExtensionOptionParam(request)

                shareService.shareByPlatform(context, request, platform, null)
            } else {
                val shareUrl = shareCardDataCaptureView?.getShareRemoteUrl()
                // With a capture view, the share is the uploaded image. The click returns true
                // while its remote URL is not yet available.
                if (shareUrl.isNullOrEmpty()) {
                    return true
                }
                shareService.doRealShareImage(
                    context,
                    platform,
                    shareUrl
                )
            }
            return false
        }

        override fun onShareFunctionClick(
            function: ShareFunction,
            sharePopupDialog: ISharePopupDialog
        ): Boolean {
            // Unlike the platform click, an empty selection returns false here.
            if (checkSelectedCardsSizeInValid(selectedCards)) {
                KAliyunUI.showSnackBar(
                    context,
                    context.getString(R.string.please_select_pairs),
                    AliyunSnackbar.Mode.SHOW,
                    R.drawable.ic_toast_warning,
                    Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                )
                return false
            }
            val sourceData = transformToMsgData(selectedCards)
            // A fresh pic-type request with no platform is built and tracked for every function,
            // including SAVE_IMAGE, which does not use it.
            val request: ShareCreateRequest = generateShareRequest(sourceData)
            request.sharePlatform = null
            request.shareChannel = "app"
            request.shareType = "pic"

            shareCustomLayer?.addExtensionOptionParam(request)

            val params: MutableMap<String, String> = HashMap<String, String>()
            params["c1"] = request.shareRequestId ?: ""
            params["c2"] = function.title
            params["c3"] = viewModel.agentId
            params["c4"] =
                shareCustomLayer?.isCheckedAgent.toString()
            UTTrackerHelper.viewClickReporterSpm(
                "5176.main_agent.share_channel.0",
                "main_agent",
                "main_agent_share_channel_click",
                params
            )

            when (function) {
                ShareFunction.BUILD_LINK -> {
                    shareService.shareByFunction(context, request, function, null)
                }

                ShareFunction.BUILD_IMAGE -> {
                    // Switches the panel to a save-only state. The capture view gets the dialog
                    // decor height, which may be null.
                    shareCustomLayer?.updateFunctions(
                        listOf(
                            ShareFunction.SAVE_IMAGE
                        )
                    )
                    shareCustomLayer?.updateTitle(context.getString(R.string.share_image_generating))
                    selectedCards?.let {
                        shareCardDataCaptureView =
                            showShareCardDataCaptureView(it, shareCustomLayer?.dialog?.window?.decorView?.height)

                    }

                    return true
                }

                ShareFunction.SAVE_IMAGE -> {
                    // Saves only if a capture view has been created. Otherwise nothing happens and
                    // the click still returns true.
                    shareCardDataCaptureView?.saveCaptureImage()
                    return true
                }

                else -> {

                }
            }
            return false
        }
    }


    private fun showShareCardDataCaptureView(
        cardList: List<BaseCardData>,
        shareDialogHeight: Int?
    ): ShareCardDataCaptureView? {
        // Needs an attached activity with a content container. Without either, it returns null and
        // no capture view is created.
        var container: ViewGroup? = null
        activity?.let {
            container = it.findViewById(android.R.id.content)
            if (container == null) {
                return null
            }
        } ?: return null

        val data = ShareCardDataCaptureView(activity!!)
        data.onInit(
            lifecycleScope,
            cardList,
            shareDialogHeight,
            object : IGetOssShareImgCallBack {
                override fun dismissShareDialog() {
                    // When the capture view asks to close the panel, the request is routed through
                    // the view model, as the dialog's own dismissal is.
                    viewModel.dismissSharePopup()
                }

                override fun updateShareTitle(title: String) {
                    // Passes a new title back through the view model as a ShareCardData that
                    // carries only the title.
                    viewModel.showOrUpdateSharePopup(ShareAction.ShareCardData(title = title))
                }

            })

        // The capture view is added over the activity content, not inside this fragment's view.
        container?.addView(data)

        return data
    }


    /**
     * Listener for the URL-image panel. Its share and save actions depend on
     * shareWebUrlCaptureView, which exists only once the delayed setup in showShareUrlAction has
     * created it.
     */
    inner class ShareUrlImagePopupDialogListener(val context: Context, val webUrl: String?) :
        ISharePopupDialogListener {
        override fun onDismiss() {
            viewModel.dismissSharePopup()
        }

        override fun onSharePlatformClick(
            platform: SharePlatform,
            sharePopupDialog: ISharePopupDialog
        ): Boolean {
            // Before the capture view exists, the user sees a "generating" message and the click
            // returns true.
            if (shareWebUrlCaptureView == null) {
                KAliyunUI.showSnackBar(
                    context,
                    context.getString(R.string.share_image_generating),
                    KAliyunUI.ToastType.EXCEPTION
                )
                return true
            }

            val shareUrl = shareWebUrlCaptureView?.shareRemoteUrl
            // The capture view exists but the upload is not finished. The same message is shown,
            // but this path returns false.
            if (shareUrl.isNullOrEmpty()) {
                KAliyunUI.showSnackBar(
                    context,
                    context.getString(R.string.share_image_generating),
                    KAliyunUI.ToastType.EXCEPTION
                )
                return false
            }
            shareService.doRealShareImage(
                context,
                platform,
                shareUrl
            )

            return false
        }

        override fun onShareFunctionClick(
            function: ShareFunction,
            sharePopupDialog: ISharePopupDialog
        ): Boolean {
            // Only SAVE_IMAGE has an action. Every function click returns true.
            when (function) {

                ShareFunction.SAVE_IMAGE -> {
                    shareWebUrlCaptureView?.saveCaptureImage()

                    return true
                }

                else -> {

                }
            }
            return true
        }
    }

    private fun showShareWebUrlCaptureView(
        webUrl: String,
        shareDialogHeight: Int,
    ): ShareWebUrlCaptureView? {
        // Same container lookup as the card capture view. Returns null when the activity or its
        // content view is missing.
        var container: ViewGroup? = null
        activity?.let {
            container = it.findViewById(android.R.id.content)
            if (container == null) {
                return null
            }
        } ?: return null

        val data = ShareWebUrlCaptureView(activity!!)
        // Unlike the card capture view, this one also gets the content container's height
        // alongside the dialog height.
        data.onInit(
            lifecycleScope,
            webUrl,
            shareDialogHeight,
            container!!.height,
            object : IGetOssShareImgCallBack {
                override fun dismissShareDialog() {
                    viewModel.dismissSharePopup()
                }

                override fun updateShareTitle(title: String) {
                    // Sends title updates back through the view model as a URL-image action that
                    // carries only the title.
                    viewModel.showOrUpdateSharePopup(ShareAction.ShareUrlImageData(title = title))
                }

            })

        container?.addView(data)

        return data
    }

    companion object {
        /**
         * Tag used by logD and logE.
         */
        private const val TAG = "MessageListFragment"
    }

}
