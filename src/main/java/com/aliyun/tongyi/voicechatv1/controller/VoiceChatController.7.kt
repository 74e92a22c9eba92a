/*
 * Runs the voice chat session controller: it holds the audio encoder and decoder, the session
 * context, two count-up timers and optional audio dump helpers, and it sends analytics events. The
 * conversation timer turns elapsed seconds into a formatted string and broadcasts it through the
 * activity. An idle timeout becomes a synthetic Error response in JSON that is passed to
 * handleResponse. Reports wait on the session id flow before they run, and the TTS first-package
 * report is limited to once per lifecycle by a flag that resetReportFlag clears.
 */
package com.aliyun.tongyi.voicechatv1.controller

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import com.alibaba.fastjson.JSON
import com.aliyun.aem.AEM
import com.aliyun.tongyi.kit.utils.CountUpTimer
import com.aliyun.tongyi.kit.utils.MediaTimeFormatter
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.socket.client.ICustomWSStatusListener
import com.aliyun.tongyi.utils.AudioDumpUtils
import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechatv1.VoiceChatReportParam
import com.aliyun.tongyi.voicechatv1.bean.REQUEST_FORMAT
import com.aliyun.tongyi.voicechatv1.bean.ResponseHeader
import com.aliyun.tongyi.voicechatv1.bean.ResponsePayload
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatConvResponse
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatSessionContext
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.ut.tracker.UTTrackerHelper
import com.velriria.codec.service.AudioType
import com.velriria.codec.service.CodecService
import com.velriria.codec.service.INativeAudioDecoder
import com.velriria.codec.service.INativeAudioEncoder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * 会话控制器
 */
@Suppress("MemberVisibilityCanBePrivate")
class VoiceChatController : ICustomWSStatusListener, DefaultLifecycleObserver, AppStateListener {
    /**
     * 控制器参数
     */
    private val param: VoiceChatControllerParam

    /**
     * Read only by trackClickEvent; while it is null, the c1 and c2 click values come from
     * atLeastEmpty on a null voice config code and timbre.
     */
    private var voiceChatConfig: VoiceChatConfig? = null

    /**
     * Set by reportTTSFirstPackageSuccessIfNeeded and cleared only by resetReportFlag.
     */
    private var isReportedTTSFirstPackageInCurrentSessionLifecycle = false

    /**
     * encoder
     */
    private var audioEncoder: INativeAudioEncoder? = null

    /**
     * decoder
     */
    private var audioDecoder: INativeAudioDecoder? = null

    /**
     * debug -------------------------------------------------------------------
     */
    private var aecInDumpUtil: AudioDumpUtils? = null
    /**
     * Each dump helper is nullable, and the matching dump method uses a safe call, so a null
     * helper means that stream is not dumped.
     */
    private var aecOutDumpUtil: AudioDumpUtils? = null
    private var micRingWriteDumpUtil: AudioDumpUtils? = null
    private var micRingReadDumpUtil: AudioDumpUtils? = null
    private var upstreamUnEncodeAudioDumpUtil: AudioDumpUtils? = null
    private var downstreamDecodedAudioDumpUtil: AudioDumpUtils? = null

    /**
     * 句柄
     */
    val sessionContext = VoiceChatSessionContext()

    /**
     * Creates both codecs and replaces the current references; destroyCodec is the matching
     * teardown that releases them and sets them to null.
     */
    @Throws(IllegalStateException::class)
    private fun initCodec(decoderAudioType: AudioType, decoderSampleRate: Int) {
        val service = CodecService
        audioEncoder = service.createAudioEncoder(REQUEST_FORMAT, 16000, 2, 7680)
        audioDecoder = service.createAudioDecoder(decoderAudioType, decoderSampleRate, 1)
    }

    /**
     * Safe calls skip codecs that are already null, so calling this twice, or before initCodec,
     * does nothing.
     */
    private fun destroyCodec() {
        audioEncoder?.release()
        audioEncoder = null
        audioDecoder?.release()
        audioDecoder = null
    }

    /**
     * Built lazily on first access through convTimer, so the timer object does not exist until it
     * is first used.
     */
    private val convTimerDelegate = lazy {
        object : CountUpTimer(
            useMinusOne = true,
            countUpInterval = 1000L
        ) {
            override fun onTick(elapsedTimeMillis: Long) {
                // Integer division truncates the elapsed time, for example 65,400 ms becomes 65
                // seconds.
                sendBroadCastTimerString((elapsedTimeMillis / 1000).toInt())
            }
        }
    }

    private val convTimer: CountUpTimer
        get() = convTimerDelegate.value

    /**
     * Any receiver must listen for exactly this action string and read the "timer_string" extra.
     */
    private fun sendBroadCastTimerString(seconds: Int) {
        val intent = Intent("update_timer_string_action")
        intent.putExtra("timer_string",  MediaTimeFormatter.formatDuration(seconds))
        param.activity.sendBroadcast(intent)
    }

