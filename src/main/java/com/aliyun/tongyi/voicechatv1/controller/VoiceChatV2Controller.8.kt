/*
 * Tears down a voice chat session and, when a reconnect is pending, starts a new one. exit and the
 * biz senders launch their work on the controller scope, so callers return at once. Cancelling a
 * session runs release, which stops data processing, finishes the RTC session, empties the audio
 * buffers, stops the timers, recorder and player, and notifies the callback. Once the channel is
 * left, onLeaveChannelSuccess picks the next conversation state and may re-init with a fresh
 * token. rtcManager and rtcCallback must be assigned before their getters run.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.lifecycle.DefaultLifecycleObserver
import com.aliyun.midware.rtc.IRTCManager
import com.aliyun.tongyi.livechat.internal.utils.ByteRingBuffer
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.voicechatv1.controller.caption.CaptionEventParam
import com.aliyun.tongyi.voicechatv1.controller.caption.EnumVoiceChatCaptionEventType
import com.aliyun.tongyi.voicechatv1.enums.ReconnectParam
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.google.gson.JsonObject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Deprecated("请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV2Controller(
    internal val param: VoiceChatControllerParam
) : DefaultLifecycleObserver, AppStateListener, IVoiceChatController {
    /**
     * Both size counters are reset to 0 in cleanBuffers together with their buffers.
     */
    private var setMicRingBufferSize: Long = 0
    internal var setRefRingBufferSize: Long = 0

    /**
     * Nullable and dropped to null by cleanBuffers, so every use goes through a safe call.
     */
    internal var refRingBuffer: ByteRingBuffer? = null

    /**
     * Being lateinit, reading this before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var rtcManager: Lazy<IRTCManager>
    private lateinit var rtcCallback: Lazy<VoiceChatV2ControllerRtcCallback>

    override fun exit(source: String) {
        getControllerScope().launch {
            // With isClearContext false, exit keeps the session and chat ids, because
            // suspendCancelSession skips clearSessionContext.
            val clearContextParam = ClearContextParam(isClearContext = false)
            suspendCancelSession(source, clearContextParam)
            getRtcManager().stopPreview()
            postVoiceChatFinishIfNeeded()
            sendCaptionEvent(CaptionEventParam(eventType = EnumVoiceChatCaptionEventType.EXIT))
        }
    }

    override fun sendBizItemCreate(bizPayload: JsonObject) {
        getControllerScope().launch {
            sendBizItemCreateSuspend(bizPayload)
        }
    }

    override fun sendBizLLMCreate(bizPayload: JsonObject) {
        getControllerScope().launch {
            sendBizLLMCreateSuspend(bizPayload)
        }
    }

    internal suspend fun suspendCancelSession(source: String, clearContextParam: ClearContextParam) {
        logD("suspendCancelSession: 调用来源=$source")

        // 取消会话
        release(source)

        // Only an explicit request clears the ids; cancelling alone leaves them for the next
        // session.
        if (clearContextParam.isClearContext) {
            // 清空上下文
            clearSessionContext(source)
        }
    }

    private fun clearSessionContext(source: String) {
        getSessionContext().clear(
            source = source,
            onClearUserId = {
                getSessionContext().updateSessionId(null, source)
            },
            onClearChatId = {
                getSessionContext().updateVoiceChatSessionId(null, source)
            }
        )
    }

    private suspend fun release(source: String) {
        logD("release: 调用来源=$source")

        stopProcessData()
        // The returned Job is not joined, so the rest of release runs while the finish and channel
        // leave are still pending.
        finishSession()
        cleanBuffers()
        getConvTimer().cancel()
        param.callback.onSessionFinish()

        stopIdleTimer("release")
        stopHandShake()
        stopRecorderAndPlayer()
        destroyDumpUtils()

        resetReportFlag()
    }

    private fun finishSession(): Job {
        return getControllerScope().launch {
            sessionFinish()
            // Waits 100 ms after sessionFinish before leaving the channel.
            delay(100)
            getRtcManager().leaveChannel()
        }
    }

    private fun cleanBuffers() {
        getMicRingBuffer().clean()
        setMicRingBufferSize = 0
        refRingBuffer?.clean()
        setRefRingBufferSize = 0
        refRingBuffer = null
        getUpstreamAudioRingBuffer().clean()
    }

    internal fun getRtcManager(): IRTCManager {
        return rtcManager.value
    }

    private fun getRtcCallback(): VoiceChatV2ControllerRtcCallback {
        return rtcCallback.value
    }

    internal suspend fun onLeaveChannelSuccess() {
        val isReconnect = isReconnect()
        logD("onLeaveChannelSuccess: isReconnect=$isReconnect")
        // Listening, Responding and Thinking all become Idle with no reason. Error becomes Idle
        // carrying its own reason only when reconnecting, and otherwise stays as it is. Any other
        // state is kept.
        val state = when (getConvState()) {
            is VoiceChatConvState.Listening -> {
                VoiceChatConvState.Idle(ReconnectParam(false, null))
            }

            is VoiceChatConvState.Responding -> {
                VoiceChatConvState.Idle(ReconnectParam(false, null))
            }

            is VoiceChatConvState.Thinking -> {
                VoiceChatConvState.Idle(ReconnectParam(false, null))
            }

            is VoiceChatConvState.Error -> {
                if (isReconnect) {
                    val reason =
                        (getConvState() as VoiceChatConvState.Error).reconnectParam.reason
                    val reconnectParam = ReconnectParam(false, reason)
                    VoiceChatConvState.Idle(
                        reconnectParam,
                    )
                } else {
                    getConvState()
                }
            }

            else -> getConvState()
        }
        updateConvState(state)
        // Without a pending reconnect, the state update is the last step.
        if (!isReconnect) {
            return
        }

        // 重连
        logD("onLeaveChannelSuccess: 重连")
        // The reconnect order is: update the reconnect count, then fetch a token, then init a new
        // session with it.
        updateLeftReconnectTimes()
        val tokenRes = queryToken()
        initSession(tokenRes)
    }
}
