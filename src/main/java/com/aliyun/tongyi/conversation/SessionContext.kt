/*
 * Opens a server-sent-event conversation stream from a JSON request string sent over a JS bridge.
 * Each stream event (open, message, close, failure) is reposted to the default EventBus as a small
 * JSON string tagged with the request's sseId. sendMessageForJsBridge builds the request and pairs
 * an inner listener with the caller's listener in WarpEventSourceListener. It keeps the resulting
 * EventSource so cancelConnection can stop it. Server error codes go through
 * dealErrorCodeForJsBridge, which can log out, refresh login and resend, or stop forwarding
 * messages. Timing milestones for the first few messages are traced using the firstDataMsg and
 * firstPluginMsg flags, which are reset on each send.
 */
package com.aliyun.tongyi.conversation

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.aem.AEM
import com.aliyun.tongyi.GuestCompatConstants
import com.aliyun.tongyi.beans.ConversationResponseV2
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.network.OkHttpProvider
import com.aliyun.tongyi.network.trace.NetworkSSETraceUtil
import com.aliyun.tongyi.utils.UserManager
import com.aliyun.ut.tracker.UTTrackerHelper
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import org.greenrobot.eventbus.EventBus

class SessionContext {
    companion object {
        private const val TAG = "SessionContext"
        const val AGENT_CONVERSATION_NAME = "agent_conversation_"
        const val KEY_SESSION_ID = "current_session_id"

        /**
         * Builds a per-user storage key, with the agent id added when one is given. For example,
         * userId "u1" with agentId "" gives "agent_conversation_u1_current_session_id", and with
         * agentId "a9" gives "agent_conversation_u1_a9_current_session_id".
         */
        fun buildSessionKey(agentId: String): String {
            val userId = UserManager.getInstance().userId
            if (agentId.isEmpty()) {
                return "$AGENT_CONVERSATION_NAME${userId}_${KEY_SESSION_ID}"
            }
            return "$AGENT_CONVERSATION_NAME${userId}_${agentId}_${KEY_SESSION_ID}"
        }
    }

    var parentMsgId: String = ""
    var agentId: String = ""
    /**
     * Holds only the most recently created stream; each send replaces this reference, so
     * cancelConnection reaches just that one.
     */
    private var eventSource: EventSource? = null
    /**
     * Set once a plugin message is seen in the first few messages, so traceSSEMsgInfo can tell a
     * plugin finish from the first data message.
     */
    private var firstPluginMsg: Boolean = false
    /**
     * Set once the first real content message is traced; after that, traceSSEMsgInfo reports no
     * further milestones for this stream.
     */
    private var firstDataMsg: Boolean = false
    /**
     * Reused for each AUTO_LOGIN report and cleared before it is filled again.
     */
    private var utParams: HashMap<String, String> = HashMap()
    private var ignoreAnswer = false
    /**
     * Remembered so that a request re-sent after a login refresh carries the same X-Location
     * header.
     */
    private var lastLocation: String = ""
    private val sessionClient = OkHttpProvider.buildSSEOkHttpClient(15)
    /**
     * Results of dealErrorCodeForJsBridge: CONTINUE forwards the message, BLOCKED drops it, and
     * JUMP returns early because a replacement request has already been started.
     */
    final val ERROR_CONTINUE: Int = 1
    private val ERROR_BLOCKED: Int = 2
    final val ERROR_JUMP: Int = 3
    fun cancelConnection() {
        eventSource?.cancel()
    }

