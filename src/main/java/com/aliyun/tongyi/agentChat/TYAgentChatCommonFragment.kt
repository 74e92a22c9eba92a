/*
 * Hosts the native chat page for one agent: it reads the launch arguments, loads the chat config,
 * the agent info and a saved draft through its view model, and applies them to the title bar,
 * theme, input box and a child MessageListFragment that carries the actual conversation. Once both
 * the config and the agent info have arrived, updatePageState decides between the topic (card)
 * page and the chat list, which may first mean restoring the most recent session. Typed, voice,
 * prompt and event-bus messages all pass through sendMsg, which turns them into a JSON payload and
 * hands it to the child view model after a short delay. The isAnswering and answeringMsg fields,
 * set and cleared by the child's start and stop callbacks, gate the title-bar actions and the back
 * press while a reply streams. Events posted by other screens switch sessions, start new ones or
 * send messages, and each handler first checks that the event carries this page's agentId.
 */
package com.aliyun.tongyi.agentChat

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.aem.AEM
import com.aliyun.tongyi.MainConversationContainer
import com.aliyun.tongyi.R
import com.aliyun.tongyi.agentChat.constant.TYAgentChatAction
import com.aliyun.tongyi.agentChat.constant.TYAgentChatConst
import com.aliyun.tongyi.agentChat.repo.TYAgentChatRepo
import com.aliyun.tongyi.agentChat.widget.OnAgentChatGuideListener
import com.aliyun.tongyi.agentChat.widget.OnAgentChatTopicListener
import com.aliyun.tongyi.analytics.AppStartupAnalytics
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.beans.SessionLogData
import com.aliyun.tongyi.chatcard.TYAgentChatAbstractFragment
import com.aliyun.tongyi.chatcard.TYAgentChatConfigHelper
import com.aliyun.tongyi.chatcard.TYHybridChatBaseSupportCameraFragment
import com.aliyun.tongyi.chatcard.bean.Global
import com.aliyun.tongyi.chatcard.bean.Input
import com.aliyun.tongyi.chatcard.bean.NavBar
import com.aliyun.tongyi.chatcard.bean.NavBarChatModel
import com.aliyun.tongyi.chatcard.bean.hasData
import com.aliyun.tongyi.chatcard.bean.isSuccess
import com.aliyun.tongyi.chatcard.ui.ChatModelsMenuPopupWindow
import com.aliyun.tongyi.databinding.FragmentTyAgentChatCommonBinding
import com.aliyun.tongyi.hybridfeed.bean.entity.OpsRecommendedQuestions
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.kit.keyboard.IKeyboardVisibilityListener
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.messagelist.IMessageListListener
import com.aliyun.tongyi.messagelist.IMessageRefreshListener
import com.aliyun.tongyi.messagelist.MessageListFragment
import com.aliyun.tongyi.messagelist.handler.ut.SpmHandler
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.session.SessionLogActivity
import com.aliyun.tongyi.tts.broadcast.VoiceBroadcastUtils
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.uikit.widget.TYInterceptLinearLayout
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.UserManager
import com.aliyun.tongyi.voicechat.bean.VoiceChatResultParam
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentResultBean
import com.aliyun.tongyi.voicechatv1.agent.AgentVoiceChatActivity
import com.aliyun.tongyi.voicechatv1.agent.VoiceChatAgentParam
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUnderstandUploadAdapter
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.TYInputConfig
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewQueryHelper
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.tongyi.widget.refresh.TYMainChatRefreshFooter
import com.aliyun.tongyi.widget.refresh.TYMainChatRefreshHeader
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.taobao.monitor.procedure.ViewToken
import com.ut.mini.UTAnalytics
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The SPM annotation tags the page for click and exposure tracking. The generic arguments fix the
 * view model and view binding types used through `viewModel` and `binding`.
 */
@SPM(page = "Agent-Chat-Native", value = "5176.28857528")
class TYAgentChatCommonFragment : TYHybridChatBaseSupportCameraFragment<TYAgentChatCommonViewModel, FragmentTyAgentChatCommonBinding>() {

    // Agent ID
    private lateinit var agentId: String
    // Agent Type
    private lateinit var agentType: String
    // 来源页面
    private lateinit var pageFrom: String
    // 重定向 url
    private lateinit var redirectUrl: String
    // 是否参数中传递了 hasBgImg=true
    private var urlParamHasBgImg = false
    // 是否千问智能体
    private var isQWenAgent = false
    // 新会话时自动发送的 prompt
    private var guidePrompt: String? = null
    // 进入页面时传入、需自动发送的 prompt
    private var commonPrompt: String? = null

    // 是否正在回答
    private var isAnswering = false
    // 正在回答的消息体
    private var answeringMsg: JSONObject? = null
    // 启动页面的时间戳
    private var loadStartTime: Long? = null
    // 输入框
    private val ivInputChat by lazy { binding.ivChatInput }
    // 聊天消息界面的 Fragment
    private var chatFrameFragment: MessageListFragment? = null
    // 上传文件 View
    private var uploadFileView: RecyclerView? = null
    // 当前会话 ID
    private var currentSessionId: String? = null
    // 是否展示模型选择
    private var isShowModel = false

    /**
     * Registered in initView and unregistered in onDestroy. Both callbacks go to
     * onKeyboardChanged, which ignores the reported keyboard height.
     */
    private val keyboardListener = object : IKeyboardVisibilityListener {
        override fun onKeyboardShow(keyboardHeight: Int) {
            onKeyboardChanged(true)
        }

        override fun onKeyboardDismiss() {
            onKeyboardChanged(false)
        }
    }

    /**
     * loadStartTime is taken here so that updatePageState can report load time measured from
     * creation. initArgument must run before anything reads the lateinit fields; onVisible and
     * every event handler read agentId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadStartTime = System.currentTimeMillis()
        // Paired with the unregister in onDestroy, so onMessage receives events for the whole life
        // of the fragment, including while its view is gone.
        EventBus.getDefault().register(this)
        initArgument()
    }

    override fun onVisible() {
        super.onVisible()
        // Runs on every visibility change, so the tracker's page name and agentId property are set
        // again each time the page comes back.
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this.activity, "Agent-Chat-Native")
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, mapOf("agentId" to agentId))
    }

    /**
     * Stops any spoken reply with the CLOSE_AGENT source, so playback does not outlive the page.
     */
    override fun onDestroy() {
        super.onDestroy()
        VoiceBroadcastUtils.stop(EnumChatTTSStopSource.CLOSE_AGENT)
        EventBus.getDefault().unregister(this)
        KeyboardVisibilityHelper.unregister(activity, keyboardListener)
    }

