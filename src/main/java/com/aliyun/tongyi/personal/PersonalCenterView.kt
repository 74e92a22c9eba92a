/*
 * Builds the personal center side panel shown inside a chat slide container. It has a header with
 * the user name, avatar, message badge and action icons, and an Epoxy list of entry rows plus chat
 * sessions grouped by time. The constructor inflates the binding, pads it for the status bar,
 * applies theme colors and calls onInit, which wires views, click listeners, the RecyclerView and
 * LiveData observers on QWPersonalCenterViewModel. Observed session data flows into the inner
 * RecyclerController, which rebuilds the list models. User actions flow back either into the view
 * model or, through wrapInteractivePersonalCenter, to the listener given to
 * setInteractionListener. loadData starts loading sessions and CMS entry data, and the show and
 * hide callbacks forward to the view model.
 */
package com.aliyun.tongyi.personal

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.airbnb.epoxy.VisibilityState
import com.aliyun.midware.account.UserInfo
import com.aliyun.tongyi.assistant.QWChatEffectManger
import com.aliyun.tongyi.databinding.ViewPersonalCenterLayoutBinding
import com.aliyun.tongyi.kit.extension.setOnSingleClickListener
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.personal.dialog.DeleteRecordPopMenu
import com.aliyun.tongyi.personal.dialog.QWChatHistoryRenameDialogFragment
import com.aliyun.tongyi.personal.dialog.RecordDeleteDialog
import com.aliyun.tongyi.personal.helper.PersonalMessageHelper
import com.aliyun.tongyi.personal.helper.PersonalSetting
import com.aliyun.tongyi.personal.models.SessionCreateViewModel_
import com.aliyun.tongyi.personal.models.SessionEmptyViewModel_
import com.aliyun.tongyi.personal.models.SessionFooterViewModel_
import com.aliyun.tongyi.personal.models.SessionItemView
import com.aliyun.tongyi.personal.models.SessionItemViewModel_
import com.aliyun.tongyi.personal.models.SessionMoreEntryViewModel_
import com.aliyun.tongyi.personal.models.SessionSpaceViewModel_
import com.aliyun.tongyi.personal.models.SessionTimeItemView
import com.aliyun.tongyi.personal.models.SessionTimeItemViewModel_
import com.aliyun.tongyi.personal.moss.MossInvitationEntryCmsData
import com.aliyun.tongyi.personal.moss.MossInvitationEntryModel
import com.aliyun.tongyi.space.MySpaceViewModel
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.seltarel.utils.kotlinext.dpToPx
import com.bririlin.browser.R
import com.bririlin.kmp.base.log.ULog
import com.bririlin.qc.api.QcSession
import com.alrivik.chat.qk_export.ChatSearchOpenParams
import com.alrivik.chat_native.ChatContext
import com.alrivik.chat_native.login.ChatLoginCheckHandle
import com.alrivik.chat_native.slide.session.ChatSessionListEvent
import com.alrivik.chat_native.slide.viewpager.ChatSlideView
import com.alrivik.chat_native.slide.viewpager.IDrawerViewPager
import com.alrivik.chat_native.window.ChatViewVModel
import com.alrivik.config.ReleaseConfig
import com.alrivik.feature.pikachu.permission.VerifyHelper
import com.alrivik.feature.webwindow.UrlLoadParam
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager
import com.alrivik.ui.prodialog.IThemeChangeable
import com.alrivik.ui.resource.DrawableUtils
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.os.SystemUIUtil
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 我的页面View容器
 */
