/*
 * Hosts the chat message list and connects it to a fragment-scoped MessageListViewModel and a
 * MessageListPresenter that is rebuilt each time the view is created. Listener, SPM handler and
 * flag settings made before the view exists are held in fields and pushed to the ViewModel in
 * onViewCreated; once the view exists, the flags go straight to the ViewModel. RxBus events create
 * share-image views, and runtime permission results are routed back to them. EventBus messages for
 * the menus and TTS are forwarded to the presenter. Pull-to-refresh opens chat history, and
 * load-more starts a new session.
 */
package com.aliyun.tongyi.mainchat

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.ServiceManager
import com.aliyun.midware.realtimerecording.IRecordsProcessStatusManager
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseFragmentWithBinding
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.databinding.FragmentChatMessageListBinding
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.kit.extension.bottomMargin
import com.aliyun.tongyi.kit.extension.bottomPadding
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.mainchat.handler.ut.SpmHandler
import com.aliyun.tongyi.mainchat.popup.IGetOssShareImgCallBack
import com.aliyun.tongyi.mainchat.popup.ShareMemoryCache
import com.aliyun.tongyi.mainchat.popup.event.ShareImgEventData
import com.aliyun.tongyi.mainchat.popup.impl.BuildShareImage
import com.aliyun.tongyi.mainchat.popup.impl.ShareImageView
import com.aliyun.tongyi.markwon.util.MarkwonGlobalTheme
import com.aliyun.tongyi.markwon.util.MarkwonUtil
import com.aliyun.tongyi.setting.helper.GeneralConfig
import com.aliyun.tongyi.utils.ShareKeysUtils
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.uikit.util.FontSizeManager
import com.aliyun.tongyi.kit.utils.UiKitUtils as UIKitUtils
import com.aliyun.tongyi.widget.refresh.TYMainChatRefreshFooter
import com.aliyun.tongyi.widget.refresh.TYMainChatRefreshHeader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MessageListFragment : TYBaseFragmentWithBinding<FragmentChatMessageListBinding>() {

    companion object {
        private const val TAG = "MessageListFragment"
    }

    /**
     * Holds the two RxBus subscriptions made in onCreate; they are disposed only in onDestroy, so
     * they span every view this fragment creates.
     */
    private var subscriptions = CompositeDisposable()

    val viewModel: MessageListViewModel by viewModels()
    /**
     * Assigned in onViewCreated; initView, onMessageEvent, onDestroy and the share callbacks all
     * need it, and lateinit throws if any runs before that assignment.
     */
    private lateinit var listPresenter: IMessageListPresenter
    /**
     * Must be bound before onViewCreated, because that is when it is handed to the ViewModel and
     * to the new presenter.
     */
    private var listListener: IMessageListListener? = null
    private var spmHandler: SpmHandler? = null
    /**
     * Read from the "agentId" argument in onCreate; null when there are no arguments or the key is
     * absent.
     */
    private var agentId: String? = null
    /**
     * Reassigned on every share-URL event; the view added earlier is not removed here.
     */
    lateinit var buildShareImage: BuildShareImage
    lateinit var shareImageView: ShareImageView
    /**
     * Registered during construction, because the Activity Result API requires registration before
     * the fragment is started. The result maps each permission to whether it was granted.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // all() on an empty map is true, so an empty result counts as granted.
            val isGranted = it.values.all { granted -> granted }
            // Example: for two permissions where one is denied and no rationale should be shown,
            // isGranted is false and this flag becomes true.
            var somePermissionPermanentlyDenied = false
            if (it.isNotEmpty()) {
                for (entry in it.entries) {
                    // The flag is set by the first denied entry for which no rationale is to be
                    // shown, and the loop stops there.
                    if (!entry.value && !shouldShowRequestPermissionRationale(entry.key)) {
                        somePermissionPermanentlyDenied = true
                        break
                    }
                }
            }
            // Only forward to share views that have been created
            if (::buildShareImage.isInitialized) {
                buildShareImage.onPermissionsResult(
                    requireActivity(), isGranted, somePermissionPermanentlyDenied
                )
            }
            if (::shareImageView.isInitialized) {
                shareImageView.onPermissionsResult(
                    requireActivity(), isGranted, somePermissionPermanentlyDenied
                )
            }
        }

    /**
     * Created lazily and shared by both coroutines in observeData; a failing collector is logged,
     * not rethrown, so the app does not crash.
     */
    private val coroutineExceptionHandler: CoroutineExceptionHandler by lazy {
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                logE("捕获到了异常：${exception.localizedMessage}")
            }
        }
    }

    /**
     * Name of the font size level last applied to the list; onResume compares against it to spot a
     * change.
     */
    private var curFontSizeLevel: String = ""

    fun bindListener(listListener: IMessageListListener) {
        this.listListener = listListener
    }

    fun bindSpmHandler(spmHandler: SpmHandler) {
        this.spmHandler = spmHandler
    }

    /**
     * Before the view exists, the setter only stores the value; onViewCreated then sends it to the
     * ViewModel.
     */
    var supportPullRefresh: Boolean = true
        set(value) {
            field = value
            if (isViewInitiated()) {
                viewModel.setSupportPullRefresh(value)
            }
        }
    /**
     * Follows the same store-then-forward rule as supportPullRefresh.
     */
    var setAgentTtsEnable: Boolean = true
        set(value) {
            field = value
            if (isViewInitiated()) {
                viewModel.setAgentTtsEnable(value)
            }
        }

    /**
     * Padding requested before the view exists; onViewCreated applies it once, directly to the
     * views.
     */
    private var defaultContentPaddingBottom: Int? = null
    /**
     * After the view exists, the size goes through the ViewModel's LiveData, which observeData
     * applies to the list padding and the scroll button margin.
     */
    fun setContentPaddingBottom(size: Int) {
        if (isViewInitiated()) {
            viewModel.setContentBottomPadding(size)
        } else {
            defaultContentPaddingBottom = size
        }
    }

    /**
     * The Markwon text size is 15dp scaled by the font amplifier. For example, an amplifier of 1.2
     * gives 18dp, which is then converted to pixels.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initArgument()
        MarkwonUtil.initMarkwon(
            MarkwonGlobalTheme(
                DarkThemeManager.isDarkMode(),
                UIKitUtils.dp2px(
                    requireContext(),
                    FontSizeManager.getAmplifier() * 15f
                ),
                R.color.text_primary
            )
        )

        // Both listeners switch to the main thread before they build views or add them to
        // rootLayout.
        subscriptions.addAll(
            RxBusUtil.listen(
                ShareImgEventData.ShareImgUrlEvent::class.java,
            ).observeOn(AndroidSchedulers.mainThread()).subscribe {
                // Each URL event builds a fresh BuildShareImage that loads the landing URL,
                // registers as the ShareMemoryCache image listener and is added over the list.
                buildShareImage = BuildShareImage(
                    requireContext(), null, 0,
                    object : IGetOssShareImgCallBack {
                        override fun updateShareTitle(title: String) {
                            listPresenter.updateShareTitle(title)
                        }

                        override fun requestPermissions(permissions: Array<String>) {
                            permissionLauncher.launch(permissions)
                        }

                        override fun onPermissionsResult(
                            granted: Boolean,
                            permanentlyDenied: Boolean
                        ) {
                            // Hands the result to the current buildShareImage, with the host
                            // activity.
                            buildShareImage.onPermissionsResult(
                                requireActivity(),
                                granted,
                                permanentlyDenied
                            )
                        }

                        override fun dismissShareDialog() {
                            listPresenter.dismissShareDialog()
                        }
                    }
                ).loadUrl(it.landingUrl).apply {
                    ShareMemoryCache.setImageListener(this)
                    binding.rootLayout.addView(this)
                }
            },
            RxBusUtil.listen(
                ShareImgEventData.ShareImgBaseCardsEvent::class.java
            ).observeOn(AndroidSchedulers.mainThread()).subscribe {
                // Base-card events that belong to another agent are ignored.
                if (viewModel.agentId != it.agentId) return@subscribe
                shareImageView = ShareImageView(requireContext(), it.baseCards, null, 0,
                    object : IGetOssShareImgCallBack {
                        override fun updateShareTitle(title: String) {
                            listPresenter.updateShareTitle(title)
                        }

                        override fun requestPermissions(permissions: Array<String>) {
                            permissionLauncher.launch(permissions)
                        }

                        override fun onPermissionsResult(
                            granted: Boolean,
                            permanentlyDenied: Boolean
                        ) {
                            shareImageView.onPermissionsResult(
                                requireActivity(),
                                granted,
                                permanentlyDenied
                            )
                        }

                        override fun dismissShareDialog() {
                            listPresenter.dismissShareDialog()
                        }
                    }
                ).apply {
                    ShareMemoryCache.setImageListener(this)
                    binding.rootLayout.addView(this)
                    // With a non-empty agentId argument, the share view is raised by 190dp.
                    if (!this@MessageListFragment.agentId.isNullOrEmpty()) {
                        this.setBottomMargin(getDp(190))
                    }
                }
            }
        )

    }

    private fun initArgument() {
        agentId = arguments?.getString("agentId")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pushes every value stored before view creation to the ViewModel before the presenter is
        // built from it.
        viewModel.setListListener(listListener)
        viewModel.setSpmHandler(spmHandler)
        viewModel.setSupportPullRefresh(supportPullRefresh)
        viewModel.setAgentTtsEnable(setAgentTtsEnable)
        viewModel.prepareAgentId(agentId)

        // The view can be recreated while the fragment lives on, so the previous presenter is
        // released before it is replaced.
        if (::listPresenter.isInitialized) listPresenter.release()
        listPresenter = MessageListPresenter(requireContext(), this, viewModel, spmHandler).also {
            it.setListListener(listListener)
        }
        viewModel.bindPresenter(listPresenter)
        // The check is needed because onViewCreated can run again, and EventBus throws when the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        binding.recyclerView.setInterceptTouchDownEvent {
            // A touch-down is intercepted only when the listener reports that it hid the keyboard;
            // with no listener, nothing is intercepted.
            listListener?.hideInputViewKeyboard() ?: false
        }

        defaultContentPaddingBottom?.let {
            binding.recyclerView.bottomPadding(it)
            binding.scrollBottomBtn.bottomMargin(it)
        }
        observeData()
        curFontSizeLevel = FontSizeManager.getCurFontSizeLevel().name
        GeneralConfig.reqVoiceChatSwitchStatusConfig("deepthink.intention") {

        }
    }

    /**
     * With EventBus's default posting mode, this runs on the thread that posted the event. Events
     * with a null or unknown type are ignored.
     */
    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        event.type?.let { eventType ->
            when (eventType) {
                "event_main_tab_right_menu_show" -> {
                    // The payload is cast safely, so a non-Boolean payload reaches the presenter
                    // as null.
                    listPresenter.rightMenuShow(event.objectData as? Boolean)
                }
                "event_main_tab_left_menu_show" -> {
                    listPresenter.leftMenuShow(event.objectData as? Boolean)
                }
                "event_tts_on_play" -> {
                    (event.objectData as? JSONObject)?.getString("messageId")?.let {
                        listPresenter.reloadListByTTS(true, it)
                    }
                }
                "event_tts_on_stop",
                "event_tts_on_error" -> {
                    (event.objectData as? JSONObject)?.getString("messageId")?.let {
                        listPresenter.reloadListByTTS(false, it)
                    }
                }
            }
        }

    }

    /**
     * Undoes onCreate and onViewCreated: it releases the presenter, unregisters from EventBus and
     * disposes the RxBus subscriptions.
     */
    override fun onDestroy() {
        super.onDestroy()
        listPresenter.release()
        EventBus.getDefault().unregister(this)
        subscriptions.dispose()
    }

    private fun observeData() {
        // Runs in the view's lifecycleScope, so it is cancelled in onDestroyView. Exceptions are
        // logged by coroutineExceptionHandler instead of being rethrown.
        viewLifecycleOwner.lifecycleScope.launch(coroutineExceptionHandler) {
            // A value of 0 is skipped; any other id resets the presenter's session.
            viewModel.resetLocalIdFlow.collect {
                if (it != 0L) {
                    listPresenter.resetSession()
                }
            }
        }
        viewModel.contentPaddingBottomLiveData.observe(viewLifecycleOwner) {
            binding.recyclerView.bottomPadding(it)
            binding.scrollBottomBtn.bottomMargin(it)
        }
        // True turns off both pull-to-refresh and load-more; false turns both back on.
        viewModel.disableRefreshLayoutLiveData.observe(viewLifecycleOwner) {
            if (it) {
                binding.refreshLayout.setEnableRefresh(false)
                binding.refreshLayout.setEnableLoadMore(false)
            } else {
                binding.refreshLayout.setEnableRefresh(true)
                binding.refreshLayout.setEnableLoadMore(true)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch(coroutineExceptionHandler) {
            // drop(1) skips the first value the flow emits, so only later updates reach the
            // presenter, and empty maps are then ignored.
            ServiceManager.getService(IRecordsProcessStatusManager::class.java).statusMapFlow
                .drop(1)
                .collect {
                    logD("statusMapFlow: 收到 flow 更新 $it")
                    if (it.isNotEmpty()) {
                        listPresenter.updateRecordsProcessResult(it)
                    }
                }
        }
    }

    /**
     * Reloads the saved font size. When its level differs from the one last applied, every view in
     * the list is resized and the new level is recorded.
     */
    override fun onResume() {
        super.onResume()
        FontSizeManager.ofFontInt(ShareKeysUtils.getFontSize())
        if (FontSizeManager.getCurFontSizeLevel().name != curFontSizeLevel) {
            FontSizeManager.updateFontSizeRecursively(binding.recyclerView)
            curFontSizeLevel = FontSizeManager.getCurFontSizeLevel().name
        }
    }

    override fun initView() {
        // Pulling down opens chat history and pulling up starts a new session, each with a medium
        // vibration and a UT click event.
        binding.refreshLayout.run {
            this.context?.let { context ->
                setRefreshHeader(TYMainChatRefreshHeader(context))
                setRefreshFooter(TYMainChatRefreshFooter(context))
                // Acts only while a refresh is in progress; the refresh is finished at once, so
                // the header does not stay open after navigation.
                setOnRefreshListener { it ->
                    if (this.isRefreshing) {
                        toChatHistory(context)
                        VibrationUtils.vibrate(context, VibrationUtils.VibrationType.MEDIUM.value)
                        this.finishRefresh()
                        spmHandler?.handleEvent(
                            Event(EventType.UT_CLICK, SpmEvent("chat", null, "swipetohistory"))
                        )
                    }

                }
                setOnLoadMoreListener {
                    if (this.isLoading) {
                        (it.refreshFooter as? TYMainChatRefreshFooter)?.apply {
                            // If the footer says too little time has passed, load-more ends
                            // without starting a new session.
                            if (!this.judgeCanLoadMoreDuration()) {
                                this@run.finishLoadMore()
                                return@setOnLoadMoreListener
                            }
                        }
                        VibrationUtils.vibrate(context, VibrationUtils.VibrationType.MEDIUM.value)
                        toNewSession(context)
                        this.finishLoadMore()
                        spmHandler?.handleEvent(
                            Event(EventType.UT_CLICK, SpmEvent("chat", null, "swipe_new_session"))
                        )
                    }
                }
            }
        }
        // Needs listPresenter, so it relies on onViewCreated having assigned it first.
        listPresenter.bindContainer(binding.hybridfeedContainer)
    }

    override fun initData() {
    }

    /**
     * Guests get the login page instead of the history route.
     */
    private fun toChatHistory(context: Context) {
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
        } else {
            ARouter.getInstance().build("/app/chatHistory").navigation(context)
        }
    }

    /**
     * The session is reset before the guest check, so guests are reset too; only signed-in users
     * post event_created_new_session.
     */
    private fun toNewSession(context: Context) {
        listPresenter.resetSession()
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
        } else {
            EventBus.getDefault()
                .post(MessageEvent("event_created_new_session", ""))
        }
    }

    fun scrollToBottom() {
        binding.recyclerView.forceScrollToLastBottom()
    }

    /**
     * Stops TTS and the SSE stream; does nothing when the fragment has no context.
     */
    fun handleSessionChange() {
        context?.let {
            IntentActionHelper.stopSpeech(it, EnumChatTTSStopSource.NEW_QUERY)
            viewModel.sseRequestHelper.stopSSE(it)
        }
    }

    /**
     * Each log line includes the current thread, since the collectors and callbacks can run on
     * different threads.
     */
    private fun logD(msg: String) {
        TLogger.debug(TAG, "🟢 ${Thread.currentThread()}  $msg")
    }

    private fun logE(msg: String) {
        TLogger.error(TAG, "🔴 ${Thread.currentThread()}  $msg")
    }

}
