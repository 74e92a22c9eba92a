/*
 * Drives a chat message list: it loads a session's history, sends questions and regenerate
 * requests over a streaming connection, folds each streamed packet into the list, and keeps
 * session, topic and answering-message state in step with what the server returns. Streamed
 * packets from SseRequestHelper all reach handleReceivedSSE on the main dispatcher. From there
 * they are routed by packet type to addReceivedMessage, retries, follow-up fetches and the list
 * listener. addReceivedMessage is where sessionId, topicId, answeringMsg, lastUserMsg and the
 * long-task flag change, and the presenter receives the resulting messages for display. reset sets
 * up a new session state and launches the history fetch, which may in turn resume an answer still
 * being generated. Popup, padding, refresh and loading state reach the UI through LiveData and a
 * StateFlow counter.
 */
package com.aliyun.tongyi.messagelist

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature
import com.aliyun.aem.AEM
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.guide.GuideSettings
import com.aliyun.tongyi.hybridfeed.bean.entity.SuggestQuestionsData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedScrollState
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.uikit.extension.dp
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.messagelist.api.ChatRepo
import com.aliyun.tongyi.messagelist.api.bean.DialogChatListRequest
import com.aliyun.tongyi.messagelist.api.bean.DialogStopRequest
import com.aliyun.tongyi.messagelist.api.bean.SuggestCapsuleRequest
import com.aliyun.tongyi.messagelist.handler.ut.SpmHandler
import com.aliyun.tongyi.messagelist.helper.BuwangTracer
import com.aliyun.tongyi.messagelist.model.message.ChatMessage
import com.aliyun.tongyi.messagelist.model.message.ReceivedMessageBean
import com.aliyun.tongyi.messagelist.tracer.ChatTracer
import com.aliyun.tongyi.messagelist.tracker.ChatApmTracker
import com.aliyun.tongyi.network.AppException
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
 * Holds per-screen chat state. presenter and listListener are optional, and every call through
 * them is skipped while they are null, so messages reach the list only after bindPresenter has
 * run.
 */
class MessageListViewModel : TYBaseViewModel() {

    /**
     * Tag passed to every TLogger call in this class.
     */
    internal val logTag = "MessageListViewModel"


    /**
     * 兜底重试5次
     */
    private val TOTAL_RETRY_TIMES = 5

    // --------------------------- 依赖项 ---------------------------

    internal var presenter: IMessageListPresenter? = null

    /** 输入框联想逻辑 */
    internal val suggestionHelper = SuggestionHelper()

    /** SSE 请求相关逻辑 */
    val sseRequestHelper = SseRequestHelper()

    /** TTS 逻辑 */
    private val ttsHelper = TTSHelper()


    // --------------------------- 维护状态 ---------------------------

    /** 维护正在回答中的消息，contents 为 List<JSONObject> */
    internal var answeringMsg: ReceivedMessageBean? = null

    /**
     * 维护最新的用户提问
     */
    internal var lastUserMsg: ChatMessage? = null

    /**
     * 是否在生成长任务
     */
    var isLongTaskGenerating = false
        /**
         * Acts only on a real change: it logs, swaps the input placeholder, and on a switch to
         * true tells the listener to stop the answering UI. Assigning the current value again does
         * nothing.
         */
        internal set(value) {
            if (field != value) {
                field = value
                TLogger.debug(logTag, "isLongTaskGenerating setValue: $value")

                updateInputPlaceholder(field)

                if (field) {
                    listListener?.notifyStopAnswer()
                }
            }
        }

    /**
     * 是否在新建话题
     */
    private var newTopicLoading = false
    /**
     * Receives UI requests such as start and stop answering, enabling the input box, suggestion
     * queries, voice chat and new-session prompts; while null, these requests are dropped.
     */
    var listListener: IMessageListListener? = null

    /**
     * 埋点相关
     */
    var spmHandler: SpmHandler? = null
        set(value) {
            field = value
            // Keeps the TTS helper's handler the same as this one.
            ttsHelper.spmHandler = value
        }

    // --------------------------- 设置参数 ---------------------------

    /** 获取正在生成消息之前一条（可见）消息id**/
    val lastValidMsgId: String
        get() = presenter?.getLastVisibleMsgId() ?: ""

    /** sessionId **/
    var sessionId: String = ""
        /**
         * Changed only inside this class, by reset and by the sessionId carried on received
         * packets.
         */
        private set

    /**
     * Message id handed to the presenter with the history list on reset; reset fills it from its
     * msgId argument and uses an empty string when none is given.
     */
    var searchMsgId: String = ""

    /** topicId **/
    var topicId: String? = generateTopicId()
        /**
         * Starts as a freshly generated id. reset, history loading, received packets and
         * createNewTopicIfNeed overwrite it, and reset or an empty history can set it to null.
         */
        private set

    /** agentId **/
    var agentId: String = ""
        private set(newId) {
            // Every assignment is also copied into sseRequestHelper.agentId.
            field = newId
            sseRequestHelper.agentId = newId
        }

    /** 是否支持下拉刷新 **/
    var supportPullRefresh: Boolean = true
        set(value) {
            field = value
            // Refresh is disabled unless the list allows it and it is supported.
            // supportPullRefresh true with disablePullRefreshByList false posts false (enabled);
            // flipping either flag posts true.
            _disableRefreshLayoutLiveData.value = !(!disablePullRefreshByList && value)
        }

    var disablePullRefreshByList: Boolean = false
        set(value) {
            field = value
            // Same rule as in supportPullRefresh, recomputed here, so whichever flag changes last
            // leaves the LiveData current.
            _disableRefreshLayoutLiveData.value = !(!value && supportPullRefresh)
        }

