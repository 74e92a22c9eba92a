/*
 * Drives a chat message list: it loads a session's history through a POST call, streams answers
 * through SseRequestHelper, and feeds every stream packet into handleReceivedSSE on the main
 * dispatcher. From there, bot messages go to the bound presenter, the in-progress answer is
 * tracked for stop requests and first-packet TTS, session and message ids are adopted from server
 * packets, and suggestions are fetched once an answer finishes. lastUserMsg, answeringMsg,
 * sessionId and isLongTaskGenerating are shared by the send, receive, interrupt and reset paths.
 * bindPresenter must run before reset or sending, since every presenter call is skipped while it
 * is null.
 */
package com.aliyun.tongyi.mainchat

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature
import com.aliyun.aem.AEM
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.hybridfeed.bean.entity.SuggestQuestionsData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.handler.ut.SpmHandler
import com.aliyun.tongyi.mainchat.helper.BuwangTracer
import com.aliyun.tongyi.mainchat.model.message.ChatMessage
import com.aliyun.tongyi.mainchat.model.message.ReceivedMessageBean
import com.aliyun.tongyi.mainchat.tracer.ChatTracer
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.inputview.InputPlaceholderManager
import com.aliyun.tongyi.widget.inputview.TYChatInputPlaceholder
import com.aliyun.ut.tracker.UTTrackerHelper
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * 消息列表 ViewModel
 */
class MessageListViewModel : TYBaseViewModel() {

    private val TAG = "MessageListViewModel"
    /**
     * Retry budget for a failed stream. handleReceivedSSE defaults to it, and each retry passes
     * one less, so at most five retries follow the first failure. The value reported is
     * TOTAL_RETRY_TIMES minus the remaining count: the first retry is called with 4 and reports 1.
     */
    private val TOTAL_RETRY_TIMES = 5
    private val suggestionHelper = SuggestionHelper()

    // ========== 核心属性 ==========

    // SSE请求辅助类
    val sseRequestHelper: SseRequestHelper = SseRequestHelper()

    // Presenter 引用
    private var presenter: IMessageListPresenter? = null

    var listListener: IMessageListListener? = null

    // 当前 sessionId
    private var _sessionId: String = ""
    /**
     * Only reset and addReceivedMessage change it; the latter adopts whatever sessionId the server
     * sends in a stream packet.
     */
    var sessionId: String
        get() = _sessionId
        private set(value) {
            _sessionId = value
        }

    // 上一条用户消息
    private var lastUserMsg: ChatMessage? = null

    // 正在生成中的消息
    private var answeringMsg: ReceivedMessageBean? = null

    private var _agentId: String = ""
    var agentId: String
        get() = _agentId
        private set(value) {
            _agentId = value
            // Forwarded so the stream requests built by the helper carry the same agent. An empty
            // value, which prepareAgentId uses for null, selects the non-agent TTS path.
            sseRequestHelper.setAgentId(value)
        }

    /**
     * Passed to presenter.resetMessageList after history loads; reset sets it from its msgId
     * argument or clears it to empty.
     */
    var searchMsgId: String = ""

    /**
     * 持有UT上报SpmHandler并同步给TTSHelper
     */
    private val ttsHelper = TTSHelper()
    var spmHandler: SpmHandler? = null
        set(value) {
            field = value
            // Kept in sync with ttsHelper; reportLastUserMsgIfAsr also sends its exposure event
            // through this handler.
            ttsHelper.setSpmHandler(value)
        }
    /**
     * Only consulted when agentId is non-empty; the non-agent TTS path ignores it.
     */
    var agentTtsEnable = true

    /**
     * 获取最后一条有效消息的 ID
     */
    val lastValidMsgId: String
        get() = presenter?.getLastVisibleMsgId() ?: ""

    // ========== 列表交互相关 ==========

    // 是否支持下拉刷新
    var supportPullRefresh: Boolean = true
        set(value) {
            field = value
            updateDisableRefreshState()
        }

    // 正在生成长耗时任务（如深度研究）时为 true
    var isLongTaskGenerating: Boolean = false
        /**
         * Acts only on a real change, so repeated packets with the same flag do not touch the
         * placeholder or the listener again.
         */
        private set(value) {
            if (field != value) {
                field = value
                TLogger.debug(TAG, "isLongTaskGenerating setValue: $value")
                updateInputPlaceholder(field)
                if (field) {
                    // Entering a long task ends the normal answering UI, even though the stream
                    // keeps running.
                    listListener?.notifyStopAnswer()
                }
            }
        }

