/*
 * Runs one chat screen, either the main conversation when agentId is empty or a single agent's
 * conversation, and ties a SessionContext, a ConversationAdapter-backed message list and a
 * TYInputView together. Outgoing text goes from sendMessage through optional link analysis, then
 * pending image and uploaded file contents are appended. SessionContext turns that into a request,
 * which is shown as a user message plus a bot placeholder and sent after a short delay. Streamed
 * replies and history pages come back through sessionListener, which updates the adapter. Commands
 * from other screens arrive as EventMessage objects in onMessageEvent, and most handlers filter
 * them by agentId or userVisibleHint. The session, its listener and network monitoring are set up
 * in onCreate, while most view fields are lazy lookups on rootView, so they are usable only after
 * onCreateView has assigned it.
 */
package com.aliyun.tongyi.conversation

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.nui.NuiManager
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.UrlConstants
import com.aliyun.tongyi.VoiceChatNewActivity
import com.aliyun.tongyi.base.BaseBindingFragment
import com.aliyun.tongyi.beans.AgentCacheBean
import com.aliyun.tongyi.beans.AgentDetailBean
import com.aliyun.tongyi.beans.CardActionBean
import com.aliyun.tongyi.beans.CardBean
import com.aliyun.tongyi.beans.CardType
import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.beans.Content
import com.aliyun.tongyi.beans.ConversationRequest
import com.aliyun.tongyi.beans.ConversationResponseV2
import com.aliyun.tongyi.beans.Ext
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.beans.NewsDetail
import com.aliyun.tongyi.beans.RecommendBean
import com.aliyun.tongyi.beans.SessionBean
import com.aliyun.tongyi.beans.SessionOverviewResponse
import com.aliyun.tongyi.beans.ShareBean
import com.aliyun.tongyi.beans.UrlAnalysisResult
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.browser.share.ImageShareHelper
import com.aliyun.tongyi.chatcard.TYAgentChatActivity
import com.aliyun.tongyi.databinding.FragmentConversationBinding
import com.aliyun.tongyi.event.bean.PicPreviewBean
import com.aliyun.tongyi.event.bean.PicShareActionBean
import com.aliyun.tongyi.guideview.GuideBuilder
import com.aliyun.tongyi.guideview.InputGuideComponent
import com.aliyun.tongyi.kit.utils.AppGlobals
import com.aliyun.tongyi.kit.utils.EventMessage
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.network.HttpClient
import com.aliyun.tongyi.recommend.RecommendCallback
import com.aliyun.tongyi.recommend.RecommendManager
import com.aliyun.tongyi.router.AppRouter
import com.aliyun.tongyi.test.TestPhaActivity
import com.aliyun.tongyi.ut.UtPage
import com.aliyun.tongyi.ut.UtTracker
import com.aliyun.tongyi.utils.AbUtil
import com.aliyun.tongyi.utils.ActivityStackManager
import com.aliyun.tongyi.utils.AgentCacheUtils
import com.aliyun.tongyi.utils.DensityUtils
import com.aliyun.tongyi.utils.FileUploadHelper
import com.aliyun.tongyi.utils.LogUtils
import com.aliyun.tongyi.utils.MainThreadHandler
import com.aliyun.tongyi.utils.NetworkStateNotify
import com.aliyun.tongyi.utils.PermissionUtils
import com.aliyun.tongyi.utils.TimeUtils
import com.aliyun.tongyi.voice.VoiceSdkInitializer
import com.aliyun.tongyi.voicechat.broadcast.VoiceBroadcaster
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentParamBean
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentResultBean
import com.aliyun.tongyi.widget.dialog.CommonProgressDialog
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.fileunderstand.TYFileUnderstandUploadAdapter
import com.aliyun.tongyi.widget.inputview.ImageUnderstanding
import com.aliyun.tongyi.widget.inputview.OSSFilesBatchUpload
import com.aliyun.tongyi.widget.inputview.TYInputView
import com.aliyun.tongyi.widget.instructCenter.OrderAssembleView
import com.aliyun.tongyi.widget.kpswitch.util.KPSwitchConflictUtil
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.tongyi.widget.kpswitch.widget.KPSwitchPanelLinearLayout
import com.aliyun.tongyi.widget.msgview.MagicTextTask
import com.aliyun.tongyi.widget.poplayer.ShareCustomLayer
import com.aliyun.tongyi.widget.poplayer.ShareLayerFunction
import com.aliyun.tongyi.widget.poplayer.ShareLayerStyle
import com.aliyun.tongyi.widget.poplayer.ShareManager
import com.aliyun.tongyi.widget.recyclerview.HorizontalScrollRecyclerView
import com.aliyun.tongyi.widget.recyclerview.RecyclerViewHeader
import com.aliyun.tongyi.widget.recyclerview.ScrollSpeedLinearLayoutManager
import com.aliyun.tongyi.widget.recyclerview.TYLRecyclerView
import com.aliyun.tongyi.widget.recyclerview.TYRecyclerViewLayout
import com.aliyun.tongyi.widget.recyclerview.lrecyclerview.LRecyclerViewAdapter
import com.aliyun.tongyi.widget.webview.BottomWebContainer
import com.ut.device.UTDevice
import kotlinx.coroutines.launch
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 对话页面, 带对话列表 和 输入框输入框能力
 */
