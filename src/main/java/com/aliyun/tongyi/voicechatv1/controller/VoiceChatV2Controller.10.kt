/*
 * Runs the upstream side of a voice chat on the controller's coroutine scope. Each step pairs 16
 * kHz microphone bytes with reference playback bytes and feeds them to the sgp engine as stereo.
 * The engine's output is forwarded to sendAudioData in 640-byte slices. Two count-up timers share
 * controllerScope, one for the conversation and one for idle detection, and an idle timeout is
 * injected into handleResponse as a synthetic JSON error. The TTS first-package metric is reported
 * once per session lifecycle, after the session id flow yields a value.
 */
package com.aliyun.tongyi.voicechatv1.controller

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.livechat.internal.utils.ByteRingBuffer
import com.aliyun.tongyi.kit.media.audio.AudioDataUtils
import com.aliyun.tongyi.kit.utils.AudioDumpUtils
import com.aliyun.tongyi.kit.utils.CountUpTimer
import com.aliyun.tongyi.kit.utils.MediaTimeFormatter
import com.aliyun.tongyi.kit.utils.SampleRateUtils
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.voicechatv1.VoiceChatReportParam
import com.aliyun.tongyi.voicechatv1.VoiceChatReporter
import com.aliyun.tongyi.voicechatv1.bean.Error
import com.aliyun.tongyi.voicechatv1.bean.ErrorResponse
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcResponseType
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.time.ExperimentalTime
import kotlin.time.measureTime