    // 页面是否禁用下拉刷新
    private val _disableRefreshLayoutLiveData = MutableLiveData(false)
    val disableRefreshLayoutLiveData: LiveData<Boolean> = _disableRefreshLayoutLiveData

    // 列表底部 padding
    var contentBottomPadding: Int = 0
        set(value) {
            field = value
            // LiveData.setValue must be called on the main thread, so this property may only be
            // assigned there.
            _contentPaddingBottomLiveData.setValue(field)
        }
    private val _contentPaddingBottomLiveData = MutableLiveData<Int>()
    val contentPaddingBottomLiveData: LiveData<Int> = _contentPaddingBottomLiveData

    // 列表是否禁止被下拉刷新
    var disablePullRefreshByList: Boolean = false
        set(value) {
            field = value
            updateDisableRefreshState()
        }

    /**
     * Bumped by one on each reset. A StateFlow drops a value equal to its current one, so
     * incrementing makes every reset emit something new to collectors.
     */
    private val _resetLocalIdFlow = MutableStateFlow(0L)
    val resetLocalIdFlow: StateFlow<Long> = _resetLocalIdFlow

    init {
        sseRequestHelper.init()
    }

    /**
     * 绑定 Presenter
     */
    fun bindPresenter(presenter: IMessageListPresenter) {
        this.presenter = presenter
    }

    fun prepareAgentId(agentId: String?) {
        this.agentId = agentId ?: ""
    }

    // ========== 状态管理方法 ==========

    private fun updateDisableRefreshState() {
        // Refresh is enabled only when the list allows it and supportPullRefresh is true. For
        // example, support=true with byList=false gives false, which means enabled; every other
        // combination gives true.
        _disableRefreshLayoutLiveData.value = !(!disablePullRefreshByList && supportPullRefresh)
    }

    /**
     * Both branches use high priority, so the empty pair replaces the generating hint rather than
     * yielding to a lower-priority placeholder.
     */
    private fun updateInputPlaceholder(isDeepResearching: Boolean) {
        if (isDeepResearching) {
            InputPlaceholderManager.update(
                TYChatInputPlaceholder("生成中，发消息开启新话题", "按住说话开启新话题",
                    TYChatInputPlaceholder.Priority.high)
            )
        } else {
            // 清除输入框 placeholder
            InputPlaceholderManager.update(
                TYChatInputPlaceholder("", "", TYChatInputPlaceholder.Priority.high)
            )
        }
    }


    /**
     * 拉取消息列表
     */
    private suspend fun fetchChatList(context: Context) {
        // Suspends on the POST call, parses on Dispatchers.Default, and then works with the
        // presenter on the caller's dispatcher.
        AEM.sendEvent("on_fetch_chat_list", mapOf("c1" to sessionId))
        val reportStartTime = System.currentTimeMillis()

        val apiCaller = ApiCaller.getInstance()
        val url = DomainConst.BASE_MOBILE_URL_V2 + "/dialog/chat/list"
        val params = mapOf("sessionId" to sessionId)

        val result = apiCaller.callPostApi(
            urlString = url,
            parameter = params,
            clazz = JSONArray::class.java
        )

        // The order matters here. Regenerated duplicates are hidden before the presenter receives
        // the list. Ban checks look only at the newest message. Stream resumption starts only
        // after the list is in place, so resumed packets append after the history.
        result.getOrNull()?.let { jsonArray ->
            val messageList = withContext(Dispatchers.Default) {
                jsonArray.toJavaList(ChatMessage::class.java)
            }
            AEM.sendEvent(
                "on_fetch_chat_list_success",
                mapOf("c1" to sessionId, "c2" to "${messageList.size}")
            )
            mergeRegenerateMsg(messageList)

            val lastMsgInList = messageList.lastOrNull()
            banSessionIfNeed(lastMsgInList)
            banCodeChatIfNeed(context, lastMsgInList)
            // reset clears lastUserMsg, so this normally picks the newest user message from
            // history. A message sent while the fetch was running is kept instead.
            if (lastUserMsg == null) {
                lastUserMsg = messageList.lastOrNull {
                    it.senderType == SenderType.USER.type
                }
            }
            presenter?.resetMessageList(messageList, searchMsgId)
            continueSSEIfNeed(context, lastMsgInList)
            val reportEndTime = System.currentTimeMillis()
            UTTrackerHelper.viewClickReporter(
                "main_agent_monitor",
                "request",
                "session_list_change",
                mapOf("c1" to "${(reportEndTime - reportStartTime)}"),
            )
        }
        result.exceptionOrNull()?.let { throwable ->
            AEM.sendEvent(
                "on_fetch_chat_list_error",
                mapOf("c1" to sessionId, "c2" to throwable.message.toString())
            )
            // One specific server message opens the deleted-session dialog, and any other
            // non-empty message becomes a warning snackbar. A failure with an empty or null
            // message shows nothing.
            if (throwable is Exception) {
                if (!throwable.message.isNullOrEmpty()) {
                    if (throwable.message == "会话不存在") {
                        showDeletedDialogIfNeed(context)
                    } else {
                        KAliyunUI.showSnackBar(
                            context,
                            throwable.message ?: "网络不太顺畅",
                            KAliyunUI.ToastType.WARNING
                        )
                    }
                }
            }
            UTTrackerHelper.viewClickReporter(
                "main_agent_monitor",
                "request",
                "session_list_change_error",
                mapOf("c1" to (throwable.message ?: "")),
            )
        }
    }