class PersonalCenterView @JvmOverloads constructor(
    context: Context,
    private val chatContext: ChatContext,
    internal val chatVModel: ChatViewVModel,
    internal val viewPager: IDrawerViewPager,
    internal val personalCenterViewModel: QWPersonalCenterViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val windowManager: AbsWindowManager? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ChatSlideView, IThemeChangeable {
    /**
     * Inflating with this as the parent attaches the layout root to this LinearLayout. It is
     * declared above the init block so that it is already assigned when init runs onThemeChanged
     * and onInit.
     */
    private val binding = ViewPersonalCenterLayoutBinding.inflate(LayoutInflater.from(context), this)
    /**
     * An inner class, so it reads binding and the view model of this view when it builds models
     * and finishes refreshes.
     */
    private val recyclerController = RecyclerController()

    // 处理页面内交互，其余交互转交给外部监听
    private val wrapInteractivePersonalCenter = object : InteractivePersonalCenter {
        override fun onClickAgent(hasEnableAgent: Boolean) {
            interactionListener?.onClickAgent(hasEnableAgent)
        }

        override fun onClickMineSpace(hasMessageDot: Boolean) {
            interactionListener?.onClickMineSpace(hasMessageDot)
        }

        override fun onClickMessage(hasMessageDot: Boolean) {
            interactionListener?.onClickMessage(hasMessageDot)
        }

        override fun onClickSessionSearch() {
            openHistorySessionSearch()
        }

        override fun onClickSessionCreate() {
            openNewSession()
        }

        override fun onDeleteMultipleAction(selectedIds: List<String>?) {
            // A null or empty selection opens no dialog, so the delete button does nothing until
            // at least one session is selected.
            if (!selectedIds.isNullOrEmpty()) {
                showRecordDeleteDialog(selectedIds)
            }
        }

        override fun onDeleteMultipleCancel() {
            interactionListener?.onDeleteMultipleCancel()
        }

        override fun onMessageTotal(messageTotal: Int) {
            interactionListener?.onMessageTotal(messageTotal)
        }

        override fun onClickSetting() {
            interactionListener?.onClickSetting()
        }

        override fun onClickScan() {
            interactionListener?.onClickScan()
        }
    }

    // 跟 moss 相关的配置
    private var mossInvitationEntryConfig: MossInvitationEntryCmsData? = null

    /**
     * Properties declared below this block (dialog, interactionListener, the click counters and
     * the preference key) get their initial values only after it finishes. Code reached from init
     * must therefore not rely on them yet.
     */
    init {
        orientation = VERTICAL
        TLogger.info("PersonalCenterView", "init")
        val statusBarHeight = SystemUIUtil.getStatusBarHeight()
        // The top padding equals the status bar height, so the header starts below the system bar
        // instead of under it.
        binding.root.setPadding(0, statusBarHeight, 0, 0)
        // At this point mossInvitationEntryConfig is still null, so the applyCmsData call inside
        // onThemeChanged returns at once. Only colors are applied here.
        onThemeChanged()
        onInit()
    }

    /**
     * Keeps the rename dialog opened from the long-press menu so its rename listener can be
     * attached after show returns.
     */
    private var dialog: QWChatHistoryRenameDialogFragment? = null
    private var interactionListener: InteractivePersonalCenter? = null

    /**
     * Milliseconds, compared against the gap between two consecutive taps measured with
     * System.currentTimeMillis.
     */
    private val CLICK_INTERVAL = 3000 // 时间间隔 3 秒
    private var lastClickTime: Long = 0
    private var clickCount = 0
    /**
     * A var because it drops to 1 once the develop-mode flag has been stored.
     */
    private var REQUIRED_CLICK_COUNT = 5 // 需要连续点击的次数
    private val KEY_IS_DEVELOP_MODE_ENABLE = "KEY_IS_DEVELOP_MODE_ENABLE"

    /**
     * Both branches run only after a forced login check succeeds; a failed check does nothing. If
     * the view model reports that the current session is already new, the user sees a toast and
     * HistoryNewSessionEvent is not sent. onNewSessionOpened is still called in both branches.
     */
    internal fun openNewSession() {
        chatVModel.loginVModel.checkLogin(ChatLoginCheckHandle.ForcedCheck) { success ->
            if (success) {
                if (personalCenterViewModel.isNewSession()) {
                    ToastManager.getInstance().showToast("已开启新会话", 0)
                    personalCenterViewModel.onNewSessionOpened()
                    return@checkLogin
                }
                chatVModel.sendEvent(ChatSessionListEvent.HistoryNewSessionEvent)
                personalCenterViewModel.onNewSessionOpened()
            }
        }
    }

    /**
     * The search window is opened through the message dispatcher, keyed by this chat context id. A
     * session picked there comes back through the callback and is opened via the view model.
     */
    internal fun openHistorySessionSearch() {
        chatVModel.loginVModel.checkLogin(ChatLoginCheckHandle.ForcedCheck) { success ->
            if (success) {
                val callback = object : ChatSearchOpenParams.Callback {
                    override fun onSessionClick(session: QcSession) {
                        personalCenterViewModel.openSession(session)
                    }
                }
                MsgDispatcher.getInstance().postMessageWithParam(
                    MessageDef.MSG_OPEN_CHAT_SEARCH_HISTORY_WINDOW,
                    ChatSearchOpenParams(chatContext.contextId, callback)
                )
            }
        }
    }

    private fun initViews(binding: ViewPersonalCenterLayoutBinding) {
        binding.swipeRefreshLayout.setRefreshHeader(
            QWLottieRefreshHeader(
                context = context,
            )
        )
        // 我的 title 文案
        binding.tvUserInfo.text = "我的"

        // The user info value is read on the IO dispatcher. The result is applied back on the
        // lifecycle scope's main dispatcher, where updateMemberInfo touches views.
        lifecycleOwner.lifecycleScope.launch {
            val userInfo = withContext(Dispatchers.IO) {
                LoginManager.userInfoLiveData.value
            }
            updateMemberInfo(userInfo)
        }
    }

    /**
     * Observers are tied to the activity's lifecycle, not to lifecycleOwner. If the context is not
     * a FragmentActivity, no observer is registered and neither the badge nor the list ever
     * updates.
     */
    private fun observeData(model: QWPersonalCenterViewModel) {
        val activity = context as? FragmentActivity ?: return
        model.messageCountResult.observe(activity) {
            // A failed or null count result is treated as 0, which hides the badge.
            showMessageDotMessage(binding, it.getOrNull() ?: 0)
        }
        LoginManager.userInfoLiveData.observe(activity, this::updateMemberInfo)
        // 显示消息数量
        model.messageTotal.observe(activity, wrapInteractivePersonalCenter::onMessageTotal)
        // 多选删除
        model.sessionActionData.observe(activity) {
            // Null action data only rebinds the delete button with no selection. The visibility of
            // the user header and the delete bar stays as it was.
            if (it == null) {
                bindMultipleClick(null)
            } else {
                when (val mode = it.multipleMode) {
                    is QWPersonalCenterViewModel.SessionActionData.MultipleMode.Selected -> {
                        displayMultipleMode(mode.selectedSet)
                        bindMultipleClick(mode.selectedSet)
                    }

                    null -> {
                        displayMultipleMode(null)
                        bindMultipleClick(null)
                    }
                }
            }
        }
        // Every emission goes to the controller, which ignores null and may skip the rebuild while
        // loading is still in its initial state.
        model.sessionData.observe(activity) { sessionData ->
            recyclerController.updateData(sessionData)
        }
    }

    /**
     * The displayed name comes from one of three sources: a null userInfo uses the stored name, a
     * non-empty nick is shown and saved if it differs from the stored name, and an empty nick
     * falls back to the stored name. For example, stored "A" with nick "B" saves "B" and shows
     * "B". The avatar is the stored avatar when there is no URL; otherwise the URL is loaded
     * directly and cached in the background.
     */
    private fun updateMemberInfo(userInfo: UserInfo?) {
        val activity = context as? FragmentActivity ?: return
        // A finishing or destroyed activity is skipped because Glide.with is called on it further
        // down.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val userName =
            if (userInfo == null) {
                PersonalSetting.getUserName()
            } else {
                if (userInfo.userNick.isNotEmpty()) {
                    val oldUserName = PersonalSetting.getUserName()
                    if (userInfo.userNick != oldUserName) {
                        PersonalSetting.setUserName(userInfo.userNick)
                    }
                    userInfo.userNick
                } else {
                    PersonalSetting.getUserName()
                }
            }
        binding.tvUserName.text = userName
        val avatarModel = if (userInfo == null || userInfo.userAvatarUrl.isEmpty()) {
            PersonalSetting.getAvatar()
        } else {
            downloadAndCacheAvatar(userInfo.userAvatarUrl)
            userInfo.userAvatarUrl
        }
        with(Glide.with(activity)) {
            val options = RequestOptions()
                .placeholder(R.drawable.ic_smile)
                .error(R.drawable.ic_smile)
                .circleCrop()
            load(avatarModel)
                .apply(options)
                .into(binding.ivAvatar)
        }
    }

    /**
     * Glide fetches the image as a file on the IO dispatcher, and the file is copied over the
     * stored avatar file. runCatching swallows any failure, so the previous file stays in place.
     * The coroutine runs in GlobalScope, so it is not cancelled when this view goes away.
     */
    private fun downloadAndCacheAvatar(url: String?) {
        val context = context ?: return
        val activity = context as? FragmentActivity ?: return
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val avatarFile = PersonalSetting.getAvatarFile()
        GlobalScope.launch(Dispatchers.IO) {
            runCatching {
                // submit().get() blocks the IO thread until the download completes or fails.
                val downloaded = Glide.with(context).asFile().load(url).submit().get()
                downloaded.copyTo(avatarFile, overwrite = true)
            }
        }
    }

    /**
     * The sticky group title above the list; a null or empty key hides it.
     */
    private fun displayFixedHeader(key: String?) {
        if (key == null || key.isEmpty()) {
            binding.layoutRecyclerFixedHeader.visibility = GONE
        } else {
            binding.layoutRecyclerFixedHeader.visibility = VISIBLE
            binding.tvRecyclerFixedTitle.text = key
        }
    }

    /**
     * In multiple mode, pull-to-refresh is disabled and the user header becomes INVISIBLE, which
     * keeps its layout space while the delete bar is shown on top. The selected count and the
     * fixed value 50 fill the delete button's format string.
     */
    private fun displayMultipleMode(selected: Set<String>?) {
        if (selected == null) {
            binding.swipeRefreshLayout.setEnableRefresh(true)
            binding.layoutUserContainer.visibility = VISIBLE
            binding.layoutDeleteMultipleContainer.visibility = GONE
        } else {
            binding.swipeRefreshLayout.setEnableRefresh(false)
            binding.layoutUserContainer.visibility = INVISIBLE
            binding.layoutDeleteMultipleContainer.visibility = VISIBLE
            binding.tvDeleteMultipleAction.text = context.getString(
                R.string.qw_session_delete_multiple_action_selected,
                selected.size,
                50
            )
        }
    }

    /**
     * The listener captures a snapshot of the selected set. Each sessionActionData emission
     * rebinds it, which keeps the button in step with the latest selection.
     */
    private fun bindMultipleClick(selected: Set<String>?) {
        binding.tvDeleteMultipleAction.setOnClickListener {
            wrapInteractivePersonalCenter.onDeleteMultipleAction(selected?.toList())
        }
    }

    private fun initListener(binding: ViewPersonalCenterLayoutBinding, context: Context) {
        binding.run {
            // 刷新
            swipeRefreshLayout.setOnRefreshListener {
                personalCenterViewModel.refresh()
            }
            // 搜索会话
            ivSearch.setOnClickListener {
                wrapInteractivePersonalCenter.onClickSessionSearch()
            }
            // 连续点击开启调试
            ivAppName.setOnClickListener { view ->
                if (ReleaseConfig.isTestOrUnofficialRelease()) {
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_DEBUG_FLOATING_BALL)
                    return@setOnClickListener
                }
                // Once verification has stored the develop-mode flag, the threshold drops to 1 for
                // the rest of this view's life.
                if (isDevelopModeEnable()) {
                    REQUIRED_CLICK_COUNT = 1
                }
                val currentTime = System.currentTimeMillis()
                // The window is measured between consecutive taps, not over the whole series.
                // Example: taps 500 ms apart give counts 1, 2, 3, 4, 5, and the fifth triggers
                // verification and resets the count to 0. A tap after a gap of 3 s or more only
                // sets the count to 1, without checking it against the threshold. So even with the
                // threshold at 1, a second tap within 3 s is needed.
                if (currentTime - lastClickTime < CLICK_INTERVAL) {
                    clickCount++
                    if (clickCount >= REQUIRED_CLICK_COUNT) {
                        handleRapidClickEvent()
                        clickCount = 0 // 重置计数器
                    }
                } else {
                    clickCount = 1 // 超过间隔，重置计数器
                }
                lastClickTime = currentTime
            }
            // The avatar, user name and title text all lead to the same settings action.
            ivAvatar.setOnSingleClickListener {
                wrapInteractivePersonalCenter.onClickSetting()
            }
            tvUserName.setOnSingleClickListener {
                wrapInteractivePersonalCenter.onClickSetting()
            }
            tvUserInfo.setOnSingleClickListener {
                wrapInteractivePersonalCenter.onClickSetting()
            }
            ivMessage.setOnClickListener {
                // Whether a message dot is showing is read from the badge's current visibility,
                // not from the view model.
                wrapInteractivePersonalCenter.onClickMessage(hasMessageDotMessage(binding))
            }
            ivScan.setOnClickListener {
                wrapInteractivePersonalCenter.onClickScan()
            }
            // 多选删除取消
            tvDeleteMultipleCancel.setOnClickListener {
                wrapInteractivePersonalCenter.onDeleteMultipleCancel()
            }
        }
    }

    private fun isDevelopModeEnable(): Boolean {
        // Read from process-safe shared preferences and defaults to false, so develop mode starts
        // disabled until verification succeeds.
        return ProcessSafeSPUtil.getBoolean(KEY_IS_DEVELOP_MODE_ENABLE, false)
    }

    private fun handleRapidClickEvent() {
        // Verification reports its result through the listener. On success the flag is persisted,
        // which lowers the tap threshold next time, and the debug floating ball is shown. On
        // failure only a log line is written.
        VerifyHelper.verifyPermission(object : VerifyHelper.OnPermissionVerifyListener {
            override fun onVerified(result: Boolean, connection: HttpsURLConnection?) {
                if (result) {
                    ULog.info("PersonalCenterView", "Permission verification success")
                    ProcessSafeSPUtil.putBoolean(KEY_IS_DEVELOP_MODE_ENABLE, true)
                    MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_DEBUG_FLOATING_BALL)
                } else {
                    ULog.info("PersonalCenterView", "Permission verification failed")
                }
            }
        })
    }

    /**
     * Shows the badge only for a positive count. The end margin is negative, pulling the badge
     * past the icon's edge: -9 dp for content of up to two characters, and -11 dp for three or
     * more characters so a wider badge shifts further.
     */
    private fun showMessageDotMessage(
        binding: ViewPersonalCenterLayoutBinding,
        messageTotal: Int
    ) {
        if (messageTotal > 0) {
            binding.layoutDotMessageContainer.visibility = VISIBLE
            val content = PersonalMessageHelper.formatCount(messageTotal)
            binding.tvDotMessageContent.text = content
            val dotLayoutParams = binding.layoutDotMessageContainer.layoutParams as ViewGroup.MarginLayoutParams
            dotLayoutParams.setMarginEnd(if (content.length > 2) (-11).dpToPx() else (-9).dpToPx())
            binding.layoutDotMessageContainer.layoutParams = dotLayoutParams
        } else {
            binding.layoutDotMessageContainer.visibility = GONE
        }
    }

    private fun hasMessageDotMessage(binding: ViewPersonalCenterLayoutBinding): Boolean {
        return binding.layoutDotMessageContainer.visibility == VISIBLE
    }

    /**
     * 初始化列表视图
     */
    private fun initRecyclerView(binding: ViewPersonalCenterLayoutBinding) {
        // The Epoxy controller builds every row. The visibility tracker attached below drives the
        // onVisibilityStateChanged callbacks that record exposure and trigger load-more from the
        // footer.
        binding.recyclerContent.setLayoutManager(LinearLayoutManager(context))
        binding.recyclerContent.setController(recyclerController)
        val visibilityDetector = EpoxyVisibilityTracker()
        // 75% view to be visible
        visibilityDetector.setPartialImpressionThresholdPercentage(75)
        visibilityDetector.attach(binding.recyclerContent)
        // The sticky header above the list is recomputed on every scroll event.
        binding.recyclerContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager = recyclerView.layoutManager
                if (manager is LinearLayoutManager) {
                    updateFixedHeader(manager)
                }
            }

            // Visible rows are scanned from top to bottom. The first time-group header found
            // decides the result and ends the scan: while its top is below the list top (top
            // greater than 0), the previous group's title is shown; once it reaches the top, its
            // own title is shown. Example: header "B" at top 30 with previousTitle "A" shows "A",
            // and after scrolling to top -5 it shows "B". With no header visible, the first
            // session row's groupTitle is used, and with no rows the header is hidden.
            private fun updateFixedHeader(manager: LinearLayoutManager) {
                val first = manager.findFirstVisibleItemPosition()
                val end = manager.findLastVisibleItemPosition()
                var selectTitle: String? = null
                for (i in first..end) {
                    val view = manager.findViewByPosition(i) ?: continue
                    if (view is SessionTimeItemView) {
                        val top = view.top
                        val title = view.title
                        val previousTitle = view.previousTitle
                        if (top > 0) {
                            displayFixedHeader(previousTitle)
                        } else {
                            displayFixedHeader(title)
                        }
                        return
                    } else if (view is SessionItemView) {
                        if (selectTitle == null) {
                            selectTitle = view.groupTitle
                        }
                    }
                }
                displayFixedHeader(selectTitle)
            }
        })
    }

    // 缓存为空时拉取配置
    // 处理cms数据的叠加逻辑
    private fun loadCmsData() {
        val cmsDataList = MossInvitationEntryModel.getInstance().peekDataList()
        if (cmsDataList.isNullOrEmpty()) {
            MossInvitationEntryModel.getInstance().dataList
        }
        // Each delivered list replaces the stored config with its first element and applies it. A
        // null or empty list stores null, and applyCmsData then leaves the entry views unchanged.
        // The callback stays registered until onDetachedFromWindow clears it.
        MossInvitationEntryModel.getInstance().setCallback {
            mossInvitationEntryConfig = it?.firstOrNull()
            applyCmsData(mossInvitationEntryConfig)
        }

        // Results delivered through the callback are shown and stored as well. onThemeChanged
        // therefore reapplies the most recent value, starting from the one peeked at this point.
        mossInvitationEntryConfig = MossInvitationEntryModel.getInstance().peekDataList()?.firstOrNull()
        applyCmsData(mossInvitationEntryConfig)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        TLogger.info("PersonalCenterView", "onAttachedToWindow")
    }

    override fun onDetachedFromWindow() {
        TLogger.info("PersonalCenterView", "onDetachedFromWindow")
        super.onDetachedFromWindow()
        // Clearing the callback stops later CMS results from reaching a view that is no longer
        // attached.
        MossInvitationEntryModel.getInstance().clearCallback()
    }


    /**
     * There are three outcomes. Null config changes nothing. A config that is disabled or lacks an
     * icon or action hides both entry views. Otherwise both views are shown with the dark or light
     * icons chosen by the current theme. Because onThemeChanged calls this again, the icons follow
     * theme switches.
     */
    private fun applyCmsData(cmsData: MossInvitationEntryCmsData?) {
        if (cmsData == null) {
            return
        }

        val context = context ?: return
        val activity = context as? FragmentActivity ?: return
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (cmsData.enabled != true || cmsData.icon.isNullOrEmpty() || cmsData.action.isNullOrEmpty()) {
            binding.ivMoss.visibility = GONE
            binding.ivMossTag.visibility = GONE
            return
        }

        // 展示资源位
        binding.ivMoss.visibility = VISIBLE
        binding.ivMossTag.visibility = VISIBLE
        with(Glide.with(activity)) {
            load(if (ResHelper.isDarkMode()) cmsData.darkIcon else cmsData.icon)
                .into(binding.ivMoss)
            load(if (ResHelper.isDarkMode()) cmsData.tagDarkIcon else cmsData.tagIcon)
                .into(binding.ivMossTag)
        }
        binding.ivMoss.setOnSingleClickListener { _ ->
            UTTrackerHelper.trackClick(
                "5176.negative_screen.ziyuanwei.clk",
                "negative_screen",
                "negative_screen_ziyuanwei_clk"
            )
            // The action is checked again because the property is nullable. A click records a
            // tracking event and opens the action as a deep link.
            cmsData.action?.let { openDeepLink(it) }
        }
    }

    /**
     * The URL is not loaded here; it is handed to whichever window handles LOAD_URL messages.
     */
    private fun openDeepLink(deepLink: String) {
        val urlLoadParam = UrlLoadParam()
        urlLoadParam.url = deepLink
        MsgDispatcher.getInstance().sendMessageWithParam(MessageDef.LOAD_URL, urlLoadParam)
    }

    /**
     * 初始化记录列表
     */
    fun onInit() {
        initViews(binding)
        initListener(binding, context)
        initRecyclerView(binding)
        observeData(personalCenterViewModel)
    }

    /**
     * All colors are reread from ResHelper by key, so the method can run again on every theme
     * switch. The current dark mode is also passed to the view model, and the list reads darkMode
     * from SessionData when building rows.
     */
    override fun onThemeChanged() {
        setBackgroundColor(ResHelper.getColor("PageBg_White"))
        binding.ivAppName.imageTintList =
            ColorStateList.valueOf(ResHelper.getColor("Default_Black100"))
        binding.ivSearch.imageTintList =
            ColorStateList.valueOf(ResHelper.getColor("Default_Black100"))

        binding.layoutBottomContainer.setBackgroundColor(ResHelper.getColor("PageBg_White"))
        binding.tvUserName.setTextColor(ResHelper.getColor("Default_Black100"))
        binding.tvUserInfo.setTextColor(ResHelper.getColor("Default_Grey80"))

        binding.tvDeleteMultipleCancel.setTextColor(ResHelper.getColor("Default_Black100"))
        binding.tvDeleteMultipleAction.setTextColor(ResHelper.getColor("Warning_Red"))
        binding.layoutRecyclerFixedHeader.setBackgroundColor(ResHelper.getColor("PageBg_White"))
        binding.tvRecyclerFixedTitle.setTextColor(ResHelper.getColor("Default_Grey50"))
        binding.ivScan.imageTintList =
            ColorStateList.valueOf(ResHelper.getColor("Default_Black100"))
        binding.ivMessage.imageTintList =
            ColorStateList.valueOf(ResHelper.getColor("Default_Black100"))
        // The badge background is rebuilt with the red and white theme colors so it matches the
        // current theme.
        binding.layoutDotMessageContainer.background = DrawableUtils.createStrokeRoundDrawable(
            ResHelper.getColor("Warning_Red"),
            2f,
            ResHelper.getColor("White_Constant100"),
            10f
        )
        binding.tvDotMessageContent.setTextColor(
            ResHelper.getColor("White_Constant100")
        )
        personalCenterViewModel.setDarkMode(ResHelper.isDarkMode())

        applyCmsData(mossInvitationEntryConfig)
    }


    /**
     * If the context has no fragment manager, nothing is shown. On confirm, a tracking click is
     * recorded and the given ids are deleted through the view model. showNow attaches the dialog
     * synchronously.
     */
    internal fun showRecordDeleteDialog(recordIds: List<String>) {
        val activity = context as FragmentActivity?
        val supportFragmentManager = activity?.supportFragmentManager
        supportFragmentManager?.let {
            RecordDeleteDialog.newInstance().setOnConfirmListener {
                UTTrackerHelper.trackClick(
                    "5176.negative_screen.delete_confirm.clk",
                    "negative_screen",
                    "negative_screen_delete_confirm_clk"
                )
                this.personalCenterViewModel.deleteSessions(recordIds)
            }.showNow(it, "show_record_delete_dialog")
        }
    }

    /**
     * Holds the latest SessionData and turns it into Epoxy models. The order in which buildModels
     * adds models is the order of rows on screen, and Epoxy diffs successive builds by model id,
     * so ids must be distinct within one build.
     */
    inner class RecyclerController : EpoxyController() {
        private var data: QWPersonalCenterViewModel.SessionData? = null

        override fun buildModels() {
            // Before the first non-null data arrives, no rows are built.
            val current = this.data ?: return
            // Any non-null error message replaces the whole list with a single failure row,
            // without the entry rows or sessions.
            when (val error = current.pageData.errorMessage) {
                null -> {
                    val darkMode = current.darkMode ?: false
                    val messageTotal = current.messageTotal ?: 0
                    val cachedMyspace = current.hasSpaceTip ?: false
                    val multipleMode = current.actionData?.multipleMode
                    val currentId = current.actionData?.currentSessionId
                    val selectedId = current.actionData?.selectedIds
                    // The grouping receives the selected ids and yields title-to-sessions pairs,
                    // which the loop below destructures in display order.
                    val groupedSession = current.pageData.groupByTime(selectedId)
                    val existHasMore = current.pageData.hasMore
                    current.pageData.loadingType
                    val sessionProgress = current.sessionProgress
                    // 非多选模式下显示
                    if (!QWPersonalCenterViewModel.SessionActionData.MultipleMode.isMultipleMode(multipleMode)) {
                        add(SessionCreateViewModel_().apply {
                            id("session_create")
                            darkMode(darkMode)
                            clickListener { _ ->
                                wrapInteractivePersonalCenter.onClickSessionCreate()
                            }
                        })
                        // 我的空间位于智能体上方
                        add(SessionSpaceViewModel_().apply {
                            id("hearer-group")
                            spaceHeight(4.dpToPx())
                        })
                        // 我的空间、智能体
                        add(SessionMoreEntryViewModel_().apply {
                            id("my_space")
                            darkMode(darkMode)
                            title("我的空间")
                            icon(R.drawable.ic_qw_folder)
                            // The my-space badge has a set priority: a positive message count
                            // shows the formatted count, otherwise a cached space tip shows the
                            // tip icon, otherwise neither is shown. Example: messageTotal 3 with
                            // hasSpaceTip true shows the count, not the tip.
                            if (messageTotal > 0) {
                                dotContent(PersonalMessageHelper.formatDotCount(messageTotal))
                                tips(0)
                            } else if (cachedMyspace) {
                                dotContent("")
                                tips(R.drawable.icon_personal_tip)
                            } else {
                                dotContent("")
                                tips(0)
                            }
                            avatarGroup(emptyList())
                            isShowDivider(false)
                            clickListener { _ ->
                                personalCenterViewModel.reportAction(3)
                                wrapInteractivePersonalCenter.onClickMineSpace(messageTotal > 0)
                            }
                        })
                        add(SessionMoreEntryViewModel_().apply {
                            id("agent")
                            darkMode(darkMode)
                            title("智能体")
                            icon(R.drawable.ic_qw_polish)
                            dotContent("")
                            // A null avatar list shows an empty group, and the click reports
                            // whether any avatars exist.
                            avatarGroup(current.agentAvatars ?: emptyList())
                            tips(0)
                            isShowDivider(true)
                            clickListener { _ ->
                                wrapInteractivePersonalCenter.onClickAgent(!current.agentAvatars.isNullOrEmpty())
                            }
                        })
                    }
                    // session history
                    if (groupedSession.isNotEmpty()) {
                        // 添加Model，添加的顺序和界面显示的顺序一致
                        // 上一个分组的标题，遇到空分组时重置
                        var selectTitle: String? = null
                        // Counts session rows across all groups; it is compared with
                        // MIN_SHOW_NOT_MORE to decide whether a footer is added.
                        var selectIndex = 0
                        for ((title, sessions) in groupedSession) {
                            // An empty group adds no rows and resets selectTitle. The next header
                            // then gets an empty previousTitle, and the sticky header hides while
                            // that header is below the top.
                            if (sessions.isEmpty()) {
                                selectTitle = null
                                continue
                            }
                            // session group header item
                            add(SessionSpaceViewModel_().apply {
                                // Ids are built from the group title and, for items, from the
                                // session id, keeping them distinct within a build for Epoxy's
                                // diffing.
                                id("hearer-group-$title")
                                spaceHeight(8.dpToPx())
                            })
                            add(SessionTimeItemViewModel_().apply {
                                id(title)
                                darkMode(darkMode)
                                title(title)
                                previousTitle(selectTitle ?: "")
                            })
                            // session item
                            for (i in sessions.indices) {
                                val session = sessions[i]
                                selectIndex++
                                val isSelect = currentId == sessions[i].sessionId
                                val isGuarding = current.actionData?.isGuarding ?: false
                                val show = isSelect && !isGuarding
                                add(SessionItemViewModel_().apply {
                                    id(session.sessionId)
                                    darkMode(darkMode)
                                    // A null title falls back to a default text, and newlines
                                    // become spaces.
                                    title((session.title ?: "新对话").replace("\n", " "))
                                    groupTitle(title)
                                    isSelected(isSelect)
                                    moreIconVisible(show)
                                    // In multiple mode each row is Selected if its id is in the
                                    // set, EnableSelected if more can still be picked, or
                                    // DisableSelect otherwise. In normal mode, a running session
                                    // shows progress, which takes priority over unread. Example: a
                                    // session in progress with unreadCount 2 shows Progress.
                                    if (QWPersonalCenterViewModel.SessionActionData.MultipleMode.isMultipleMode(
                                            multipleMode
                                        )
                                    ) {
                                        selectedMode(
                                            if (QWPersonalCenterViewModel.SessionActionData.MultipleMode.isSelected(
                                                    multipleMode,
                                                    session.sessionId
                                                )
                                            ) {
                                                SessionItemView.SelectedMode.Selected
                                            } else if (QWPersonalCenterViewModel.SessionActionData.MultipleMode.canSelectMore(
                                                    multipleMode
                                                )
                                            ) {
                                                SessionItemView.SelectedMode.EnableSelected
                                            } else {
                                                SessionItemView.SelectedMode.DisableSelect
                                            }
                                        )
                                    } else {
                                        selectedMode(
                                            SessionItemView.SelectedMode.Normal(
                                                if (sessionProgress?.get(session.sessionId) == true) {
                                                    SessionItemView.SessionStatus.Progress
                                                } else {
                                                    if ((session.unreadCount ?: 0L) > 0L) {
                                                        SessionItemView.SessionStatus.Unread
                                                    } else {
                                                        SessionItemView.SessionStatus.Normal
                                                    }
                                                }
                                            )
                                        )
                                    }
                                    // The multipleMode captured at build time decides between
                                    // toggling selection and opening the session. A mode change
                                    // reaches this listener only through the next rebuild.
                                    clickListener { _ ->
                                        if (QWPersonalCenterViewModel.SessionActionData.MultipleMode.isMultipleMode(
                                                multipleMode
                                            )
                                        ) {
                                            personalCenterViewModel.toggleMultipleSelect(sessions[i].sessionId)
                                        } else {
                                            personalCenterViewModel.openSession(sessions[i])
                                            UTTrackerHelper.trackClickWithArgs(
                                                "5176.negative_screen.chat_history.clk",
                                                "negative_screen",
                                                "negative_screen_chat_history_clk",
                                                mapOf("session_id" to session.sessionId)
                                            )
                                        }
                                    }
                                    // Returning false in multiple mode leaves the long press
                                    // unconsumed. Otherwise the press is tracked, the session is
                                    // marked as long-pressed in the view model, the menu is shown,
                                    // and true consumes the event.
                                    longClickListener { view ->
                                        // 多选模式长按不处理
                                        if (QWPersonalCenterViewModel.SessionActionData.MultipleMode.isMultipleMode(
                                                multipleMode
                                            )
                                        ) {
                                            return@longClickListener false
                                        }

                                        UTTrackerHelper.trackClickWithArgs(
                                            "5176.negative_screen.history_delete.clk",
                                            "negative_screen",
                                            "negative_screen_history_delete_clk",
                                            mapOf("session_id" to session.sessionId)
                                        )
                                        personalCenterViewModel.setLongPressSessionId(session.sessionId)
                                        // The view passed to the listener is asserted non-null
                                        // before it is used as the menu anchor.
                                        showDeleteMenu(view!!, session)
                                        true
                                    }
                                    // Exposure is recorded each time the row becomes VISIBLE by
                                    // the tracker's 75 percent threshold, so scrolling away and
                                    // back records it again.
                                    onVisibilityStateChanged { model, view, visibilityState ->
                                        if (visibilityState == VisibilityState.VISIBLE) {
                                            UTTrackerHelper.trackExposure(
                                                "5176.negative_screen.chat_history.exp",
                                                "negative_screen",
                                                "negative_screen_chat_history_exp",
                                                mapOf("session_id" to session.sessionId)
                                            )
                                        }
                                    }
                                })
                            }
                            // Set after a non-empty group so the next group's header knows which
                            // title came before it.
                            selectTitle = title
                        }
                        // The footer appears only with more than 7 session rows. Example: 8 rows
                        // add the footer, and 7 rows add none. In that case the footer's load-more
                        // trigger is also absent. Its visibility callback calls loadMore on every
                        // state change while hasMore is true, not only when it becomes visible.
                        if (selectIndex > MIN_SHOW_NOT_MORE) {
                            add(SessionFooterViewModel_().apply {
                                id("footer")
                                darkMode(darkMode)
                                hasMore(existHasMore)
                                onVisibilityStateChanged { model, view, visibilityState ->
                                    if (existHasMore) {
                                        personalCenterViewModel.loadMore(false)
                                    }
                                }
                            })
                        }
                    } else {
                        // Reached only when there are no groups at all. If groups exist but every
                        // one is empty, no rows and no placeholder are added.
                        add(SessionEmptyViewModel_().apply {
                            id("empty")
                            darkMode(darkMode)
                            title("你还没有对话记录")
                        })
                    }
                }

                else -> {
                    add(SessionEmptyViewModel_().apply {
                        id("empty")
                        darkMode(current.darkMode ?: false)
                        title("网络请求失败")
                    })

                }

            }
        }

        /**
         * Null data is ignored and the previous data is kept. A Done loading type ends the
         * pull-to-refresh animation. While loading is LoadingByInit, the data is stored but no
         * rebuild is requested, so the list changes only with a later emission.
         */
        fun updateData(data: QWPersonalCenterViewModel.SessionData?) {
            if (data == null) return
            this.data = data
            data.let {
                val loadingType = it.pageData.loadingType

                if (loadingType == QWPersonalCenterViewModel.LoadingType.Done) {
                    binding.swipeRefreshLayout.finishRefresh()
                }
                if (loadingType != QWPersonalCenterViewModel.LoadingType.LoadingByInit) {
                    requestModelBuild()
                }
            }
        }

    }

    /**
     * 处理删除菜单的展示
     */
    fun showDeleteMenu(ancher: View, session: QcSession) {
        val sessionId = session.sessionId
        val activity = ancher.context as FragmentActivity? ?: return
        val menu = DeleteRecordPopMenu(
            activity,
            object : DeleteRecordPopMenu.PopupListener {
                override fun onDelete() {
                    showRecordDeleteDialog(mutableListOf(sessionId))
                }

                override fun onDeleteMultiple() {
                    personalCenterViewModel.toggleMultipleSelect(sessionId)
                }

                override fun onRename() {
                    UTTrackerHelper.trackClick(
                        "5176.negative_screen.history_rename.clk",
                        "negative_screen",
                        "negative_screen_history_rename_clk",
                    )
                    dialog = QWChatHistoryRenameDialogFragment
                        .show(
                            activity.supportFragmentManager,
                            sessionId,
                            session.title ?: "",
                            session.bizType ?: ""
                        )
                    dialog?.setOnRenameListener(object : QWChatHistoryRenameDialogFragment.OnRenameListener {
                        override fun onRenamed(newTitle: String) {
                            personalCenterViewModel.refresh()
                        }
                    })
                }

            }
        )
        // The menu-showing flag is raised before the menu opens. The dismiss listener lowers it
        // again and clears the long-pressed session id.
        personalCenterViewModel.setMenuShowing(true)
        menu.show(
            ancher,
            (ancher.getTag(R.id.tag_touch_x) as? Float) ?: 0f,
            this
        )
        menu.setOnDismissListener {
            personalCenterViewModel.setLongPressSessionId(null)
            personalCenterViewModel.setMenuShowing(false)
        }
    }

    /**
     * Triggers the view model's initial data and session loading, then the CMS entry config.
     * Results come back through the LiveData observers and the CMS callback, not through return
     * values.
     */
    override fun loadData() {
        personalCenterViewModel.initData()
        personalCenterViewModel.loadSessions(true, true)
        loadCmsData()
    }

    /**
     * Records a page-show event and notifies the view model. It reloads the chat effect config
     * when its resource URL or version is missing, and preloads the space view model with the
     * application context.
     */
    override fun onViewBeginShow() {
        UTTrackerHelper.trackPageShow(
            "5176.negative_screen.exp.0",
            "negative_screen",
            "negative_screen_exp"
        )
        personalCenterViewModel.reportAction(1)
        personalCenterViewModel.onBeginShow()
        if (
            QWChatEffectManger.chatEffectConfig.resourceUrl
                .isNullOrEmpty() || QWChatEffectManger.chatEffectConfig.resourceVersion
                .isNullOrEmpty()
        ) {
            QWChatEffectManger.reloadConfig("缺少chatEffectConfig，补齐")
        }
        context?.apply {
            MySpaceViewModel.preload(this.applicationContext)
        }
    }

    override fun getView() = this

    /**
     * Hide and show events go straight to the view model; the begin-hide event below is left
     * empty.
     */
    override fun onViewHide() {
        personalCenterViewModel.onHide()
    }

    override fun onViewBeginHide() {
    }

    override fun onViewShow() {
        personalCenterViewModel.onShow()
    }

    /**
     * Only one listener is kept, and a new call replaces the previous one.
     */
    fun setInteractionListener(interactionListener: InteractivePersonalCenter) {
        this.interactionListener = interactionListener
    }

    companion object {
        /**
         * The number of session rows the list must exceed before the footer is added.
         */
        private const val MIN_SHOW_NOT_MORE = 7
        private const val TAG = "PersonalCenterView"
    }

    /**
     * Implemented by the owner of this view. Of its methods, this view only forwards agent,
     * my-space, message, multi-delete cancel, message total, settings and scan. Search, create and
     * the delete action are handled by the wrapper itself and never reach the owner.
     */
    interface InteractivePersonalCenter {
        fun onClickAgent(hasEnableAgent: Boolean)
        fun onClickMineSpace(hasMessageDot: Boolean)
        fun onClickMessage(hasMessageDot: Boolean)
        fun onClickSessionSearch()
        fun onClickSessionCreate()
        fun onDeleteMultipleAction(selectedIds: List<String>?)
        fun onDeleteMultipleCancel()
        fun onMessageTotal(messageTotal: Int)
        fun onClickSetting()
        fun onClickScan()
    }
}
