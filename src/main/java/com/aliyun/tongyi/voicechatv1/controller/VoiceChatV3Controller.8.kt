/*
 * Controls one voice chat conversation over an RTC manager. It mutes and unmutes playback and the
 * local microphone, sends data-channel messages and counts runs of silent playback audio. It
 * restarts the session after the channel is left while reconnecting, and it drives a conversation
 * timer and an optional idle timer. The idle timeout is raised as a built error response passed
 * through the normal response handler. Reports are held until a voice chat session id is
 * available.
 */
package com.aliyun.tongyi.voicechatv1.controller

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.kit.BYTE_0
import com.aliyun.tongyi.kit.utils.CountUpTimer
import com.aliyun.tongyi.kit.utils.MediaTimeFormatter
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.voicechatv1.VoiceChatReportParam
import com.aliyun.tongyi.voicechatv1.bean.Error
import com.aliyun.tongyi.voicechatv1.bean.ErrorResponse
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcResponseType
import com.aliyun.tongyi.voicechatv1.enums.ReconnectParam
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@Deprecated("请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV3Controller constructor(
    internal val param: VoiceChatControllerParam,
) :
    DefaultLifecycleObserver,
    AppStateListener,
    IVoiceChatController {

    suspend fun onLeaveChannelSuccess() {
        val reconnect = isReconnect()
        logD("onLeaveChannelSuccess: isReconnect=$reconnect")
        // Listening, Thinking and Responding fall back to Idle with no reason. Error becomes Idle
        // only when reconnecting, keeping the error's reason. With no reconnect the error is kept,
        // and any other state stays unchanged.
        val newState = when (getConvState()) {
            is VoiceChatConvState.Listening,
            is VoiceChatConvState.Thinking,
            is VoiceChatConvState.Responding,
                -> {
                VoiceChatConvState.Idle(ReconnectParam(false, null))
            }

            is VoiceChatConvState.Error -> {
                if (reconnect) VoiceChatConvState.Idle(
                    ReconnectParam(false, (getConvState() as VoiceChatConvState.Error).reconnectParam.reason)
                ) else getConvState()
            }

            else -> {
                getConvState()
            }
        }
        // The state is updated before the reconnect steps, so observers see Idle before the new
        // token is requested.
        updateConvState(newState)

        if (!reconnect) {
            return
        }
        logD("onLeaveChannelSuccess: 重连")
        // Retry bookkeeping happens before the token request, so a failing token query still uses
        // up a retry.
        updateLeftReconnectTimes()
        val token = queryToken()
        initSession(token)
    }

    fun sendDataChannelMsg(event: String, data: String): Int {
        logD("sendDataChannelMsg: event=$event, data=$data")
        // The event name is only logged. Only the UTF-8 bytes of the data are sent, and the RTC
        // manager's int result is returned unchanged.
        return getRtcManager().sendDataChannelMsg(data.toByteArray())
    }

    private fun sendSEIMsg(event: String, data: String): Int {
        logD("sendSEIMsg: event=$event, data=$data")
        return getRtcManager().sendDataChannelMsg(data.toByteArray())
    }

    internal var currentLoopTTSPlaySize = 0 // 当前循环TTS播放Size
    internal var currentLoopTTSTotalSize = 0L // 当前循环TTS总Size
    private var continuousSilentAudioLength = 0 // 连续静音音频数据长度
    private var isReportedTTSFirstPackageInCurrentSessionLifecycle: Boolean = false // 当前会话生命周期是否已经上报TTS首包
    /**
     * Must be assigned before getRtcCallback is called, or reading the lateinit property throws.
     */
    private lateinit var rtcCallbackDelegate: Lazy<VoiceChatRtcCallback>

    private fun getRtcCallback(): VoiceChatRtcCallback {
        return rtcCallbackDelegate.value
    }

    /**
     * 播放器
     */
    fun startPlayer() {
        getRtcManager().muteAudioPlaying(false)
    }

    fun resetReceiveTTSFlagAndClearPlayerAudioQueue() {
        // Playback is muted first, and then the finished-playback handling runs.
        stopPlayer()
        onPlayFinished()
    }

    private fun stopPlayer() {
        getRtcManager().muteAudioPlaying(true)
    }

    fun resetCheckPlayFinishFlag() {
        // The played count goes back to zero, and the total is set to Long.MAX_VALUE so any played
        // count stays below it until a real total is assigned.
        currentLoopTTSTotalSize = Long.MAX_VALUE
        currentLoopTTSPlaySize = 0
    }

    /**
     * 判断是否播放了静音数据达到阈值
     */
    fun plusSilentLengthAndCheckIsEnough(data: ByteArray): Boolean {
        // A chunk is silent only if every byte is zero. An empty chunk is also silent but adds
        // nothing to the run length.
        val isSilentAudio = data.all { it == BYTE_0 }
        if (isSilentAudio) {
            continuousSilentAudioLength += data.size
            // 阈值按采样率换算，16k 采样率下为 6400 字节
            if (continuousSilentAudioLength >= getSessionContext().playerAudioSampleRate * 2 * 6400 / 32000) {
                return true
            }
        } else {
            // Any non-silent chunk ends the run, so only consecutive silence counts.
            continuousSilentAudioLength = 0
        }
        return false
    }


    /**
     * 录音机
     */
    fun startRecorder() {
        getRtcManager().muteLocalMic(false)
    }

    fun stopRecorder() {
        getRtcManager().muteLocalMic(true)
    }

    /**
     * Must be assigned before getConvTimer is called, or reading the lateinit property throws.
     */
    private lateinit var convTimerDelegate: Lazy<CountUpTimer>

    private fun getConvTimer(): CountUpTimer {
        return convTimerDelegate.value
    }

    fun sendBroadCastTimerString(seconds: Int) {
        val timerUpdateIntent = Intent("update_timer_string_action")
        // Receivers pick up the formatted duration under the timer_string extra of the
        // update_timer_string_action broadcast.
        timerUpdateIntent.putExtra("timer_string", MediaTimeFormatter.formatDuration(seconds))
        param.activity.sendBroadcast(timerUpdateIntent)
    }

    private var isIdleTimeoutCheckEnabled = false
    private lateinit var idleTimerDelegate: Lazy<CountUpTimer>
    private fun getIdleTimer(): CountUpTimer {
        return idleTimerDelegate.value
    }

    private fun startIdleTimer() {
        // While the check is disabled, starting the idle timer does nothing.
        if (!isIdleTimeoutCheckEnabled) {
            return
        }
        getIdleTimer().start(true)
    }

    private fun resetIdleTimer() {
        // Only a running timer is restarted, so a reset never starts an idle timer that was
        // stopped or never started.
        if (getIdleTimer().isRunning) {
            getIdleTimer().cancel()
            startIdleTimer()
        }
    }

    fun stopIdleTimer(source: String) {
        logD("stopIdleTimer: source=$source")
        getIdleTimer().cancel()
    }

    fun mockIdleTimeoutErrorResponse() = getControllerScope().launch {
        // The timeout is sent as an ERROR response carrying the IdleTimeout code. Handling it
        // through handleResponse treats it the same way as an error received from the service.
        val errorResponse = ErrorResponse(
            type = EnumVoiceChatWebRtcResponseType.ERROR.id,
            error = Error(
                code = EnumVoiceChatErrorType.IdleTimeout.code.toString()
            )
        )
        val msg = JSON.toJSONString(errorResponse)
        handleResponse(msg)
    }

    private fun setEnableIdleTimeoutCheck(enable: Boolean) {
        isIdleTimeoutCheckEnabled = enable
        if (isIdleTimeoutCheckEnabled) {
            startIdleTimer()
        } else {
            stopIdleTimer("disable idle timeout check")
        }
    }

    private fun resetReportFlag() {
        isReportedTTSFirstPackageInCurrentSessionLifecycle = false
    }

    private fun checkVoiceChatSessionIdBeforeReport(reporter: (VoiceChatReportParam) -> Unit): Job {
        return getControllerScope().launch {
            // The timestamp is taken before waiting for the session id, so the report keeps the
            // time of the request rather than the time the id became available.
            val requestSendEventTimestamp = System.currentTimeMillis()
            val voiceChatSessionId = getSessionContext().voiceChatSessionIdFlow.waitUntil().first()
            reporter(
                VoiceChatReportParam(
                    voiceChatSessionId,
                    requestSendEventTimestamp,
                    "rtc"
                )
            )
        }
    }
}