    /**
     * 再生消息展示最后一条，隐藏前面的消息
     */
    private fun mergeRegenerateMsg(msgList: List<ChatMessage>) {
        // Groups messages by parentMsgId and hides all but the last message of each group. For
        // example, answers A1, A2, A3 sharing parent P leave A1 and A2 with canShow=false, and A3
        // is not touched. Messages whose parentMsgId is null form one group under the null key.
        // The method never sets canShow back to true.
        val msgKey2obj = mutableMapOf<String?, MutableList<ChatMessage>>()
        val iteratorMsg = msgList.iterator()
        while (iteratorMsg.hasNext()) {
            val item = iteratorMsg.next()
            val key = item.parentMsgId
            if (msgKey2obj.containsKey(key)) {
                msgKey2obj[key]?.add(item)
            } else {
                msgKey2obj[key] = mutableListOf<ChatMessage>().apply {
                    add(item)
                }
            }
        }
        msgKey2obj.forEach { item ->
            if (item.value.size > 1) {
                for (o in item.value.subList(0, item.value.size - 1)) {
                    o.canShow = false
                }
            }
        }
    }

    /**
     * 如果需要，继续SSE
     */
    private fun continueSSEIfNeed(context: Context, lastHistoryMsg: ChatMessage?) {
        // Resumes only when the newest history message is still GENERATING. It restores the
        // long-task flag from that message before packets arrive, so the onOpen handling sees the
        // right state.
        if (lastHistoryMsg != null && lastHistoryMsg.msgStatus == MsgStatusType.GENERATING.status) {
            isLongTaskGenerating = lastHistoryMsg.isLongTask

            val data = mapOf(
                "agentId" to agentId,
                "sessionId" to lastHistoryMsg.sessionId,
                "msgId" to lastHistoryMsg.msgId,
            )
            val param = JSON.toJSONString(data)
            // Stream callbacks may arrive off the main thread, so each packet is posted to Main
            // before it touches the presenter, LiveData or the UI.
            sseRequestHelper.callContinue(context, param) { messageBean, msgJsonObject, lastSuccessMsg ->
                viewModelScope.launch(Dispatchers.Main) {
                    handleReceivedSSE(context, messageBean, msgJsonObject, lastSuccessMsg)
                }
            }
        }
    }

