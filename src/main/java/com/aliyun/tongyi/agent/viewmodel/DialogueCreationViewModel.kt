/*
 * Drives a chat-based agent-building flow: it streams conversation replies over server-sent
 * events, fetches a recommendation and submits the final agent config. getAnswer opens one SSE
 * stream at a time and parses each event into ConversationResponseV2. It writes the returned
 * session and message ids back into the request, so a later call with the same request continues
 * that session. It forwards each event to the UI through EventBus with a stage code: 0 open, 1
 * event, 2 closed, 3 failure. On close the session id is saved to SharedPreferences, and
 * createAgent later reads it into the config it posts; recommendation and creation results come
 * back through LiveData.
 */
package com.aliyun.tongyi.agent.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.GuestCompatConstants
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.agent.ConversationConstants
import com.aliyun.tongyi.agent.view.DialogueCreationActivity
import com.aliyun.tongyi.beans.AgentCreateResponse
import com.aliyun.tongyi.beans.AgentRecommend
import com.aliyun.tongyi.beans.ConversationRequest
import com.aliyun.tongyi.beans.ConversationResponseV2
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.OkHttpProvider
import com.aliyun.tongyi.network.utils.NetworkUtil
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import org.greenrobot.eventbus.EventBus

class DialogueCreationViewModel : ViewModel() {
    companion object {
        const val TAG: String = "DialogueCreationViewModel"
    }

    /**
     * Cancels any live stream so its callbacks stop posting events after the ViewModel is gone.
     */
    override fun onCleared() {
        mEventSource?.cancel()
        super.onCleared()
    }

    /**
     * The stream currently in use; onClosed and onFailure compare against it by identity, so
     * callbacks from a replaced stream post nothing.
     */
    var mEventSource: EventSource? = null
    /**
     * Built lazily on the first getAnswer call and reused for every later stream.
     */
    private var sessionClient: OkHttpClient? = null
    /**
     * Set to null on transport failure or when the response has no prologue; left unchanged when
     * the response is null or unsuccessful.
     */
    var recommendBean = MutableLiveData<AgentRecommend.Data?>()

    /**
     * 创建智能体结果
     */
    var createAgentResult = MutableLiveData<Pair<String, String>?>()
    /**
     * Starts as an empty string and receives the msgId of each event that is forwarded to the UI.
     */
    var parentMsgId: MutableLiveData<String?> = MutableLiveData<String?>("")

