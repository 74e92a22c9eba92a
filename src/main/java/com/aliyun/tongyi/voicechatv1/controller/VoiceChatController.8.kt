/*
 * Coordinates one voice chat session. It holds the session context, handles a tap that interrupts
 * a spoken reply, and posts a finish event on the default EventBus with the session ids and
 * conversation timestamps. tapToInterrupt runs in controllerScope and acts only when the network
 * is connected and convState is Responding. In that case it requests to speak, clears the player
 * queue, sets waitResponseAfterTap and may send pending speech. The log helpers prefix the current
 * thread, and errors also go to VoiceChatExceptionMonitor.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.lifecycle.DefaultLifecycleObserver
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.socket.client.ICustomWSStatusListener
import com.aliyun.tongyi.utils.AudioDumpUtils
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.voicechat.VoiceChatExceptionMonitor
import com.aliyun.tongyi.voicechat.bean.VoiceChatResultParam
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatSessionContext
import com.aliyun.tongyi.voicechatv1.enums.EnumInterruptAction
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Receives websocket status callbacks, lifecycle callbacks and app foreground/background callbacks
 * through the three interfaces it implements.
 */
class VoiceChatController(private val param: VoiceChatControllerParam) :
    ICustomWSStatusListener, DefaultLifecycleObserver, AppStateListener {

    /**
     * Its sessionId, lastMsgId and voiceChatSessionId feed both the finish event and the interrupt
     * click tracking.
     */
    val sessionContext = VoiceChatSessionContext()

    /**
     * 日志级别说明：
     * debug / warning / error 直接打印，error 同时上报到 VoiceChatExceptionMonitor
     * onDebug - 仅在 DeveloperUtil 开发者模式下打印
     */
    private fun logDOnDebug(msg: String) {
        // The onDebug variants print only in developer mode, so logEOnDebug reports to the monitor
        // only then too.
        if (DeveloperUtil.enable()) {
            logD(msg)
        }
    }

    private fun logD(msg: String) {
        TLogger.debug("VoiceChatController", "🟢 ${Thread.currentThread()}  $msg")
    }

    private fun logW(msg: String) {
        TLogger.warning("VoiceChatController", "🟡 ${Thread.currentThread()}  $msg")
    }

    private fun logEOnDebug(msg: String) {
        if (DeveloperUtil.enable()) {
            logE(msg)
        }
    }

    private fun logE(msg: String) {
        TLogger.error("VoiceChatController", "🔴 ${Thread.currentThread()}  $msg")
        // Every logE call reports the message to the monitor as well as printing it.
        VoiceChatExceptionMonitor.report(msg)
    }

    /**
     * In the code shown, it is set only by tapToInterrupt, and only after both of its guards pass.
     */
    private var waitResponseAfterTap = false

    /**
     * Returns the launched Job at once, and the body runs later in controllerScope, so callers
     * that need the outcome must join the Job.
     */
    fun tapToInterrupt(isSendHumanSpeechAskPending: Boolean): Job {
        return controllerScope.launch {
            logD("tapToInterrupt: isSendHumanSpeechAskPending=$isSendHumanSpeechAskPending, convState=${convState.name}")
            // With no connection the coroutine ends here, with no interrupt, no queue clearing and
            // no tracking event.
            if (!isNetWorkAvailable()) {
                return@launch
            }
            // A tap in any other state, for example while the user is speaking, is ignored
            // silently.
            if (convState != VoiceChatConvState.Responding) {
                return@launch
            }
            // 1. 请求发言，打断当前回答
            humanRequestToSpeak(EnumInterruptAction.Tap)

            // 2. 清空播放音频队列
            clearPlayerAudioQueue()

            // 3. 标记等待响应Arrived
            waitResponseAfterTap = true
            sendTrackingEvent("voice_chat_manual_interrupt_accepted")

            // Runs after the interrupt steps, so the pending speech is sent with pendingExtraInput
            // set to true.
            if (isSendHumanSpeechAskPending) {
                sendHumanSpeech(pendingExtraInput = true)
            }

            // The c3 field carries the last message id, passed through atLeastEmpty.
            trackClickEvent(
                "interruptVoiceAnswer", mapOf(
                    "c3" to sessionContext.lastMsgId.atLeastEmpty()
                )
            )

        }
    }


    private var aecInDumpUtil: AudioDumpUtils? = null
    private var aecOutDumpUtil: AudioDumpUtils? = null
    private var micRingWriteDumpUtil: AudioDumpUtils? = null
    private var micRingReadDumpUtil: AudioDumpUtils? = null
    private var upstreamUnEncodeAudioDumpUtil: AudioDumpUtils? = null
    private var upstreamEncodedAudioDumpUtil: AudioDumpUtils? = null
    private var downstreamUnDecodeAudioDumpUtil: AudioDumpUtils? = null
    private var downstreamDecodedAudioDumpUtil: AudioDumpUtils? = null
    private var ttsDataDumpUtil: AudioDumpUtils? = null

    /**
     * Creates fresh instances for all nine dump fields. Calling it again replaces the earlier
     * instances.
     */
    private fun createDumpUtils() {
        ttsDataDumpUtil = AudioDumpUtils("tts_mono")
        aecInDumpUtil = AudioDumpUtils("aec_in_stereo")
        aecOutDumpUtil = AudioDumpUtils("aec_out_stereo")
        micRingWriteDumpUtil = AudioDumpUtils("mic_ring_write_mono")
        micRingReadDumpUtil = AudioDumpUtils("mic_ring_read_mono")
        upstreamUnEncodeAudioDumpUtil = AudioDumpUtils("upstream_un_encode_stereo")
        upstreamEncodedAudioDumpUtil = AudioDumpUtils("upstream_encoded_stereo")
        downstreamUnDecodeAudioDumpUtil = AudioDumpUtils("downstream_un_decode_mono")
        downstreamDecodedAudioDumpUtil = AudioDumpUtils("tts_decoded_mono")
    }

    /**
     * Only drops the nine references; nothing else is called on the instances here.
     */
    private fun destroyDumpUtils() {
        ttsDataDumpUtil = null
        aecInDumpUtil = null
        aecOutDumpUtil = null
        micRingWriteDumpUtil = null
        micRingReadDumpUtil = null
        upstreamUnEncodeAudioDumpUtil = null
        upstreamEncodedAudioDumpUtil = null
        downstreamUnDecodeAudioDumpUtil = null
        downstreamDecodedAudioDumpUtil = null
    }

    private fun isNetWorkAvailable(): Boolean {
        // Uses the activity from the constructor param as the context for the connectivity check.
        return NetworkUtil.isConnected(param.activity)
    }

    /**
     * 组装单轮语音对话结束结果并发送事件
     */
    private fun postVoiceChatFinishIfNeeded() {
        val sid = sessionContext.sessionId
        // A null or empty session id stops the method after a warning, so no finish event is
        // posted.
        if (sid.isNullOrEmpty()) {
            logW("postVoiceChatFinish: textSessionId 为空，不向主 chat 抛事件插入气泡")
            return
        }
        // Start and end timestamps come from convTimer, read at the moment of posting.
        val (startTime, endTime) = Pair(convTimer.startTimestamp, convTimer.endTimestamp)
        val voiceChatResultParam = VoiceChatResultParam()
        voiceChatResultParam.textSessionId = sessionContext.sessionId
        voiceChatResultParam.textMsgId = sessionContext.lastMsgId
        voiceChatResultParam.startTime = startTime
        voiceChatResultParam.finishTime = endTime
        // agentId is always sent as null.
        voiceChatResultParam.agentId = null
        // id carries the voice chat session id, while textSessionId and textMsgId carry the text
        // session ids.
        voiceChatResultParam.id = sessionContext.voiceChatSessionId
        logD(
            "postVoiceChatFinish: voice chat 结束，向外抛事件, param=${
                JSON.toJSONString(
                    voiceChatResultParam
                )
            }"
        )
        val messageEvent = MessageEvent(
            param.postVoiceChatFinishEventName,
            voiceChatResultParam
        )
        // Subscribers tell this event apart by the event name supplied in the constructor param.
        EventBus.getDefault().post(messageEvent)
    }

    private fun dumpDownstreamUnDecodeAudioData(data: ByteArray) {
    }

    private fun dumpTTSData(data: ByteArray) {
    }

    private fun dumpUpstreamEncodedAudioData(data: ByteArray) {
    }

    override fun onEnterBackground() {
    }

    override fun onEnterForeground() {
    }

    companion object
}