    private fun retrySSE(
        context: Context,
        previousSuccessMessage: ReceivedMessageBean,
        retryTimes: Int,
    ) {
        ChatTracer.trace(ChatTracer.Span.retrySSEStart, agentId)
        // Resumes from the packet after the last one received. For example, a last pkgId of 7
        // requests pkgId 8; a missing pkgId becomes 0 + 1 = 1.
        val data = previousSuccessMessage.data
        val requestBody = mapOf(
            "agentId" to "",
            "sessionId" to data?.sessionId,
            "msgId" to data?.msgId,
            "pkgId" to (data?.pkgId ?: 0) + 1,
        )
        val paramJson = JSON.toJSONString(requestBody)
        sseRequestHelper.callContinue(
            context,
            paramJson,
        ) { messageBean, msgJsonObject, lastSuccessMsg ->
            viewModelScope.launch(Dispatchers.Main) {
                handleReceivedSSE(
                    context,
                    messageBean,
                    msgJsonObject,
                    lastSuccessMsg ?: previousSuccessMessage,
                    retryTimes
                )
            }
        }
        UTTrackerHelper.viewClickReporter(
            "main_agent_monitor",
            "sse",
            "sse_retry",
            mapOf(
                "c1" to (data?.msgId ?: ""),
                "c2" to (data?.sessionId ?: ""),
                "c3" to "${TOTAL_RETRY_TIMES - retryTimes}"
            ),
        )
    }

    /**
     * 发送消息并处理 SSE 返回
     */
    fun handleSendSSE(
        context: Context,
        msgToSend: JSONObject,
    ) {
        // Runs before lastUserMsg is replaced, so the probe sees the previous user message.
        BuwangTracer.traceProbe(
            lastUserMsg = lastUserMsg,
            sessionId = _sessionId,
            lastValidMsgId = lastValidMsgId
        )
        // The outgoing message usually lacks a sessionId or msgId. addReceivedMessage fills these
        // in from the first bot packet.
        lastUserMsg = msgToSend.toJavaObject(ChatMessage::class.java)

        // Appended only when MessageCreator builds a greeting for this message and session.
        MessageCreator.createHelloMessage(msgToSend, _sessionId)?.let { presenter?.appendMessage(it) }
        viewModelScope.launch(Dispatchers.Default) {
            // Each request gets a fresh id passed to the stream helper.
            val uuid = UUID.randomUUID().toString()
            sseRequestHelper.callConversation(context, msgToSend.toJSONString(), uuid) { messageBean, msgJsonObject, lastSuccessMsg ->
                viewModelScope.launch(Dispatchers.Main) {
                    handleReceivedSSE(context, messageBean, msgJsonObject, lastSuccessMsg)
                }
            }
        }
    }

    // 重新生成上一条用户消息的回答
    fun regenerate(context: Context, msgId: String, cardId: Int, userAction: String, withClear: Boolean) {
        // Stops any ongoing speech before a new answer starts, so TTS for the old answer does not
        // overlap the new one.
        IntentActionHelper.stopSpeech(context, EnumChatTTSStopSource.NEW_QUERY)
        val lastMsg = lastUserMsg
        if (lastMsg != null) {
            // Nothing happens when there is no previous user message or the conversion returns
            // null.
            val lastUserMsgRegenerate = lastMsg.toRegenerateMessage(userAction, lastValidMsgId)
            if (lastUserMsgRegenerate != null) {
                // With clearing, the regenerated message reuses the previous msgId, and the card
                // given by cardId is deleted from the hybrid feed. Without clearing, the
                // regenerated message is appended as a new list item.
                if (withClear) {
                    lastUserMsgRegenerate.msgId = lastUserMsg?.msgId
                    presenter?.obtainHybridFeedViewModel()?.sendIntent(
                        HybridFeedIntent.DeleteSelectedCardList(
                            listOf(cardId)
                        )
                    )
                }
                lastUserMsg = lastUserMsgRegenerate
                val uuid = UUID.randomUUID().toString()
                // DisableCircularReferenceDetect makes fastjson write repeated references as full
                // objects instead of reference markers, so the server receives plain JSON.
                val msgToSend = JSON.toJSONString(lastUserMsgRegenerate, SerializerFeature.DisableCircularReferenceDetect)
                if (!withClear) {
                    presenter?.appendMessage(lastUserMsgRegenerate)
                }
                sseRequestHelper.callConversation(context, msgToSend, uuid) { messageBean, msgJsonObject, lastSuccessMsg ->
                    viewModelScope.launch(Dispatchers.Main) {
                        handleReceivedSSE(context, messageBean, msgJsonObject, lastSuccessMsg)
                    }
                }
                viewModelScope.launch {
                    suggestionHelper.submitSuggestTask(lastUserMsgRegenerate)
                }
            }
        }
    }