    /**
     * realQ may be null, as in the retry from dealErrorCode; req is changed in place by the event
     * callbacks.
     */
    fun getAnswer(realQ: MsgBeanV2?, req: ConversationRequest) {
        if (sessionClient == null) {
            sessionClient = OkHttpProvider.buildSSEOkHttpClient()
        }
        val request = OkHttpProvider.buildSSERequest(GuestCompatConstants.urlConversationV2,
                JSON.toJSONString(req)
        )
        // Cancels the previous stream before replacing the reference, so only the newest stream
        // drives the UI.
        mEventSource?.cancel()
        mEventSource = EventSources.createFactory(sessionClient!!).newEventSource(request,
                object : EventSourceListener() {
                    // Elapsed times in the logs are measured from when this listener is created,
                    // for example 1,500,000,000 ns logs as 1.5.
                    private var callStartNanos: Long = System.nanoTime()

                    private fun printEvent(name: String?) {
                        val nowNanos = System.nanoTime()
                        if (name == "callStart") {
                            this.callStartNanos = nowNanos
                        }
                        val elapsedNanos = nowNanos - this.callStartNanos

                        TLogger.debug(
                            TAG, "times = " + elapsedNanos / 1000000000.0 + " " + name + "}"
                        )
                    }

                    // The connect-open event is posted straight away on the callback thread; stage
                    // 0 is posted later on the UI thread.
                    override fun onOpen(eventSource: EventSource, response: Response) {
                        EventBus.getDefault().post(
                            MessageEvent(
                                "event_sse_connect_open",
                                "dialogue_creation"
                            )
                        )

                        MainLooper.runOnUiThread {
                            TLogger.debug(TAG, "SSE - onOPen")
                            EventBus.getDefault()
                                .post(MessageEvent("event_agent_dialog_create_message", Pair(0, null)))
                        }
                        printEvent("onOpen")
                    }

                    override fun onEvent(
                        eventSource: EventSource,
                        id: String?,
                        type: String?,
                        data: String
                    ) {
                        // Stays true unless the event carries one of the error codes that stop the
                        // flow.
                        var needToContinue = true
                        printEvent("onEvent" + data)
                        TLogger.debug(TAG, data)
                        try {
                            val v =
                                JSON.parseObject<ConversationResponseV2?>(data, ConversationResponseV2::class.java)
                            // If parsing yields null, all four ids are cleared to null as well.
                            realQ?.sessionId = v?.sessionId
                            realQ?.msgId = v?.parentMsgId
                            req.sessionId = v?.sessionId
                            req.msgId = v?.parentMsgId

                            // dealErrorCode runs on the SSE callback thread and may block there
                            // while it refreshes the login.
                            if (v?.errorCode != null) {
                                needToContinue = this@DialogueCreationViewModel.isErrorContinue(v.errorCode)
                                if (eventSource.request().headers != null) {
                                    this@DialogueCreationViewModel.dealErrorCode(
                                        v.errorCode, req, eventSource.request().headers.toString()
                                    )
                                } else {
                                    this@DialogueCreationViewModel.dealErrorCode(v.errorCode, req, "")
                                }
                            }

                            // Events with block or login error codes are dropped, but events with
                            // any other error code still reach the UI as stage 1.
                            if (needToContinue) {
                                MainLooper.runOnUiThread(Runnable {
                                    TLogger.debug(
                                        TAG,
                                        "SSE - onEvent " + v?.sessionId + "  " + v?.parentMsgId
                                    )
                                    EventBus.getDefault().post(
                                        MessageEvent(
                                            "event_agent_dialog_create_message",
                                            Pair(1, v)
                                        )
                                    )
                                    // postValue is safe from any thread, so the value is delivered
                                    // even though this runs inside the UI-thread runnable.
                                    this@DialogueCreationViewModel.parentMsgId.postValue(v?.msgId)
                                })
                            }
                        } catch (e: Exception) {
                            TLogger.error(TAG, e.message)
                        }
                    }

                    // Stores the session id that onEvent last wrote into req, which createAgent
                    // reads later.
                    override fun onClosed(eventSource: EventSource) {
                        printEvent("onClosed")
                        MainLooper.runOnUiThread(Runnable {
                            if (eventSource == mEventSource) {
                                TLogger.debug(TAG, "SSE - onClosed")
                                SharedPreferencesUtils.setString(
                                    DialogueCreationActivity.SESSION_KEY,
                                    req.sessionId
                                )

                                EventBus.getDefault().post(
                                    MessageEvent(
                                        "event_agent_dialog_create_message",
                                        Pair(2, null)
                                    )
                                )
                            }
                        })
                        // Cancelled after the close so the finished stream is not left open.
                        eventSource.cancel()
                    }

                    override fun onFailure(
                        eventSource: EventSource,
                        t: Throwable?,
                        response: Response?
                    ) {
                        // Network state is read on the callback thread before the work moves to
                        // the UI thread.
                        val networkState: Boolean = NetworkUtil.isConnected(QianWenApplication.getInstance())
                        printEvent("onFailure " + (if (t != null) t.toString() else "") + "  -- networkstate: " + networkState)
                        MainLooper.runOnUiThread(Runnable {
                            if (eventSource == mEventSource) {
                                // When offline the no-network event carries realQ, which may be
                                // null; otherwise a generic failure is posted. Stage 3 follows in
                                // both cases.
                                if (!networkState) {
                                    EventBus.getDefault().post(
                                        MessageEvent(
                                            "event_agent_chatting_no_network",
                                            realQ
                                        )
                                    )
                                }else {
                                    EventBus.getDefault().post(
                                        MessageEvent(
                                            "event_sse_connect_failure",
                                            "dialogue_creation"
                                        )
                                    )
                                }

                                TLogger.debug(TAG, "SSE - onFailure")
                                EventBus.getDefault().post(
                                    MessageEvent(
                                        "event_agent_dialog_create_message",
                                        Pair(3, null)
                                    )
                                )
                            }
                        })
                        // Cancelled after the failure so the failed stream is not left open.
                        eventSource.cancel()
                    }
                })
    }

    /**
     * Returns false only for the three blocking login or account codes, for example "NOT_LOGIN"
     * gives false while "Throttling" gives true.
     */
    private fun isErrorContinue(errorCode: String?): Boolean {
        return !("ACCOUNT_BLOCKED" == errorCode || "NOT_LOGIN" == errorCode || "LOGIN_TICKET_INVALID" == errorCode)
    }