    /** 是否不允许下拉刷新 **/
    private val _disableRefreshLayoutLiveData = MutableLiveData(false)

    val disableRefreshLayoutLiveData: LiveData<Boolean>
        get() = _disableRefreshLayoutLiveData

    /** 是否正在 加载中 **/
    val isLoadingLiveData = MutableLiveData(false)

    /** 处理底部padding **/
    var contentBottomPadding = 16.dp
        set(value) {
            field = value
            // Pushes the new padding to observers. The LiveData starts with no value, so the
            // initial 16.dp is not emitted until the first assignment.
            _contentPaddingBottomLiveData.value = value
        }

    private val _contentPaddingBottomLiveData = MutableLiveData<Int>()

    val contentPaddingBottomLiveData: LiveData<Int>
        get() = _contentPaddingBottomLiveData

    /**
     * Checked only for agent sessions (non-empty agentId); there, false turns off TTS for received
     * answers.
     */
    var agentTtsEnable = true

    var isSupportTts: Boolean = true
        set(value) {
            field = value
            // Like the padding LiveData, this one starts empty until the first assignment.
            _supportTtsLiveData.value = value
        }

    private val _supportTtsLiveData = MutableLiveData<Boolean>()

    val supportTtsLiveData: LiveData<Boolean>
        get() = _supportTtsLiveData

    /**
     * Counter bumped by each reset. A StateFlow skips values equal to the current one, so
     * incrementing makes every reset visible to collectors.
     */
    private var _resetLocalIdFlow: MutableStateFlow<Long> = MutableStateFlow(0)

    val resetLocalIdFlow: StateFlow<Long>
        get() = _resetLocalIdFlow

    /**
     * Null means no delete popup; set and cleared by showOrUpdateDeletePopup and
     * dismissDeletePopup.
     */
    private val _deleteLiveData = MutableLiveData<DeleteAction?>()

    val deleteLiveData: LiveData<DeleteAction?>
        get() = _deleteLiveData

    /**
     * Null means no share popup; showOrUpdateSharePopup merges into the current value.
     */
    private val _shareLiveData = MutableLiveData<ShareAction?>()

    val shareLiveData: LiveData<ShareAction?>
        get() = _shareLiveData

    init {
        // Prepared once when the view model is built and released in onCleared.
        sseRequestHelper.init()
    }

    fun bindPresenter(presenter: IMessageListPresenter) {
        this.presenter = presenter
    }

    fun prepareAgentId(agentId: String?) {
        // Null becomes an empty string, which this class treats as a non-agent session: general
        // TTS path, and new topics may be created.
        this.agentId = agentId ?: ""
    }

    // --------------------------- 外部方法调用 ---------------------------

    /**
     * 更新输入框占位符
     */
    private fun updateInputPlaceholder(isDeepResearching: Boolean) {
        // Keyed on the long-task flag. true installs the in-progress texts at high priority; false
        // installs empty texts at the same priority.
        if (isDeepResearching) {
            InputPlaceholderManager.update(
                TYChatInputPlaceholder(
                    "生成中，发消息开启新话题",
                    "按住说话开启新话题",
                    TYChatInputPlaceholder.Priority.high
                )
            )
        } else {
            InputPlaceholderManager.update(
                TYChatInputPlaceholder(
                    "",
                    "",
                    TYChatInputPlaceholder.Priority.high
                )
            )
        }
    }