    fun interruptAnswer(context: Context) {
        // The stream is stopped before the listener is told, and the server stop call runs last.
        // Main-thread work is wrapped in withContext because this coroutine runs on IO.
        viewModelScope.launch(Dispatchers.IO) {
            sseRequestHelper.stopSSE(context)
            withContext(Dispatchers.Main) {
                listListener?.notifyStopAnswer()
            }

            BuwangTracer.traceAnswer(
                lastUserMsg = lastUserMsg,
                answeringMsg = answeringMsg,
                interrupted = true
            )

            // Builds the cut point for the server. index is 1 when the last content is text and 0
            // otherwise. position counts characters: incremental chunks sum all chunks sharing the
            // last chunk's id, so "Hel" plus "lo" gives 5; a non-incremental content uses its own
            // length.
            var lastContentType = 0
            var contentLen = 0
            val lastContent = answeringMsg?.data?.contents?.lastOrNull()
            if (lastContent != null) {
                lastContentType = if ("text" == lastContent.getString("contentType")) 1 else 0
                contentLen = if ("true" == lastContent.getString("incremental")) {
                    answeringMsg?.data?.contents?.filter { it.getString("id") == lastContent.getString("id") }?.sumOf { it.getString("content").length } ?: 0
                } else {
                    lastContent.getString("content").length
                }
            }
            // 通知服务端停止生成
            ApiCaller.getInstance().callPostApi(
                DomainConst.BASE_MOBILE_URL_V2 + "/dialog/stop",
                mapOf("sessionId" to sessionId, "msgId" to (answeringMsg?.data?.msgId ?: ""), "index" to lastContentType, "position" to contentLen),
                clazz = JSONObject::class.java
            )
            withContext(Dispatchers.Main) {
                // Set on Main because the setter updates the input placeholder and may notify the
                // listener.
                isLongTaskGenerating = false
            }
        }

    }

    internal fun handleReceivedSSE(
        context: Context,
        receivedMessageBean: ReceivedMessageBean,
        msgJsonObject: JSONObject,
        lastSuccessMsg: ReceivedMessageBean?,
        retryTimes: Int = TOTAL_RETRY_TIMES,
    ) {
        // Every streamed message is treated as coming from the bot, whatever the packet says.
        receivedMessageBean.data?.senderType = SenderType.BOT.type
        when (receivedMessageBean.type) {
            "onOpen" -> {
                // addReceivedMessage runs first because it recomputes isLongTaskGenerating. A long
                // task therefore never starts the normal answering state.
                addReceivedMessage(context, receivedMessageBean)
                if (!isLongTaskGenerating) {
                    listListener?.notifyStartAnswer(msgJsonObject)
                }
            }

            "onClosed" -> {
                addReceivedMessage(context, receivedMessageBean)
                listListener?.notifyStopAnswer()
            }

            "onFailure" -> {
                val sessionId = lastSuccessMsg?.data?.sessionId
                val msgId = lastSuccessMsg?.data?.msgId
                val pkgId = lastSuccessMsg?.data?.pkgId
                val isActive = presenter?.isAppInForeground() == true
                // Retries only while the app is in the foreground, retries remain, and the last
                // successful packet has sessionId, msgId and pkgId. Otherwise the failure packet
                // is appended and answering stops. The snackbar text depends on whether the
                // network is connected.
                if (isActive && retryTimes > 0 && lastSuccessMsg != null && sessionId != null && msgId != null && pkgId != null) {
                    TLogger.debug(TAG, "onFailure => retrySSE: ${retryTimes}")
                    retrySSE(context, lastSuccessMsg, retryTimes - 1)
                } else {
                    addReceivedMessage(context, receivedMessageBean)
                    listListener?.notifyStopAnswer()
                    val text = if (NetworkUtil.isConnected(context)) {
                        "生成异常，请重试"
                    } else {
                        "网络不太顺畅，回答已停止生成"
                    }
                    KAliyunUI.showSnackBar(
                        context,
                        text,
                        KAliyunUI.ToastType.WARNING
                    )
                }
            }

            "onMessage" -> {
                addReceivedMessage(context, receivedMessageBean)
                receivedMessageBean.data?.let {
                    // An H5 card's first content holds a jump target. The literal "openVoiceChat"
                    // opens voice chat through the listener; any other value goes to the router.
                    if (it.isH5Card) {
                        val contentJson = receivedMessageBean.data?.contents?.firstOrNull()
                        val jumpUrl = contentJson?.getString("content")
                        AEM.sendEvent("msg_redirect", mapOf("c1" to jumpUrl))
                        if (jumpUrl == "openVoiceChat") {
                            listListener?.tryOpenVoiceChat()
                        } else {
                            RouterUtils.routerNavigator(context, jumpUrl)
                        }
                    }
                }

                // Suggestions and the capsule are fetched only on the FINISHED packet, so each
                // finished answer triggers them once. Packet types other than the four handled
                // here are ignored.
                if (receivedMessageBean.data?.msgStatus == MsgStatusType.FINISHED.status) {
                    fetchSuggestQuestions(receivedMessageBean.data)
                    fetchSuggestCapsule(receivedMessageBean.data)
                }

            }
        }
    }