    /**
     * Expects params to be JSON with sseId, apiUrl and data, where data is itself a JSON string
     * that holds requestId; data is sent as the request body.
     */
    fun sendMessageForJsBridge(
        params: String,
        inputEventSourceListener: EventSourceListener,
        inputSSEErrorListener: SSEErrorListener,
        location: String = "",
    ) {
        try {
            lastLocation = location
            val jsonObject = JSON.parseObject(params);
            val sseId = jsonObject.getString("sseId");
            val apiUrl = jsonObject.getString("apiUrl");
            // An empty apiUrl, or one ending in "/dialog/conversation", is sent to
            // urlConversationV2; any other apiUrl is used as given.
            var url =
                if (apiUrl.isNullOrEmpty()) GuestCompatConstants.urlConversationV2 else apiUrl;
            if (!apiUrl.isNullOrEmpty() && apiUrl.endsWith("/dialog/conversation")) {
                url = GuestCompatConstants.urlConversationV2
            }
            val dataObject = jsonObject.getString("data")
            val requestId = JSON.parseObject(dataObject).getString("requestId")
            // Captured by the listener and raised only after a message is forwarded, so it numbers
            // the forwarded messages from 0. Blocked or unparsable events do not advance it.
            var msgNumber = 0;
            // Resets the milestone flags so that the tracing of this stream does not inherit state
            // from an earlier one.
            clearSSETraceInfo()
            NetworkSSETraceUtil.getInstance().networkSSECreate(url, sseId, params)
            val msg = mapOf("c1" to sseId, "c2" to requestId, "c3" to params)
            AEM.sendEvent("sse_on_created", msg)
            // The request is only built and started when data is present.
            dataObject?.let {
                TLogger.debug("SessionContext", "ConversationRequest request : $url ===> $it")
                val headerBuilder: MutableMap<String, String> = mutableMapOf()
                headerBuilder.put("X-Location", location)
                val request = OkHttpProvider.buildSSERequest(
                    url,
                    it,
                    headerBuilder,
                )
                val realEventSourceListener = object : EventSourceListener() {
                    // Kept per listener, so a stream started by a login retry begins again at
                    // CONTINUE. Once the status is BLOCKED or JUMP, it stays that way for later
                    // events until onOpen resets it.
                    private var errorNextStatus = ERROR_CONTINUE;
                    override fun onOpen(eventSource: EventSource, response: Response) {
                        super.onOpen(eventSource, response)
                        NetworkSSETraceUtil.getInstance().networkSSEOpen(url, sseId)
                        ignoreAnswer = false
                        errorNextStatus = ERROR_CONTINUE
                        dispatchMessage("{\"type\" : \"onOpen\" , \"sseId\" : \"$sseId\" }", sseId)
                        val msg = mapOf(
                            "c1" to sseId,
                            "c2" to requestId,
                            "c3" to params,
                        )
                        AEM.sendEvent("sse_on_opened", msg)
                    }

                    override fun onEvent(
                        eventSource: EventSource,
                        id: String?,
                        type: String?,
                        data: String
                    ) {
                        super.onEvent(eventSource, id, type, data)
                        // Runs before the typed parse. Its result decides whether the parse-stage
                        // timing is also reported for this message.
                        val isTraceParse: Boolean =
                            traceSSEMsgInfo(msgNumber, url, sseId, data, params, requestId)
                        try {
                            val parsedResult: ConversationResponseV2 =
                                JSON.parseObject(data, ConversationResponseV2::class.java)
                            if (isTraceParse) {
                                traceSSEMsgInfoParseSerializer(
                                    msgNumber,
                                    url,
                                    sseId,
                                    data,
                                    parsedResult
                                )
                            }
                            // Only events that carry an errorCode can change errorNextStatus;
                            // events without one keep the previous status.
                            if (null != parsedResult.errorCode) {
                                errorNextStatus = dealErrorCodeForJsBridge(
                                    parsedResult.errorCode,
                                    params,
                                    inputEventSourceListener,
                                    inputSSEErrorListener
                                )
                            }
                            if (errorNextStatus == ERROR_CONTINUE) {
                                // data is inserted as a raw JSON value, not as a quoted string, so
                                // the combined text is valid JSON only when the payload is.
                                dispatchMessage(
                                    "{\"type\" : \"onMessage\" , \"data\" : $data , \"sseId\" : \"$sseId\" , \"msgNumber\" : $msgNumber}",
                                    sseId
                                )
                                msgNumber += 1;
                            } else if (errorNextStatus == ERROR_JUMP) {
                                return;
                            }
                        } catch (exception: Exception) {
                            TLogger.error(
                                "SessionContext",
                                "ConversationRequest onEvent：${exception.localizedMessage}"
                            )
                        }
                    }

                    override fun onClosed(eventSource: EventSource) {
                        super.onClosed(eventSource)
                        NetworkSSETraceUtil.getInstance().networkSSEClose(url, sseId, true)
                        // The stream is cancelled after a normal close before onClosed is sent to
                        // the JS side.
                        eventSource.cancel()
                        dispatchMessage("{\"type\" : \"onClosed\",\"sseId\" : \"$sseId\"}", sseId)
                        val msg = mapOf(
                            "c1" to sseId,
                            "c2" to requestId,
                            "c3" to params,
                        )
                        AEM.sendEvent("sse_on_closed", msg)
                    }

                    override fun onFailure(
                        eventSource: EventSource,
                        t: Throwable?,
                        response: Response?
                    ) {
                        super.onFailure(eventSource, t, response)
                        TLogger.error("SessionContext", "onFailure：$t, response：$response")
                        NetworkSSETraceUtil.getInstance()
                            .networkSSEError(url, sseId, "", t?.localizedMessage)
                        dispatchMessage(
                            "{\"type\" :\"onFailure\", \"sseId\" : \"$sseId\" }",
                            sseId
                        )
                        val msg = mapOf(
                            "c1" to sseId,
                            "c2" to requestId,
                            "c3" to params,
                            "c4" to t?.localizedMessage,
                        )
                        AEM.sendEvent("sse_on_error", msg)
                    }
                }
                // The inner listener is combined with the caller's listener; the stream returned
                // is stored for cancelConnection.
                eventSource = EventSources.createFactory(sessionClient)
                    .newEventSource(
                        request, WarpEventSourceListener(
                            realEventSourceListener,
                            inputEventSourceListener
                        )
                    )
            }
        } catch (exception: Exception) {
            // A failure while reading params is only logged; if it happens before the stream is
            // created, no events are sent.
            TLogger.error(
                "SessionContext",
                "ConversationRequest sendMessageForJsBridge：${exception.localizedMessage}"
            )
        }
    }