@UtPage(page = "Qwen-App-Page-Chat", value = "5176.28464742")
class ConversationFragment(
    private val pageRootView: View,
    private val conversationName: String,
    private val sessionContext: SessionContext
) : BaseBindingFragment<FragmentConversationBinding>() {


    /**
     * 最后活动时间
     */
    var lastActivityTime: Long = 0L
    /**
     * Stays null until setAgentDetail runs, either from the host or from the cached detail read in
     * onViewCreated. While it is null, prologue display, agent status tips, share agent info and
     * voice chat name and picture are all skipped or left empty.
     */
    private var agentDetail: AgentDetailBean? = null

    /**
     * Holds an overview message built by sessionOverView when the recommend list is not ready yet.
     * Only one is kept, so a later overview replaces an earlier one. onRecommendListReady adds it
     * to the list and then clears the field.
     */
    private var pendingMsg: MsgBeanV2? = null

    private val TAG: String = "ConversationFragment"

    /**
     * progress dialog
     */
    private var progressDialog: CommonProgressDialog? = null

    /**
     * Created on first use by showImageUploader or handleSharedImage and reused after that.
     * onDestroy releases it, and every caller goes through a null-safe call, so a missing instance
     * just skips the image step.
     */
    private var imageUnderstanding: ImageUnderstanding? = null

    /**
     * Assigned in onCreateView. Every lazy view field below calls findViewById on it, so touching
     * any of them earlier throws an uninitialized-property exception.
     */
    private lateinit var rootView: View

    /**
     * Set to true only when a pull-to-refresh history load starts, and cleared by finishRefresh.
     * Both onRefreshContent and the event_history_message handler check it so that a second
     * loadHistory is not started while one is pending.
     */
    private var refreshing = false
    /**
     * Tracks whether the soft keyboard is up. onApplyInsets sets it on API 30 and above, and
     * onLayoutChange sets it below that. hideInputPanel reads it to decide whether to hide the
     * keyboard.
     */
    private var keyboardVisible = false
    /**
     * Written together with savedImeHeight whenever a new keyboard height is seen in
     * onApplyInsets.
     */
    private var lastImeHeight = 0
    /**
     * The last bottom margin taken from the system window inset when the keyboard is not shown.
     * Zero means it has not been recorded yet, which is the case onApplyInsets checks in its last
     * branch.
     */
    private var navBarHeight = 0
    /**
     * Set when the fragment is hidden while an image is attached. onFragmentShown re-shows the
     * image view and clears the flag. The upload success callback also accepts a URL while it is
     * true, even though the view is hidden.
     */
    private var pendingImageClear = false

    private var imeInset = 0
    /**
     * Counts back presses made while the main chat is answering. It is reset to zero two seconds
     * after each counted press, so only a second press inside that window stops generation.
     */
    private var backPressCount = 0

    /**
     * These two codes, together with the literal 8888 used for reading photos, are how
     * onRequestPermissionsResult tells the three permission requests apart.
     */
    private val RECORD_PERMISSION_REQUEST_CODE = 24576
    private val VOICE_PERMISSION_REQUEST_CODE = 24577


    /**
     * Always stores the detail, but does the view work only while the fragment is resumed. The
     * call from onViewCreated therefore only stores it, and initSuccess or later calls use it. A
     * draft is restored into the input only when it is flagged as a draft, has text and belongs to
     * this fragment's agentId.
     */
    fun setAgentDetail(agentDetail: AgentDetailBean) {
        this.agentDetail = agentDetail
        if (!isResumed) return
        this.agentDetail?.let { detail ->
            if (detail.isDraft && detail.chatContent
                    .isNotEmpty() && detail.agentId == agentId
            ) {
                fillInput(detail.chatContent)
            }
            showAgentStatus(agentDetail)
            conversationAdapter.updatePrologue(
                detail.prologue,
                detail.promptRecommend
            )
        }
    }

    /**
     * Lets the host stop a running answer. When nothing is answering this does nothing.
     */
    fun stopIfAnswering() {
        if (isAnswering()) {
            stopGenerating()
        }
    }

    /**
     * Uses LazyThreadSafetyMode.NONE like the other view lookups, because they are only touched
     * from the main thread and need no lock.
     */
    private val scrollViewGuide: NestedScrollView by lazy(LazyThreadSafetyMode.NONE) {
        this.rootView.findViewById(
            R.id.scrollView_guide
        )
    }

    private val containerGuide: LinearLayout by lazy(LazyThreadSafetyMode.NONE) {
        this.rootView.findViewById(
            R.id.container_guide
        )
    }

    /**
     * Called from each init and message callback of sessionListener, so the pull-to-refresh header
     * is dismissed and a new history load is allowed whether the load succeeded or failed.
     */
    private fun finishRefresh() {
        contentRecyclerView.refreshComplete(0)
        refreshing = false
    }

    /**
     * Answering means the adapter holds a MagicTextTask that is still running. If there is no task
     * at all, the result is false.
     */
    fun isAnswering(): Boolean {
        val task: MagicTextTask? = conversationAdapter.getMagicTextTask()
        return task != null && task.isRunning()
    }

    /**
     * Returns true when the back action may go ahead. If nothing is answering, the result is true.
     * In the main chat, the first press shows a toast and returns false, and a second press within
     * two seconds stops generation and returns true. In an agent chat, the result stays false for
     * as long as an answer is running.
     */
    fun shouldInterceptBack(): Boolean {
        if (isAnswering()) {
            if (agentId.isEmpty()) {
                // 主对话界面 - 需要连续按返回键退出
                if (backPressCount < 1) {
                    activity?.let {
                        KAliyunUI.showToast(
                            it,
                            it.getString(R.string.conversation_answering_exit),
                            KAliyunUI.ToastType.WARNING
                        )
                    }
                    // The delayed reset sets the window. For example, a press at 0 ms and another
                    // at 1500 ms stops generation, while a second press at 2500 ms finds the count
                    // back at zero and only shows the toast again.
                    backPressCount++
                    MainThreadHandler.getHandler().postDelayed({ backPressCount = 0 }, 2000L)
                } else {
                    // 第二次按返回键，停止生成并退出
                    stopGenerating()
                    return true
                }
                return false
            } else {
                // 智能体对话界面 - 需要停止智能体答案生成才可以退出
                activity?.let {
                    KAliyunUI.showToast(
                        it,
                        it.getString(R.string.conversation_agent_answering_stop),
                        KAliyunUI.ToastType.WARNING
                    )
                }
                return false
            }
        }
        return true
    }

    /**
     * Acts only when the last message is still a BOT_TYPING placeholder, compared without regard
     * to case. It stops the session stream, stops voice broadcasting only if that message is the
     * one being read aloud, and then gives the adapter status 4, the same value sseFailure passes.
     * The stopped message is returned, or null when there was nothing to stop.
     */
    fun stopGenerating(): MsgBeanV2? {
        val v: MsgBeanV2? = conversationAdapter.getLastMsg()
        if (v != null && "BOT_TYPING".equals(v.senderType, ignoreCase = true)) {
            sessionContext.stop()
            if (v.msgId == VoiceBroadcaster.sCurrentVoiceBroadcastingMsgId) {
                VoiceBroadcaster.stop()
            }
            conversationAdapter.updateSseStatus(4, ConversationResponseV2())
            return v
        }
        return null
    }

    /**
     * Tracks the stop action under the stopGenerate event. c1 holds the stopped message id, or an
     * empty string when nothing was stopped, and c2 holds agentId, which is empty in the main
     * chat.
     */
    private fun stopGenerateAndTrack() {
        val msg = stopGenerating()
        val map: MutableMap<String, String> = LinkedHashMap()
        map["c1"] = if (msg == null) "" else msg.msgId
        map["c2"] = agentId
        UtTracker.trackPageEvent(activity, "Qwen-App-Page-Chat", "stopGenerate", map)
    }

    /**
     * Chooses one of three outcomes. With an empty list it only shows a toast saying the chat is
     * already new. While an answer runs it shows a warning and changes nothing. Otherwise it plays
     * the fly-out animation, and the new session starts when that animation ends. In all three
     * cases the attached image and any upload files are cleared.
     */
    fun startNewConversation() {
        if (!isAnswering2) {
            activity?.let {
                KAliyunUI.showToast(
                    it,
                    getString(R.string.current_chat_is_new),
                    KAliyunUI.ToastType.SUCCESS
                )
            }
        } else if (isAnswering()) {
            activity?.let {
                KAliyunUI.showToast(
                    it,
                    getString(R.string.current_chat_is_answering),
                    KAliyunUI.ToastType.WARNING
                )
            }
        } else {
            // The listener removes itself before starting the session, so one fly-out leads to
            // exactly one startNewSession call.
            contentRecyclerView.setFlyOutListener(object : TYLRecyclerView.FlyOutListener {
                override fun flyOutOver() {
                    contentRecyclerView.removeFlyOutListener()
                    startNewSession()
                }
            })
            flyOutLastItemLater()
        }
        clearImageUnderstanding()
        uploadAdapter.clear()
        uploadFileView.visibility = View.GONE
    }

    /**
     * Posts the fly-out 50 ms later instead of running it straight away.
     */
    private fun flyOutLastItemLater() {
        MainThreadHandler.getHandler().postDelayed({ flyOutLastItem() }, 50L)
    }


    /**
     * Despite its name, this is true whenever the adapter holds any messages. startNewConversation
     * uses its negation to detect an empty chat.
     */
    private val isAnswering2: Boolean
        get() = conversationAdapter.hasMessages()

    fun updateLastActivityTime() {
        this.lastActivityTime = System.currentTimeMillis()
    }

    override fun onViewAttachedHook() {
    }

    override fun onViewDetachedHook() {}

    private val panelRoot: KPSwitchPanelLinearLayout by lazy(LazyThreadSafetyMode.NONE) {
        this.rootView.findViewById(
            R.id.panel_root
        )
    }


    /**
     * Computes the error tip from the files held by uploadFileView's adapter at the moment the tip
     * is asked for. The cast relies on that adapter being uploadAdapter, which the uploadFileView
     * lazy block installs.
     */
    private val uploadErrorTipsListener: TYInputView.GetUploadFileErrorTipsListener =
        object : TYInputView.GetUploadFileErrorTipsListener {
            override fun getTips(): String {
                return FileUploadHelper.getErrorTip(
                    (uploadFileView.adapter as TYFileUnderstandUploadAdapter).getFiles()
                )
            }
        }

    /**
     * Builds the message list on first access. The layout manager stacks from the end, so the list
     * is anchored at the bottom. Prefetch and item animation are off. The adapter is wrapped in
     * LRecyclerViewAdapter, and pull-to-refresh is the only loading gesture: it calls
     * onRefreshContent to fetch older history, while load-more is disabled.
     */
    private val contentRecyclerView: TYLRecyclerView by lazy(LazyThreadSafetyMode.NONE) {
        val contentRecyclerView = this.rootView.findViewById<TYLRecyclerView>(R.id.content_list)
        contentRecyclerView.setHasFixedSize(false)
        val linearLayoutManager =
            ScrollSpeedLinearLayoutManager(
                this.activity,
                RecyclerView.VERTICAL,
                false
            )
        linearLayoutManager.isItemPrefetchEnabled = false
        linearLayoutManager.recycleChildrenOnDetach = true
        // stackFromEnd keeps new messages pinned to the bottom when the list is shorter than the
        // screen.
        linearLayoutManager.stackFromEnd = true
        contentRecyclerView.setLayoutManager(linearLayoutManager)
        contentRecyclerView.setLScrollListener(object : TYLRecyclerView.LScrollListener {
        })
        val header = RecyclerViewHeader(this.activity)

        header.setRefreshHeaderListener(object : RecyclerViewHeader.RefreshHeaderListener {
        })
        contentRecyclerView.setRefreshHeader(header)
        // The adapter is also registered below as a child attach listener, so it hears about rows
        // being attached and detached as well as supplying them.
        contentRecyclerView.setAdapter(LRecyclerViewAdapter(this.conversationAdapter))
        contentRecyclerView.setFocusableInTouchMode(false)
        contentRecyclerView.setFocusable(false)
        contentRecyclerView.setPullRefreshEnabled(true)
        contentRecyclerView.setLoadMoreEnabled(false)
        contentRecyclerView.addOnChildAttachStateChangeListener(this.conversationAdapter)
        contentRecyclerView.setItemAnimator(null)
        contentRecyclerView.setOnRefreshListener { this.onRefreshContent() }
        contentRecyclerView.setPushActionEnabled(false)
        contentRecyclerView.setPushActionImageView(0)
        contentRecyclerView.setOnActionListener(object : TYLRecyclerView.OnActionListener {
        })
        contentRecyclerView.setOnNetWorkErrorListener { }
        contentRecyclerView
    }

    /**
     * Handles three cases. While an answer runs it warns and completes the refresh at once. When
     * no load is pending it starts loadHistory and leaves the header spinning until
     * sessionListener calls finishRefresh. If a load is already pending, it only completes the
     * refresh.
     */
    private fun onRefreshContent() {
        if (isAnswering()) {
            activity?.let {
                KAliyunUI.showToast(
                    it,
                    getString(R.string.conversation_waiting_answer),
                    KAliyunUI.ToastType.WARNING
                )
            }
            contentRecyclerView.refreshComplete(0)
        } else if (!refreshing) {
            LogUtils.debug(TAG, "refresh more data")
            UtTracker.trackPageEvent(
                activity,
                "Qwen-App-Page-Chat",
                "swipeToHistory",
                mapOf("c1" to this.agentId)
            )
            refreshing = true
            sessionContext.loadHistory()
        } else {
            contentRecyclerView.refreshComplete(0)
        }
    }

    /**
     * Chooses between a smooth scroll and a jump based on distance. For example, with 30 items and
     * item 25 as the last visible one, the gap of 5 is below 10, so it smooth-scrolls as far as
     * the list allows. With item 5 visible, the gap of 25 makes it jump straight to position 29.
     */
    private fun scrollInputIntoView() {
        val i: Int = conversationAdapter.itemCount
        val layoutManager: RecyclerView.LayoutManager? = contentRecyclerView.getLayoutManager()
        if (layoutManager is LinearLayoutManager) {
            if (i - layoutManager.findLastVisibleItemPosition() < 10) {
                contentRecyclerView.smoothScrollBy(0, Int.MAX_VALUE)
            } else {
                contentRecyclerView.scrollToPosition(i - 1)
            }
        }
    }

    private val contentRecyclerContainer: TYRecyclerViewLayout by lazy(LazyThreadSafetyMode.NONE) {
        val layout = this.rootView.findViewById<TYRecyclerViewLayout>(R.id.ll_content_list)
        layout.setTouchListener(object : TYRecyclerViewLayout.TouchListener {
        })
        layout
    }

    /**
     * Uses the default synchronized lazy mode, unlike the view lookups. Because it calls
     * requireActivity, the first access must come after the fragment is attached.
     */
    private val conversationAdapter: ConversationAdapter by lazy {
        ConversationAdapter(
            this.requireActivity(),
            sessionContext,
            object : ConversationAdapter.Callback {
            })
    }

    /**
     * Lays the pending upload files out in a horizontal row backed by uploadAdapter.
     */
    private val uploadFileView: HorizontalScrollRecyclerView by lazy(LazyThreadSafetyMode.NONE) {
        val suv = this.rootView.findViewById<HorizontalScrollRecyclerView>(R.id.rv_upload_file)
        suv.setLayoutManager(
            LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        suv.setAdapter(uploadAdapter)
        suv
    }

    /**
     * Registered in a field initializer, which runs during construction. This meets the Activity
     * Result API rule that launchers be registered before the fragment reaches STARTED.
     */
    private val fileLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            onFilePicked(
                result
            )
        }

    /**
     * Returns early on a cancelled result, on an empty pick, or when the list already holds
     * exactly MAX_FILE_UPLOAD_SIZE files. Files and an attached image are not kept together, so an
     * image is dropped before files are added. The whole list is then passed to startUpload,
     * including files added earlier.
     */
    private fun onFilePicked(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val files: List<FileBean> = FileUploadHelper.getFilesFromIntent(result.data)
            if (files.isEmpty()) {
                return
            }
            if (uploadAdapter.getFiles().size == FileUploadHelper.MAX_FILE_UPLOAD_SIZE) {
                context?.let {
                    KAliyunUI.showToast(
                        it,
                        AppGlobals.sApplication.getText(R.string.panel_file_max_upload_count)
                            .toString(),
                        KAliyunUI.ToastType.WARNING
                    )
                }
                return
            }
            if (imageUnderstanding?.hasImage() == true) {
                clearImageUnderstanding()
            }
            // Input stays disabled, with uploadErrorTipsListener supplying the reason, until the
            // file status events re-enable it through FileUploadHelper.canSend.
            getInputView().setEnabledInput(false, "", uploadErrorTipsListener)
            uploadFileView.visibility = View.VISIBLE
            uploadAdapter.addFiles(files)
            FileUploadHelper.startUpload(uploadAdapter.getFiles())
        }
    }

    /**
     * 输入框
     */
    fun getInputView(): TYInputView {
        return this.tyInputView
    }

    /**
     * Reads agentId on first access, so it must not be touched before onCreate has read the
     * arguments. When the edit box gains focus, the list is scrolled so the latest message is near
     * the input, posted to the UI thread.
     */
    private val tyInputView: TYInputView by lazy(LazyThreadSafetyMode.NONE) {
        val i = this.rootView.findViewById<TYInputView>(R.id.input_view)
        i.setAgentId(agentId)
        i.setListener(object : TYInputView.InputListener {
        })
        i.setScrollUpListener(object : TYInputView.ScrollUpListener {
        })
        i.editView.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (hasFocus) {
                MainThreadHandler.runOnUiThread { this.scrollInputIntoView() }
            }
        }
        i.setVoiceListener(object : TYInputView.VoiceListener {
        })

        i
    }

    /**
     * Does nothing when no image is attached. Otherwise it also empties both pending URLs, so
     * attachPendingContents will not add an image to the next request.
     */
    private fun clearImageUnderstanding() {
        if (imageUnderstanding?.hasImage() == true) {
            imageUnderstanding?.clear()
            pendingImageUrl = ""
            pendingImageThumbUrl = ""
        }
    }

    /**
     * Receives the session id that sessionContext reports at the moment this adapter is first
     * created.
     */
    private val uploadAdapter: TYFileUnderstandUploadAdapter by lazy {
        TYFileUnderstandUploadAdapter(object : TYFileUnderstandUploadAdapter.Listener {
        }, sessionContext.getSessionId())
    }

    /**
     * Applies only to the main chat. Recommendations are loaded when RecommendManager says no
     * guide needs showing. When a guide is needed, it only logs and loads nothing.
     */
    private fun loadRecommendIfNeeded() {
        if (agentId.isEmpty()) {
            if (!RecommendManager.getInstance().needShowGuide()) {
                LogUtils.debug(TAG, "needShowGuide: false")
                RecommendManager.getInstance().loadRecommend(AbUtil.getAbParams())
            } else {
                LogUtils.debug(TAG, "needShowGuide: true")
            }
        }
    }

    /**
     * 开始新会话
     */
    private fun startNewSession() {
        // The pop-window refresh event is posted first, on every path through this method.
        EventBus.f().q(EventMessage("event_update_pop_window", ""))
        // When the session is already new, the user only gets a toast. The list is rebuilt only if
        // the main chat adapter has not yet shown the new-session state. An agent chat still
        // resets to its prologue.
        if (sessionContext.isNewSession()) {
            activity?.let {
                KAliyunUI.showToast(
                    it,
                    getString(R.string.current_chat_is_new),
                    KAliyunUI.ToastType.SUCCESS
                )
            }
            if (agentId.isEmpty()) {
                sessionContext.newSession(true, true)
                // When checkNewSessionShown returns false, the list is reset with the divider line
                // and recommendations are requested. After 200 ms the keyboard is closed if the
                // input is in voice mode, and the refresh state is cleared.
                if (!conversationAdapter.checkNewSessionShown(true, true)) {
                    conversationAdapter.reset(true)
                    conversationAdapter.addLine("has_open_new_see_up")
                    loadRecommendIfNeeded()
                    MainThreadHandler.getHandler().postDelayed({
                        if (getInputView().inputModel == TYInputView.InputMode.VOICE) {
                            KeyboardUtil.closeKeyboard(getInputView().editView)
                        }
                        finishRefresh()
                    }, 200L)
                }
            } else {
                // For an agent, the line is added before newSession(false), and the prologue is
                // shown from agentDetail, if it is set.
                conversationAdapter.reset(true)
                conversationAdapter.addLine("has_open_new_see_up")
                sessionContext.newSession(false)
                showAgentPrologue()
            }
        } else {
            // Leaves a session that has messages by resetting the list to a divider line and
            // opening a new session. The main chat then reloads recommendations and closes the
            // keyboard in voice mode after 200 ms.
            conversationAdapter.reset(true)
            conversationAdapter.addLine("has_open_new_see_up")
            sessionContext.newSession(true, true)
            if (agentId.isEmpty()) {
                loadRecommendIfNeeded()
                MainThreadHandler.getHandler().postDelayed({
                    if (getInputView().inputModel == TYInputView.InputMode.VOICE) {
                        KeyboardUtil.closeKeyboard(getInputView().editView)
                    }
                }, 200L)
            }
            // onMessageEvent handles reset_session_ui for a matching agentId by unblocking input,
            // leaving share mode and clearing attachments.
            EventBus.f().q(EventMessage("reset_session_ui", agentId))
        }
        // Voice broadcasting is stopped and its listener cleared on every path, so a reply from
        // the old session cannot keep playing.
        VoiceBroadcaster.stop()
        VoiceBroadcaster.setBroadcastListener(null)
    }

    /**
     * Asks the user to confirm switching between image and file upload. On confirm, input is
     * re-enabled and type 1 opens the image picker, while any other value opens the document
     * picker. Each picker then clears the other kind of attachment. Cancel only closes the dialog.
     */
    private fun showWarningDialog(activity: FragmentActivity, content: String, type: Int) {
        val dialog = TYGeneralCommonDialog.Instance.newInstance(
            activity,
            content,
            TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
            "",
            activity.getString(R.string.conversation_file_upload_warn),
            "",
            activity.getString(R.string.action_cancel),
            object : TYGeneralCommonDialog.OnDialogClickListener() {
                override fun onConfirm() {
                    super.onConfirm()
                    getInputView().setEnabledInput(true)

                    if (type == 1) {
                        openImagePicker()
                    } else {
                        openDocumentPicker()
                    }
                }

                override fun onCancel() {
                    super.onCancel()
                }
            }
        )
        dialog.setContentGravity(Gravity.CENTER)
        dialog.setConfirmButtonStyle(TYGeneralCommonDialog.ButtonBackGroundColor.WEAKENING_BORDER_RED.ordinal)
        dialog.setCancelButtonStyle(TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal)
        dialog.showNow(activity.supportFragmentManager, "uploadFile_dialog")
    }

    private fun openDocumentPicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.setType("*/*")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, FileUploadHelper.getMimeTypes())
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
            fileLauncher.launch(intent)
        } else {
            activity?.let {
                KAliyunUI.showToast(
                    it,
                    it.getString(R.string.no_document_app_error),
                    KAliyunUI.ToastType.WARNING
                )
            }
        }
        KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot)
        UtTracker.trackEvent(
            activity, "uploadDoc",
            mapOf("c1" to sessionContext.getSessionId())
        )
    }

    /**
     * Needs READ_EXTERNAL_STORAGE. If it is missing, the request goes out with code 8888 alongside
     * an explanatory tip, and onRequestPermissionsResult opens the uploader once it is granted. If
     * it is already granted, the uploader opens directly.
     */
    private fun openImagePicker() {
        KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot)
        if (PermissionUtils.needRequest(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            activity?.let {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 8888)
                PermissionUtils.showPermissionTip(
                    it,
                    it.getString(R.string.permission_read_photo_title),
                    it.getString(R.string.permission_read_photo_content)
                )
            }
        } else {
            showImageUploader()
        }
        UtTracker.trackEvent(
            activity, "uploadImage",
            mapOf("c1" to sessionContext.getSessionId())
        )
    }

    /**
     * Receives SessionContext callbacks for session init, history pages, the session overview and
     * the SSE answer stream, and turns each into adapter updates.
     */
    private val sessionListener: SessionContext.SessionListener = object : SessionContext.SessionListener {
        // Init failure still ends any refresh, and the main chat still tries to load
        // recommendations.
        override fun initFail() {
            finishRefresh()
            if (agentId.isEmpty()) {
                loadRecommendIfNeeded()
            }
        }

        // The main chat only loads recommendations. For an agent, nothing more happens while the
        // agent is in big card state. A new session gets the prologue, plus a pull-for-more line
        // when sessionCount is at least 1 and the list is empty. An existing session loads its
        // history instead.
        override fun initSuccess(sessionCount: Int) {
            finishRefresh()
            if (agentId.isEmpty()) {
                loadRecommendIfNeeded()
            } else {
                if (agentDetail?.isBigCardState == true) {
                    return
                }
                if (sessionContext.isNewSession()) {
                    if (sessionCount >= 1 && conversationAdapter.getLastMsg() == null) {
                        conversationAdapter.addLine("down_pull_for_more")
                    }
                    showAgentPrologue()
                } else {
                    sessionContext.loadHistory()
                }
            }
        }

        // Also closes the progress dialog opened by event_history_message, then reports that all
        // history is loaded.
        override fun messageFail() {
            finishRefresh()
            if (progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
            }
            progressDialog = null
            showAllHistoryLoaded()
        }

        // In the main chat, a non-empty page replaces the whole list. Older pages, where isLastest
        // is false, are followed by a short upward scroll. In an agent chat, sessionCount and
        // isSessionClose decide whether messages are split into earlier and current sessions.
        // Afterwards, agent status tips are re-checked.
        override fun messageSuccess(
            msgList: List<MsgBeanV2>,
            isLastest: Boolean,
            isSessionClose: Boolean,
            sessionCount: Int
        ) {
            finishRefresh()
            if (progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
                progressDialog = null
            }
            // An empty page in either chat type means there is no older history, so a toast is
            // shown and the list is left as it is.
            if (agentId.isEmpty()) {
                if (msgList.isEmpty()) {
                    showAllHistoryLoaded()
                } else {
                    conversationAdapter.clearAll()
                    conversationAdapter.removeLines()
                    conversationAdapter.removeRecommends()
                    if (isLastest) {
                        conversationAdapter.addMessages(msgList, true)
                    } else {
                        conversationAdapter.addMessages(msgList, false)
                        MainThreadHandler.getHandler().postDelayed({ this.scrollToEnd() }, 50L)
                    }
                }
            } else if (msgList.isEmpty()) {
                showAllHistoryLoaded()
            } else {
                if (isLastest) {
                    // A closed latest session is not displayed. A fresh session is started in its
                    // place.
                    if (isSessionClose) {
                        startNewSession()
                    } else if (sessionCount > 1) {
                        // For example, with three sessions, messages from the two older sessions
                        // go to the first list and those of the current session id go to the
                        // second, so the adapter can draw them separately.
                        val pair = splitBySession(msgList)
                        conversationAdapter.addSessionMessages(pair.first, pair.second)
                    } else if (sessionCount == 1) {
                        if (sessionContext.isNewSession()) {
                            val pair = splitBySession(msgList)
                            conversationAdapter.addSessionMessages(pair.first, pair.second)
                        } else {
                            conversationAdapter.addMessages(msgList, false)
                        }
                    } else {
                        conversationAdapter.addMessages(msgList, false)
                    }
                } else {
                    // Older pages are always split by session, then the list scrolls a little
                    // after 50 ms.
                    val pair = splitBySession(msgList)
                    conversationAdapter.addSessionMessages(pair.first, pair.second)
                    MainThreadHandler.getHandler().postDelayed({ this.scrollToEndDelayed() }, 50L)
                }
                // Re-checked after messages change, because showAgentStatus skips adding a tip
                // when the last row is already one.
                agentDetail?.let { showAgentStatus(it) }
            }
        }

        // Wraps the overview in a synthetic OVERVIEW message with a single content item. A null
        // overview is ignored. Until the recommend list is ready, the message waits in pendingMsg.
        override fun sessionOverView(data: SessionOverviewResponse.OverviewData?) {
            if (data == null) {
                return
            }
            val msg = MsgBeanV2()
            msg.setSessionId(data.sessionId)
            msg.setSenderType("OVERVIEW")
            msg.setContents(ArrayList<Content>())
            val c = Content()
            c.content = data.content
            c.contentType = data.contentType
            msg.contents.add(c)
            if (conversationAdapter.isRecommendReady()) {
                conversationAdapter.addOverview(msg)
            } else {
                pendingMsg = msg
            }
        }

        // The status values passed to updateSseStatus in this listener are 0 on open, 1 per event,
        // 2 on close and 4 on failure.
        override fun sseOpen(req: ConversationRequest) {
            conversationAdapter.updateSseStatus(0, ConversationResponseV2())
            LogUtils.debug(TAG, "SSE - onOPen")
        }

        override fun sseClosed(ignore: Boolean, req: ConversationRequest) {
            conversationAdapter.updateSseStatus(2, ConversationResponseV2())
        }

        // When networkState is -1, which onLost sets, a network toast appears at once. Otherwise
        // retry status 3 is recorded with a timestamp. If onLost then fires within one second,
        // readRetryStatus returns 3 and handleNetworkError runs. Either way, the adapter gets
        // status 4.
        override fun sseFailure(req: ConversationRequest) {
            if (networkState == -1) {
                activity?.let {
                    KAliyunUI.showToast(
                        it,
                        it.getString(R.string.network_error),
                        KAliyunUI.ToastType.WARNING
                    )
                }
            } else {
                updateRetryState(3)
            }
            conversationAdapter.updateSseStatus(4, ConversationResponseV2())
        }

        override fun sseEvent(response: ConversationResponseV2, req: ConversationRequest) {
            conversationAdapter.updateSseStatus(1, response)
            val contents: List<Content?>? = response.contents
            if (contents != null) {
                if (contents.size > 0) {
                    val c: Content? = contents[0]
                    // Input is disabled once the first content item carries text, and only while
                    // this fragment is the visible one.
                    if (!c?.content.isNullOrEmpty() && userVisibleHint) {
                        getInputView().setEnabledInput(false)
                    }
                }
            }
        }

        // Keeps the original order inside each list. For example, messages A(s1), B(s2) and C(s1)
        // with current session s1 give ([B], [A, C]). Messages from any other session id go to the
        // first list.
        private fun splitBySession(msgList: List<MsgBeanV2>): Pair<List<MsgBeanV2>, List<MsgBeanV2>> {
            val currentSessionId: String = sessionContext.getSessionId()
            val his: MutableList<MsgBeanV2> = ArrayList()
            val cur: MutableList<MsgBeanV2> = ArrayList()
            for (msg in msgList) {
                if (msg.sessionId != currentSessionId) {
                    his.add(msg)
                } else {
                    cur.add(msg)
                }
            }
            return Pair(his, cur)
        }

        private fun showAllHistoryLoaded() {
            activity?.let {
                KAliyunUI.showToast(
                    it,
                    it.getString(R.string.all_history_msg_loaded),
                    KAliyunUI.ToastType.WARNING
                )
            }
        }

        // The negative offset scrolls 60 dp back toward the top, so the end of the newly prepended
        // history is visible.
        private fun scrollToEnd() {
            activity?.let { contentRecyclerView.smoothScrollBy(0, -DensityUtils.dp2px(it, 60f)) }
        }

        // Performs the same 60 dp upward scroll as scrollToEnd, and is used after agent history
        // pages.
        private fun scrollToEndDelayed() {
            activity?.let { contentRecyclerView.smoothScrollBy(0, -DensityUtils.dp2px(it, 60f)) }
        }
    }

    /**
     * Starts from the stored keyboard height. onApplyInsets stores and updates it whenever a
     * different height is reported.
     */
    private var savedImeHeight = AppGlobals.getKeyboardHeight(AppGlobals.sApplication)


    /**
     * 自动向下滑动
     */
    private var autoScrollEnabled = true


    /**
     * 检测网络状态
     */
    private var networkState = 2


    /**
     * Registered in onCreate and unregistered in onDestroy, so network callbacks arrive only
     * between those two calls.
     */
    private val networkStateNotify = NetworkStateNotify()

    /**
     * An empty string marks the main chat. The value comes from the agentId argument in onCreate,
     * and many event handlers compare event.data with it to ignore events meant for another agent.
     */
    private var agentId: String = ""

    /**
     * 是否是新建的Fragment
     */
    private var newCreate = true

    /**
     * Created from the activity on first access. The closeContainer event removes it from its
     * parent in the main chat.
     */
    private val orderAssembleView: OrderAssembleView by lazy {
        OrderAssembleView.create(activity)
    }

    private val shareLayer: ShareCustomLayer by lazy {
        val shareLayer = ShareCustomLayer(
            requireContext(),
            ShareLayerStyle.LIGHT,
            object : ShareCustomLayer.Callback {

            }
        )
        shareLayer
    }

    /**
     * Handles actions from the full-screen picture preview. A function or share action goes to the
     * same handlers as the share panel, but with isPreview set, so share mode in the list is left
     * alone. Close only logs.
     */
    private fun handleBigPicShare2(shareEvent: PicShareActionBean) {
        when (shareEvent.action) {
            "function" -> {
                LogUtils.debug(TAG, "handleBigPicShare(): function")
                handleShareFunction(shareEvent.function, true)
            }

            "share" -> {
                LogUtils.debug(TAG, "handleBigPicShare(): share")
                //直接分享
                shareByUrl(shareEvent.url, true)
            }

            "close" -> {
                LogUtils.debug(TAG, "handleBigPicShare(): close")
            }
        }
    }

    /**
     * The share page URL gets "agent" and the agent id when ShareManager holds agent info, and
     * "chat" with an empty id otherwise. Outside preview, share data comes from the list's share
     * mode, which is turned off afterwards. In preview, ShareManager builds the share request and
     * share mode is kept.
     */
    private fun handleShareFunction(function: ShareLayerFunction, isPreview: Boolean = false) {
        val cardUrl = String.format(
            UrlConstants.URL_SHARE_H5,
            if (ShareManager.getAgentInfo() == null) "chat" else "agent",
            if (ShareManager.getAgentInfo() == null) "" else ShareManager.getAgentInfo()?.agentId ?: ""
        )
        activity?.let { activity ->
            contentRecyclerContainer.restoreBottomSpaceBecauseOfSharePanel()
            // The agent info comes from this fragment's agentDetail, not from ShareManager, and is
            // null when no detail is set.
            val agentInfo = agentDetail?.let { detail ->
                ShareBean.AgentInfo().apply {
                    setAgentId(detail.agentId)
                    setName(detail.name)
                    setProfilePictureUrl(detail.profilePictureUrl)
                    setDescription(detail.description)
                    setPublishScope(detail.publishScope)
                }
            }
            when (function) {
                ShareLayerFunction.BUILD_IMAGE -> {
                    ShareManager.setShareImageData(
                        if (!isPreview) conversationAdapter.buildShareImageData(agentInfo)
                        else conversationAdapter.buildPreviewShareImageData(agentInfo)
                    )
                    ImageShareHelper.openSharePage(Uri.parse(cardUrl), this@ConversationFragment)
                }

                ShareLayerFunction.BUILD_LINK -> {
                    // The entrance has a fixed priority. Agent info in ShareManager gives
                    // agentCard, otherwise a non-empty agentId gives agent, and anything else
                    // gives chat.
                    val entrance = if (ShareManager.getAgentInfo() != null) {
                        "agentCard"
                    } else if (agentId.isNotEmpty()) {
                        "agent"
                    } else {
                        "chat"
                    }
                    val request = if (!isPreview) {
                        conversationAdapter.buildShareRequest(entrance, "")
                    } else {
                        ShareManager.buildShareRequest(entrance, "")
                    }
                    ShareManager.share(
                        activity, request, shareType = "link",
                        agentInfo = agentInfo
                    )
                }

                else -> {}
            }

            if (!isPreview) {
                conversationAdapter.setShareMode(false, MsgBeanV2())
            }
            // c3 uses the same priority as the entrance, mapped to agent_role, main_chat or
            // agent_chat.
            val map = HashMap<String, String>()
            map["c2"] = ShareCustomLayer.getFunctionTrackValue(function)
            map["c3"] = if (ShareManager.getAgentInfo() != null) {
                "agent_role"
            } else if (agentId.isEmpty()) {
                "main_chat"
            } else {
                "agent_chat"
            }
            map["c4"] = if (agentId.isNotEmpty()) agentId else ""
            UtTracker.trackEvent(activity, "shareWayClk", map)
        }
    }

    //分享模块处理
    private fun shareByUrl(content: String, isPreview: Boolean = false) {
        // Uses the same entrance rules as the link share. content is passed both into the request
        // and as the single image URL.
        val entrance = when {
            ShareManager.getAgentInfo() != null -> "agentCard"
            else -> if (agentId.isEmpty()) "chat" else "agent"
        }
        val request = if (!isPreview) {
            conversationAdapter.buildShareRequest(entrance, content)
        } else {
            ShareManager.buildShareRequest(entrance, content)
        }
        activity?.let { ShareManager.share(it, request, singleImageUrl = content) }
        if (!isPreview) {
            conversationAdapter.setShareMode(false, MsgBeanV2())
        }
        val map = HashMap<String, String>()
        map["c2"] = ShareCustomLayer.getShareTrackValue(content)
        map["c3"] = if (ShareManager.getAgentInfo() != null) {
            "agent_role"
        } else if (agentId.isEmpty()) {
            "main_chat"
        } else {
            "agent_chat"
        }
        map["c4"] = if (agentId.isEmpty()) "" else agentId
        UtTracker.trackEvent(activity, "shareWayClk", map)
    }

    /**
     * With a message, the list enters share mode for that message, agent info is cleared, the
     * input panel is hidden and bottom space is reserved for the share layer. Without a message,
     * the agent itself is shared using agentDetail, and a shareClk event is tracked.
     */
    private fun openShareMode(msg: MsgBeanV2? = null) {
        if (msg != null) {
            ShareManager.setAgentInfo(null)
            conversationAdapter.setShareMode(true, msg)
            if (panelRoot.visibility != View.GONE) {
                panelRoot.visibility = View.GONE
            }
            val panelHeight = shareLayer.getPanelHeight()
            ScreenUtils.getScreenHeight(context)
            // The input height includes its vertical margins. For example, a 600 px panel with a
            // 120 px input and 16 px margins reserves 600 − 152 = 448 px.
            var inputHeight = getInputView().measuredHeight
            val layoutParams = getInputView().layoutParams
            if (layoutParams is LinearLayout.LayoutParams) {
                inputHeight = inputHeight + layoutParams.topMargin + layoutParams.bottomMargin
            }
            contentRecyclerContainer.reserveBottomSpaceForSharePanel(panelHeight - inputHeight)
            shareLayer.showWithMode(ShareCustomLayer.MODE.NORMAL)
        } else {
            // When agentDetail is null, ShareManager's agent info is left as it was before the
            // layer opens.
            agentDetail?.let { detail ->
                val info = ShareBean.AgentInfo()
                info.setAgentId(detail.agentId)
                info.setName(detail.name)
                info.setProfilePictureUrl(detail.profilePictureUrl)
                info.setDescription(detail.description)
                info.setPublishScope(detail.publishScope)
                ShareManager.setAgentInfo(info)
            }
            shareLayer.showLayer()
            val map = HashMap<String, String>()
            map["c1"] = agentDetail?.agentId ?: ""
            map["c2"] = "agent_role"
            map["c3"] = ConversationHelper.getPageSource()
            map["c4"] = "agent_role"
            UtTracker.trackPageEvent(activity, "Qwen-App-Page-AgentChat", "shareClk", map)
        }
    }


    /**
     * Written by sseFailure and read by the network onLost callback, both under a lock on this
     * object. readRetryStatus only trusts a value written within the last second.
     */
    private var retryState = RetryState()
    /**
     * Both URLs are filled by the image upload success callback and consumed by
     * attachPendingContents. An empty string means there is no image to attach.
     */
    private var pendingImageUrl: String = ""
    private var pendingImageThumbUrl: String = ""

    /**
     * Connects ImageUnderstanding's upload lifecycle to the input. Closing re-enables input and
     * drops the URLs. Starting disables input with an uploading tip. Success re-enables input and
     * removes file uploads, because image and file attachments are not kept together.
     */
    private val imageUrlListener: ImageUnderstanding.UrlListener =
        object : ImageUnderstanding.UrlListener {
            override fun close() {
                getInputView().setEnabledInput(true)
                pendingImageUrl = ""
                pendingImageThumbUrl = ""
                UtTracker.trackEvent(
                    activity, "deleteImage",
                    mapOf("c1" to sessionContext.getSessionId())
                )
            }

            // Old URLs are cleared when a new upload starts, so a stale image cannot be sent while
            // the new one is uploading.
            override fun start() {
                context?.let {
                    getInputView().setEnabledInputFromUploadImg(
                        false,
                        it.getString(R.string.upload_file_uploading)
                    )
                }
                pendingImageUrl = ""
                pendingImageThumbUrl = ""
            }

            // The result is kept only while an image is still attached, or while it is merely
            // hidden by onFragmentHidden. A result that arrives after the image was cleared is
            // dropped.
            override fun success(url: String, tnUrl: String) {
                if (imageUnderstanding?.hasImage() == true || pendingImageClear) {
                    pendingImageUrl = url
                    pendingImageThumbUrl = tnUrl
                    getInputView().setEnabledInput(true)
                    uploadAdapter.clear()
                    UtTracker.trackEvent(
                        activity, "uploadImageSuccess",
                        mapOf("c1" to sessionContext.getSessionId())
                    )
                }
            }

            override fun fail() {
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * The order matters here. agentId must be read before anything uses it, and the session
     * listener must be set before checkPermissionsOnCreate calls sessionContext.init, so that init
     * callbacks reach it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.agentId = arguments?.getString("agentId") ?: ""
        // getBoolean returns false for a missing key, so newCreate ends up false unless the
        // argument is explicitly true.
        this.newCreate = arguments?.getBoolean("new_create") ?: false

        sessionContext.setSessionListener(this.sessionListener)
        sessionContext.setConversationName(this.conversationName)

        networkStateNotify.register(
            context,
            object : NetworkStateNotify.NetworkStateListener {
                override fun notifyNetwork(state: Int) {
                    this@ConversationFragment.networkState = state
                }

                override fun onAvailable() {
                    LogUtils.warn(TAG, "onFailure: network-available")
                    this@ConversationFragment.networkState = 2
                }

                // A lost network right after an SSE failure is reported as a network error on the
                // UI thread. Status -10 means no failure was recorded in the last second, so
                // nothing is done.
                override fun onLost() {
                    LogUtils.warn(TAG, "onFailure: network-lost")
                    this@ConversationFragment.networkState = -1
                    val status: Int = this@ConversationFragment.readRetryStatus()
                    if (status != -10) {
                        MainThreadHandler.runOnUiThread { handleNetworkError(status) }
                    }
                }
            })

        checkPermissionsOnCreate()
        EventBus.f().v(this)
    }

    /**
     * The voice SDK is initialized here only when record permission is already granted and the NUI
     * engine is not yet initialized. If permission is granted later, onRequestPermissionsResult
     * does the init. The session and the file upload helper are then bound to agentId.
     */
    private fun checkPermissionsOnCreate() {
        if (!PermissionUtils.needRequest(Manifest.permission.RECORD_AUDIO) && !NuiManager.getInstance()
                .isInitialized()
        ) {
            VoiceSdkInitializer.init()
        }

        this.sessionContext.init(this.agentId)
        FileUploadHelper.init(this.agentId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Assigns rootView, so the lazy view fields become safe to use from here on.
        this.rootView = inflater.inflate(R.layout.fragment_conversation, container, false)
        return this.rootView
    }

    /**
     * ImageUnderstanding is released only when this fragment created an instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        this.networkStateNotify.unregister(this.context)
        if (imageUnderstanding != null) {
            ImageUnderstanding.release()
            imageUnderstanding = null
        }
        EventBus.f().A(this)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Returns true when share mode was open and has now been closed, and false when there was
     * nothing to close.
     */
    fun onBackPressed(): Boolean {
        return cancelAndReset()
    }

    /**
     * sticky = true means an event posted before this fragment subscribed is still delivered on
     * subscription. This is why the system share handlers below remove the event once they have
     * handled it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: EventMessage) {
        if (event.type == null) {
            return
        }

        when (event.type) {
            "event_voice_chat_result" -> {
                // Only agent chats record voice call results. A call duration suffix and the voice
                // chat context are set only when a messageId came back. The call message is still
                // added without one.
                if (agentId.isEmpty()) {
                    return
                }
                val result: VoiceAgentResultBean = event.extra as VoiceAgentResultBean
                LogUtils.debug(TAG, "agent voice chat -- received from voice_chat:$result")
                var suffix = ""
                if (result.messageId != null && result.messageId.isNotEmpty()) {
                    suffix = getString(R.string.text_call_duration) + " " + TimeUtils.formatDuration(result.chatDuration)
                    sessionContext.setVoiceChatContext(
                        result.sessionId,
                        result.messageId
                    )
                }
                conversationAdapter.addVoiceCallMessage(
                    suffix,
                    result.messageId,
                    result.parentMsgId,
                    result.sessionId,
                    "user"
                )
                // The 500 ms delay lets the new row lay out before the list scrolls to the end.
                MainThreadHandler.getHandler()
                    .postDelayed({ contentRecyclerView.scrollBy(0, Int.MAX_VALUE) }, 500L)
            }

            "event_stop_poll_parse_status", "event_error_file_status" -> {
                // Both file status events re-check whether the current files allow sending and
                // enable or disable input to match.
                val adapter = uploadFileView.adapter as TYFileUnderstandUploadAdapter
                val isEnable = FileUploadHelper.canSend(adapter.getFiles())
                getInputView().setEnabledInput(isEnable, "", uploadErrorTipsListener)
            }

            "event_sse_connect_close", "event_sse_connect_failure" -> {
                // Matches on agentId, so only the affected chat re-enables input and stops its
                // typing animation.
                if (agentId == event.data) {
                    getInputView().setEnabledInput(true)
                    conversationAdapter.stopTyping()
                }
            }

            "event_history_message" -> {
                if (agentId != event.data) {
                    return
                }
                // The warning does not return, so history still loads below when no refresh is
                // pending.
                if (isAnswering()) {
                    activity?.let {
                        KAliyunUI.showToast(
                            it,
                            getString(R.string.conversation_waiting_answer),
                            KAliyunUI.ToastType.WARNING
                        )
                    }
                }
                if (!refreshing) {
                    sessionContext.loadHistory()
                    // The dialog is stored in progressDialog so that messageSuccess or messageFail
                    // can dismiss it when the page arrives.
                    val dialog = CommonProgressDialog(activity)
                    dialog.show()
                    dialog.startLoading()
                    progressDialog = dialog
                }
            }

            "event_hide_panel" -> {
                //隐藏输入面板
                KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot)
            }

            "event_create_conversation" -> {
                // 发送开始新对话的事件
                EventBus.f().q(EventMessage("start_new_session", ""))
            }

            "event_main_chat_menu_open" -> hideInputPanel()
            "event_close_share_panel" -> {
                // Only the visible fragment leaves share mode, so hidden chats keep their own
                // state.
                if (userVisibleHint) {
                    cancelAndReset()
                }
            }

            "event_system_share_txt" -> {
                context?.let {
                    KAliyunUI.showToast(
                        it,
                        getString(R.string.share_text_success),
                        KAliyunUI.ToastType.SUCCESS
                    )
                }
                // The cast assumes text shares carry a String extra.
                val shareTxt: String = event.extra as String
                getInputView().editView.setText(shareTxt)
                // 粘性事件，处理完就解绑，不再受到回调
                EventBus.f().y(event)
            }

            "event_system_share_image" -> {
                context?.let {
                    KAliyunUI.showToast(
                        it,
                        getString(R.string.share_image_success),
                        KAliyunUI.ToastType.SUCCESS
                    )
                }
                val shareImg: Uri = event.extra as Uri
                handleSharedImage(shareImg)
                // 粘性事件，处理完就解绑，不再受到回调
                EventBus.f().y(event)
            }

            "event_system_share_file" -> {
                // Each shared URI goes through the same checks as a single file share, including
                // the maximum count check.
                @Suppress("UNCHECKED_CAST")
                val shareFiles: List<Uri> = event.extra as List<Uri>
                for (fileUri in shareFiles) {
                    handleFileShare(fileUri)
                }
                // 粘性事件，处理完就解绑，不再受到回调
                EventBus.f().y(event)
            }

            "event_retry_message" -> {
                // Only the visible fragment handles the retry. The callback gets false when input
                // is blocked or sending is not allowed. Otherwise input is disabled, the callback
                // gets true at once, and the retry runs after 500 ms, with the Boolean extra taken
                // as isFromVoice.
                if (!userVisibleHint) {
                    return
                }
                if (!getInputView().isSendEnabled(true) || getInputView().isBlock(true)) {
                    event.callback?.onCallback(false, "")
                } else {
                    getInputView().setEnabledInput(false)
                    MainThreadHandler.getHandler()
                        .postDelayed({ this.retryLastRequest(event.extra as Boolean) }, 500L)
                    event.callback?.onCallback(true, "")
                }
            }

            "event_pic_preview" -> {
                // When marking, the message is looked up by the first image URL and the list is
                // put into preview mode for it. When not marking, preview mode is turned off.
                val previewStatus: PicPreviewBean = event.extra as PicPreviewBean
                LogUtils.debug(TAG, "mark: " + previewStatus.isMark)
                if (previewStatus.isMark) {
                    val imgs = previewStatus.imgs
                    if (imgs != null && imgs.size != 0) {
                        val msg: MsgBeanV2? =
                            conversationAdapter.findMsgByImageUrl(imgs[0] as String)
                        if (msg != null) {
                            conversationAdapter.setPreviewMode(true, msg)
                        }
                        LogUtils.debug(TAG, "msgId: " + msg?.msgId)
                    }
                } else {
                    conversationAdapter.setPreviewMode(false, null)
                }
            }

            "event_pic_preview_share_action" -> {
                handleBigPicShare2(event.extra as PicShareActionBean)
            }

            "event_open_share_panel" -> {
                if (!userVisibleHint) {
                    return
                }
                // Uses the same guard as retry. A MsgBeanV2 extra shares that message, and any
                // other extra shares the agent.
                if (!getInputView().isSendEnabled(true) || getInputView().isBlock(true)) {
                    event.callback?.onCallback(false, "")
                } else {
                    val extra = event.extra
                    if (extra is MsgBeanV2) {
                        openShareMode(extra)
                    } else {
                        openShareMode()
                    }
                    event.callback?.onCallback(true, "")
                }
            }

            "event_del_file" -> {
                val adapter: TYFileUnderstandUploadAdapter =
                    uploadFileView.adapter as TYFileUnderstandUploadAdapter
                val isEnable = FileUploadHelper.canSend(adapter.getFiles())
                getInputView().setEnabledInput(isEnable, "", uploadErrorTipsListener)
                // The upload row is hidden once the last file has been removed.
                if (uploadFileView.adapter?.itemCount == 0) {
                    uploadFileView.visibility = View.GONE
                }
                UtTracker.trackEvent(
                    activity, "deleteDoc",
                    mapOf("c1" to sessionContext.getSessionId())
                )
            }

            "reset_session_ui" -> {
                // Clears the state left from the previous session: input block, share mode, image
                // and upload files.
                if (agentId != event.data) {
                    return
                }
                getInputView().setBlockInput(false)
                cancelAndReset()
                clearImageUnderstanding()
                uploadAdapter.clear()
                uploadFileView.visibility = View.GONE
            }

            "start_new_session", "message_lifecycle_agent_conversation_clear_chat_context" -> {
                // Ignored for other agents, and refused with a toast while an answer runs. The
                // callback receives the session id from before startNewSession replaces it.
                if (agentId == event.data) {
                    if (isAnswering()) {
                        activity?.let {
                            KAliyunUI.showToast(
                                it,
                                getString(R.string.conversation_waiting_answer),
                                KAliyunUI.ToastType.WARNING
                            )
                        }
                        return
                    }
                    event.callback?.onCallback(true, sessionContext.getSessionId())
                    startNewSession()
                }
            }

            "event_switch_fragment" -> if (ConversationFragment::class.java.name == event.data) {
                onFragmentShown()
            } else {
                onFragmentHidden()
            }

            "event_subscribe_action_result" -> {
                // Card actions are handled only in the main chat, where the recommend callback
                // reposts them.
                if (agentId.isNotEmpty()) {
                    return
                }
                val extra = event.extra
                if (extra is CardActionBean) {
                    handleCardAction(extra)
                }
            }

            "event_request_permission" -> {
                // The permission name comes from event.data. The request is made only when the
                // fragment is visible and the top activity matches this chat type.
                if (!userVisibleHint) {
                    return
                }
                activity?.let {
                    if (isTopActivityMatching()) {
                        requestPermissions(
                            arrayOf(event.data),
                            RECORD_PERMISSION_REQUEST_CODE
                        )
                        PermissionUtils.showPermissionTip(
                            it,
                            getString(R.string.permission_audio_title),
                            getString(R.string.permission_audio_content)
                        )
                        Log.e("PERMISSION", "Conversation")
                    }
                }
            }

            "message_interest_field_did_save" -> {
                activity?.let {
                    lifecycleScope.launch { }
                    KAliyunUI.showToast(
                        it,
                        getString(R.string.toast_has_remember_interest),
                        KAliyunUI.ToastType.SUCCESS
                    )
                }
                // After the interest is saved, the recommend items are removed from the list.
                conversationAdapter.removeRecommends()
            }

            "event_fast_fill_input" -> {
                // 检查当前是否在对话界面
                if (!isTopActivityMatching()) return
                val content = event.data
                getInputView().fastFill(content)
            }

            "event_open_new_guide" -> {
                if (agentId.isEmpty()) {
                    showGuide()
                }
            }

            "event_agent_big_card" -> if (agentId.isNotEmpty()) {
                if (event.data == agentId) {
                    hideInputPanel()
                    getInputView().editView.setText("")
                    contentRecyclerContainer.visibility = View.INVISIBLE
                }
            }

            "event_agent_small_card" -> {
                if (agentId.isNotEmpty()) {
                    if (event.data == agentId) {
                        contentRecyclerContainer.visibility = View.VISIBLE
                    }
                }
            }

            "message_lifecycle_agent_card_big_to_small" -> {
                // Leaving big card mode clears the flag and starts the session again from init.
                // The list becomes visible even when event.data names another agent.
                if (agentId.isNotEmpty()) {
                    if (event.data == agentId) {
                        agentDetail?.setBigCardState(false)
                        conversationAdapter.reset(true)
                        sessionContext.init(agentId)
                    }
                }
                contentRecyclerContainer.visibility = View.VISIBLE
            }

            "message_lifecycle_agent_edit_success" -> {
                if (agentId.isEmpty()) return
                if (event.data == agentId) {
                    conversationAdapter.reset(true)
                    conversationAdapter.addLine("has_open_new_see_up")
                    // After an edit, a fresh session is opened, then reset_session_ui clears input
                    // block and attachments for this agent.
                    sessionContext.newSession(true)
                    EventBus.f().q(EventMessage("reset_session_ui", agentId))
                }
            }

            "enable_input_false" -> {
                // Like the other visible-only handlers, this blocks input only on the shown
                // fragment.
                if (!userVisibleHint) return
                getInputView().setBlockInput(true)
            }

            "closeContainer" -> {
                // Main chat only. Agent chats ignore the event.
                if (agentId.isNotEmpty()) return

                DensityUtils.removeFromParent(orderAssembleView)
            }

            "event_voice_broadcast", "event_sse_connect_open", "enable_input_true" -> {}

            else -> {}
        }
    }


    /**
     * While answering, input stays disabled and the typing animation resumes. With no pending
     * image and no hidden image, the main chat refreshes recommendations. When an image is pending
     * or hidden, the image view is shown again and the hidden flag is cleared.
     */
    private fun onFragmentShown() {
        if (isAnswering()) {
            getInputView().setEnabledInput(false)
            conversationAdapter.resumeMagicText()
        } else if (pendingImageUrl.isEmpty() && !pendingImageClear) {
            if (agentId.isEmpty() && autoScrollEnabled) {
                RecommendManager.getInstance().refreshRecommend()
            }
        } else {
            imageUnderstanding?.showView()
            pendingImageClear = false
        }
    }

    /**
     * Pausing the typing animation here pairs with resumeMagicText in onFragmentShown.
     */
    private fun onFragmentHidden() {
        if (isAnswering()) {
            conversationAdapter.pauseMagicText()
        }
        resetInputState()
    }

    /**
     * Leaves share mode and hides, without clearing, an attached image. Input is kept disabled if
     * an answer is still running.
     */
    private fun resetInputState() {
        cancelAndReset()
        clearImageUnderstandingState()
        if (isAnswering()) {
            getInputView().setEnabledInput(false)
        }
    }

    /**
     * The image and its URLs are kept. Only the view is hidden, and pendingImageClear records that
     * it should come back on show.
     */
    private fun clearImageUnderstandingState() {
        if (imageUnderstanding?.hasImage() == true) {
            imageUnderstanding?.hideView()
            pendingImageClear = true
        }
    }


    /**
     * Stops speech input and stamps lastActivityTime, which isSessionExpired reads on resume. A
     * draft is saved only when the input has text that differs from the cached chatContent. For
     * example, a cached "hi" and an input of "hi" are not saved again.
     */
    override fun onPause() {
        super.onPause()
        NuiManager.getInstance().stop()
        this.updateLastActivityTime()
        val detail = AgentCacheUtils.getAgentCache(agentId)
        val inputString = this.getInputView().editView.text.toString()
        if (inputString.isNotEmpty() &&
            !TextUtils.equals(
                detail?.chatContent ?: "",
                inputString
            )
        ) {
            val cache = AgentCacheBean()
            cache.setAgentId(agentId)
            cache.setDraft(true)
            cache.setChatTime(System.currentTimeMillis())
            cache.setChatContent(getInputView().editView.text.toString())
            AgentCacheUtils.saveAgentCache(cache)
        }
    }

    /**
     * A value of 0 in grantResults[0] is PERMISSION_GRANTED. A grant for record audio initializes
     * the voice SDK, a grant for reading photos opens the uploader, and a grant for the voice
     * request launches the agent voice chat. A denial of either audio request opens the settings
     * dialog.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == RECORD_PERMISSION_REQUEST_CODE && grantResults.isNotEmpty()) {
            if (grantResults[0] == 0) {
                // 用户同意了录音权限，进行语音操作
                VoiceSdkInitializer.init()
                PermissionUtils.dismissPermissionTip()
            } else {
                activity?.let { PermissionUtils.showSettingDialog(it) }
            }
        } else if (8888 == requestCode && grantResults.isNotEmpty()) {
            // The tip is dismissed whether or not reading photos was granted.
            PermissionUtils.dismissPermissionTip()
            if (grantResults[0] == 0) {
                showImageUploader()
            }
        } else if (VOICE_PERMISSION_REQUEST_CODE == requestCode && grantResults.isNotEmpty()) {
            if (grantResults[0] == 0) {
                // Builds the same parameters as startAgentVoiceChat, read at the time the
                // permission result arrives.
                val param = VoiceAgentParamBean(
                    agentId,
                    agentDetail?.name,
                    agentDetail?.profilePictureUrl,
                    sessionContext.getSessionId(),
                    sessionContext.getParentMsgId()
                )
                VoiceChatNewActivity.launchVoiceChat(activity, param)
                PermissionUtils.dismissPermissionTip()
            } else {
                activity?.let { PermissionUtils.showSettingDialog(it) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes networkState on resume, because changes while paused may have been missed.
        networkState = NetworkStateNotify.getNetworkState(activity, null)
        NuiManager.getInstance().resume(null)
        // Only the main chat is reset after expiry. Agent chats keep their session however long
        // they were paused.
        if (isSessionExpired() && agentId.isEmpty()) {
            conversationAdapter.reset(true)
            sessionContext.init(agentId)
        }
        getInputView().registerVoiceCallback()
    }


    /**
     * 会话是否已过期
     */
    private fun isSessionExpired(): Boolean {
        // A value of 0 means the fragment has never been paused, so the session is not expired.
        // 1800000 ms is 30 minutes: a pause at T followed by a resume at T + 31 min resets the
        // main chat, while a resume at T + 29 min does not.
        if (this.lastActivityTime == 0L) {
            return false
        }
        return System.currentTimeMillis() - this.lastActivityTime > 1800000L
    }

    /**
     * Panel listeners and the recommend binding are set up before the cached agent detail is
     * applied. setAgentDetail only stores that detail here, because the fragment is not resumed
     * yet.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupPanelListeners()
        setupRecommend()

        val cache: AgentDetailBean? = AgentCacheUtils.getAgentDetail(agentId)
        if (cache != null) {
            setAgentDetail(cache)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Voice broadcasting is paused when the fragment stops being visible.
        if (!isVisibleToUser) {
            VoiceBroadcaster.pause()
        }
    }

    /**
     * 设置Panel相关的监听器
     */
    private fun setupPanelListeners() {
        // The insets handling is installed first, then the panel buttons for image, file and
        // voice.
        setupWindowInsets()
        getInputView().switchView.setOnClickListener { this.onSwitchClick(it) }


        // Agent conversations hide the left function area of the input.
        if ("agent_conversation_" == this.conversationName) {
            getInputView().showLeftFunction(false)
        }

        val img: ImageView = panelRoot.findViewById(R.id.panel_img)
        img.setOnClickListener { this.onPanelImgClick(img, it) }

        val file = panelRoot.findViewById<ImageView>(R.id.panel_file)
        file.setOnClickListener { this.onPanelFileClick(file, it) }

        val voice = panelRoot.findViewById<ImageView>(R.id.panel_voice)
        voice.setOnClickListener { this.onPanelVoiceClick(it) }
    }


    /**
     * Ignored while the edit box is disabled. Each click toggles the panel between shown and
     * hidden together with the keyboard.
     */
    private fun onSwitchClick(view: View) {
        if (!getInputView().editView.isEnabled) {
            return
        }

        if (panelRoot.visibility != View.VISIBLE) {
            KPSwitchConflictUtil.showPanel(panelRoot)
        } else {
            KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot)
        }
        UtTracker.trackEvent(
            activity, "clkFunctionPanel",
            mapOf("c1" to sessionContext.getSessionId())
        )
        EventBus.f().q(EventMessage("motion_to_small", ""))
    }

    /**
     * When files are already listed, the user must first confirm dropping them, and confirming
     * opens the image picker through type 1.
     */
    private fun onPanelImgClick(panelImgView: ImageView, view: View) {
        if (uploadAdapter.itemCount > 0) {
            activity?.let {
                showWarningDialog(
                    it,
                    panelImgView.context.getString(R.string.conversation_file_upload_warn_file),
                    1
                )
            }
        } else {
            openImagePicker()
        }
    }

    /**
     * When an image is attached, the user must confirm before the document picker opens through
     * type 2.
     */
    private fun onPanelFileClick(panelFileView: ImageView, view: View) {
        if (imageUnderstanding?.hasImage() == true) {
            activity?.let {
                showWarningDialog(
                    it,
                    panelFileView.context.getString(R.string.conversation_file_upload_warn_image),
                    2
                )
            }
        } else {
            openDocumentPicker()
        }
    }

    private fun onPanelVoiceClick(voiceView: View) {
        startVoiceChatPanel()
    }

    /**
     * Without record permission, the permission is asked for by posting an event that carries the
     * permission name. Otherwise the voice chat activity starts directly. The click is tracked
     * either way.
     */
    private fun startVoiceChatPanel() {
        KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot)
        if (PermissionUtils.needRequest(Manifest.permission.RECORD_AUDIO)) {
            EventBus.f().q(EventMessage("requestPermissionForVoiceChat", Manifest.permission.RECORD_AUDIO))
        } else {
            startActivity(
                Intent(context, VoiceChatNewActivity::class.java)
            )
        }
        //  语音开始跟踪
        UtTracker.trackEvent(
            activity, "rightUpCrtNewVoice",
            mapOf("c1" to "function_panel", "c4" to "")
        )
    }

    /**
     * Launched with the agent's name, picture, session id and parent message id. Without
     * permission, the launch happens later in onRequestPermissionsResult.
     */
    fun startAgentVoiceChat() {
        if (PermissionUtils.needRequest(Manifest.permission.RECORD_AUDIO)) {
            activity?.let {
                requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), VOICE_PERMISSION_REQUEST_CODE)
                PermissionUtils.showPermissionTip(
                    it,
                    getString(R.string.permission_audio_title),
                    getString(R.string.permission_audio_content)
                )
            }
        } else {
            val param = VoiceAgentParamBean(
                agentId,
                agentDetail?.name,
                agentDetail?.profilePictureUrl,
                sessionContext.getSessionId(),
                sessionContext.getParentMsgId()
            )
            VoiceChatNewActivity.launchVoiceChat(activity, param)
        }
    }

    /**
     * Starts TestPhaActivity with the page URI both as data and as the manifestUrl extra, along
     * with the current uptime in pha_timestamp.
     */
    private fun openTestPhaPage() {
        val intent = Intent(context, TestPhaActivity::class.java)
        val uri = Uri.parse("https://pre-m.example/app/hybrid/agent-hybrid-chat?pha=true")
        val uptimeMillis = SystemClock.uptimeMillis()
        intent.setData(uri)
        intent.putExtra("manifestUrl", uri.toString())
        intent.putExtra("pha_timestamp", uptimeMillis)
        startActivity(intent)
    }


    /**
     * Replaces the list with the agent's prologue and recommended prompts, then adds any status
     * tip. Without agentDetail it does nothing.
     */
    private fun showAgentPrologue() {
        val detail: AgentDetailBean? = this.agentDetail
        if (detail != null) {
            conversationAdapter.clearAll()
            conversationAdapter.showPrologue(detail.prologue, detail.promptRecommend)
            showAgentStatus(detail)
        }
    }

    /**
     * The adapter is bound to the list in every chat, but the recommend callbacks are registered
     * only for the main_conversation_ name.
     */
    private fun setupRecommend() {
        conversationAdapter.bindRecyclerView(contentRecyclerView)
        if ("main_conversation_" == conversationName) {
            RecommendManager.getInstance().setRecommendCallback(object : RecommendCallback {
                override fun onRecommendListReady() {
                    MainThreadHandler.runOnUiThread {
                        conversationAdapter.clearAll()
                        conversationAdapter.removeLines()
                        conversationAdapter.addRecommendList()
                        conversationAdapter.addNewGuideEntry()
                        // The overview is added after the recommend list, and pendingMsg is
                        // cleared so it is not added twice.
                        pendingMsg?.let { conversationAdapter.addOverview(it) }
                        pendingMsg = null

                        conversationAdapter.addLine("has_open_new_see_up")
                    }
                }

                override fun onNewGuideListReady() {
                    MainThreadHandler.runOnUiThread { conversationAdapter.showNewGuide(null) }
                }


                override fun onRecommendAnswer(dataBean: RecommendBean.DataBean) {
                    handleRecommendClick(dataBean)
                }

                // Only the last guide answer fills the input. Earlier answers just scroll to the
                // end after 50 ms.
                override fun onNewGuideAnswer(answer: String?, isLast: Boolean) {
                    if (isLast) {
                        getInputView().editView.setText(answer)
                    } else {
                        MainThreadHandler.getHandler()
                            .postDelayed(
                                { contentRecyclerView.smoothScrollBy(0, Int.MAX_VALUE) },
                                50L
                            )
                    }
                }

                // The click is reposted as an event_subscribe_action_result event, which
                // onMessageEvent hands to handleCardAction in the main chat.
                override fun onCardsViewActionClick(
                    cardType: CardType?,
                    actionIndex: Int,
                    bean: CardBean?,
                    args: Map<String, Any>?
                ) {
                    EventBus.f().q(
                        EventMessage(
                            "event_subscribe_action_result",
                            CardActionBean(cardType, actionIndex, bean, args)
                        )
                    )
                }
            })
        }
        contentRecyclerContainer.setRecyclerView(contentRecyclerView)
    }


    /**
     * Chooses by card type and action index. News action 1 loads the news detail and shows it as a
     * card in a newly added session. Book action 1 opens the book detail page, and book action 2
     * opens the listen page in a bottom container at 0.75 of the height.
     */
    private fun handleCardAction(bean: CardActionBean) {
        val cardType: CardType? = bean.cardType
        val actionIndex = bean.actionIndex
        val cardBean: CardBean? = bean.bean
        val args: Map<String, Any>? = bean.args
        if (CardType.NEWS == cardType && actionIndex == 1) {
            //跳转新闻详情
            if (activity != null) {
                // A missing or non-numeric card id becomes 0 before the detail is loaded.
                val newsId: Long = cardBean?.id?.toLongOrNull() ?: 0L
                RecommendManager.getInstance().loadNewsDetail(newsId, agentId, AbUtil.getAbParams()) { detail: NewsDetail ->
                    MainThreadHandler.runOnUiThread {
                        detail.cardRenderContent?.let {
                            // A local session entry is added to sessionContext for the card's
                            // session, then the list is cleared and the card is shown as a BOT
                            // message.
                            val sb = SessionBean()
                            sb.setSessionId(it.sessionId)
                            sb.setStatus(1)
                            sb.setCanShare(true)
                            sb.setCreateTime(System.currentTimeMillis().toString())
                            sb.setSummary("默认标题")
                            sb.setSessionType("text_chat")
                            sessionContext.addSession(sb)

                            it.setSenderType("BOT")
                            conversationAdapter.clearAll()
                            conversationAdapter.removeLines()
                            conversationAdapter.removeRecommends()
                            conversationAdapter.addCardMessage(it)
                        }
                    }
                }
            }
        } else if (CardType.BOOK == cardType && actionIndex == 1) {
            //跳转绘本详情
            if (cardBean != null) {
                cardBean.id?.let {
                    val url = UrlConstants.URL_BOOK_RECOMMEND_DETAIL + it
                    TYWebViewActivity.start(requireActivity(), url)
                }
            }
        } else if (CardType.BOOK == cardType && actionIndex == 2) {
            //跳转听书
            val url = UrlConstants.URL_LISTENER_RECOMMEND_DETAIL
            BottomWebContainer.show(requireActivity(), url, 0.75f)
        } else if (CardType.BOOK == cardType && actionIndex == 3) {
            if (Build.VERSION.SDK_INT >= 24) {
                args?.getOrDefault("isPlay", false) as Boolean
            } else {
                args?.get("isPlay") as Boolean
            }
        }
    }

    private fun handleRecommendClick(item: RecommendBean.DataBean) {
        MainThreadHandler.runOnUiThread { this.applyRecommendAction(item) }
    }

    /**
     * jumpTo routes to actionUrl. directSend sends the prompt at once, unless it is null. Any
     * other action type only fills the input with the prompt.
     */
    private fun applyRecommendAction(item: RecommendBean.DataBean) {
        val actionType: String? = item.actionType
        if ("jumpTo" == actionType) {
            activity?.let {
                AppRouter.navigate(
                    it,
                    Uri.parse(item.actionUrl)
                )
            }
        } else if ("directSend" == actionType) {
            val prompt: String? = item.prompt
            if (prompt != null) {
                this.sendMessage(prompt)
            }
        } else {
            getInputView().editView.setText(item.prompt)
        }
    }

    /**
     * 发送信息
     *
     * @param msg 信息项
     */
    private fun sendMessage(msg: String) {
        // Nothing is sent while input is blocked or sending is not allowed. Otherwise welcome
        // content is cleared first, the text goes through link analysis, and then the input is
        // emptied, disabled until the reply arrives and the panel is hidden.
        if (!getInputView().isSendEnabled(true) || getInputView().isBlock(true)) {
            return
        }
        conversationAdapter.clearAll()
        conversationAdapter.removeLines()
        conversationAdapter.removeRecommends()
        analyzeUrlAndSend(msg, false)
        getInputView().editView.setText("")
        getInputView().setEnabledInput(false)
        inputBuffer.setLength(0)
        hideInputPanel()
    }

    /**
     * The keyboard is hidden only when keyboardVisible says it is up. The panel is hidden and the
     * active input look is turned off in every case.
     */
    fun hideInputPanel() {
        if (keyboardVisible) {
            val editText = getInputView().editView
            KeyboardUtil.hideKeyboard(editText, true)
            if (Build.VERSION.SDK_INT >= 30) {
                if (imageUnderstanding?.hasImage() == true) {
                    imageUnderstanding?.onKeyboardHide()
                }
            }
        }
        panelRoot.visibility = View.GONE
        getInputView().showInputViewActiveUI(false)
    }

    /**
     * 设置页面底bottom推入效果
     */
    private fun setupWindowInsets() {
        // API 30 and above follows IME insets on pageRootView. Older versions watch the input
        // view's layout changes instead.
        activity?.let { act ->
            if (Build.VERSION.SDK_INT >= 30) {
                pageRootView.setOnApplyWindowInsetsListener { v, insets ->
                    onApplyInsets(act, v, insets)
                }
            } else {
                getInputView().addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                }

                if (keyboardVisible) {
                    panelRoot.visibility = View.GONE
                    getInputView().showInputViewActiveUI(true)
                }

            }
        }
    }

    /**
     * Handles three cases. An IME inset above 0 sets the bottom margin to the keyboard height, for
     * example 800 px, and stores the height when it changed. When the keyboard has just closed,
     * the margin falls back to the system bottom inset, for example 48 px, which becomes
     * navBarHeight. An unrecorded navigation bar height is also filled in.
     */
    private fun onApplyInsets(act: FragmentActivity, v: View, insets: WindowInsets): WindowInsets {
        val imeBottom = insets.getInsets(WindowInsets.Type.ime()).bottom
        imeInset = imeBottom

        when {
            imeBottom > 0 -> {
                // 键盘显示状态
                if (imeBottom != savedImeHeight) {
                    AppGlobals.saveKeyboardHeight(act, imeBottom)
                    savedImeHeight = imeBottom
                    lastImeHeight = imeBottom
                }
                (v.layoutParams as FrameLayout.LayoutParams).bottomMargin = imeBottom
                keyboardVisible = true
                panelRoot.visibility = View.GONE
                v.requestLayout()
                getInputView().showInputViewActiveUI(true)
            }

            keyboardVisible -> {
                keyboardVisible = false
                val params = v.layoutParams as FrameLayout.LayoutParams
                params.bottomMargin = insets.systemWindowInsetBottom
                navBarHeight = params.bottomMargin
                v.requestLayout()
            }

            navBarHeight == 0 && insets.systemWindowInsetBottom > 0 -> {
                // 导航栏高度未记录但实际存在
                val params = v.layoutParams as FrameLayout.LayoutParams
                params.bottomMargin = insets.systemWindowInsetBottom
                navBarHeight = params.bottomMargin
                v.requestLayout()
            }
        }
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

    /**
     * Uses 600 px steps to detect the keyboard. For example, a bottom moving from 2000 to 1200
     * shrinks by 800 px, which marks the keyboard shown and also scrolls the list. A shrink of 400
     * px only triggers the scroll after 200 ms.
     */
    private fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int,
        bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        val shrink = oldBottom - bottom
        if (shrink > 600) {
            // 键盘弹出状态
            keyboardVisible = true
        } else if (bottom - oldBottom > 600) {
            // 键盘收起状态
            keyboardVisible = false
        }
        if (shrink > 300) {
            MainThreadHandler.getHandler()
                .postDelayed({ contentRecyclerView.smoothScrollBy(0, Int.MAX_VALUE) }, 200L)
        }
    }

    /**
     * An empty list is skipped. Otherwise the fly-out runs across all current items and ends with
     * the listener set in startNewConversation.
     */
    private fun flyOutLastItem() {
        if (conversationAdapter.itemCount > 0) {
            contentRecyclerView.itemFlyOut(Int.MAX_VALUE, conversationAdapter.itemCount)
        }
    }

    /**
     * The retry state is reset first, so another onLost does not report the same failure twice.
     * The error text is appended to the last message only when it has not finished, but the last
     * row is redrawn in both cases.
     */
    private fun handleNetworkError(networkErr: Int) {
        retryState.retryStatus = -10
        retryState.lastRetryTime = 0L
        activity?.let {
            KAliyunUI.showToast(
                it,
                it.getString(R.string.network_error),
                KAliyunUI.ToastType.WARNING
            )
            val v: MsgBeanV2? = conversationAdapter.getLastMsg()
            if (v != null) {
                if (v.msgStatus != MsgBeanV2.STATUS_FINISHED) {
                    v.addContent(it.getString(R.string.network_error))
                }
                MainThreadHandler.runOnUiThread {
                    conversationAdapter.notifyItemChanged(
                        conversationAdapter.itemCount - 1
                    )
                }
            }
        }
    }

    /**
     * The time is written with the status so that readRetryStatus can ignore old failures.
     */
    private fun updateRetryState(retryStatus: Int) {
        synchronized(retryState) {
            retryState.retryStatus = retryStatus
            retryState.lastRetryTime = System.currentTimeMillis()
        }
    }

    private fun readRetryStatus(): Int {
        synchronized(retryState) {
            // For example, a status written at 10,000 ms and read at 10,500 ms returns 3. Read at
            // 11,200 ms, it returns -10.
            var status = -10
            val currentTime: Long = System.currentTimeMillis()
            // 只取1秒内记录的状态
            if (retryState.lastRetryTime > 0L && currentTime - retryState.lastRetryTime < 1000L) {
                status = retryState.retryStatus
            }
            return status
        }
    }

    /**
     * 重新发送上次请求
     *
     * @param isFromVoice true:是否从语音录入
     */
    private fun retryLastRequest(isFromVoice: Boolean) {
        val lastReq: ConversationRequest? = this.sessionContext.getLastRequest()
        // The placeholder is added only with a last request; otherwise input is enabled again and
        // the failure toast follows. This passes -2 where sendRequest passes -1.
        if (lastReq != null) {
            conversationAdapter.addBotPlaceholder(ConversationResponseV2(), -2, isFromVoice)
            // Unlike scrollAndSend, the retry passes no message bean and no activity to send.
            this.sessionContext.send(null, lastReq, null)

        } else {
            getInputView().setEnabledInput(true)
            activity?.let {
                KAliyunUI.showToast(
                    it,
                    it.getString(R.string.conversation_retry_fail),
                    KAliyunUI.ToastType.EXCEPTION
                )
            }
        }
    }

    /**
     * 分析URL连接
     */
    private fun analyzeUrlAndSend(text: String, isFromVoice: Boolean) {
        // Text with a URL is first posted to the link analysis endpoint. On failure it is sent as
        // plain text after a toast. On success the returned contents go through UrlParse, and an
        // empty result also falls back to plain text. Text without a URL is sent directly.
        if (ConversationHelper.containsUrl(text)) {
            val postParams: MutableMap<String, String> = LinkedHashMap()
            postParams["query"] = text

            HttpClient.getInstance()
                .request(
                    UrlConstants.URL_QUERY_LINK_ANALYSIS,
                    "POST",
                    JSON.toJSONString(postParams),
                    object : HttpClient.Callback<CommonResult<UrlAnalysisResult>>() {
                        override fun onFailure(call: Call?, e: Exception?) {
                            super.onFailure(call, e)
                            activity?.let {
                                KAliyunUI.showToast(
                                    it,
                                    e?.message
                                        ?: it.getString(R.string.conversation_url_analysis_error),
                                    KAliyunUI.ToastType.EXCEPTION
                                )
                            }
                            sendTextMessage(
                                text,
                                isFromVoice
                            )
                        }

                        override fun onSuccess(result: CommonResult<UrlAnalysisResult>?) {
                            super.onSuccess(result)
                            val contents: List<Content>? = result?.data?.contents
                            if (contents != null) {
                                UrlParse.parse(
                                    sessionContext.getSessionId(),
                                    contents
                                ) { parsed: List<Content>? ->
                                    if (parsed.isNullOrEmpty()) {
                                        sendTextMessage(text, isFromVoice)
                                    } else {
                                        sendContents(parsed, isFromVoice)
                                    }
                                }
                            } else {
                                sendTextMessage(
                                    text,
                                    isFromVoice
                                )
                            }
                        }
                    })
        } else {
            sendTextMessage(text, isFromVoice)
        }
    }

    /**
     * 添加消息到消息列表
     */
    private fun sendTextMessage(text: String, isFromVoice: Boolean) {
        // Marks the agent as chatted, then builds one user text content item and appends any
        // pending image or files before building the request.
        AgentCacheUtils.markChatted(context, this.agentId)
        val contents: MutableList<Content> = ArrayList()
        val c = Content()
        c.setRole("user")
        c.setContentType("text")

        // A trailing newline is added only when an image will follow. For example, "hi" becomes
        // "hi\n".
        if (pendingImageUrl.isEmpty()) {
            c.setContent(text)
        } else {
            c.setContent(text + "\n")
        }
        contents.add(c)
        attachPendingContents(contents)

        val request = sessionContext.buildRequest(contents)
        sendRequest(request, isFromVoice)
    }

    /**
     * Used for contents returned by link analysis. They are copied into a mutable list so that
     * attachments can be appended.
     */
    private fun sendContents(contents: List<Content>, isFromVoice: Boolean) {
        AgentCacheUtils.markChatted(context, this.agentId)
        val mutableContents = contents.toMutableList()
        attachPendingContents(mutableContents)
        val request = sessionContext.buildRequest(mutableContents)
        sendRequest(request, isFromVoice)
    }

    /**
     * A non-empty upload batch id is put into the request params, which are created if missing.
     * The user message and a bot placeholder with -1 are shown at once. The real send waits 500
     * ms, while the batch, URL parse state and batch id are reset right away.
     */
    private fun sendRequest(request: ConversationRequest, isFromVoice: Boolean) {
        val batchId = ConversationHelper.getFileUploadBatchId()
        if (batchId.isNotEmpty()) {
            var params = request.params
            if (params == null) {
                params = JSONObject()
            }
            params.put("fileUploadBatchId", batchId)
            request.setParams(params)
        }
        val msg = SessionContext.createMsgBean(request)
        msg.setFromVoice(isFromVoice)
        if (VoiceBroadcaster.needStop(msg.isFromVoice)) {
            VoiceBroadcaster.stop()
        }

        conversationAdapter.addUserMessage(msg)
        conversationAdapter.addBotPlaceholder(ConversationResponseV2(), -1, isFromVoice)
        // Safe to clear at this point because attachPendingContents has already copied the image
        // URL into the request.
        clearImageUnderstanding()

        MainThreadHandler.getHandler().postDelayed({ this.scrollAndSend(msg, request) }, 500L)
        OSSFilesBatchUpload.reset()
        UrlParse.clear()
        ConversationHelper.setFileUploadBatchId("")
    }

    /**
     * Scrolls to the bottom and then sends, passing the activity along with the request.
     */
    private fun scrollAndSend(msgBeanV2: MsgBeanV2, req: ConversationRequest) {
        contentRecyclerView.scrollBy(0, Int.MAX_VALUE)
        LogUtils.debug(
            TAG,
            "sendMessage: scrollToPositionWithOffset position = " + (conversationAdapter.itemCount - 1)
        )
        this.sessionContext.send(msgBeanV2, req, activity)
    }

    /**
     * Share mode is closed by dismissing the layer, posting event_close_share_panel, giving back
     * the reserved space and leaving share mode in the list.
     */
    private fun cancelAndReset(): Boolean {
        if (ShareManager.isShareMode()) {
            if (this.shareLayer.isShowing()) {
                this.shareLayer.dismiss()
            }
            EventBus.f().q(EventMessage("event_close_share_panel", ""))
            contentRecyclerContainer.restoreBottomSpaceBecauseOfSharePanel()
            conversationAdapter.setShareMode(false, MsgBeanV2())
            return true
        }
        return false
    }

    /**
     * The image becomes an image content item, with the thumbnail as showContent when one exists.
     * Each uploaded file becomes a file content item carrying its size and doc id. After any file
     * is attached, the upload list is cleared and its row hidden.
     */
    private fun attachPendingContents(contents: MutableList<Content>) {
        if (this.pendingImageUrl.isNotEmpty()) {
            val imgContent = Content()
            imgContent.setRole("user")
            imgContent.setContentType("image")
            imgContent.setContent(this.pendingImageUrl)
            if (this.pendingImageThumbUrl.isNotEmpty()) {
                imgContent.setShowContent(this.pendingImageThumbUrl)
            }
            contents.add(imgContent)
        }


        val files: List<FileBean> = uploadAdapter.getUploadedFiles()
        if (files.isNotEmpty()) {
            for (bean in files) {
                val fileContent = Content()
                fileContent.setRole("user")
                fileContent.setContentType("file")
                fileContent.content = bean.url
                val ext = Ext()
                fileContent.ext = ext
                ext.fileSize = bean.size
                ext.docId = bean.docId
                contents.add(fileContent)
            }
            uploadAdapter.clear()
            uploadFileView.visibility = View.GONE
        }
    }

    /**
     * Returns early when the last row is already a tip line, so repeated calls do not stack tips.
     * A deleted agent, or an agent that is private to someone else and not banned, gets a tip line
     * and blocked input with the disabled toast text.
     */
    private fun showAgentStatus(bean: AgentDetailBean) {
        val last: MsgBeanV2? = conversationAdapter.getLastMsg()
        if (last != null &&
            "LINE" == last.senderType &&
            "divider_line_show_tip" == last.lineType
        ) {
            return
        }
        val disableToastString: String = getString(R.string.agent_disable_toast)
        if (bean.isDelete) {
            conversationAdapter.addTipLine(
                "divider_line_show_tip", this.getString(R.string.agent_had_been_deleted)
            )
            getInputView().setBlockInput(true, disableToastString)
        } else if (!bean.isBan() && bean.isOtherPrivate()) {
            conversationAdapter.addTipLine(
                "divider_line_show_tip", this.getString(R.string.agent_had_been_private)
            )
            getInputView().setBlockInput(true, disableToastString)
        }
    }

    /**
     * Emptied on each send. Nothing else shown here writes to it.
     */
    private val inputBuffer = StringBuffer()

    /**
     * The ImageUnderstanding instance is created once and reused. Any listed files are removed,
     * because an image and files are not kept together.
     */
    private fun showImageUploader() {
        if (imageUnderstanding == null) {
            activity?.let {
                imageUnderstanding = ImageUnderstanding.create(
                    it,
                    imageUrlListener
                )
            }
        }
        imageUnderstanding?.pickImage(getInputView())
        if (uploadAdapter.itemCount > 0) {
            uploadAdapter.clear()
            uploadFileView.visibility = View.GONE
        }
    }

    /**
     * Follows the same create-and-clear steps as showImageUploader, but uploads the given URI
     * instead of opening the picker.
     */
    private fun handleSharedImage(uri: Uri) {
        if (imageUnderstanding == null) {
            activity?.let {
                imageUnderstanding = ImageUnderstanding.create(
                    it,
                    imageUrlListener
                )
            }
        }
        imageUnderstanding?.uploadImage(uri, getInputView())
        if (uploadAdapter.itemCount > 0) {
            uploadAdapter.clear()
            uploadFileView.visibility = View.GONE
        }
    }

    private fun handleFileShare(uri: Uri) {
        // Input is re-enabled first, so an early return below leaves the input usable.
        getInputView().setEnabledInput(true)
        val files: List<FileBean>? = FileUploadHelper.getFilesFromUri(uri)
        // Returns early for a null or empty list.
        if (files.isNullOrEmpty()) {
            return
        }
        // Uses the same maximum count check as onFilePicked, except that the toast here is of the
        // exception type.
        if (uploadAdapter.getFiles().size == FileUploadHelper.MAX_FILE_UPLOAD_SIZE) {
            context?.let {
                KAliyunUI.showToast(
                    it,
                    getString(R.string.panel_file_max_upload_count),
                    KAliyunUI.ToastType.EXCEPTION
                )
            }
            return
        }
        if (imageUnderstanding?.hasImage() == true) {
            clearImageUnderstanding()
        }
        context?.let {
            KAliyunUI.showToast(
                it,
                getString(R.string.share_file_success),
                KAliyunUI.ToastType.SUCCESS
            )
        }
        getInputView().setEnabledInput(false, "", uploadErrorTipsListener)
        uploadFileView.visibility = View.VISIBLE
        if (files != null) {
            uploadAdapter.addFiles(files)
            FileUploadHelper.startUpload(uploadAdapter.getFiles())
        }
    }

    /**
     * -10 means no failure has been recorded. readRetryStatus returns it for stale entries, and
     * onLost skips error handling when it sees it.
     */
    private class RetryState {
        var lastRetryTime: Long = 0
        var retryStatus = -10
    }

    /**
     * An empty draft leaves the current input text unchanged.
     */
    private fun fillInput(chatContent: String) {
        if (chatContent.isNotEmpty()) {
            getInputView().editView.setText(chatContent)
        }
    }

    /**
     * Highlights the input view with 8 px padding and 8 px corners, then shows the input guide
     * component over the activity.
     */
    private fun showGuide() {
        val guideBuilder = GuideBuilder()
        guideBuilder.setFullingColorId(R.color.guide_view_background)
        guideBuilder.setTargetView(getInputView())
        guideBuilder.setHighTargetPadding(8)
        guideBuilder.setHighTargetCorner(8)
        guideBuilder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
        })
        guideBuilder.addComponent(InputGuideComponent())
        guideBuilder.createGuide().show(activity)
    }

    /**
     * The main chat expects ConversationActivity on top, and an agent chat expects
     * TYAgentChatActivity.
     */
    private fun isTopActivityMatching(): Boolean {
        return if (agentId.isEmpty()) {
            ActivityStackManager.getTopActivity() is ConversationActivity
        } else {
            ActivityStackManager.getTopActivity() is TYAgentChatActivity
        }
    }

    /**
     * 调试处理
     *
     * @param text
     * @return
     */
    private fun handleSpecialCommand(text: String): Boolean {
        // The #utdid text, matched without regard to case, copies the device utdid to the
        // clipboard and clears the input. It returns true even when the activity is gone and
        // nothing was copied.
        if ("#utdid".equals(text, ignoreCase = true)) {
            activity?.let {
                // 复制utdid到剪贴板
                val clipboard =
                    it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText(
                    "sample_app_utdid",
                    UTDevice.getUtdid(AppGlobals.sApplication)
                )
                clipboard.setPrimaryClip(clip)
                KAliyunUI.showToast(
                    it,
                    it.getString(R.string.action_copy_utdid_to_clipboard),
                    KAliyunUI.ToastType.SUCCESS
                )
                getInputView().editView.setText("")
            }
            return true
        }
        return false
    }
}