    // 处理收到的 SSE 消息并追加到列表
    private fun addReceivedMessage(
        context: Context,
        messageBean: ReceivedMessageBean,
    ) {
        // Recomputes the long-task flag on every packet. A packet that is not GENERATING, or is
        // not a long task, clears it.
        banSessionIfNeed(messageBean.data)
        messageBean.data?.let {
            isLongTaskGenerating =
                it.msgStatus == MsgStatusType.GENERATING.status && it.isLongTask
        }

        // A packet without data still yields an empty ChatMessage, so status-only packets such as
        // onClosed or onFailure reach the presenter.
        val recvMessage = messageBean.data ?: ChatMessage()
        recvMessage.receivedStatus = messageBean.type
        recvMessage.sseId = messageBean.sseId

        // 新回答的首包触发 TTS
        if (recvMessage.msgId != null) {
            if (recvMessage.msgId != answeringMsg?.data?.msgId) {
                TLogger.debug(TAG, "收到 answer 首包: ${recvMessage.debugDescription()}")
                ttsForReceivedMessage(context, recvMessage, lastUserMsg)
            }
            updateAnsweringMsg(messageBean)
        } else {
            answeringMsg = null
        }

        val newSessionId = recvMessage.sessionId
        newSessionId?.let {
            if (it != this.sessionId) {
                this.sessionId = it
            }
            // Back-fills the last sent message. A missing sessionId takes the server's value. A
            // missing msgId takes this packet's parentMsgId and links the group on the presenter.
            // Once msgId is set, later packets skip this step, so the ASR report fires at most
            // once per sent message.
            val lastSentMsg = lastUserMsg
            lastSentMsg?.let {
                if (lastSentMsg.sessionId.isNullOrEmpty()) {
                    lastSentMsg.sessionId = newSessionId
                }
                if (lastSentMsg.msgId.isNullOrEmpty()) {
                    recvMessage.parentMsgId?.let {
                        val groupId = lastSentMsg.msgGroupId
                        lastSentMsg.msgId = it
                        reportLastUserMsgIfAsr(lastSentMsg)
                        presenter?.linkMsgGroupId(it, newSessionId, groupId)
                    }
                }
            }
        }

        appendMessage(recvMessage)
    }

    // run on main
    @MainThread
    fun appendMessage(message: ChatMessage) {
        presenter?.appendMessage(message)
    }

    //更新 answering 数据
    private fun updateAnsweringMsg(messageBean: ReceivedMessageBean) {
        // For the same msgId, contents are merged. Incremental chunks are appended. A
        // non-incremental content replaces the last entry with the same id, or is appended when no
        // entry matches. For example, [a:"x"] plus non-incremental a:"xy" gives [a:"xy"].
        run<Unit> {
            if (answeringMsg?.data?.msgId == messageBean.data?.msgId) {
                val contents = answeringMsg?.data?.contents ?: mutableListOf()
                val jsonObjectList = CopyOnWriteArrayList(contents)
                messageBean.data?.contents?.toList()?.forEach { content ->
                    if (content.getBoolean("incremental") == true) {
                        jsonObjectList.add(content)
                    } else {
                        val lastSameItem = jsonObjectList.withIndex().findLast {
                            content.getString("id") == it.value.getString("id")
                        }
                        if (lastSameItem == null) {
                            jsonObjectList.add(content)
                        } else {
                            jsonObjectList[lastSameItem.index] = content
                        }
                    }
                }
                answeringMsg?.data?.contents = jsonObjectList.toList()
            } else {
                // A new answer is rebuilt through a JSON round trip before it is stored. If that
                // fails, the error is reported and the packet object itself is stored.
                answeringMsg = try {
                    JsonUtil.fromJson(
                        JsonUtil.toJson(messageBean),
                        ReceivedMessageBean::class.java
                    )
                } catch (e: Exception) {
                    TLogger.error(TAG, "updateAnsweringMsg", e)
                    AEM.sendEvent(
                        "update_answering_msg_error",
                        mapOf("c1" to e.message.toString())
                    )
                    messageBean
                }
            }
        }
    }