    /**
     * 发送消息
     *
     * @param eventData 数据 需要添加对应的sseID 先logMessage，再触发回调
     */
    private fun dispatchMessage(eventData: String, sseId: String) {
        // Every event is posted under the same event name, so subscribers tell streams apart by
        // the sseId inside the payload.
        TLogger.longInfo("SessionContext", "ConversationRequest dispatchMessage: $eventData")
        EventBus.getDefault().post(MessageEvent("EVENT_RECEIVED_CHAT_MESSAGE_NATIVE", eventData))
    }


    /**
     *
     * 处理异常错误
     * @return 3 : 接走不进行对应的MessageEvent； 1：继续; 2: 阻断；
     */
    private fun dealErrorCodeForJsBridge(
        errorCode: String?,
        param: String,
        warpEventSourceListener: EventSourceListener,
        inputSSEErrorListener: SSEErrorListener
    ): Int {
        // A null or empty code falls through to CONTINUE.
        errorCode?.let { code ->
            if (code.isNotEmpty()) {
                TLogger.info("SessionContext", code + " for jsbridge sse")
                when (code) {
                    "FORCE_LOGOUT_TICKET_INVALID" -> {
                        // A forced logout is reported to the caller's error listener, and the
                        // message is blocked.
                        LoginManager.loginOut(false) // 强制登出
                        inputSSEErrorListener.onAccountError(code)
                        return ERROR_BLOCKED
                    }

                    "GUEST_NEED_LOGIN", "LOGIN_TICKET_INVALID" -> {
                        // If the refresh succeeds, the same params and listeners are sent again as
                        // a new stream and JUMP is returned. If it fails, the code falls through
                        // to CONTINUE, so the error message is still forwarded.
                        val loginSuccess = LoginManager.refreshLogin();
                        if (null == utParams) {
                            utParams = HashMap<String, String>()
                        } else {
                            utParams.clear()
                        }
                        utParams.put("result", loginSuccess.toString())
                        utParams.put("code", code)
                        UTTrackerHelper.eventReporter("AUTO_LOGIN", "SSE", utParams)
                        if (loginSuccess) {
                            sendMessageForJsBridge(param, warpEventSourceListener, inputSSEErrorListener, lastLocation)
                            return ERROR_JUMP;
                        }

                    }

                    "ACCOUNT_BLOCKED" -> {
                        // A ban event is posted on the EventBus before the caller's error listener
                        // is told; the message is blocked.
                        EventBus.getDefault().post(MessageEvent("event_ban", ""))
                        inputSSEErrorListener.onAccountError(code)
                        return ERROR_BLOCKED
                    }

                    else -> {}
                }

            }
        }
        return ERROR_CONTINUE;
    }


    private fun clearSSETraceInfo() {
        firstPluginMsg = false;
        firstDataMsg = false;
    }