    /**
     * Not an override; the host calls it with raw touches. Only ACTION_DOWN posts the
     * dismiss-popups event. A null event has a null action, which never equals ACTION_DOWN, so
     * nothing is posted for it.
     */
    fun dispatchTouchEvent(ev: MotionEvent?) {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            EventBus.getDefault().post(MessageEvent("event_new_conversation_dismiss_all_popup_window", ev.action))
        }
    }

    /**
     * Every argument is read as a string. Missing values fall back to defaults: agentId to "",
     * agentType to "TOOL_CHAT" (trimmed when present), pageFrom to "agentList" and redirectUrl to
     * "". hasBgImg counts only for the exact text "true", so "TRUE" or "1" leaves urlParamHasBgImg
     * false.
     */
    private fun initArgument() {
        arguments?.keySet()?.forEach { key ->
            TLogger.info(TAG, "initArguments key:$key -- ${arguments?.getString(key)}")
        }
        agentId = arguments?.getString("agentId") ?: ""
        agentType = arguments?.getString("agentType")?.trim() ?: "TOOL_CHAT"
        pageFrom = arguments?.getString("backPage") ?: "agentList"
        redirectUrl = arguments?.getString("redirectUrl") ?: ""
        urlParamHasBgImg = arguments?.getString("hasBgImg") == "true"
        guidePrompt = arguments?.getString("promptIfNewSession")
        commonPrompt = arguments?.getString("prompt")
        isQWenAgent = TYAgentChatConst.isQWenAgent(agentId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The tag marks the view as not yet valid for page monitoring. updatePageState switches it
        // to "valid_view" once a load result arrives.
        binding.root.setTag(ViewToken.APM_VIEW_TOKEN, "invalid_view")
        // The child views are wired before the superclass call runs.
        initUI()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * initChatFrame commits the child fragment synchronously before initInputFrame runs, so
     * chatFrameFragment already exists when the input listeners and the config observers use it.
     */
    private fun initUI() {
        initTitleBar()
        initTopicView()
        initChatFrame()
        initInputFrame()
    }

    override fun initData() {}

    /**
     * prepareEnterView calls isDark(), which also reads the loaded config. If the config has not
     * arrived yet, only agentType and the hasBgImg argument decide the cover's dark style.
     */
    override fun initView() {
        prepareEnterView()
        prepareGuideView()
        KeyboardVisibilityHelper.register(activity, keyboardListener)
    }

    /**
     * The observers are attached before the three requests are started, so no result is missed.
     * The config and agent-info observers both end in updatePageState, which waits until both
     * LiveData hold a value.
     */
    override fun observeData() {
        viewModel.chatConfig.observe(viewLifecycleOwner) {
            TLogger.info(TAG, "chatConfig: ${JsonUtil.toJson(it)}")
            // The theme, nav bar and input are applied only for a successful response that carries
            // data. A failed result still reaches updatePageState, so the page can show its error
            // state.
            if (it.isSuccess() && it.hasData()) {
                configGlobalTheme(it.data?.global)
                configNavBar(it.data?.navBar)
                configInput(it.data?.input)
            }
            updatePageState()
        }
        viewModel.agentInfo.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                it.getOrNull()?.let { entity ->
                    binding.actvTopicPage.setTopicData(entity)
                }
            }
            updatePageState()
        }
        // Each speech state change updates the icon, saves the state per agent and passes it to
        // the child list, which uses it to decide on automatic speech.
        viewModel.isSpeechOpen.observe(viewLifecycleOwner) {
            binding.ivSpeech.setImageResource(getSpeechButtonDrawable(it))
            TYAgentChatRepo.saveEnableAutoSpeech(agentId, it)
            chatFrameFragment?.setAgentTtsEnable = it
        }
        viewModel.draftContent.observe(viewLifecycleOwner) {
            ivInputChat.tryFillDraft(it)
        }
        // Fetches the config, the agent info and the draft for this agent. The draft result fills
        // the input through the draftContent observer.
        viewModel.fetchConfig(agentId, agentType)
        viewModel.fetchAgentInfo(agentId)
        viewModel.getDraft(agentId)
    }

    /**
     * The tag is set to valid on every call, even before both results exist. The two early returns
     * keep the rest waiting until the config and the agent info have both produced a value.
     */
    private fun updatePageState() {
        binding.root.setTag(ViewToken.APM_VIEW_TOKEN, "valid_view")
        val configResult = viewModel.chatConfig.value ?: return
        val infoResult = viewModel.agentInfo.value ?: return
        // loadStartTime is cleared the first time both results are present, so the display cost is
        // reported at most once, and only if that first pair succeeded. For example, created at
        // 1000 ms and both loaded by 1800 ms gives cost "800".
        if (loadStartTime != null) {
            if (configResult.success && infoResult.isSuccess) {
                val costTime = System.currentTimeMillis() - loadStartTime!!
                UTTrackerHelper.customReporterSpm("5176.agent_monitor.display.0", "agent_monitor", "agent_chat_display",
                    mapOf("agentId" to agentId,
                        "cost" to costTime.toString(),
                        "page_type" to "native"))
            }
            loadStartTime = null
        }

        // On success the official badge shows only when the agent reports isOfficial and the nav
        // bar offers no model list. Any spoken reply still playing is stopped before the page
        // content appears.
        if (configResult.success && infoResult.isSuccess) {
            // 官方认证
            binding.ivOfficial.isVisible =
                (infoResult.getOrNull()?.isOfficial() == true) && configResult.data?.navBar?.models.isNullOrEmpty()
            VoiceBroadcastUtils.stop(EnumChatTTSStopSource.SHOW_AGENT);
            // 千问智能体直接处理 prompt，其他智能体先拉取最近的会话
            if (isQWenAgent) {
                handlePromptMsg()
                binding.aceEnter.showFinish()
            } else {
                refreshHistory()
            }
        } else {
            // 任一接口失败都显示失败态，点击后重试失败的接口
            binding.aceEnter.showError {
                binding.aceEnter.showLoading()
                if (!configResult.isSuccess()) {
                    viewModel.fetchConfig(agentId, agentType)
                }
                if (!infoResult.isSuccess) {
                    viewModel.fetchAgentInfo(agentId)
                }
            }
        }
    }

    /**
     * commonPrompt wins over guidePrompt; guidePrompt is used only when commonPrompt is null or
     * empty. For example, commonPrompt "" and guidePrompt "hi" sends "hi". When neither has text,
     * nothing is sent.
     */
    private fun handlePromptMsg() {
        val msg = when {
            commonPrompt.isNullOrEmpty() -> if (guidePrompt.isNullOrEmpty()) null else guidePrompt
            else -> commonPrompt
        } ?: return

        sendTextMsg(SendMsgModel(msg))
        // Both prompts are cleared after the send call, so a later reload of the page state does
        // not send them again.
        commonPrompt = null
        guidePrompt = null
    }

    /**
     * Runs in lifecycleScope and takes the first recent session with a non-empty sessionId. With
     * no such session, a status of -1, the saved new-conversation flag set, or a commonPrompt
     * waiting, the page goes to the topic page and sends any prompt there. guidePrompt, passed as
     * promptIfNewSession, can therefore only be sent in that branch.
     */
    private fun refreshHistory() {
        lifecycleScope.launch {
            val session = TYAgentChatRepo.getRecentSessionList(agentId).getOrNull()?.data
                ?.firstOrNull {
                    !it.sessionId.isNullOrEmpty()
                }
            if (session == null || session.status == -1 || TYAgentChatRepo.isCreateNewConversation(agentId) || !commonPrompt.isNullOrEmpty()) {
                switch2CardMode()
                handlePromptMsg()
                binding.aceEnter.showFinish()
            } else {
                // The recent-session entry is copied field by field into a SessionLogData, the
                // shape switch2ChatMode expects for resetting the child list to that session.
                val sessionData = SessionLogData()
                sessionData.userId = session.userId
                sessionData.sessionId = session.sessionId
                sessionData.bizScene = session.bizScene
                sessionData.summaryType = session.summaryType
                sessionData.sessionType = session.sessionType
                sessionData.msgId = session.msgId
                sessionData.status = session.status
                sessionData.senderType = session.senderType
                sessionData.sessionId = session.sessionId
                switch2ChatMode(sessionData)
            }
            binding.aceEnter.showFinish()
        }
    }

    // region 订阅
    companion object {
        private const val TAG = "TYAgentChatCommonFragment"
    }

    /**
     * Delivered on the main thread, so handlers may touch views. Each branch returns early unless
     * the event's agentId matches this page. The id arrives as a JSON field in data, as the raw
     * data string, or inside objectData, depending on the event type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(event: MessageEvent) {
        when (event.type) {
            "event_agent_created_session" -> {
                val data = JsonUtil.parseObject(event.data)
                val eventAgentId = data?.getString("agentId")
                if (eventAgentId != agentId) {
                    return
                }
                // Goes to onNewConversation rather than createNewConversation, so the saved
                // new-conversation flag is left unchanged here.
                onNewConversation()
            }
            "event_agent_voice_chat" -> {
                val eventAgentId = event.data
                if (eventAgentId != agentId) {
                    return
                }
                launchVoiceChat()
            }
            "event_voice_chat_result" -> {
                val eventAgentId = event.data
                if (eventAgentId != agentId) {
                    return
                }
                // The safe cast yields null for any other payload type, and sendExitVoiceChat then
                // returns without switching.
                val voiceChatResultParam = event.objectData as? VoiceChatResultParam
                sendExitVoiceChat(voiceChatResultParam)
            }
            "event_voice_chat_result_old" -> {
                val eventAgentId = event.data
                if (eventAgentId != agentId) {
                    return
                }
                val voiceChatResultParam = event.objectData as? VoiceAgentResultBean
                sendExitVoiceChatOld(voiceChatResultParam)
            }
            "event_voice_chat_result_agent" -> {
                val voiceChatResultParam = event.objectData as? VoiceChatResultParam
                val eventAgentId = voiceChatResultParam?.agentId
                if (eventAgentId != agentId) {
                    return
                }
                sendExitVoiceChat(voiceChatResultParam)
            }
            "event_agent_history_session_change" -> {
                val data = JsonUtil.parseObject(event.data)
                val eventAgentId = data?.getString("agentId")
                if (eventAgentId != agentId) {
                    return
                }
                // A session that fails to parse leaves the page as it is. Otherwise deep think is
                // closed, the child is reset to the picked session, and the answer state is
                // cleared.
                val sessionData = JsonUtil.fromJson(
                    data?.getString("sessionData"),
                    SessionLogData::class.java
                )
                if (sessionData != null) {
                    // 收起深度思考
                    ivInputChat.closeDeepThink()
                    switch2ChatMode(sessionData)
                    sendSessionChange(sessionData)
                }
            }
            "event_agent_history_session_data_delete" -> {
                val data = JsonUtil.parseObject(event.data)
                val eventAgentId = data?.getString("agentId")
                val sessionIds = data?.getJSONArray("sessionIds")
                val excludeSessionIds = data?.getJSONArray("excludeSessionIds")
                // Read before the agent check, but used only after it.
                val currentSessionId = getCurrentSessionId()
                if (eventAgentId != agentId) {
                    return
                }
                // 当前会话被删除，或不在保留列表中时，创建新会话
                if ((sessionIds?.contains(currentSessionId) == true) || (excludeSessionIds != null && !excludeSessionIds.contains(currentSessionId))) {
                    createNewConversation()
                }
            }
            "event_agent_send_message" -> {
                val eventAgentId = event.data
                if (eventAgentId != agentId) {
                    return
                }
                (event.objectData as? SendMsgModel)?.let { sendMsg(it) }
            }
        }
    }
    // endregion

    private fun sendExitVoiceChat(data: VoiceChatResultParam?) {
        if (data == null) {
            return
        }
        val sessionData = SessionLogData()
        sessionData.userId = UserManager.getInstance().userId
        sessionData.sessionId = data.textSessionId
        sessionData.createTime = System.currentTimeMillis()
        sessionData.msgId = data.textMsgId
        switch2ChatMode(sessionData)
    }

    /**
     * Same steps as sendExitVoiceChat, for the result bean of the older voice chat screen.
     */
    private fun sendExitVoiceChatOld(data: VoiceAgentResultBean?) {
        if (data == null) {
            return
        }
        val sessionData = SessionLogData()
        sessionData.userId = UserManager.getInstance().userId
        sessionData.sessionId = data.textSessionId
        sessionData.createTime = System.currentTimeMillis()
        sessionData.msgId = data.textMsgId
        switch2ChatMode(sessionData)
    }

    // region 标题栏相关
    private fun initTitleBar() {
        // Back first posts the guide-window event with scene "pageBack" and hides the keyboard,
        // and only then lets the activity handle the back press.
        binding.ivBack.setOnClickListener {
            EventBus.getDefault().post(MessageEvent("event_widget_show_guide_window", """{"scene":"pageBack"}"""))
            implicitHidePanelAndKeyboard()
            activity?.onBackPressed()
        }
        binding.llAuthor.setOnClickListener {
            if (!checkEnableActionClick()) return@setOnClickListener
            context?.let { TYAgentManageActivity.launch(it, agentId) }
        }
        binding.ivShare.setOnClickListener {
        }
        binding.ivMore.setOnClickListener {
            if (!checkEnableActionClick()) return@setOnClickListener
            context?.let { TYAgentManageActivity.launch(it, agentId) }
        }
        binding.ivCancelShare.setOnClickListener {
        }
        // Toggles speech through the view model as 1 or 0; the isSpeechOpen observer then stores
        // the value and updates the icon. Switching off also stops any reply being spoken, with
        // the CLK source.
        binding.ivSpeech.setOnClickListener {
            if (!checkEnableActionClick()) return@setOnClickListener
            val currentOpen = viewModel.isSpeechOpen.value == true
            val newOpen = !currentOpen
            viewModel.updateSpeechState(if (newOpen) 1 else 0)
            if (!newOpen) {
                VoiceBroadcastUtils.stop(EnumChatTTSStopSource.CLK)
            }
        }
        binding.ivHistory.setOnClickListener {
            if (!checkEnableActionClick()) return@setOnClickListener
            toChatHistory()
        }
        binding.ivNewSession.setOnClickListener {
            if (!checkEnableActionClick()) return@setOnClickListener
            // The agent name defaults to "" when the info is missing or failed, so the click is
            // still reported with c2 set to agentId.
            val agentName = viewModel.agentInfo.value?.getOrNull()?.name?:""
            UTTrackerHelper.viewClickReporterSpm(
                "5176.agent_chat.top_bar.new",
                "agent_chat",
                "agent_chat_new_session_clk",
                mapOf(
                    "c1" to agentName,
                    "c2" to agentId
                )
            )
            createNewConversation()
        }
    }

    /**
     * While a reply is streaming, a warning snackbar is shown and the action is refused. Otherwise
     * the keyboard is hidden as a side effect before the caller goes on.
     */
    private fun checkEnableActionClick(): Boolean {
        if (isAnswering) {
            activity?.let {
                val msg = it.getString(R.string.current_chat_is_answering)
                KAliyunUI.showSnackBar(it, msg, KAliyunUI.ToastType.WARNING)
            }
            return false
        } else {
            implicitHidePanelAndKeyboard()
            return true
        }
    }
    // endregion

    // region 话题页面
    private fun initTopicView() {
        // On the topic page, pulling down opens the session history instead of reloading, and the
        // refresh is finished at once so the header springs back.
        val refreshLayout = binding.srlTopicContainer
        val context = refreshLayout.context
        val header = TYMainChatRefreshHeader(context)
        refreshLayout.setRefreshHeader(header)
        refreshLayout.setOnRefreshListener {
            if (refreshLayout.isRefreshing) {
                toChatHistory()
                refreshLayout.finishRefresh()
            }
        }
        // Any touch in the topic area hides the keyboard; the touch itself is not consumed here.
        binding.vlTopicInterceptor.setTouchListener(object : TYInterceptLinearLayout.TouchListener {
            override fun onTouch(ev: MotionEvent?) {
                implicitHidePanelAndKeyboard()
            }
        })
        binding.actvTopicPage.setListener(object : OnAgentChatTopicListener {
            override fun onClickPrompt(queryItem: String) {
                // Prompts picked on the topic page are tagged with userAction "probe" and go
                // straight to sendMsg, without the input box's send-enabled checks.
                val msg = SendMsgModel(queryItem).apply {
                    userAction = "probe"
                }
                sendMsg(msg)
            }
        })
    }

    private fun toChatHistory() {
        // The third argument is a string resource read through safeGetContext, so it can be null
        // when no context is available.
        SessionLogActivity.start(context, agentId, safeGetContext()?.getString(R.string.negative_chat))
    }
    // endregion

    // region 会话相关
    private fun initChatFrame() {
        val fragment = childFragmentManager.beginTransaction()
        chatFrameFragment = MessageListFragment()
        chatFrameFragment?.bindSpmHandler(SpmHandler(spmB = "agent_chat", extraArgs = mapOf("agent_id" to agentId)))
        chatFrameFragment?.arguments = Bundle().apply {
            putString("agentId", agentId)
        }
        chatFrameFragment?.bindListener(object : IMessageListListener {
            override fun onMessageListSendMsg(query: String, bizExtInfo: JSONObject?, userAction: String?, actionSource: String?, params: JSONObject?) {
                sendMsg(SendMsgModel(query).apply {
                    this.bizExtInfo = bizExtInfo
                    this.userAction = userAction
                    this.actionSource = actionSource
                    this.params = params
                })
            }
            override fun onMessageNewSession() {
                createNewConversation()
            }

            override fun onRegenerateMsg(msgId: String, cardId: Int, userAction: String, withClear: Boolean) {
                chatFrameFragment?.viewModel?.regenerate(requireContext(), msgId, cardId, userAction, withClear)
            }

            override fun fastFillEditText(query: String) {
                ivInputChat.fastFill(query)
            }

            override fun hideInputViewKeyboard(): Boolean {
                return implicitHidePanelAndKeyboard()
            }

            override fun setInputBoxEnabled(isEnabled: Boolean, tips: String?) {
                setInputChatEnable(isEnabled, tips)
            }

            override fun setInputSuggestionQuery(items: List<OpsRecommendedQuestions>) {
            }

            // The child reports when a reply starts and stops. These calls drive the stop button
            // and the isAnswering and answeringMsg state that gates clicks and the back press.
            override fun notifyStartAnswer(msg: JSONObject?) {
                ivInputChat.showStopAnswer(true)
                onStartAnswer(msg)
            }

            override fun notifyStopAnswer() {
                onFinishAnswer()
                ivInputChat.showStopAnswer(false)
            }

            override fun tryOpenVoiceChat() {
            }
        })
        chatFrameFragment?.bindRefreshListener(object : IMessageRefreshListener {
            override fun onRefresh(view: SmartRefreshLayout) {
                // Guests are sent to the login screen instead of the history list.
                if (LoginManager.isGuestMode()) {
                    LoginManager.openHavanaLogin(true)
                } else {
                    toChatHistory()
                    view.finishRefresh()
                }
            }

            // Pulling up at the end of the list starts a new conversation. If the footer is
            // TYMainChatRefreshFooter and its delay has not elapsed, the load-more is finished
            // early; the new conversation is created either way.
            override fun onLoadMore(view: SmartRefreshLayout) {
                when (val footer = view.refreshFooter) {
                    is TYMainChatRefreshFooter -> {
                        if (!footer.isDelayElapsed()) {
                            view.finishLoadMore()
                        }
                    }
                }
                createNewConversation()
                view.finishLoadMore()
            }
        })
        // chatFrameFragment was assigned just above. The class simple name is used as the fragment
        // tag.
        fragment.replace(R.id.fl_chat_container, chatFrameFragment!!, MessageListFragment::class.java.simpleName)
            .commitNow()
    }
    // endregion

    // region 会话输入框
    private fun initInputFrame() {
        // Typed input is sent only when the network is connected, then through sendTextMsg, which
        // also checks the input box's send and block state.
        ivInputChat.setListener(object : TYInputViewV2.InputListener {
            override fun getCurrentSessionId(): String? {
                return this@TYAgentChatCommonFragment.getCurrentSessionId()
            }

            override fun inputContent(content: String, action: String?, formParam: String?, bizExtInfo: JSONObject?) {
                if (!checkNetworkAvailable()) return
                val msg = SendMsgModel(content).apply {
                    this.action = action
                    this.formData = formParam
                    this.bizExtInfo = bizExtInfo
                }
                sendTextMsg(msg)
            }

            override fun clearInput() {
                // Clears the draft for the agent id that the input view holds.
                viewModel.clearDraft(requireContext(), ivInputChat.agentId)
            }

            override fun afterTextChanged(lineCount: Int, isChange: Boolean) {
            }

            override fun onClickCreateNewConversation() {
                createNewConversation()
            }

            // Only the "panelChange" event scrolls the list to the bottom, so the last message
            // stays visible when a panel opens.
            override fun onViewChange(event: String) {
                if ("panelChange" == event) {
                    scroll2Bottom()
                }
            }

            override fun reportClickNeedSessionId(viewId: String, args: Map<String, String>?) {
                report(viewId, args)
            }

            override fun getMediaListener(): TYMediaUsController.MediaUsListener? {
                return null
            }

            // Interrupts only when the child has reported a reply in progress.
            override fun stopAnswer() {
                if (answeringMsg != null) {
                    sendStopAnswer()
                }
            }

            override fun hasFinalStateFile(): Boolean {
                return false
            }

            override fun hasFinalStateMedia(): Boolean {
                return false
            }

            override fun onClickChitChat() {
            }

            override fun onItemViewClick(clickWhere: String, item: String, targetView: View?) {
                TLogger.info("TYAgentChatCommonFragment", "item click:  $clickWhere $item")
                onItemClicked(clickWhere, item, targetView)
            }

            override fun interceptToolBarItemClick(item: InputFunButton): Boolean {
                return false
            }
        })
        // 监听语音输入
        ivInputChat.setVoiceListener(object : TYInputViewV2.InputVoiceListener {
            override fun inputVoiceContent(content: String, action: String?, formParam: String?, asrTaskId: String?, asrRequestId: String?, bizExtInfo: JSONObject?) {
                if (content.isEmpty()) return
                if (!checkNetworkAvailable()) return
                @Suppress("NAME_SHADOWING") var bizExtInfo = bizExtInfo
                // 附加语音识别的 taskId 或 requestId
                if (bizExtInfo == null) {
                    bizExtInfo = JSONObject()
                }
                when {
                    asrTaskId.isNullOrEmpty().not() -> {
                        bizExtInfo["chatVoiceTaskId"] = asrTaskId
                    }
                    asrRequestId.isNullOrEmpty().not() -> {
                        bizExtInfo["chatVoiceRequestId"] = asrRequestId
                    }
                }
                val msg = SendMsgModel(content).apply {
                    this.action = action
                    this.formData = formParam
                    this.bizExtInfo = bizExtInfo
                    this.inputMode = TYInputViewV2.InputMode.VOICE
                }
                // Unlike typed text, voice text goes straight to sendMsg without the isSendEnabled
                // or isBlock checks, and the input is reset afterwards.
                sendMsg(msg)
                ivInputChat.afterMsgSent()
            }
        })
    }
    // endregion

    // region 上传文件
    private fun initFileUpload() {
        uploadFileView = binding.rvUploadFile
        uploadFileView?.let {
            it.adapter = TYFileUnderstandUploadAdapter(FileUploadItemClickListener(), "")
        }
    }

    /**
     * Returns null when the upload view has not been set up or holds a different adapter type.
     */
    private fun getFileAdapter(): TYFileUnderstandUploadAdapter? {
        uploadFileView?.let {
            return it.adapter as? TYFileUnderstandUploadAdapter
        }
        return null
    }

    private fun setUploadFileViewVisibility(visibility: Int) {
        uploadFileView?.visibility = visibility
    }
    // endregion

    // region 首页封面
    private fun prepareEnterView() {
        binding.aceEnter.initView(isDark(), agentId)
    }

    /**
     * The guide shows once: per agent for isQWenAgent, once overall for TOOL_CHAT agents, and
     * never for other types. The seen flag is stored only when the user taps the guide.
     */
    private fun prepareGuideView() {
        when {
            isQWenAgent -> !TYAgentChatRepo.isQwenGuideShow(agentId)
            else -> agentType == "TOOL_CHAT" && !TYAgentChatRepo.isToolGuideShow()
        }.takeIf { it }?.let {
            binding.acgvGuidePage.setGuideData(agentId, agentType,
                object : OnAgentChatGuideListener {
                    override fun onGuideClick() {
                        when {
                            isQWenAgent -> TYAgentChatRepo.saveQWenGuideShow(agentId)
                            agentType == "TOOL_CHAT" -> TYAgentChatRepo.saveToolGuideShow()
                        }
                    }
                })
        }
    }
    // endregion

    // region 皮肤和工具栏相关
    private fun configGlobalTheme(global: Global?) {
        if (isDark()) {
            val color: Int = try {
                val themeColor = global?.theme?.themeColor ?: "#424554"
                Color.parseColor(themeColor)
            } catch (e: Exception) {
                Color.parseColor("#424554")
            }
            val drawable = ColorDrawable(color)
            requireActivity().window.setBackgroundDrawable(drawable)
            requireActivity().window.navigationBarColor = Color.TRANSPARENT
            configThemeBgImage()

            binding.ivBgImage.visibility = View.VISIBLE
            binding.llContent.setBackgroundColor(Color.TRANSPARENT)
        } else {
            binding.ivBgImage.visibility = View.GONE
            binding.llContent.setBackgroundResource(R.color.background_primary)
        }
    }

    private fun configThemeBgImage() {
        // A missing bgImg loads "" and relies on the placeholder drawable. The result is applied
        // through ThemeBgImageTarget instead of loading straight into the view.
        Glide.with(binding.ivBgImage).load(viewModel.chatConfig.value?.data?.global?.theme?.bgImg ?: "")
            .placeholder(R.drawable.ic_agent_chat_placeholder_bg)
            .centerCrop()
            .into(ThemeBgImageTarget(binding.ivBgImage))
    }

    /**
     * Title and avatar are set only when a nav bar exists. Button visibility comes from the btns
     * list, where unknown values are ignored, so a null nav bar or list hides Share, Speech,
     * History and New Session.
     */
    private fun configNavBar(navBar: NavBar?) {
        navBar?.let {
            binding.tvTitle.text = it.title
            Glide.with(this).load(it.profilePictureUrl)
                .placeholder(R.drawable.ic_header_default_2)
                .centerCrop()
                .into(binding.ivAvatar)
        }

        var showShare = false
        var showSpeech = false
        var showHistory = false
        var showNewSession = false
        navBar?.btns?.let {
            for (btn in it) {
                when {
                    btn == TYAgentChatAbstractFragment.Btn.Share.value -> showShare = true
                    btn == TYAgentChatAbstractFragment.Btn.Speech.value -> showSpeech = true
                    btn == TYAgentChatAbstractFragment.Btn.History.value -> showHistory = true
                    btn == TYAgentChatAbstractFragment.Btn.NewSession.value -> showNewSession = true
                }
            }
        }
        binding.ivShare.isVisible = showShare
        binding.ivSpeech.isVisible = showSpeech
        binding.ivHistory.isVisible = showHistory
        binding.ivNewSession.isVisible = showNewSession

        // 根据是否是深色皮肤，配置字体颜色
        if (isDark()) {
            val primaryColor = requireContext().getColor(R.color.agent_primary_color)
            binding.ivCancelShare.setTextColor(primaryColor)
            binding.tvCancelShareTitle.setTextColor(primaryColor)
            binding.tvTitle.setTextColor(primaryColor)

            val tintStateList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
            binding.ivBack.imageTintList = tintStateList
            binding.ivHistory.imageTintList = tintStateList
            binding.ivNewSession.imageTintList = tintStateList
            binding.ivShare.imageTintList = tintStateList
            binding.ivMore.imageTintList = tintStateList
            binding.ivSpeech.imageTintList = tintStateList
            binding.ivSpeech.setImageResource(getSpeechButtonDrawable(viewModel.isSpeechOpen.value))

            binding.cvAvatarBg.setBackgroundColor(Color.TRANSPARENT)
            binding.llAuthor.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_radius_16_background_floating)
        } else {
            val textPrimaryColor = ContextCompat.getColor(requireContext(), R.color.text_primary)
            val tintStateList = ColorStateList.valueOf(textPrimaryColor)
            binding.ivCancelShare.setTextColor(textPrimaryColor)
            binding.tvCancelShareTitle.setTextColor(textPrimaryColor)
            binding.tvTitle.setTextColor(textPrimaryColor)

            binding.ivBack.imageTintList = tintStateList
            binding.ivHistory.imageTintList = tintStateList
            binding.ivNewSession.imageTintList = tintStateList
            binding.ivShare.imageTintList = tintStateList
            binding.ivMore.imageTintList = tintStateList
            binding.ivSpeech.imageTintList = tintStateList
            binding.ivSpeech.setImageResource(getSpeechButtonDrawable(viewModel.isSpeechOpen.value))

            binding.cvAvatarBg.setBackgroundResource(R.drawable.bg_radius_12_border_theme10)
            binding.llAuthor.setBackgroundColor(Color.TRANSPARENT)
        }

        //  配置模型选择
        navBar?.models?.takeIf { it.isNotEmpty() }?.let { models ->
            val curModel = TYAgentChatConfigHelper.getSelectedModel(agentId, models)
            TYAgentChatConfigHelper.currentModel = curModel
            binding.btnPopupMenu.visibility = View.VISIBLE
            updatePopupText(curModel.shortName)
            binding.ivPopupMenu.setImageResource(R.drawable.ic_arrow_down_menu)
            binding.btnPopupMenu.setOnClickListener {
                binding.ivPopupMenu.setImageResource(R.drawable.ic_arrow_up_menu)
                // 展示切换模型卡片
                showSwitchModelPopupWindow(models)
            }

            if (models.size>=2) {
                binding.actvTopicPage.showOfficialLabel(true)
            }
            isShowModel = true
        } ?: run {
            binding.btnPopupMenu.visibility = View.GONE
            binding.actvTopicPage.showOfficialLabel(false)
        }

        // Automatic speech is switched on only when the nav bar offers the Speech button and the
        // saved per-agent preference is on; otherwise the state is set to 0. The child list is
        // told whether speech is supported at all.
        val autoSpeech = TYAgentChatRepo.getEnableAutoSpeech(agentId)
        viewModel.updateSpeechState(if (showSpeech && autoSpeech) 1 else 0)
        chatFrameFragment?.setSupportTts(showSpeech)
    }

    /**
     * The popup is focusable (fourth argument true) and closes on outside touches. Picking a model
     * makes it current, saves it for this agent, relabels the button and closes the popup; any
     * dismissal turns the arrow back down.
     */
    private fun showSwitchModelPopupWindow(models: List<NavBarChatModel>) {
        val menu = ChatModelsMenuPopupWindow(context ?: return)
        menu.config(models, TYAgentChatConfigHelper.getSelectedModel(agentId, models))
        val popupWindow = PopupWindow(menu, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
            isTouchable = true
            elevation = 24f
            menu.onItemClick = { model ->
                TYAgentChatConfigHelper.currentModel = model
                TYAgentChatConfigHelper.saveSelectedModel(agentId, model)
                updatePopupText(model.shortName)
                dismiss()
            }
            setOnDismissListener {
                binding.ivPopupMenu.setImageResource(R.drawable.ic_arrow_down_menu)
            }
        }
        // Offsets are -95 dp horizontally and 12 dp vertically from the selector button.
        popupWindow.showAsDropDown(
            binding.btnPopupMenu,
            UiKitUtils.dp2px(requireContext(), -95f),
            UiKitUtils.dp2px(requireContext(), 12f)
        )
    }

    /**
     * Minimum width is the measured text width plus 36 dp for padding and the arrow. For example,
     * text measuring 60 px on a 3x screen gives 60 + 108 = 168 px; empty text gives just the 36
     * dp.
     */
    private fun updatePopupText(newText: String?) {
        binding.tvPopupMenu.text = newText
        val width = if (newText.isNullOrEmpty()) 0 else binding.tvPopupMenu.paint.measureText(newText)
        binding.btnPopupMenu.minimumWidth = width.toInt() + getDp(36)
        binding.btnPopupMenu.requestLayout()
    }

    private fun getSpeechButtonDrawable(isOpen: Boolean?): Int {
        return if (isOpen == true) {
            R.drawable.ic_volume_open
        } else {
            R.drawable.ic_volume_close
        }
    }

    /**
     * A draft is kept only when the config has a placeholder and the edit box still shows exactly
     * the loaded draft; otherwise "" is passed, so setConfig does not refill it.
     */
    private fun configInput(input: Input?) {
        val draft = input?.let {
            val placeHolder = it.placeholder
            if (placeHolder.isNullOrEmpty().not()) {
                val editText = ivInputChat.getEditView().text.toString()
                val draft = viewModel.draftContent.value
                if (draft.isNullOrEmpty().not() && draft == editText) {
                    draft
                } else ""
            } else ""
        } ?: ""
        // funcList is split by name. For ["text", "image", "foo"], the extra functions get
        // ["image"], the mode gets ["text"], and "foo" is dropped. Online search is enabled when
        // any agent function button has the ONLINE_SEARCH code.
        val inputMode = listOf("text", "asr")
        val agentFunButtons = input?.agentFunButtons
        val appendFuncList = listOf("image", "file", "voiceChat", "videoChat")
        val inputConfig = TYInputConfig.Builder()
            .setInputBean(input)
            .setImmersive(isDark())
            .addFuncList(input?.funcList?.filterTo(ArrayList()) {
                appendFuncList.contains(it)
            })
            .setAgentId(agentId)
            .setMode(input?.funcList?.filterTo(ArrayList()) {
                inputMode.contains(it)
            })
            .setPlaceholder(input?.placeholder ?: "")
            .setDraftText(draft)
            .setEnableOnlineSearch(agentFunButtons?.find { it.code == TYAgentChatAction.ONLINE_SEARCH.code } != null)
            .build()
        ivInputChat.setConfig(inputConfig)

        // The toolbar is shown and configured only when agentFunButtons is present. The input's
        // online-search state is set from the toolbar so both start out the same.
        agentFunButtons?.let {
            binding.actbToolbar.let { bar ->
                bar.isVisible = true
                bar.setConfig(agentId, agentFunButtons)
                bar.setOnActionClickListener(ConfigInputFunButtonHandler(binding, bar))
                ivInputChat.setOnlineSearch(binding.actbToolbar.isOnlineSearch() == true)
                ivInputChat.setOnlineSearchCallback(ConfigInputOnlineSearchHandler(binding))
            }
        }
    }

    /**
     * Dark styling applies for ROLE_CHAT agents, a hasBgImg=true argument, or a config theme with
     * a background image. The answer can therefore change once the config loads.
     */
    private fun isDark(): Boolean {
        return (agentType == "ROLE_CHAT" || urlParamHasBgImg || viewModel.chatConfig.value?.data?.global?.theme?.bgImg.isNullOrEmpty().not())
    }

    /**
     * On API 30 and later, a MainConversationContainer host gets its bottom margin reset to 0. The
     * input is told about the keyboard change, the toolbar is hidden while the keyboard is up, the
     * list scrolls to the bottom, and the new state is posted as an event.
     */
    private fun onKeyboardChanged(isShow: Boolean) {
        val curActivity = activity ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (curActivity is MainConversationContainer) {
                curActivity.updateBottomMargin(0)
            }
        }
        if (isShow) {
            ivInputChat.onKeyboardShow()
        } else {
            ivInputChat.onKeyboardHide()
        }
        checkToolbarVisible(isShow)
        scroll2Bottom()
        EventBus.getDefault().post(MessageEvent("onSoftKeyboardStateChanged", isShow))
    }

    /**
     * Visibility is changed only for a toolbar whose isShowAction is true, so a toolbar that has
     * no actions is never made visible here.
     */
    private fun checkToolbarVisible(isShowKeyboard: Boolean) {
        if (!binding.actbToolbar.isShowAction()) {
            return
        }
        binding.actbToolbar.isVisible = !isShowKeyboard
    }

    /**
     * Shows a network-error snackbar when offline and returns the connectivity result, so callers
     * simply return on false.
     */
    private fun checkNetworkAvailable(): Boolean {
        val hasNetwork = NetworkUtil.isConnected(context)
        if (!hasNetwork) {
            KAliyunUI.showSnackBar(requireActivity(), requireContext().getString(R.string.network_error), KAliyunUI.ToastType.WARNING)
        }
        return hasNetwork
    }
    // endregion

    // region 输入框功能点击
    private fun onItemClicked(clickWhere: String, item: String, targetView: View?) {
        when (item) {
            "voiceChat" -> launchVoiceChat()
        }
    }
    // endregion

    // region 语音通话
    private fun launchVoiceChat() {
        PermissionHelper.requestRecordAudioPermission(requireContext(), object : IPermissionRequestCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                val curActivity = activity ?: return
                val sessionId = chatFrameFragment?.viewModel?.sessionId
                val lastValidMsgId = chatFrameFragment?.viewModel?.lastValidMsgId
                AgentVoiceChatActivity.launchVoiceChat(
                    curActivity, sessionId, lastValidMsgId, VoiceChatAgentParam(agentId,
                        viewModel.agentInfo.value?.getOrNull()?.name?:"",
                        viewModel.agentInfo.value?.getOrNull()?.profilePictureUrl?:""
                    )
                )
            }

            override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
            }
        })
    }
    // endregion

    // region 会话相关
    private fun sendTextMsg(entity: SendMsgModel): Boolean {
        if (ivInputChat.isSendEnabled(true) && !ivInputChat.isBlock(true)) {
            sendMsg(entity)
            ivInputChat.afterMsgSent()
        } else {
            return false
        }
        return true
    }

    /**
     * Any reply in progress is interrupted first. switch2ChatMode is called without a session
     * bean, so viewModel.currentSessionBean is cleared and the child keeps its current session.
     */
    @SuppressLint("DefaultLocale")
    private fun sendMsg(entity: SendMsgModel) {
        // 停止正在进行的回答
        if (isAnswering && answeringMsg != null) {
            sendStopAnswer()
        }

        switch2ChatMode()
        scroll2Bottom()

        // The payload is built now, from the toolbar and input state at send time, while the send
        // itself runs 200 ms later after another scroll.
        val msgToSend = inputContentIntegrate(entity)
        TLogger.debug(TAG, "sendMsg: $msgToSend")

        // 延迟滚动到底部后再发送消息
        MainLooper.getInstance().postDelayed({
            // Skips the send if the fragment has been detached from its context during the delay.
            if (context == null) return@postDelayed
            scroll2Bottom()
            handleSendSSE(msgToSend)
        }, 200)
    }

    /**
     * Once a message is sent, the saved new-conversation flag is cleared, so the next visit
     * restores this session in refreshHistory.
     */
    private fun handleSendSSE(msgToSend: JSONObject) {
        chatFrameFragment?.viewModel?.handleSendSSE(requireContext(), msgToSend)
        TYAgentChatRepo.saveCreateNewConversation(agentId, false)
    }

    /**
     * Builds the send payload. For example, typed "hi" with online search on and no other fields
     * gives inputText "hi", inputMode "keyboard", searchType "simple" and bizExtInfo {deep_think:
     * …}. searchType is added only when the toolbar reports a state, and formData is parsed as a
     * JSON object.
     */
    private fun inputContentIntegrate(entity: SendMsgModel): JSONObject {
        val content = JSONObject()
        content["inputText"] = entity.inputText
        entity.action?.let {
            content["action"] = InputViewQueryHelper.getSendMsgSceneAction(it, ivInputChat.getFileUsController())
        }
        entity.formData?.let { content["formParam"] = JSON.parseObject(it) }
        content["inputMode"] = when (entity.inputMode) {
            TYInputViewV2.InputMode.KEYBOARD -> "keyboard"
            TYInputViewV2.InputMode.VOICE -> "asr"
        }
        entity.userAction?.let { content["userAction"] = it }
        entity.actionSource?.let { content["actionSource"] = it }
        binding.actbToolbar.isOnlineSearch()?.let { content["searchType"] = if (it) "simple" else "off"}
        content["bizExtInfo"] = buildBizExtInfoObj(entity.bizExtInfo)

        return content
    }

    // 构建 bizExtInfo 对象
    private fun buildBizExtInfoObj(bizExtInfo: JSONObject?): JSONObject {
        var bizExtObj = bizExtInfo
        if (bizExtObj == null) {
            bizExtObj = JSONObject()
        }
        if (!bizExtObj.containsKey("deep_think")) {
            bizExtObj["deep_think"] = ivInputChat.isDeepThinkMsg()
        }
        buildBizExtSelectedModel(bizExtObj)
        return bizExtObj
    }

    // 选择模型
    private fun buildBizExtSelectedModel(bizExtInfo: JSONObject?) {
        if (bizExtInfo == null) return
        if (!isShowModel) return
        val curModel = TYAgentChatConfigHelper.currentModel ?: return
        bizExtInfo["specifiedModel"] = curModel.model
    }

    /**
     * The input is disabled for as long as a reply streams. onFinishAnswer undoes all three steps.
     */
    private fun onStartAnswer(msg: JSONObject?) {
        isAnswering = true
        answeringMsg = msg
        ivInputChat.setEnabledInput(false)
    }

    private fun onFinishAnswer() {
        isAnswering = false
        answeringMsg = null
        ivInputChat.setEnabledInput(true)
    }

    /**
     * Does nothing to the child when the context is gone, but always stops speech playback.
     */
    private fun sendStopAnswer() {
        context?.let { chatFrameFragment?.viewModel?.interruptAnswer(it) }
        VoiceBroadcastUtils.stop(EnumChatTTSStopSource.CLK);
    }

    /**
     * Unlike onNewConversation, this also resets the stop button and the answer state, and stores
     * the flag that makes refreshHistory open the topic page next time.
     */
    private fun createNewConversation() {
        ivInputChat.showStopAnswer(false)
        onFinishAnswer()
        onNewConversation()
        TYAgentChatRepo.saveCreateNewConversation(agentId, true)
    }

    private fun onNewConversation() {
        // If the child has no session yet, the page is already fresh, and nothing is reset or
        // reported.
        if (chatFrameFragment?.viewModel?.sessionId.isNullOrEmpty()) {
            return
        }
        AEM.sendEvent("on_new_session")
        AppStartupAnalytics.instance().start("mainChat", "onNewConversation()")
        context?.let {
            chatFrameFragment?.handleSessionChange()
            // Resetting the child with an empty session id clears the list for a new session.
            // Afterwards the input is unblocked, deep think is closed and the topic page is shown.
            chatFrameFragment?.viewModel?.reset("", it)
        }
        ivInputChat.setBlockInput(false)
        ivInputChat.closeDeepThink()
        switch2CardMode()
        AppStartupAnalytics.instance().end("mainChat", "onNewConversation()")
    }

    /**
     * Reports the switch with the new sessionId as c1, clears the answer state and the stop
     * button, and lets the child handle the session change.
     */
    private fun sendSessionChange(sessionData: SessionLogData) {
        AEM.sendEvent("on_change_session", mapOf("c1" to sessionData.sessionId))
        onFinishAnswer()
        ivInputChat.showStopAnswer(false)
        chatFrameFragment?.handleSessionChange()
    }

    private fun switch2CardMode() {
        if (binding.flChatContainer.isVisible) {
            binding.flChatContainer.visibility = View.GONE
        }
        binding.srlTopicContainer.visibility = View.VISIBLE
    }

    /**
     * Shows the chat list over the topic page and unblocks the input. The child is reset to a
     * session only when the bean has a session id, starting from its msgId.
     */
    private fun switch2ChatMode(sessionBean: SessionLogData? = null) {
        if (binding.srlTopicContainer.isVisible) {
            binding.srlTopicContainer.visibility = View.GONE
        }
        binding.flChatContainer.visibility = View.VISIBLE

        viewModel.currentSessionBean = sessionBean
        ivInputChat.setBlockInput(false)
        sessionBean?.sessionId?.let {
            chatFrameFragment?.viewModel?.reset(it, requireContext(), sessionBean.msgId)
        }
    }
    // endregion

    // region 其他
    private fun setInputChatEnable(isEnabled: Boolean, tips: String?) {
        val sessionBean = viewModel.currentSessionBean
        var lockTips = tips
        if (sessionBean?.bizScene == "code_chat") {
            lockTips =  requireContext().getString(R.string.chat_use_pc)
        } else if (lockTips == null) lockTips = requireContext().getString(R.string.chat_another_point)
        ivInputChat.setBlockInput(isEnabled.not(), lockTips)
    }

    private fun scroll2Bottom() {
        chatFrameFragment?.scrollToBottom()
    }

    private fun getCurrentSessionId(): String? {
        return chatFrameFragment?.viewModel?.sessionId
    }

    /**
     * Nothing is reported when there is no current session. An id that is empty or the text "null"
     * still reports, but without c1. For example, session "abc" with {"k":"v"} reports
     * {"k":"v","c1":"abc"}.
     */
    private fun report(viewName: String, params: Map<String, String>? = null) {
        var args = params ?: emptyMap()

        // 仅在有会话 ID 时上报，有效的会话 ID 注入为 c1
        getCurrentSessionId()?.let { sessionID ->
            if (sessionID.isNotEmpty() && sessionID != "null") {
                args = args + ("c1" to sessionID)
            }
            UTTrackerHelper.viewClickReporter(activity, viewName, args)
        }
    }

    /**
     * Returns true only when the keyboard was showing and has been asked to hide, which is the
     * result the child list gets from hideInputViewKeyboard.
     */
    private fun implicitHidePanelAndKeyboard(): Boolean {
        if (ivInputChat.isKeyboardShow) {
            KeyboardUtil.hideKeyboard(ivInputChat.getEditView(), true)
            return true
        }
        return false
    }

    override fun assembleMsg(medias: List<LocalMedia>?) {
    }

    override fun sendMediaPromptMsg(medias: List<LocalMedia>?) {
    }

    override fun assembleSceneMsg(scene: String, medias: List<LocalMedia>?) {
    }

    /**
     * Returns true when the back press is consumed. While answering, leaving is blocked with a
     * warning unless answeringMsg has canExit set to true. For example, isAnswering with canExit
     * absent returns true and the page stays.
     */
    fun onBackPressed(): Boolean {
        val canExit = answeringMsg?.getBoolean("canExit") == true
        if (isAnswering && !canExit) {
            activity?.let {
                val msg = it.getString(R.string.current_chat_is_answering)
                KAliyunUI.showSnackBar(it, msg, KAliyunUI.ToastType.WARNING)
            }
            return true
        }

        return false
    }
    // endregion
}