    /**
     * Bound to the activity's lifecycle; because the timer is lazy, param.activity is read only on
     * first use.
     */
    private val idleTimerDelegate = lazy {
        object : CountUpTimer(
            useMinusOne = true,
            lifecycleOwner = param.activity,
            lifecycle = param.activity.lifecycle,
            checkLifecycleAtBeginning = false,
            countUpInterval = 1000L
        ) {

            override fun onTick(elapsedTimeMillis: Long) {
            }

            override fun onStop() {

            }

            override fun onShow() {

            }

        }
    }

    private val idleTimer: CountUpTimer
        get() = idleTimerDelegate.value

    private fun startIdleTimer() {
        idleTimer.start(true)
    }

    /**
     * Cancels before starting so the running count is stopped before the timer is started again.
     */
    private fun resetIdleTimer() {
        idleTimer.cancel()
        startIdleTimer()
    }

    private fun stopIdleTimer() {
        idleTimer.cancel()
    }

    /**
     * 构造一条空闲超时的错误响应，交给 handleResponse 处理
     */
    private fun mockIdleTimeoutErrorResponse(): Job = controllerScope.launch {
        // Builds an Error response with the IdleTimeout code and terminate set to true, serialized
        // with fastjson because handleResponse takes a JSON string.
        val errorResponse = VoiceChatConvResponse().apply {
            header = ResponseHeader().apply {
                name = "Error"
                sessionId = sessionContext.voiceChatSessionId
            }
            payload = ResponsePayload().apply {
                errorCode = EnumVoiceChatErrorType.IdleTimeout.code
                errorMessage = "长时间无交互，超时退出"
                terminate = true

            }

        }
        handleResponse(JSON.toJSONString(errorResponse))
    }

    /**
     * 重置上报标识位
     */
    private fun resetReportFlag() {
        isReportedTTSFirstPackageInCurrentSessionLifecycle = false
    }

    /**
     * 等到会话 id 可用后再执行上报
     */
    private fun checkVoiceChatSessionIdBeforeReport(opt: (VoiceChatReportParam) -> Unit): Job =
        controllerScope.launch {
            // The start time is taken before waiting, so the start time in the report comes before
            // the wait for the session id.
            val start = System.currentTimeMillis()
            val voiceChatSessionId =
                waitUntil(sessionContext.voiceChatSessionIdFlow).first()
            opt(VoiceChatReportParam(voiceChatSessionId, start, "ws"))
        }

    /**
     * 上报：TTS首包成功，每个会话生命周期只上报一次
     */
    private fun reportTTSFirstPackageSuccessIfNeeded() {
        // Returns early after the first call until resetReportFlag clears the flag.
        if (isReportedTTSFirstPackageInCurrentSessionLifecycle) return
        isReportedTTSFirstPackageInCurrentSessionLifecycle = true
        checkVoiceChatSessionIdBeforeReport { }
    }

    /**
     * 会话控制器交互点击上报
     */
    private fun trackClickEvent(controlName: String, extra: Map<String, String>) {
        // The c1 and c2 base values come first and putAll(extra) runs after them, so an extra
        // entry named c1 or c2 replaces them.
        UTTrackerHelper.viewClickReporter(
            param.activity,
            "Qwen-App-Page-Voice-Chat",
            controlName,
            mutableMapOf(
                "c1" to voiceChatConfig?.global?.userConfig?.voiceConfig?.code.atLeastEmpty(),
                "c2" to voiceChatConfig?.global?.userConfig?.voiceConfig?.timbre.atLeastEmpty()
            ).apply {
                putAll(extra)
            }
        )
    }

    /**
     * 会话内打点
     */
    private fun sendTrackingEvent(eventName: String, extra: Map<String, String> = emptyMap()) {
        // Both ids are read once, when the event is sent; putAll(extra) below runs after they are
        // set, so extra can override c1 and c2.
        val c1 = sessionContext.sessionId
        val c2 = sessionContext.voiceChatSessionId
        AEM.sendEvent(eventName, mutableMapOf<String, String>().also {
            it["c1"] = c1
            it["c2"] = c2
            it.putAll(extra)
        })
    }

    private fun dumpAECInData(data: ByteArray) {
        aecInDumpUtil?.dump(data)
    }

    private fun dumpAECOutData(data: ByteArray) {
        aecOutDumpUtil?.dump(data)
    }

    private fun dumpMicRingWriteData(data: ByteArray) {
        micRingWriteDumpUtil?.dump(data)
    }

    private fun dumpMicRingReadData(data: ByteArray) {
        micRingReadDumpUtil?.dump(data)
    }

    private fun dumpUpstreamUnEncodeAudioData(data: ByteArray) {
        upstreamUnEncodeAudioDumpUtil?.dump(data)
    }

    private fun dumpTTSDecodedAudioData(data: ByteArray) {
        downstreamDecodedAudioDumpUtil?.dump(data)
    }
}