    /**
     * Sends sse_first_package for message 0 and sse_final_package when stopReason is non-empty and
     * not the literal "null"; JSON failures here are ignored. It then classifies milestones only
     * while no data message has been seen and msgNumber is at most 3. It returns whether the
     * caller should also trace parse timing.
     */
    internal fun traceSSEMsgInfo(
        msgNumber: Int,
        url: String,
        sseId: String,
        data: String,
        params: String,
        requestId: String?
    ): Boolean {
        var hasNext: Boolean = false;
        try {
            val parseResult: JSONObject = JSON.parseObject(data)
            val sessionId: String? = parseResult.getString("sessionId")
            val stopReason: String? = parseResult.getString("stopReason")
            if (msgNumber == 0) {
                val msg = mapOf(
                    "c1" to sessionId,
                    "c2" to requestId,
                    "c3" to params,
                    "c4" to data,
                )
                AEM.sendEvent("sse_first_package", msg)
            }
            if (!stopReason.isNullOrEmpty() && stopReason != "null") {
                val msg = mapOf(
                    "c1" to sessionId,
                    "c2" to requestId,
                    "c3" to sessionId,
                )
                AEM.sendEvent("sse_final_package", msg)
            }

        } catch (e: Exception) {
        }

        // For example, messages [channel, plugin, plugin, text] give: msg0 FirstChannel, msg1
        // FirstPlugin, msg2 FinishPlugin, msg3 FirstData, which sets firstDataMsg. An h5card at
        // msg1 sets firstDataMsg but returns false.
        if (!firstDataMsg && msgNumber <= 3) {
            if (msgNumber == 0) {
                // Message 0 is always traced as the channel's first message, whatever its content
                // type.
                firstDataMsg = false;
                hasNext = true;
                NetworkSSETraceUtil.getInstance()
                    .networkSSEFirstChannelMsg(url, sseId, data.length);
            } else if (!firstPluginMsg) {
                if (data.contains("\"contentType\":\"plugin\"")) {
                    firstPluginMsg = true;
                    hasNext = true;
                    NetworkSSETraceUtil.getInstance()
                        .networkSSEFirstPluginMsg(url, sseId, data.length)
                } else if (data.contains("\"contentType\":\"h5card\"")) {
                    firstDataMsg = true;
                    NetworkSSETraceUtil.getInstance()
                        .networkSSEH5CardMsg(url, sseId, data.length)
                } else {
                    firstDataMsg = true;
                    hasNext = true;
                    NetworkSSETraceUtil.getInstance()
                        .networkSSEFirstDataMsg(url, sseId, data.length)
                }
            } else {
                // A plugin message counts as the finish only at msgNumber 2. Anything else after a
                // plugin is treated as the first data message.
                if (data.contains("\"contentType\":\"plugin\"") && msgNumber == 2) {
                    hasNext = true;
                    NetworkSSETraceUtil.getInstance()
                        .networkSSEFinishPluginMsg(url, sseId, data.length)
                } else {
                    hasNext = true;
                    firstDataMsg = true;
                    NetworkSSETraceUtil.getInstance()
                        .networkSSEFirstDataMsg(url, sseId, data.length)
                }
            }
        }
        return hasNext
    }

    internal fun traceSSEMsgInfoParseSerializer(
        msgNumber: Int,
        url: String,
        sseId: String,
        data: String,
        parseResult: ConversationResponseV2
    ) {
        // Uses the parsed contentType instead of a text search. It is only called when
        // traceSSEMsgInfo returned true, so h5card messages and messages past the window never
        // reach it. Any message after 0 that does not match a plugin case is reported as
        // FirstDataMsgPS.
        return if (msgNumber == 0) {
            NetworkSSETraceUtil.getInstance().networkSSEFirstChannelMsgPS(url, sseId)
        } else {
            if ("plugin" == parseResult.contentType && msgNumber == 1) {
                NetworkSSETraceUtil.getInstance().networkSSEFirstPluginMsgPS(url, sseId)
            } else if ("plugin" == parseResult.contentType && msgNumber == 2) {
                NetworkSSETraceUtil.getInstance().networkSSEFinishPluginMsgPS(url, sseId)
            } else {
                NetworkSSETraceUtil.getInstance().networkSSEFirstDataMsgPS(url, sseId)
            }
        }
    }
}