// This excerpt shows part of VoiceChatV2Controller: the upstream audio step and send path,
// the idle and session timers, the TTS first-package report, and the debug audio dumps.
// Members used here that are declared in other parts:
//   val controllerScope: SingleThreadCoroutineScope
//   private val controllerState: VoiceChatControllerState
//   val convState: VoiceChatConvState
//   val sessionContext: VoiceChatSessionContext
//   suspend fun handleResponse(msg: String)
//   private suspend fun sendAudioData(data: ByteArray)
//   private val micRingBuffer: ByteRingBuffer
//   private val upstreamAudioRingBuffer: ByteRingBuffer
//   private val sgpEngine: INativeSGPEngine?
//   fun logD(msg: String)
//   private fun logEOnDebug(msg: String)
//   fun logE(s: String, z: Boolean = false)
@Deprecated("请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV2Controller(
    val param: VoiceChatControllerParam,
) : DefaultLifecycleObserver, AppStateListener, IVoiceChatController {

    /**
     * Reference (playback) audio for echo processing; while it is null, stepProcessData logs an
     * error and does nothing.
     */
    var refRingBuffer: ByteRingBuffer? = null

    /**
     * Passed to the engine as a float on every step.
     */
    var playerSoundLevel: Int = 0

    /**
     * Passed to the engine with every step's input.
     */
    var ttsRoundSequenceId: Int = 0

    @OptIn(ExperimentalTime::class)
    private suspend fun stepProcessData() {
        // 数据够了, 才能做送审
        // 这里建议都用 16k 录音数据
        val availableUplinkLen = micRingBuffer.available
        // Copied into a local so the null check smart-casts and the same buffer is used for the
        // whole step.
        val refRingBuffer = refRingBuffer
        if (refRingBuffer == null) {
            logE("stepProcessData: refRingBuffer is null!")
            return
        }
        val availableDownlinkLen = refRingBuffer.available

        val stepRange = 256
        val uplinkLen = stepRange
        // Scaled to the player rate so both reads cover the same time span; e.g. at 48000 Hz this
        // is 48000 / 16000 * 256 = 768, and at 16000 Hz it is 256.
        val downlinkLen = (sessionContext.playerAudioSampleRate.toDouble() / 16000 * stepRange).toInt()
        // Nothing is read unless both buffers hold a full step, which keeps the two channels
        // aligned.
        if (availableUplinkLen < uplinkLen) return
        if (availableDownlinkLen < downlinkLen) return
        val upInput = micRingBuffer.read(uplinkLen)
        val downInput = refRingBuffer.read(downlinkLen)

        // Brings the reference channel to 16 kHz and stepRange length so it can be merged with the
        // microphone channel.
        val downInput16k = SampleRateUtils.resample(downInput, sessionContext.playerAudioSampleRate, 16000, stepRange)
        val input = AudioDataUtils.mergeMonoToStereo(upInput, downInput16k)

        dumpAECInData(input)

        // The engine writes twice stepRange, 512 bytes, into this buffer.
        val outputAudioBytes = ByteArray(stepRange * 2)
        var result: Int? = null

        measureTime {
            result = sgpEngine?.stepProcessInputAudio(input, outputAudioBytes, ttsRoundSequenceId, playerSoundLevel.toFloat())
        }

        dumpAECOutData(outputAudioBytes)

        // A missing engine leaves result null, which also fails this check and ends the step.
        if (result != 0) {
            logEOnDebug("stepProcessData: error, result=$result")
            return
        }

        // When muted, the audio is still consumed and processed, but nothing is sent upstream.
        if (controllerState.isMute()) {
            return
        }

        if (convState == VoiceChatConvState.Listening || controllerState.isDuplex()) {
            // 双工模式下, 即使处于 TTSPlaying 或者 Processing 状态生成音频数据, 也可以上行
            upstreamAudio(outputAudioBytes)
        }

    }

    private suspend fun upstreamAudio(data: ByteArray) {
        // Bytes accumulate across steps, and at most one 640-byte slice is sent per call. With
        // 512-byte steps, the first call sends nothing, the second sends 640 of 1024 and keeps
        // 384.
        upstreamAudioRingBuffer.write(data)
        val minTimesliceLen = 320 * 2 // 每帧 640 字节被认为是一个有效的时间片
        if (upstreamAudioRingBuffer.available < minTimesliceLen) {
            return
        }
        val readDataUpAudio = upstreamAudioRingBuffer.read(minTimesliceLen)
        sendAudioData(readDataUpAudio)
    }

    /**
     * Created on first use and bound to controllerScope.
     */
    private val convTimer by lazy {
        CountUpTimer(scope = controllerScope)
    }

    @Suppress("SameParameterValue")
    internal fun sendBroadCastTimerString(seconds: Int) {
        val intent = Intent("update_timer_string_action")
        // The seconds count is formatted as a duration string for the receiver of this action.
        intent.putExtra("timer_string", MediaTimeFormatter.formatDuration(seconds.toInt()))
        param.activity.sendBroadcast(intent)
    }

    private val idleTimer by lazy {
        CountUpTimer(scope = this.controllerScope)
    }

    private var isIdleTimeoutCheckEnabled: Boolean = false

    private fun startIdleTimer() {
        // The timer starts only while the idle check is enabled.
        if (isIdleTimeoutCheckEnabled) {
            idleTimer.start(true)
        }
    }

    private fun resetIdleTimer() {
        // Only a running timer is restarted, so activity never starts an idle timer that was
        // stopped or never started.
        if (idleTimer.isRunning) {
            idleTimer.cancel()
            startIdleTimer()
        }
    }

    internal fun stopIdleTimer(source: String) {
        logD("stopIdleTimer: source=$source")
        idleTimer.cancel()
    }

    internal fun mockIdleTimeoutErrorResponse() = controllerScope.launch {
        // The IdleTimeout code is wrapped in an ERROR-type response and serialized to JSON, so the
        // timeout takes the same handleResponse path as a server error.
        val errorObj = Error(errorCode = EnumVoiceChatErrorType.IdleTimeout.code.toString())

        val rsp = ErrorResponse(
            type = EnumVoiceChatWebRtcResponseType.ERROR.id,
            error = errorObj
        )

        handleResponse(JSON.toJSONString(rsp))
    }


    private fun setEnableIdleTimeoutCheck(enable: Boolean) {
        // Enabling starts the idle timer, and disabling cancels it.
        this.isIdleTimeoutCheckEnabled = enable
        if (enable) {
            startIdleTimer()
        } else {
            stopIdleTimer("disable idle timeout check")
        }
    }

    // 性能数据上报部分

    private var isReportedTTSFirstPackageInCurrentSessionLifecycle = false

    private fun resetReportFlag() {
        // Clears the once-only flag so the next session lifecycle can report again.
        isReportedTTSFirstPackageInCurrentSessionLifecycle = false
    }

    // 等待会话 id 就绪后再上报
    private fun checkVoiceChatSessionIdBeforeReport(reporter: (VoiceChatReportParam) -> Unit) = controllerScope.launch {
        // Taken before suspending on the session id, so the report carries the call time rather
        // than the time the id became ready.
        val nowTimestamp = System.currentTimeMillis()
        val voiceChatSessionId = sessionContext.voiceChatSessionIdFlow.waitUntil().first()
        val param = VoiceChatReportParam(
            voiceChatSessionId = voiceChatSessionId,
            timestamp = nowTimestamp,
            connectType = "rtc"
        )
        reporter(param)
    }

    // 可以调用多次, 保证仅上报一次
    internal fun reportTTSFirstPackageSuccessIfNeeded() {
        if (isReportedTTSFirstPackageInCurrentSessionLifecycle) {
            return
        }
        // The flag is set before the launch, so calls made while waiting for the id do not queue a
        // second report.
        isReportedTTSFirstPackageInCurrentSessionLifecycle = true

        checkVoiceChatSessionIdBeforeReport { reportParam ->
            VoiceChatReporter.reportTTSFirstPackageSuccess(reportParam)
        }
    }


    // audio dump

    private fun dumpAECInData(data: ByteArray) {
        // Each dump does nothing while its utility is null.
        aecInDumpUtil?.dump(data)
    }

    private fun dumpAECOutData(data: ByteArray) {
        aecOutDumpUtil?.dump(data)
    }

    private fun dumpUpstreamAudioData(data: ByteArray) {
        upstreamAudioDumpUtil?.dump(data)
    }

    private fun dumpDownstreamAudioData(data: ByteArray) {
        downstreamAudioDumpUtil?.dump(data)
    }

    /**
     * A null value means the matching dump is off.
     */
    private var upstreamAudioDumpUtil: AudioDumpUtils? = null
    private var downstreamAudioDumpUtil: AudioDumpUtils? = null
    private var aecInDumpUtil: AudioDumpUtils? = null
    private var aecOutDumpUtil: AudioDumpUtils? = null

}