    /**
     * 拉取推荐问题
     */
    private fun fetchSuggestQuestions(lastMsg: ChatMessage?) {
        // Requires the answer to allow suggestions and to carry a msgId.
        if (lastMsg == null || !lastMsg.showAnswerSuggestion()) {
            return
        }

        val msgId = lastMsg.msgId ?: return
        AEM.sendEvent(
            "fetch_suggestion",
            mapOf("c1" to sessionId, "c2" to msgId)
        )
        viewModelScope.launch {
            suggestionHelper.fetchSuggestQuestions(lastMsg, lastUserMsg).let {
                // Success and failure both try to append a suggestion message, the failure path
                // with null JSON, and both then offer the deep-think intention.
                it.onSuccess { jsonObject ->
                    AEM.sendEvent(
                        "fetch_suggestion_success",
                        mapOf("c1" to sessionId, "c2" to msgId)
                    )
                    MessageCreator.createSuggestQuestions(jsonObject, msgId, sessionId)?.let { msg ->
                        presenter?.appendMessage(msg)
                    }
                    onAppendDeepThinkIntention(lastMsg)
                }.onFailure {
                    AEM.sendEvent(
                        "fetch_suggestion_error",
                        mapOf(
                            "c1" to sessionId,
                            "c2" to msgId,
                            "c3" to it.message.toString()
                        )
                    )
                    MessageCreator.createSuggestQuestions(null, msgId, sessionId)?.let { msg ->
                        presenter?.appendMessage(msg)
                    }
                    onAppendDeepThinkIntention(lastMsg)
                }
            }
        }
    }

