/*
 * Handles the side work of a voice-chat session: it picks a video controller from the parameters,
 * can dump microphone and player audio, and turns avatar status messages from non-server senders
 * into standard audio-buffer or cancel responses. It also posts a finish event over EventBus with
 * the session's timing. Mutable fields such as currentAvatarStatus, isInterrupted and the TTS
 * first-package flag carry state from one call to the next. Error logging also sends the message
 * to the debug callback and, by default, to the exception monitor.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.lifecycle.DefaultLifecycleObserver
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.kit.utils.AudioDumpUtils
import com.aliyun.tongyi.kit.utils.IdUtils
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.voicechat.VoiceChatExceptionMonitor
import com.aliyun.tongyi.voicechat.bean.VoiceChatResultParam
import com.aliyun.tongyi.voicechatv1.bean.Error
import com.aliyun.tongyi.voicechatv1.bean.ErrorResponse
import com.aliyun.tongyi.voicechatv1.bean.GeneralResponse
import com.aliyun.tongyi.voicechatv1.bean.OutputAudioBufferStarted
import com.aliyun.tongyi.voicechatv1.bean.OutputAudioBufferStopped
import com.aliyun.tongyi.voicechatv1.controller.video.IVideoController
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcResponseType
import com.aliyun.tongyi.voicechatv1.enums.avatar.AvatarStatusChanged
import com.aliyun.tongyi.voicechatv1.enums.avatar.EnumAvatarState
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

@Deprecated("请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV3Controller : IVoiceChatController, DefaultLifecycleObserver, AppStateListener {
    internal val param: VoiceChatControllerParam

    /**
     * Reports the TTS first package at most once per session lifecycle. The flag is set before the
     * session-id check, so a report skipped by that check is not retried.
     */
    internal fun reportTTSFirstPackageSuccessIfNeeded() {
        if (isReportedTTSFirstPackageInCurrentSessionLifecycle) {
            return
        }
        isReportedTTSFirstPackageInCurrentSessionLifecycle = true

        checkVoiceChatSessionIdBeforeReport {
            it.finishWithSuccess(VoiceChatReportStage.TTS_FIRST_PACKAGE)
        }
    }

    companion object {
    }
 
    /**
     * Holds the last avatar state that was turned into a response, so a repeated status produces
     * nothing new.
     */
    private var currentAvatarStatus: EnumAvatarState? = null
    /**
     * When this is true at the next LISTENING transition, a cancel response is sent instead of
     * buffer-stopped, and the flag is cleared.
     */
    private var isInterrupted = false
    private var isRealResponseCanceled = false
    private var isReportedTTSFirstPackageInCurrentSessionLifecycle = false

    /**
     * These stay null until createDumpUtils runs, and they are nulled again by destroyDumpUtils.
     * While they are null, the dump methods do nothing.
     */
    private var micAudioDumpUtil: AudioDumpUtils? = null
    private var playerDataDumpUtil: AudioDumpUtils? = null

    internal fun dumpMicAudioData(data: ByteArray) {
        micAudioDumpUtil?.dump(data)
    }

    internal fun dumpPlayerAudioData(data: ByteArray) {
        playerDataDumpUtil?.dump(data)
    }

    /**
     * THIRD falls back to the no-op controller when the plugin id is null or empty, so every
     * branch yields a usable IVideoController.
     */
    private val _videoController by lazy {
        val videoController = when (param.videoControllerType) {
            EnumVideoControllerType.FFE -> {
                FfeVideoControllerImpl(param.activity, param.rootViewToAddRtcView, param.voiceChatType, logCallback = {
                    logD(it)
                }, errorCallback = {
                    logE(it)
                })
            }

            EnumVideoControllerType.THIRD -> {
                val id = param.thridPartyVideoControllerId
                if (id.isNullOrEmpty()) {
                    NoopVideoControllerImpl()
                } else {
                    PluginBasedVideoController(id = id,
                                               logD = { msg ->
                                                   logD(msg)
                                               },
                                               logE = { msg ->
                                                   logE(msg)
                                               },
                                               activity = param.activity,
                                               fatherLayout = param.rootViewToAddRtcView,
                                               voiceChatType = param.voiceChatType)
                }
            }

            EnumVideoControllerType.NONE -> {
                NoopVideoControllerImpl()
            }
        }
        videoController
    }
    /**
     * Reading the lazy value here runs its selection block when this property is initialised.
     */
    private val videoController: IVideoController = _videoController

    private fun createDumpUtils() {
        micAudioDumpUtil = AudioDumpUtils("voice_chat_v3_mic_audio_mono")
        playerDataDumpUtil = AudioDumpUtils("voice_chat_v3_player_audio_mono")
    }

    private fun destroyDumpUtils() {
        micAudioDumpUtil = null
        playerDataDumpUtil = null
    }

    /**
     * Logs only when developer mode is on.
     */
    private fun logDOnDebug(msg: String) {
        if (DeveloperUtil.enable()) {
            logD(msg)
        }
    }

    internal fun logD(msg: String) {
        // The hash code tells apart log lines from different controller instances that run at the
        // same time.
        TLogger.debug("VoiceChatV3Controller", "🟢 ${Thread.currentThread()} hashCode=${hashCode()} $msg")
    }

    private fun logI(msg: String) {
        TLogger.info("VoiceChatV3Controller", "🟢 ${Thread.currentThread()}  $msg")
    }

    private fun logW(msg: String) {
        TLogger.warning("VoiceChatV3Controller", "🟡 ${Thread.currentThread()}  $msg")
    }

    private fun logEOnDebug(msg: String) {
        if (DeveloperUtil.enable()) {
            logE(msg)
        }
    }

    /**
     * Pass isReportMonitor = false to log and show the debug message without sending it to
     * VoiceChatExceptionMonitor.
     */
    private fun logE(msg: String, isReportMonitor: Boolean = true) {
        TLogger.error("VoiceChatV3Controller", "🔴 ${Thread.currentThread()}  $msg")
        callbackDebugMsg("异常：$msg")
        if (isReportMonitor) {
            VoiceChatExceptionMonitor.report(msg)
        }
    }

    private fun isNetWorkAvailable(): Boolean {
        return NetworkUtil.isConnected(param.activity)
    }

    /**
     * Posts nothing when the text session id or the configured event name is missing, so no chat
     * bubble is inserted for that session.
     */
    private fun postVoiceChatFinishIfNeeded() {
        val textSessionId = sessionContext.sessionId
        if (textSessionId.isNullOrEmpty()) {
            logW("postVoiceChatFinish: textSessionId 为空，不向主 chat 抛事件插入气泡")
            return
        }

        if (param.postVoiceChatFinishEventName.isNullOrEmpty()) {
            return
        }

        val (startTimestamp, endTimestamp) = convTimer.let { it.startTimestamp to it.endTimestamp }
        // This local param shadows the controller's field, which is why the event name below is
        // read through this.param.
        val param = VoiceChatResultParam()
        param.textSessionId = sessionContext.sessionId
        param.textMsgId = sessionContext.lastMsgId
        param.startTime = startTimestamp
        param.finishTime = endTimestamp
        param.agentId = sessionContext.agentId
        param.sessionId = sessionContext.voiceChatSessionId
        logD("postVoiceChatFinish: voice chat 结束，向外抛事件, param=${JSON.toJSONString(param)}")
        EventBus.getDefault().post(MessageEvent(this.param.postVoiceChatFinishEventName, param))
    }

    override fun getVideoController(): IVideoController = videoController

    /**
     * Messages from "server" pass through unchanged. Other messages are rewritten only when
     * header.name is "AvatarStatusChanged" and the status is both known and different from the
     * last one. In every other case the original text is returned.
     */
    internal fun convertToStandardResponseIfNeeded(uid: String, msg: String): String {
        if (uid == "server") {
            return msg
        }

        logD("convertToStandardResponseIfNeeded: uid - $uid $msg")
        var type: String? = null
        try {
            val json = gson.fromJson(msg, JsonObject::class.java)
            type = json?.getAsJsonObject("header")?.get("name")?.asString
        } catch (t: Throwable) {
            // A parse failure leaves type null, so the message is returned unchanged below.
            logE("handleResponse: 解析 type 失败, msg=$msg")
        }

        if (type != "AvatarStatusChanged") {
            return msg
        }

        // A failed parse is ignored on purpose. The status then becomes null, and that null is
        // passed to fromName.
        var avatarStatusChanged: AvatarStatusChanged? =  null
        try {
            avatarStatusChanged = gson.fromJson(msg, AvatarStatusChanged::class.java)
        } catch (t: Throwable) {
        }
        val status = avatarStatusChanged?.payload?.currentStatus
        val enum = EnumAvatarState.fromName(status)
        if (enum == null) {
            return msg
        }

        // Example: if two SPEAKING updates arrive in a row, only the first produces
        // OutputAudioBufferStarted. The second is returned as received.
        if (enum == currentAvatarStatus) {
            return msg
        }

        logD("convertToStandardResponseIfNeeded: 数字人状态变化, old=${currentAvatarStatus?.name}, new=${enum.name} ${isInterrupted}")
        currentAvatarStatus = enum

        // Translate the avatar state into the standard audio-buffer / cancel response
        val responseObj = when (enum) {
            // Example: SPEAKING followed by LISTENING with isInterrupted false gives
            // OutputAudioBufferStopped with an id of "mock_" plus a UUID. If isInterrupted is
            // true, the result is RESPONSE_CANCELED, and isRealResponseCanceled is set.
            EnumAvatarState.LISTENING -> {
                if (!isInterrupted) {
                    OutputAudioBufferStopped(id = "mock_${IdUtils.createUUID()}", type = EnumVoiceChatWebRtcResponseType.OUTPUT_AUDIO_BUFFER_STOPPED.id)
                } else {
                    isInterrupted = false
                    isRealResponseCanceled = true
                    GeneralResponse(id = "mock_${IdUtils.createUUID()}", type = EnumVoiceChatWebRtcResponseType.RESPONSE_CANCELED.id)
                }
            }

            EnumAvatarState.SPEAKING -> {
                OutputAudioBufferStarted(id = "mock_${IdUtils.createUUID()}", type = EnumVoiceChatWebRtcResponseType.OUTPUT_AUDIO_BUFFER_STARTED.id)
            }
        }

        // The synthesized object is serialised with gson, so callers always get back a JSON
        // string.
        return gson.toJson(responseObj)
    }

    /**
     * Runs on controllerScope and passes a MOCK_AVATAR_ERROR error response into handleResponse,
     * so it goes through the same path as a received message.
     */
    private fun mockAvatarErrorResponse() = controllerScope.launch {
        val error = ErrorResponse(type = EnumVoiceChatWebRtcResponseType.ERROR.id, error = Error(code = EnumVoiceChatErrorType.MOCK_AVATAR_ERROR.code.toString()))
        handleResponse(JSON.toJSONString(error))
    }

    /**
     * Sends debug text to the conversation host only in developer mode. logE calls this for every
     * error.
     */
    private fun callbackDebugMsg(msg: String) {
        if (DeveloperUtil.enable()) {
            param.convHost.debugMsg(msg)
        }
    }
}
