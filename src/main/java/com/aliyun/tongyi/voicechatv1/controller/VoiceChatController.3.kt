/*
 * Builds voice-chat protocol requests and sends them as JSON text over a websocket client. Each
 * request method puts an event name and the current voice-chat session id from the shared
 * sessionContext into a header, adds a payload where needed, and passes the result to
 * sendRequestMessage, which serializes and sends it. Only initialize assigns a session id when
 * none is set. The other request methods send whatever id is stored at that moment, so initialize
 * is expected to run before them. Every method first checks the companion hook field, and if the
 * hook supports that method's key, the hook handles the call instead of the body.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.lifecycle.DefaultLifecycleObserver
import com.alibaba.fastjson.JSON
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.kit.utils.IdUtils
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.socket.client.ICustomWSStatusListener
import com.aliyun.tongyi.voicechatv1.bean.ClientInfo
import com.aliyun.tongyi.voicechatv1.bean.RequestAgentChat
import com.aliyun.tongyi.voicechatv1.bean.RequestHeader
import com.aliyun.tongyi.voicechatv1.bean.RequestPayload
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatConvRequest
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatSessionContext
import com.aliyun.tongyi.voicechatv1.enums.EnumInterruptAction
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatConvRequestEvent
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VoiceChatController(val param: VoiceChatControllerParam) : ICustomWSStatusListener, DefaultLifecycleObserver, AppStateListener {

    /**
     * One context per controller, shared by all the request builders. initialize may write
     * voiceChatSessionId, and start reads the text chat's sessionId and lastMsgId from it.
     */
    val sessionContext: VoiceChatSessionContext = VoiceChatSessionContext()

    internal suspend fun connect() {
        val surgeon = `$surgeonFlag`
        // If the hook reports support for this key, the call is handed to it with the receiver and
        // arguments, and nothing below runs. The same pattern opens every method here.
        if (InstrumentAPI.support(surgeon, "-408294742")) {
            // The continuation is passed to the hook, and the hook's return value becomes this
            // call's result. If the hook suspends, it must resume the continuation itself.
            return suspendCoroutineUninterceptedOrReturn { completion ->
                surgeon!!.`surgeon$dispatch`("-408294742", arrayOf(this, completion))
            }
        }
        logD("connect websocket")
        // The connect report is requested before the socket is opened, so it is made even if the
        // connection later fails.
        checkVoiceChatSessionIdBeforeReport { reportParam -> reportParam.reportConnect() }
        socketClient.connect()
    }

    private suspend fun initialize() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1873728326")) {
            return suspendCoroutineUninterceptedOrReturn { completion ->
                surgeon!!.`surgeon$dispatch`("1873728326", arrayOf(this, completion))
            }
        }
        // Both null and "" count as missing and get a fresh UUID. An existing id is kept, so a
        // second initialize after a reconnect reuses the same voice-chat session.
        if (sessionContext.voiceChatSessionId.isNullOrEmpty()) {
            //确保session-id可用
            sessionContext.updateVoiceChatSessionId(IdUtils.createUUID(), "VoiceChatConvController.initialize")
        }
        // Only an Idle or Error state can supply a reconnect reason, and only when it carries a
        // reconnectParam. For example, Error with a null reconnectParam, or any other state,
        // yields null, and reconnectReason in clientInfo is then null.
        val reconnectReason = when (convState) {
            is VoiceChatConvState.Idle -> (convState as VoiceChatConvState.Idle).reconnectParam?.reason
            is VoiceChatConvState.Error -> (convState as VoiceChatConvState.Error).reconnectParam?.reason
            else -> null
        }

        // Initialize sends an empty RequestPayload. Business scene and sub-scene go in the
        // header's clientInfo instead.
        val request = VoiceChatConvRequest(
            header = RequestHeader(
                name = "Initialize",
                sessionId = sessionContext.voiceChatSessionId,
                clientInfo = ClientInfo(
                    reconnectReason = reconnectReason?.reasonName,
                    bizScene = param.convHost.bizScene,
                    subBizScene = param.convHost.subBizScene
                )
            ),
            payload = RequestPayload()
        )

        sendRequestMessage(EnumVoiceChatConvRequestEvent.Initialize, request)
    }

    private suspend fun start() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "152159074")) {
            return suspendCoroutineUninterceptedOrReturn { completion ->
                surgeon!!.`surgeon$dispatch`("152159074", arrayOf(this, completion))
            }
        }
        // The text chat's session id and last message id fill both the chat fields and the text
        // fields of agentChat. agentId, prompt and silentPrompt are left null.
        val request = VoiceChatConvRequest(
            header = RequestHeader(
                name = "Start",
                sessionId = sessionContext.voiceChatSessionId
            ),
            payload = RequestPayload(
                agentChat = RequestAgentChat(
                    agentId = null,
                    sessionId = sessionContext.sessionId,
                    parentMsgId = sessionContext.lastMsgId,
                    textSessionId = sessionContext.sessionId,
                    textParentMsgId = sessionContext.lastMsgId,
                    prompt = null,
                    silentPrompt = null
                ),
                mode = param.convHost.chatMode
            )
        )

        sendRequestMessage(EnumVoiceChatConvRequestEvent.Start, request)
    }

    private suspend fun stop() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-47577352")) {
            return suspendCoroutineUninterceptedOrReturn { completion ->
                surgeon!!.`surgeon$dispatch`("-47577352", arrayOf(this, completion))
            }
        }
        val request = VoiceChatConvRequest(
            header = RequestHeader(
                name = "Stop",
                sessionId = sessionContext.voiceChatSessionId
            )
        )
        sendRequestMessage(EnumVoiceChatConvRequestEvent.Stop, request)
    }

    /**
     * Asks to interrupt. The enum constant's name, not its ordinal, is sent as the action string.
     */
    private suspend fun humanRequestToSpeak(action: EnumInterruptAction) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1775655133")) {
            return suspendCoroutineUninterceptedOrReturn { completion ->
                surgeon!!.`surgeon$dispatch`("1775655133", arrayOf(this, action, completion))
            }
        }
        val request = VoiceChatConvRequest(
            header = RequestHeader(
                name = "HumanRequestToSpeak",
                sessionId = sessionContext.voiceChatSessionId
            ),
            payload = RequestPayload(
                action = action.name
            )
        )
        sendRequestMessage(EnumVoiceChatConvRequestEvent.HumanRequestToSpeak, request)
    }

    /**
     * pendingExtraInput defaults to false. It is forwarded unchanged inside agentChat.
     */
    private suspend fun sendHumanSpeech(pendingExtraInput: Boolean = false) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "411029701")) {
            return suspendCoroutineUninterceptedOrReturn { completion ->
                surgeon!!.`surgeon$dispatch`("411029701", arrayOf(this, pendingExtraInput, completion))
            }
        }
        val request = VoiceChatConvRequest(
            header = RequestHeader(
                name = "SendHumanSpeech",
                sessionId = sessionContext.voiceChatSessionId
            ),
            payload = RequestPayload(
                agentChat = RequestAgentChat(
                    pendingExtraInput = pendingExtraInput
                )
            )
        )
        sendRequestMessage(EnumVoiceChatConvRequestEvent.SendHumanSpeech, request)
        // The flag is set only after sendRequestMessage returns. If sending throws, the flag keeps
        // its previous value.
        sendHumanSpeechSent = true
    }

    private suspend fun humanListeningEnded() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "314781324")) {
            return suspendCoroutineUninterceptedOrReturn { completion ->
                surgeon!!.`surgeon$dispatch`("314781324", arrayOf(this, completion))
            }
        }
        val request = VoiceChatConvRequest(
            header = RequestHeader(
                name = "HumanListeningEnded",
                sessionId = sessionContext.voiceChatSessionId
            )
        )
        sendRequestMessage(EnumVoiceChatConvRequestEvent.HumanListeningEnded, request)
    }

    /**
     * Not a suspend function. It launches the send in controllerScope and returns the Job, so
     * callers outside coroutines can use it and may cancel or join it.
     */
    fun updateInfo(attributes: Map<String, String>): Job {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1607443502")) {
            // On the hooked path, the hook's return value is cast to Job and returned in place of
            // a launched coroutine.
            return surgeon!!.`surgeon$dispatch`("-1607443502", arrayOf(this, attributes)) as Job
        }
        return controllerScope.launch {
            val request = VoiceChatConvRequest(
                header = RequestHeader(
                    name = "UpdateInfo",
                    sessionId = sessionContext.voiceChatSessionId,
                    attributes = attributes
                )
            )
            sendRequestMessage(EnumVoiceChatConvRequestEvent.UpdateInfo, request)
        }
    }

    /**
     * Only closes the socket client. sessionContext is left untouched, so a later initialize keeps
     * the stored session id.
     */
    private suspend fun disconnect() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-2023476654")) {
            return suspendCoroutineUninterceptedOrReturn { completion ->
                surgeon!!.`surgeon$dispatch`("-2023476654", arrayOf(this, completion))
            }
        }
        logD("disconnect socket")
        socketClient.close()
    }

    private suspend fun sendRequestMessage(requestEvent: EnumVoiceChatConvRequestEvent, request: VoiceChatConvRequest) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1308584347")) {
            return suspendCoroutineUninterceptedOrReturn { completion ->
                surgeon!!.`surgeon$dispatch`("1308584347", arrayOf(this, requestEvent, request, completion))
            }
        }
        // The whole request object, header and payload, is serialized with fastjson. The same text
        // is logged and then sent.
        val message = JSON.toJSONString(request)
        logD("sendRequestMessage: name=${requestEvent}   ${message}")
        // Every request method in this class sends through this one call, so a change here affects
        // all of them.
        socketClient.sendMessage(message)
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