    private fun fetchSuggestCapsule(lastMsg: ChatMessage?) {
        // Skips closed sessions and answers whose feature flags do not request a chat capsule.
        if (lastMsg?.sessionOpen == false) {
            return
        }
        if (lastMsg == null || lastMsg.answerFeature?.followup?.chatCapsule != true) {
            return
        }
        viewModelScope.launch {
            val apiCaller = ApiCaller.getInstance()
            val url = DomainConst.BASE_MOBILE_URL_V2 + "/dialog/conversation/ext/suggest/capsule"
            val params = mapOf(
                "sessionId" to sessionId,
                "endAnswerId" to lastMsg.msgId,
                "extParam" to mapOf(
                    "sceneCode" to "q_medical"
                ),
            )

            val result = apiCaller.callPostApi(
                urlString = url,
                parameter = params,
                clazz = JSONObject::class.java
            )
            // Parsed suggestions go to the input box through the listener. Parse errors are only
            // printed, and a failed call changes nothing.
            result.onSuccess { jsonObject ->
                try {
                    val suggestQuestions =
                        jsonObject.toJavaObject(SuggestQuestionsData::class.java)
                    listListener?.setInputSuggestionQuery(suggestQuestions.allOpsRecommendedQuestions())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun onAppendDeepThinkIntention(lastMsg: ChatMessage?) {
        if (lastMsg == null || !lastMsg.deepThinkIntentionVisible()) {
            return
        }
        MessageCreator.createDeepThinkIntention(
            lastMsg.msgId, sessionId
        )?.let { msg ->
            presenter?.appendMessage(msg)
        }
    }

    private fun banSessionIfNeed(message: ChatMessage?) {
        // Only an explicit false bans the session; null leaves the input enabled.
        if (message?.sessionOpen == false) {
            banSession()
        }
    }

    private fun banSession() {
        // Disables input with no hint text, unlike the code-chat ban, which shows a string
        // resource.
        listListener?.setInputBoxEnabled(false, null)
    }

    /**
     * 代码对话场景禁用输入框
     */
    private fun banCodeChatIfNeed(context: Context, message: ChatMessage?) {
        if (message?.bizScene == "code_chat") {
            listListener?.setInputBoxEnabled(false, context.getString(R.string.chat_use_pc))
        }
    }

    private fun showDeletedDialogIfNeed(context: Context) {
        (context as? FragmentActivity)?.let {
            val dialog = TYGeneralCommonDialog.Instance.create(it,
                "此对话已被删除",
                TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
                null,
                "新建对话",
                null,
                null,
                object : TYGeneralCommonDialog.DialogListener() {
                    override fun buttonLClick(di: DialogInterface?) {
                        super.buttonLClick(di)
                        listListener?.onMessageNewSession()
                    }
                })
            dialog.setTitleAlign(Gravity.CENTER)
            dialog.setBtnLTextBackGroundResource(dialog.mappingButtonStyle("suggest"))
            dialog.showNow(it.supportFragmentManager, "qwen_plugin_dialog")
        }
    }

    private fun reportLastUserMsgIfAsr(lastSentMsg: ChatMessage) {
        // Reports only ASR input, using the first content tagged as ASR. The request id prefers
        // chatVoiceRequestId, then chatVoiceTaskId, then empty.
        if (lastSentMsg.isInputByASR) {
            lastSentMsg.contents?.firstOrNull {
                it.getString("__inputMode") == "asr"
            }?.let {
                val requestId = lastSentMsg.params?.getString("chatVoiceRequestId")
                    ?: lastSentMsg.params?.getString("chatVoiceTaskId") ?: ""

                val args = mutableMapOf<String, String>()
                args["c1"] = lastSentMsg.msgId ?: ""
                args["c2"] = it.getString("content")
                args["c3"] = requestId
                spmHandler?.handleEvent(
                    Event(
                        EventType.UT_EXPOSURE,
                        SpmEvent("chat", null, "asr_query_exp", args)
                    )
                )
            }
        }
    }

    private fun ttsForReceivedMessage(
        context: Context?,
        receivedMsg: ChatMessage,
        lastSentMsg: ChatMessage?,
    ) {
        // TTS is skipped without a context or during a long task. A non-empty agentId uses the
        // agent path, which agentTtsEnable can turn off.
        if (context == null) {
            return
        }
        if (isLongTaskGenerating) {
            return
        }
        // 根据 agentId 决定使用哪个播报方法
        if (agentId.isNotEmpty()) {
            if (agentTtsEnable) {
                ttsHelper.ttsForAgentReceivedMessage(context, receivedMsg, lastSentMsg)
            }
        } else {
            ttsHelper.ttsForReceivedMessage(context, receivedMsg, lastSentMsg)
        }
    }

    fun tryTTSLastMsg(context: Context?) {
        // Replays the presenter's last chat message under the same context and long-task guards as
        // automatic TTS.
        if (context == null) {
            return
        }
        if (isLongTaskGenerating) {
            return
        }
        presenter?.getLastChatMsg()?.let {
            ttsHelper.tryTTSLastMsg(context, it)
        }
    }

    /**
     * 重置数据
     */
    fun reset(
        sessionId: String,
        context: Context,
        msgId: String? = null,
        sessionStatus: Int? = null,
    ) {
        // Per-session state is cleared before sessionId changes. Packets that arrive later then
        // start from a clean answeringMsg and lastUserMsg.
        AEM.sendEvent("on_reset_card_list")
        // 通知本地 id 重置
        _resetLocalIdFlow.update { it + 1 }
        isLongTaskGenerating = false
        lastUserMsg = null
        answeringMsg = null
        this.sessionId = sessionId
        this.searchMsgId = msgId ?: ""
        TLogger.debug(TAG, "reset sessionId: $sessionId")

        // 拉取消息
        if (sessionId.isNotEmpty()) {
            // The fetch runs asynchronously, so a status of -1 bans input at once, before history
            // arrives. An empty sessionId skips the fetch and asks the presenter to reset the
            // session.
            viewModelScope.launch {
                fetchChatList(context)
            }
            if (sessionStatus == -1) {
                banSession()
            }
        } else {
            presenter?.resetSession()
        }
    }

    override fun onCleared() {
        // Releases the stream helper's resources before the view model is destroyed.
        sseRequestHelper.release()
        super.onCleared()
    }

}