    /**
     * 获取小胶囊
     */
    private fun fetchSuggestCapsule(lastMsg: ChatMessage?) {
        // Needs a message whose session is not explicitly closed (null counts as open) and whose
        // followup feature asks for a chat capsule.
        if (lastMsg == null) return
        if (lastMsg.sessionOpen == false || lastMsg.answerFeature?.followup?.chatCapsule != true) return

        // Runs in viewModelScope, so it is cancelled when the view model is cleared. A failed
        // result is ignored, and only the listener update is wrapped against exceptions.
        viewModelScope.launch {
            val result = ChatRepo.suggestCapsule(
                SuggestCapsuleRequest(sessionId, lastMsg.msgId)
            )

            if (result.isSuccess) {
                val data = result.getOrNull() ?: return@launch
                try {
                    listListener?.setInputSuggestionQuery(data.allOpsRecommendedQuestions())
                }
                catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 设置回答结束后的引导问题
     */
    private fun fetchSuggestQuestions(lastMsg: ChatMessage?) {
        // Needs a msgId and a non-empty paas list; each entry's paa_query becomes a recommended
        // question, and null queries are dropped.
        if (lastMsg == null) return
        val msgId = lastMsg.msgId ?: return
        val paas = lastMsg.paas?.takeIf { it.isNotEmpty() } ?: return

        val data = SuggestQuestionsData().apply {
            recommendedQuestions = ArrayList(paas.mapNotNull { it.paa_query })
        }
        val parentMsgId = lastMsg.parentMsgId
        // The data object is serialized and parsed back to get the JSONObject form that
        // MessageCreator takes.
        val jsonObj = JSON.parseObject(JSON.toJSONString(data))
        val msg = MessageCreator.createSuggestQuestions(
            jsonObj,
            msgId,
            parentMsgId,
            sessionId
        )
        // The suggestions card is appended first; the deep-think step runs only when the guards
        // above passed.
        appendMessage(msg)

        onAppendDeepThinkIntention(lastMsg)
    }

    private fun onAppendDeepThinkIntention(lastMsg: ChatMessage?) {
        if (lastMsg == null) {
            return
        }

        // appendDeepThinkIntention is a suspend call, so it is launched in viewModelScope rather
        // than awaited here.
        viewModelScope.launch {
            appendDeepThinkIntention(lastMsg)
        }
    }

    /**
     * 获取 dialogChatList 并写入列表
     */
    private suspend fun fetchChatList(context: Context) {
        // On success the order is: reorder, ban checks, topic and question update, list reset,
        // then resume of an unfinished answer.
        AEM.sendEvent("on_fetch_chat_list", mapOf("c1" to sessionId))

        // Start time for the elapsed milliseconds reported after a successful load.
        val st = System.currentTimeMillis()

        val request = DialogChatListRequest(sessionId)

        val result = ChatRepo.dialogChatList(request)
        if (result.isSuccess) {
            val list1 = result.getOrNull() ?: return
            // 在后台线程整理消息顺序
            val list = withContext(Dispatchers.Default) {
                reorderByRegenerateMsg(list1)
            }
            AEM.sendEvent(
                "on_fetch_chat_list_success",
                mapOf("c1" to sessionId, "c2" to "${list.size}")
            )

            val lastMsg = list.lastOrNull()
            // sessionOpen 会话是否可继续输入
            banSessionIfNeed(lastMsg)

            // bizScene 是否禁用问答
            banCodeChatIfNeed(context, lastMsg)

            // 更新话题
            topicId = lastMsg?.topicId

            TLogger.debug(logTag, "历史记录，topicId：$topicId")

            // 更新最新的 question
            if (lastUserMsg == null) {
                // Filled only when no question is held yet, so a question already sent in this
                // session is not replaced by history.
                lastUserMsg = list.lastOrNull { it.senderType == SenderType.USER.type }
            }

            // 刷新列表
            presenter?.resetMessageList(list, searchMsgId)

            // 最后一条消息为生成中，断流续传
            continueSSEIfNeed(context, lastMsg)

            // Reports how long the whole load took, in milliseconds since st.
            UTTrackerHelper.viewClickReporter(
                "main_agent_monitor",
                "request",
                "session_list_change",
                mapOf(
                    "c1" to (System.currentTimeMillis() - st).toString()
                )
            )
        }

        // A failed Result lands here. A successful result with null data returns above without
        // showing or reporting anything.
        result.exceptionOrNull()?.let {
            AEM.sendEvent(
                "on_fetch_chat_list_error",
                mapOf("c1" to sessionId, "c2" to it.message.toString())
            )

            // Only Exceptions produce UI. An AppException with SESSION_NO_EXIST, or a plain
            // exception with the matching message, opens the deleted-session dialog; other
            // messages show a warning snackbar, and a plain exception with an empty message shows
            // nothing.
            if (it is Exception) {
                if (it is AppException) {
                    if (it.errCode == "SESSION_NO_EXIST") {
                        showDeletedDialogIfNeed(context)
                    } else {
                        KAliyunUI.showSnackBar(
                            context,
                            it.errorMsg ?: "网络不太顺畅",
                            KAliyunUI.ToastType.WARNING
                        )
                    }
                } else if (!it.message.isNullOrEmpty()) {
                    if (it.message == "会话不存在") {
                        showDeletedDialogIfNeed(context)
                    } else {
                        KAliyunUI.showSnackBar(
                            context,
                            it.message ?: "网络不太顺畅",
                            KAliyunUI.ToastType.WARNING
                        )
                    }
                }
            }

            UTTrackerHelper.viewClickReporter(
                "main_agent_monitor",
                "request",
                "session_list_change_error",
                mapOf(
                    "c1" to (it.message ?: "")
                ))
        }
    }

    /**
     * 调整重新生成后的列表顺序：
     * 若某条回答排在其对应的提问之前，则交换两者位置
     * [a1, q1] => [q1, a1]
     */
    internal fun reorderByRegenerateMsg(msgList: List<ChatMessage>): List<ChatMessage> {
        // Lists of zero or one message are returned as they are.
        if (msgList.size < 2) return msgList

        val newMsgList: MutableList<ChatMessage> = msgList.toMutableList()

        // 从后遍历
        for (i in newMsgList.indices.reversed()) {
            // Index 0 has no previous message to compare with.
            if (i < 1) {
                continue
            }

            val msg = newMsgList[i]
            if (msg.senderType == SenderType.USER.type) {
                val lastMsg = newMsgList[i - 1]
                // Swaps only when a bot answer directly precedes the user question it replies to.
                // Example: [q0, a1, q1] with a1.parentMsgId == q1.msgId gives [q0, q1, a1]; the
                // walk then moves to index 1 and compares q1 with q0.
                if (lastMsg.senderType == SenderType.BOT.type && lastMsg.parentMsgId == msg.msgId) {
                    newMsgList[i] = lastMsg
                    newMsgList[i - 1] = msg
                }
            }
        }

        // Returns a new list and leaves the input unchanged.
        return newMsgList
    }

    /**
     * 若最后一个消息是生成中状态，自动继续之前的流程
     */
    private fun continueSSEIfNeed(context: Context, lastHistoryMsg: ChatMessage?) {
        if (lastHistoryMsg == null) return

        // Only a last message still GENERATING resumes; an empty history or any other status does
        // nothing.
        if (lastHistoryMsg.msgStatus != MsgStatusType.GENERATING.status) return

        // Set before the request, so an onOpen for a long task skips notifyStartAnswer, and the
        // setter has already sent notifyStopAnswer.
        isLongTaskGenerating = lastHistoryMsg.isLongTask()
        val data = mapOf(
            "agentId" to agentId,
            "sessionId" to lastHistoryMsg.sessionId,
            "msgId" to lastHistoryMsg.msgId
        )
        val jsonObj = JSON.toJSONString(data)

        // Resumed packets are handled on the main dispatcher with the default retry budget and
        // isRegenerate false.
        sseRequestHelper.callContinue(context, jsonObj) { messageBean, msgJsonObject, lastSuccessMsg ->
            viewModelScope.launch(Dispatchers.Main) {
                handleReceivedSSE(
                    context,
                    messageBean,
                    msgJsonObject,
                    lastSuccessMsg
                )
            }
        }
    }

    /**
     * Resumes a broken stream from the package after the last one received: pkgId 7 asks from 8.
     * The callback falls back to previousSuccessMessage as the last success, so a later failure
     * still has ids to retry with.
     */
    private fun retrySSE(
        context: Context,
        previousSuccessMessage: ReceivedMessageBean,
        retryTimes: Int,
        isRegenerate: Boolean
    ) {
        ChatTracer.trace(ChatTracer.Span.retrySSEStart, agentId)

        val data = mapOf(
            "agentId" to agentId,
            "sessionId" to previousSuccessMessage.data?.sessionId,
            "msgId" to previousSuccessMessage.data?.msgId,
            "pkgId" to ((previousSuccessMessage.data?.pkgId ?: 0) + 1)
        )
        val jsonObj = JSON.toJSONString(data)
        sseRequestHelper.callContinue(
            context,
            jsonObj
        ) { messageBean, msgJsonObject, lastSuccessMsg ->
            viewModelScope.launch(Dispatchers.Main) {
                handleReceivedSSE(
                    context,
                    messageBean,
                    msgJsonObject,
                    lastSuccessMsg ?: previousSuccessMessage,
                    retryTimes,
                    isRegenerate
                )
            }
        }

        // Reports the attempt number. The first failure calls this with retryTimes 4, giving 5 - 4
        // = 1.
        ChatApmTracker.sseRetry(
            previousSuccessMessage.data?.msgId ?: "",
            previousSuccessMessage.data?.sessionId ?: "",
            "${TOTAL_RETRY_TIMES - retryTimes}",
            agentId
        )
    }

    /**
     * 发送 SSE，并设置相关回调
     *
     * @param context TTS 生命周期
     * @param msgToSend 待发送的消息
     */
    fun handleSendSSE(context: Context, msgToSend: JSONObject) {
        // Records a probe with the current question and last visible message before anything is
        // appended.
        BuwangTracer.traceProbe(
            lastUserMsg, sessionId, lastValidMsgId
        )

        // A hello message, when MessageCreator makes one, is appended on the calling thread, since
        // appendMessage is marked @MainThread; the send itself moves to the Default dispatcher.
        val helloMessage = MessageCreator.createHelloMessage(msgToSend, sessionId)
        if (helloMessage != null) {
            appendMessage(helloMessage)
        }

        viewModelScope.launch(Dispatchers.Default) {
            handleSendSse(msgToSend, context)
        }
    }

    /**
     * 发起重新生成
     */
    fun regenerate(
        context: Context,
        msgId: String,
        cardId: Int,
        userAction: String,
        withClear: Boolean
    ) {
        // Speech stops first, even when the guards below then return without regenerating.
        IntentActionHelper.stopSpeech(context, EnumChatTTSStopSource.NEW_QUERY)

        // Needs a previous question and a regenerate message built from it with a msgId; otherwise
        // nothing is sent.
        val lastUserMsg = lastUserMsg ?: return

        val msgToSend = lastUserMsg.toRegenerateMessage(userAction, msgId, lastValidMsgId) ?: return

        // 处理重新生成选中消息
        val msgGroupId = msgToSend.msgId ?: return
        // Cards found by the regenerated message's msgId. The first card's groupId names the
        // answer group whose selection is reset here and whose entry later packets remove.
        val cards = CardFinder.findCardBeginMsgId(msgGroupId)

        // 组 id
        val groupId = cards?.firstOrNull()?.groupId
        if (!cards.isNullOrEmpty()) {
            presenter?.obtainHybridFeedViewModel()?.let {
                // 重置多答案选中状态
                if (groupId != null) {
                    // Resets the group's selection entry to "none" while the new answer is
                    // pending; handleReceivedSSE removes the entry when packets arrive.
                    it.multiAnswerSelectedMap[groupId] = "none"
                }

                // 追问需要删除
                cards
                    .filter { it.senderType == SenderType.APPEND.type }
                    .map { it.cardId }
                    .let { ids ->
                        it.sendIntent(
                            HybridFeedIntent.UpdatePayloadForCardDataList(
                                ids,
                                mapOf(PayloadParamType.IS_DELETED.type to "true")
                            )
                        )
                    }

                // 回答需要隐藏
                cards
                    .filter { it.senderType == SenderType.BOT.type }
                    .map { it.cardId }
                    .let { ids ->
                        it.sendIntent(
                            HybridFeedIntent.UpdatePayloadForCardDataList(
                                ids,
                                mapOf(PayloadParamType.IS_HIDE.type to "true"),
                                true
                            )
                        )
                    }

                // Switches the feed to manual scrolling after the card updates are sent.
                it.sendIntent(
                    HybridFeedIntent.ChangeAutoScroll(
                        HybridFeedScrollState.MANUAL_SCROLL
                    )
                )
            }
        }

        // 添加一条空的触发消息
        appendMessage(MessageCreator.createEmptyTrigger())
        // The regenerate message becomes the current question, so later packets fill its sessionId
        // and msgId when those are empty.
        this.lastUserMsg = msgToSend

        // Fresh id passed with this conversation request.
        val uuid = UUID.randomUUID().toString()

        // DisableCircularReferenceDetect writes repeated objects in full instead of as reference
        // markers.
        val jsonStr = JSON.toJSONString(msgToSend, SerializerFeature.DisableCircularReferenceDetect)
        sseRequestHelper.callConversation(
            context,
            jsonStr,
            uuid,
            object : SseLifeCallback {
                override fun onFirstPkg(messageBean: ReceivedMessageBean) {
                    // postValue queues the update to the main thread, whichever thread calls back;
                    // the phone vibrates lightly on the first and the final package.
                    isLoadingLiveData.postValue(true)
                    VibrationUtils.lightVibrate(context)
                }

                override fun onFinished(messageBean: ReceivedMessageBean) {
                    isLoadingLiveData.postValue(false)
                    VibrationUtils.lightVibrate(context)
                }

                override fun onFailure(messageBean: ReceivedMessageBean) {}
            }
        ) { messageBean, msgJsonObject, lastSuccessMsg ->
            viewModelScope.launch(Dispatchers.Main) {
                // isRegenerate makes packet handling skip follow-up questions, turn off
                // chatSuggest and drop the group's selection entry.
                handleReceivedSSE(
                    context,
                    messageBean,
                    msgJsonObject,
                    lastSuccessMsg,
                    isRegenerate = true,
                    regenerateParentGroupId = groupId
                )
            }
        }

        viewModelScope.launch {
            // Also submits the regenerated question to the suggestion helper.
            suggestionHelper.submitSuggestTask(msgToSend)
        }
    }

    /**
     * 中断生成
     */
    fun interruptAnswer(context: Context) {
        // Runs on IO, with UI steps moved to Main. Order: stop the stream, clear loading, notify,
        // compute the stop position, send dialogStop, then finish on Main.
        viewModelScope.launch(Dispatchers.IO) {
            sseRequestHelper.stopSSE(context)
            isLoadingLiveData.postValue(false)
            withContext(Dispatchers.Main) {
                interruptAnswerNotify(context)
            }

            BuwangTracer.traceAnswer(lastUserMsg, answeringMsg, true)

            // 上报中断位置
            var refElement: Int = 0
            var refChar: Int = 0
            // Stop position from answeringMsg. refElement is the last index among distinct content
            // ids: ids [A, A, B] become [A, B], giving 1. refChar, for an incremental last chunk,
            // is the summed length of all chunks with its id ("ab" + "cde" gives 5); otherwise it
            // is the last chunk's own length. With no answer, both stay 0.
            answeringMsg?.data?.let { messageBean ->
                messageBean.contents?.lastOrNull()?.let { lastContentItem ->
                    refElement = (messageBean.contents?.map { it.getString("id") }?.toSet()?.toList()?.lastIndex ?: 0)

                    if (lastContentItem.getString("incremental") == "true") {
                        refChar = messageBean.contents?.filter {
                            it.getString("id") == lastContentItem.getString("id")
                        }?.sumOf {
                            it.getString("content").length
                        } ?: 0
                    } else {
                        refChar = lastContentItem.getString("content").length
                    }
                }
            }

            // A missing msgId is sent as an empty string.
            val request = DialogStopRequest(sessionId, answeringMsg?.data?.msgId ?: "", refElement, refChar)
            ChatRepo.dialogStop(request)
            withContext(Dispatchers.Main) {
                interruptAnswerStop()
            }
        }
    }

    override fun onCleared() {
        // 任务退出：清理任务
        sseRequestHelper.release()
        super.onCleared()
    }

    // --------------------------- 内部方法调用 ---------------------------

    /**
     * 处理 SSE 消息接收。添加消息到队列，并进行 TTS
     *
     * @param context TTS 生命周期
     * @param receivedMessageBean 接收消息
     * @param msgJsonObject 同服务端协商好的 schema
     * @param lastSuccessMsg 最后一条成功的消息
     */
    internal fun handleReceivedSSE(
        context: Context,
        receivedMessageBean: ReceivedMessageBean,
        msgJsonObject: JSONObject?,
        lastSuccessMsg: ReceivedMessageBean?,
        retryTimes: Int = TOTAL_RETRY_TIMES,
        isRegenerate: Boolean = false,
        regenerateParentGroupId: String? = null
    ) {
        // Each packet that has data is marked as a bot message before routing, whatever senderType
        // it carried.
        receivedMessageBean.data?.senderType = SenderType.BOT.type
        receivedMessageBean.type?.let { type ->
            when (type) {
                "onMessage" -> {
                    // On regenerate, the group's selection entry is dropped and chatSuggest is
                    // turned off on each packet.
                    if (isRegenerate) {
                        presenter?.obtainHybridFeedViewModel()?.multiAnswerSelectedMap?.remove(regenerateParentGroupId)
                        receivedMessageBean.data?.answerFeature?.followup?.chatSuggest = false
                    }

                    addReceivedMessage(context, receivedMessageBean)

                    // H5 cards carry a link in their first content. "openVoiceChat" opens voice
                    // chat through the listener; any other value, null included, goes to the
                    // router.
                    if (receivedMessageBean.data?.isH5Card() == true) {
                        val redirectLink = receivedMessageBean.data?.contents?.firstOrNull()?.getString("content")
                        AEM.sendEvent("msg_redirect", mapOf("c1" to redirectLink))
                        if (redirectLink == "openVoiceChat") {
                            listListener?.tryOpenVoiceChat()
                        } else {
                            RouterUtils.routerNavigator(context, redirectLink)
                        }
                    }
                    // 回答完成时，拉取追问和小胶囊
                    if(receivedMessageBean.data?.msgStatus == MsgStatusType.FINISHED.status){
                        // 重新生成，不拉取追问
                        if (!isRegenerate) {
                            // Follow-up questions are fetched only for answers that are not
                            // regenerated; the capsule check runs either way.
                            fetchSuggestQuestions(receivedMessageBean.data)
                        }

                        // 拉取小胶囊
                        fetchSuggestCapsule(receivedMessageBean.data)
                    }
                }

                "onOpen" -> {
                    // The open packet is added first; the start of answering is announced unless a
                    // long task is running.
                    addReceivedMessage(context, receivedMessageBean)
                    if (!isLongTaskGenerating) {
                        listListener?.notifyStartAnswer(msgJsonObject)
                    }
                }

                "onFailure" -> {
                    // A retry needs the app in the foreground, budget left, and a last successful
                    // packet with sessionId, msgId and pkgId. The budget goes 5, 4, 3, 2, 1, 0
                    // across failures, so at most five retries happen before the failure is shown.
                    val previousSessionId = lastSuccessMsg?.data?.sessionId
                    val previousMsgId = lastSuccessMsg?.data?.msgId
                    val previousSse = lastSuccessMsg?.data?.pkgId
                    val isForeground = QianWenApplication.getInstance().isAppInForeground()

                    // 尝试重试（所有条件满足：前台、剩余次数>0、上一条消息非空、对应字段非空)
                    if (isForeground && retryTimes > 0 && previousSessionId != null
                        && previousMsgId != null && previousSse != null
                    ) {
                        TLogger.debug(logTag, "onFailure => retrySSE: $retryTimes")

                        // lastSuccessMsg is non-null here because its data fields were checked
                        // above.
                        retrySSE(context, lastSuccessMsg!!, retryTimes - 1, isRegenerate)
                    } else {
                        // 展示失败原因
                        addReceivedMessage(context, receivedMessageBean)
                        listListener?.notifyStopAnswer()

                        // The message shown depends on connectivity at the moment of failure.
                        KAliyunUI.showSnackBar(
                            context,
                            if (NetworkUtil.isConnected(context))
                                "生成异常，请重试"
                            else
                                "网络不太顺畅，回答已停止生成",
                            KAliyunUI.ToastType.WARNING
                        )
                    }
                }

                "onClosed" -> {
                    // Closed packets are added, then the answering UI stops.
                    addReceivedMessage(context, receivedMessageBean)
                    listListener?.notifyStopAnswer()
                }

                else -> {}
            }
        }
    }

    /**
     * 把收到的消息添加到列表中
     *
     * 补充实体类字段，更新 SessionId、MsgId、TopicId
     */
    private fun addReceivedMessage(
        context: Context,
        messageBean: ReceivedMessageBean
    ) {
        // The first-packet check below compares against answeringMsg before updateAnsweringMsg
        // overwrites it, so TTS starts once per new msgId.
        banSessionIfNeed(messageBean.data)

        messageBean.data?.let {
            // The long-task flag follows each packet with data: true only while the packet is
            // GENERATING and is a long task, so a finished packet clears it.
            this.isLongTaskGenerating = it.msgStatus == MsgStatusType.GENERATING.status && it.isLongTask()
        }

        // A packet without data still yields an empty ChatMessage, which is appended with the
        // packet's type and sseId.
        val chatMessage = messageBean.data ?: ChatMessage()
        chatMessage.receivedStatus = messageBean.type
        chatMessage.sseId = messageBean.sseId

        // A msgId different from the held answer marks a first packet; a packet without a msgId
        // clears answeringMsg.
        chatMessage.msgId?.let {
            if (it != answeringMsg?.data?.msgId) {
                TLogger.debug(
                    logTag,
                    "收到 answer 首包: ${chatMessage.debugDescription()}"
                )

                // 首包，准备朗读
                ttsForReceivedMessage(context, chatMessage, lastUserMsg)
            }

            // 更新
            updateAnsweringMsg(messageBean)
        } ?: run {
            answeringMsg = null
        }

        // 更新 topicId
        chatMessage.topicId?.let {
            if (topicId != it) {
                TLogger.debug(
                    logTag,
                    "收到 answer 包: topicId: $it"
                )
                topicId = it
            }
        }

        // 更新 sessionId
        chatMessage.sessionId?.let {
            if (it != sessionId) {
                sessionId = it
            }

            // lastUserMsg takes the session id and, if it has no msgId yet, the answer's
            // parentMsgId, so question and answer match. The group id read before that change is
            // passed to linkMsgGroupId.
            lastUserMsg?.let { msg ->
                if (msg.sessionId.isNullOrEmpty()) {
                    msg.sessionId = it
                }

                if (msg.msgId.isNullOrEmpty()) {
                    chatMessage.parentMsgId?.let { pMsgId ->
                        val oldMsgId = msg.msgGroupId

                        // 把自己的 msgId 改成父 msgId，这样就能对起来了
                        msg.msgId = pMsgId

                        // 继续上报埋点
                        reportLastUserMsgIfAsr(msg)

                        // 对齐 MsgId 和 GroupID
                        presenter?.linkMsgGroupId(pMsgId, sessionId, oldMsgId)
                    }
                }
            }
        }

        // Appended last, after all state above is updated.
        appendMessage(chatMessage)
    }

    /**
     * 插入消息列表
     */
    @MainThread
    fun appendMessage(message: ChatMessage) {
        // Without a presenter the message is dropped.
        presenter?.appendMessage(message)
    }

    /**
     * 更新 onMessage 的时候，维护 answeringMsg 列表
     */
    private fun updateAnsweringMsg(messageBean: ReceivedMessageBean) {
        run {
            // Merge rule for the same msgId: incremental chunks are appended, and a full chunk
            // replaces the last entry with the same id, or is appended if there is none. Example:
            // [A "He" inc] plus [A "llo" inc, B "x"] gives [A "He", A "llo", B "x"]; a later B
            // "xy" replaces B "x".
            if (answeringMsg?.data?.msgId == messageBean.data?.msgId) {
                val allContents =
                    CopyOnWriteArrayList(answeringMsg?.data?.contents?.toMutableList() ?: mutableListOf())
                for (map in messageBean.data?.contents?.toList() ?: listOf()) {
                    if (map.getBoolean("incremental") == true) {
                        allContents.add(map)
                    } else {
                        // 查找最后一个
                        val lastIndexedValue = allContents.withIndex()
                            .lastOrNull { map.getString("id") == it.value?.getString("id") }
                        if (lastIndexedValue == null) {
                            allContents.add(map)
                        } else {
                            allContents[lastIndexedValue.index] = map
                        }
                    }
                }

                answeringMsg?.data?.contents = allContents.toList()
            } else {
                // A new msgId stores a copy made by a JSON round trip, so reassigning its contents
                // leaves the appended ChatMessage unchanged. If copying throws, the packet itself
                // is kept.
                try {
                    answeringMsg = JsonUtil.fromJson(
                        JsonUtil.toJson(messageBean),
                        ReceivedMessageBean::class.java
                    )
                } catch (e: Exception) {
                    TLogger.error(logTag, "updateAnsweringMsg", e)
                    AEM.sendEvent("update_answering_msg_error", mapOf(
                        "c1" to e.message.toString()
                    ))
                    answeringMsg = messageBean
                }
            }
        }
    }

    private fun banSessionIfNeed(message: ChatMessage?) {
        message?.let {
            // Only an explicit false closes input; null leaves it open.
            if (it.sessionOpen == false) {
                banSession()
            }
        }
    }

    private fun banSession() {
        // Disables input with no hint text.
        listListener?.setInputBoxEnabled(false, null)
    }

    private fun banCodeChatIfNeed(context: Context, message: ChatMessage?) {
        message?.let {
            // A code_chat scene disables input and shows a hint from string resources.
            if (it.bizScene == "code_chat") {
                listListener?.setInputBoxEnabled(false, context.getString(R.string.chat_use_pc))
            }
        }
    }

    private fun showDeletedDialogIfNeed(context: Context) {
        // Needs a FragmentActivity; any other context skips the dialog.
        val activity: FragmentActivity = context as? FragmentActivity ?: return
        val dialog = TYGeneralCommonDialog.Instance.create(
            activity,
            "此对话已被删除",
            TYGeneralCommonDialog.ContentViewType.TEXT.ordinal,
            null,
            "新建对话",
            null, null,
            object : TYGeneralCommonDialog.DialogListener() {
                // The left button starts a new session through the listener.
                override fun buttonLClick(di: DialogInterface?) {
                    super.buttonLClick(di)
                    listListener?.onMessageNewSession()
                }
            }
        )
        dialog.setTitleAlign(Gravity.CENTER)
        dialog.setBtnLTextBackGroundResource(
            dialog.mappingButtonStyle("suggest")
        )
        dialog.showNow(activity.supportFragmentManager, "qwen_plugin_dialog")
    }

    /**
     * 上报语音输入的用户提问曝光埋点
     */
    private fun reportLastUserMsgIfAsr(lastSentMsg: ChatMessage) {
        // Reports only for ASR input that has a content entry marked asr. The value sent as c3
        // prefers chatVoiceRequestId, then chatVoiceTaskId, then an empty string.
        if (lastSentMsg.isInputByASR()) {
            val content = lastSentMsg.contents?.firstOrNull {
                it.getString("__inputMode") == "asr"
            } ?: return

            val requestId = lastSentMsg.params?.getString("chatVoiceRequestId")
            val taskId = lastSentMsg.params?.getString("chatVoiceTaskId")

            spmHandler?.handleEvent(
                Event(
                    EventType.UT_EXPOSURE,
                    SpmEvent(
                        "chat",
                        spmD = "asr_query_exp",
                        args = mapOf(
                            "c1" to lastSentMsg.msgId.orEmpty(),
                            "c2" to content.getString("content"),
                            "c3" to (requestId ?: taskId ?: "")
                        )
                    )
                )
            )
        }
    }

    private fun ttsForReceivedMessage(
        context: Context?,
        receivedMsg: ChatMessage,
        lastSentMsg: ChatMessage?
    ) {
        // No TTS without a context or during a long task; agent sessions also need agentTtsEnable.
        if (context == null) return
        if (isLongTaskGenerating) return

        if (agentId.isNotEmpty()) {
            if (!agentTtsEnable) return
            ttsHelper.ttsForAgentReceivedMessage(context, receivedMsg, lastSentMsg)
        } else {
            ttsHelper.ttsForReceivedMessage(context, receivedMsg, lastSentMsg)
        }
    }

    /**
     * Uses the same context and long-task guards as ttsForReceivedMessage, applied to the
     * presenter's last chat message.
     */
    fun tryTTSLastMsg(context: Context?) {
        if (context == null) return
        if (isLongTaskGenerating) return

        presenter?.getLastChatMsg()?.let {
            ttsHelper.tryTTSLastMsg(context, it)
        }
    }

    /**
     * Clears per-session state and reloads. A sessionStatus of -1 disables input right after the
     * fetch is launched; an empty sessionId skips the fetch and lets the presenter reset instead.
     */
    fun reset(
        sessionId: String,
        context: Context,
        topicId: String? = null,
        msgId: String? = null,
        sessionStatus: Int? = null
    ) {
        AEM.sendEvent("on_reset_card_list")

        _resetLocalIdFlow.update { it + 1 }

        // Goes through the setter, so a long-task placeholder still showing is cleared.
        isLongTaskGenerating = false

        lastUserMsg = null
        answeringMsg = null

        // 设置 sessionId
        this.sessionId = sessionId
        this.topicId = topicId
        // Clears the pending guard so a topic break can be created in the new session.
        this.newTopicLoading = false

        this.searchMsgId = msgId ?: ""

        // 结束 loading 态
        isLoadingLiveData.postValue(false)

        TLogger.debug(logTag, "reset sessionId: $sessionId, topicId: $topicId")

        // 继续加载最新的数据
        if (sessionId.isNotEmpty()) {
            viewModelScope.launch {
                fetchChatList(context)
            }
            if (sessionStatus != null && sessionStatus == -1) {
                banSession()
            }
        } else {
            presenter?.resetSession()
        }
    }

    /**
     * Inserts a topic break when the last question is older than the threshold. It is skipped for
     * agents, when there is no question, in guest mode, for history questions, without a
     * createTime, when the last message is already a topic break, or while an answer is
     * unfinished.
     */
    fun createNewTopicIfNeed() {
        // 智能体场景，不开启新建话题
        if (agentId.isNotEmpty()) {
            return
        }

        val lastSentMsg = lastUserMsg ?: return
        // 游客模式 不支持话题
        if (LoginManager.isGuestMode()) {
            return
        }

        // 所有历史消息，无需创建话题
        if (lastSentMsg.isHistory) {
            TLogger.debug(logTag, "历史消息: 无需新建话题")
            return
        }

        val longTime = lastSentMsg.createTime

        if (longTime == null) return

        // The threshold is in minutes from settings; zero or negative falls back to 30, which is
        // 30 × 60 × 1000 = 1,800,000 ms. A question sent 45 minutes ago passes; one sent 10
        // minutes ago does not.
        val threshold = GuideSettings.getNewTopicSplitTipsTime().takeIf { it > 0 } ?: 30L

        // 时间不足阈值，直接忽略
        if (System.currentTimeMillis() - longTime < threshold * 60 * 1000) {
            TLogger.debug(logTag, "时间不足${threshold * 60 * 1000}: 无需新建话题")
            return
        }

        val lastMsg = presenter?.getLastMsg() ?: return

        // 上一条已经展示话题中断文案
        if (lastMsg.contentType == ContentType.APPEND_NEW_TOPIC.type
        ) {
            TLogger.debug(logTag, "上一条是新建话题: 无需新建话题")
            return
        }

        // 回答未完成
        if (listOf(
                MsgStatusType.PREPARE.status,
                MsgStatusType.GENERATING.status
            ).contains(lastMsg.payloadParams[
                PayloadParamType.MSG_TOTAL_STATUS.type
            ])
        ) {
            TLogger.debug(logTag, "回答未完成: 无需新建话题")
            return
        }

        TLogger.debug(logTag, "时间超过${threshold * 60 * 1000}: 新建话题")

        // Stops a second request while one is pending; the callback and reset clear the guard.
        if (newTopicLoading) return

        newTopicLoading = true

        MessageCreator.createNewTopicMessage(viewModelScope) {
            // The new topic id is set only when the message arrives, just before it is appended.
            topicId = generateTopicId()
            TLogger.debug(logTag, "新建话题: ${topicId}, ${it.contents}")
            appendMessage(it)

            newTopicLoading = false
        }
    }

    companion object {
        private const val TAG = "MessageListViewModel"

        /**
         * A UUID string without its four hyphens, which leaves 32 hex characters.
         */
        fun generateTopicId(): String {
            val uuid = UUID.randomUUID().toString()
            return uuid.replace("-", "")
        }
    }

    /**
     * Uses postValue, so it can be called from any thread; if several posts arrive before the main
     * thread runs, the latest one wins.
     */
    fun showOrUpdateDeletePopup(deleteAction: DeleteAction) {
        this._deleteLiveData.postValue(deleteAction)
    }

    fun dismissDeletePopup() {
        this._deleteLiveData.postValue(null)
    }

    /**
     * Merges into the popup already shown when both are the same kind: new non-null fields win, so
     * a new title with null selectedCards keeps the old cards. With no current popup, the new one
     * is posted; mismatched kinds are ignored. shareLiveData.value does not yet include a post
     * still pending.
     */
    fun showOrUpdateSharePopup(shareCardData: ShareAction) {
        val shareData = shareLiveData.value
        if (shareData == null) {
            _shareLiveData.postValue(shareCardData)
        } else if (shareData is ShareAction.ShareCardData && shareCardData is ShareAction.ShareCardData) {
            _shareLiveData.postValue(
                shareData.copy(
                    shareCardData.selectedCards ?: shareData.selectedCards,
                    shareCardData.title ?: shareData.title
                )
            )
        } else if (shareData is ShareAction.ShareUrlImageData && shareCardData is ShareAction.ShareUrlImageData) {
            _shareLiveData.postValue(
                shareData.copy(
                    shareCardData.webUrl ?: shareData.webUrl,
                    shareCardData.title ?: shareData.title
                )
            )
        }
    }

    fun dismissSharePopup() {
        // Posting null hides the share popup.
        this._shareLiveData.postValue(null)
    }
}