    /**
     * A null code becomes "" and falls into the no-op branch. Force-logout codes sign the user
     * out. GUEST_NEED_LOGIN and LOGIN_TICKET_INVALID try to refresh the login and, on success,
     * resend the same req, which now holds the latest session and message ids. That resend
     * replaces mEventSource, so later close or failure callbacks from the old stream are ignored.
     * Only GUEST_NEED_LOGIN events are still forwarded to the UI, because isErrorContinue returns
     * false for LOGIN_TICKET_INVALID.
     */
    private fun dealErrorCode(code: String?, req: ConversationRequest, cookieHeader: String?) {
        var code = code
        if (code == null) {
            code = ""
        }

        when (code) {
            "FORCE_LOGOUT_TICKET_INVALID" -> LoginManager.loginOut(false)

            "GUEST_NEED_LOGIN", "LOGIN_TICKET_INVALID" -> {
                //兼容兜底
                TLogger.info(TAG, code + "- api=" + req.action)
                val login: Boolean =
                    LoginManager.refreshLogin()
                if (login) {
                    this.getAnswer(null, req)
                }
            }

            "blocked", "ACCOUNT_BLOCKED", "QuerySecurityMax", "ChatCountMax", "IllegalInputPicOrFileUrl", "Throttling", "OpenMindError", "exception" -> {
            }
            else -> {
            }
        }
    }

    /**
     * Sends a POST with an empty body. A successful response without a prologue is treated like a
     * failure.
     */
    fun getRecommendList() {
        ApiCaller.getInstance().callApiAsync(
            ConversationConstants.URL_AGENT_RECOMMEND,
            "POST", "", object : ApiCaller.ApiCallback<AgentRecommend?>() {
                override fun onResponse(response: AgentRecommend?) {
                    super.onResponse(response)
                    TLogger.debug(
                        TAG,
                        "getRecommendList = " + response?.data?.prologue
                    )
                    if (response != null && response.success) {
                        if (response.data?.prologue != null) {
                            recommendBean.postValue(response.data)
                        } else {
                            recommendBean.postValue(null)
                        }
                    }
                }

                override fun onFailure(call: Call, e: Exception) {
                    super.onFailure(call, e)
                    recommendBean.postValue(null)
                }
            })
    }


    /**
     * Forces buildMode to builder and publishScope to private, and injects the session id that
     * onClosed saved.
     */
    fun createAgent(configJson: String?) {
        var jsonConfig = JSONObject()
        // May return whatever was stored by the last closed stream, including a null session id.
        var sessionId  = SharedPreferencesUtils.getString(DialogueCreationActivity.SESSION_KEY)
        // If parsing throws, jsonConfig stays the empty object created above.
        try {
            jsonConfig = JSON.parseObject(configJson)
            try {
                jsonConfig["buildMode"] = "builder"
                jsonConfig["publishScope"] = "private"
                jsonConfig["sessionId"] = sessionId
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }

        val data = mapOf(
            "publishScope" to "private",
            "name" to "养鸡小助手",
            "description" to "一个能帮指导你饲养小鸡的助手",
            "prologue" to "你好，我是专业的养鸡助手，你可以问我养鸡方面的问题",
            "instructions"	to "说明书",
            "promptRecommend" to listOf(
            "小鸡孵化需要的温度是多少",
            "鸡生长多少个月适合爆炒"
            ),
            "buildMode" to "builder",
            "sessionId" to "SESSION_ID_PLACEHOLDER",
            "logoPrompt" to "logoPromt"
        )

        // Covers unparsable or empty input: for example, a config of "{}" leaves the object empty,
        // so it is filled with just publishScope, sessionId and buildMode.
        if (jsonConfig.isEmpty()) {
            jsonConfig["publishScope"] = "private"
            jsonConfig["sessionId"] = sessionId
            jsonConfig["buildMode"] = "builder"
        }
        // This serialized map is the only request body sent to the create endpoint.
        val configData = JSON.toJSONString(jsonConfig)

        ApiCaller.getInstance().callApiAsync(
            ConversationConstants.URL_AGENT_CREATE,
            "POST",
            configData,
            object : ApiCaller.ApiCallback<AgentCreateResponse?>() {
                override fun onResponse(response: AgentCreateResponse?) {
                    super.onResponse(response)
                    TLogger.debug(
                        TAG,
                        "createAgent = " + JSON.toJSONString(response)
                    )
                    // Missing data or errorMsg become empty strings, so null is posted only when
                    // the call itself fails in onFailure.
                    createAgentResult.postValue(Pair(response?.data ?: "", response?.errorMsg ?: ""))
                }

                override fun onFailure(call: Call, e: Exception) {
                    super.onFailure(call, e)
                    createAgentResult.postValue(null)
                }
            })
    }
}
