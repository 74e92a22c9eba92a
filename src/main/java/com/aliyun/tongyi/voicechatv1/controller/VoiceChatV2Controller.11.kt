/*
 * A voice chat controller that observes the lifecycle and app state and turns avatar status
 * messages into standard WebRTC-style responses. Most messages pass through
 * convertToStandardResponseIfNeeded unchanged; only an avatar status change becomes a synthesized
 * output-buffer or cancel event. That conversion keeps the last avatar state and an interrupt flag
 * in fields shared across calls. When a session ends, a result event carrying session ids and
 * timestamps can go out on the default EventBus. Logging helpers tag each line with the thread,
 * and error logs also reach the debug host and the exception monitor.
 */
package com.aliyun.tongyi.voicechatv1.controller

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * The deprecation message directs callers to create instances through VoiceChatControllerCreator.
 */
@Deprecated("请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV2Controller(
    private val param: VoiceChatControllerParam
) : DefaultLifecycleObserver, AppStateListener, IVoiceChatController {

    companion object {
        private const val TAG = "VoiceChatV2Controller"
    }

    /**
     * These four dump helpers are set together by createDumpUtils and cleared together by
     * destroyDumpUtils.
     */
    private var aecInDumpUtil: AudioDumpUtils? = null
    private var aecOutDumpUtil: AudioDumpUtils? = null
    private var upstreamAudioDumpUtil: AudioDumpUtils? = null
    private var downstreamAudioDumpUtil: AudioDumpUtils? = null

    /**
     * Every call builds fresh instances and replaces any existing ones.
     */
    private fun createDumpUtils() {
        aecInDumpUtil = AudioDumpUtils("voice_chat_aec_in_stereo")
        aecOutDumpUtil = AudioDumpUtils("voice_chat_aec_out_stereo")
        upstreamAudioDumpUtil = AudioDumpUtils("voice_chat_upstream_stereo")
        downstreamAudioDumpUtil = AudioDumpUtils("voice_chat_downstream_mono")
    }

    /**
     * This only drops the references; it does not flush or close anything.
     */
    private fun destroyDumpUtils() {
        aecInDumpUtil = null
        aecOutDumpUtil = null
        upstreamAudioDumpUtil = null
        downstreamAudioDumpUtil = null
    }

    private fun logDOnDebug(msg: String) {
        if (DeveloperUtil.enable()) {
            logD(msg)
        }
    }

    /**
     * Only this log level adds hashCode(), which tells apart lines from different controller
     * instances.
     */
    private fun logD(msg: String) {
        TLogger.debug(TAG, "🟢 " + Thread.currentThread() + " hashCode=" + hashCode() + " " + msg)
    }

    private fun logI(msg: String) {
        TLogger.info(TAG, "🟢 " + Thread.currentThread() + "  " + msg)
    }

    private fun logW(msg: String) {
        TLogger.warning(TAG, "🟡 " + Thread.currentThread() + "  " + msg)
    }


    private fun logEOnDebug(msg: String) {
        if (DeveloperUtil.enable()) {
            logE(msg)
        }
    }

    /**
     * Besides logging, the message goes to the debug host with an "异常：" prefix in developer mode,
     * and to VoiceChatExceptionMonitor unless isReportMonitor is false.
     */
    private fun logE(msg: String, isReportMonitor: Boolean = true) {
        TLogger.error(TAG, "🔴 " + Thread.currentThread() + "  " + msg)
        callbackDebugMsg("异常：$msg")
        if (isReportMonitor) {
            VoiceChatExceptionMonitor.report(msg)
        }
    }

    private fun isNetWorkAvailable(): Boolean {
        return NetworkUtil.isConnected(param.getActivity())
    }

    /**
     * This has two guards. An empty text session id logs a warning and returns, and an empty event
     * name returns without a log. Only after both pass is the result posted under the configured
     * event name.
     */
    private fun postVoiceChatFinishIfNeeded() {
        if (getSessionContext().getSessionId().isNullOrEmpty()) {
            logW("postVoiceChatFinish: textSessionId 为空，不向主 chat 抛事件插入气泡")
            return
        }

        if (param.getPostVoiceChatFinishEventName().isNullOrEmpty()) {
            return
        }
        val (startTime, finishTime) = getConvTimer().getStartTimestamp() to getConvTimer().getEndTimestamp()
        val resultParam = VoiceChatResultParam().also {
            it.textSessionId = getSessionContext().getSessionId()
            it.textMsgId = getSessionContext().getLastMsgId()
            it.startTime = startTime
            it.finishTime = finishTime

            it.agentId = getSessionContext().getAgentId()
            // sessionId holds the voice chat session id, which is a different value from
            // textSessionId above.
            it.sessionId = getSessionContext().getVoiceChatSessionId()
        }
        logD("postVoiceChatFinish: voice chat 结束，向外抛事件, param=${JSON.toJSONString(resultParam)}")
        val messageEvent = MessageEvent(param.getPostVoiceChatFinishEventName(), resultParam)
        EventBus.getDefault().post(messageEvent)
    }

    /**
     * videoController reads this during construction, so the inner controller is built when this
     * class is built. Its lambdas read session state only when they are invoked.
     */
    private val _videoController: VideoControllerInner by lazy {
        VideoControllerInner(
            param = param,
            getGson = { getGson() },
            getControllerScope = { getControllerScope() },
            getLastMsgId = { getSessionContext().getLastMsgId() },
            getIncrementMsgId = { getSessionContext().getIncrementMsgId() },
            logD = ::logD,
            logI = ::logI,
            logW = ::logW,
            logE = ::logE,
            activeFirstResponse = {},
            getEventLogger = { getEventLogger() },
            getVoiceChatModelType = { getSessionContext().getModelType() },
        )
    }
    override val videoController: IVideoController = _videoController

    /**
     * Messages from uid "server" are returned as they are. A non-server message is replaced only
     * when its header name is AvatarStatusChanged and it carries a known state that differs from
     * currentAvatarStatus; every other case returns msg unchanged.
     */
    private fun convertToStandardResponseIfNeeded(uid: String, msg: String): String {
        if (uid == "server") {
            return msg
        }
        logD("convertToStandardResponseIfNeeded: uid - $uid $msg")
        val eventType = try {
            getGson().fromJson<JsonObject>(msg, JsonObject::class.java)?.getAsJsonObject("header")?.get("name")?.asString
        } catch (e: Throwable) {
            // A parse failure is logged without a monitor report and leaves eventType null, so the
            // raw message is returned.
            logE("handleResponse: 解析 type 失败, msg=$msg", false)
            null
        }
        if (eventType != "AvatarStatusChanged") {
            return msg
        }
        val avatarStatusChanged = try {
            getGson().fromJson(msg, AvatarStatusChanged::class.java)
        } catch (e: Throwable) {
            null
        }
        val currentStatus = avatarStatusChanged?.payload?.currentStatus
        // A null or unrecognized status falls back to the original message.
        val newState = EnumAvatarState.fromName(currentStatus) ?: return msg
        // A repeated state is not converted again. For example, SPEAKING then SPEAKING gives
        // OutputAudioBufferStarted first and the raw message second.
        if (newState == currentAvatarStatus) {
            return msg
        }
        logD("convertToStandardResponseIfNeeded: 数字人状态变化, old=${currentAvatarStatus?.name}, new=${newState.name} $isInterrupted")
        currentAvatarStatus = newState
        // There is no else branch, so these two cases cover every EnumAvatarState value.
        val standardResponse = when (newState) {
            EnumAvatarState.SPEAKING -> OutputAudioBufferStarted(
                responseId = "mock_" + IdUtils.createUUID(),
                eventType = EnumVoiceChatWebRtcResponseType.OUTPUT_AUDIO_BUFFER_STARTED.id
            )
            EnumAvatarState.LISTENING -> {
                // The interrupt flag is consumed once. The first LISTENING after an interrupt
                // yields RESPONSE_CANCELED and sets isRealResponseCanceled. A later LISTENING
                // yields OutputAudioBufferStopped.
                if (isInterrupted) {
                    isInterrupted = false
                    val clientEventId = "mock_" + IdUtils.createUUID()
                    isRealResponseCanceled = true
                    GeneralResponse(
                        type = EnumVoiceChatWebRtcResponseType.RESPONSE_CANCELED.id,
                        eventId = clientEventId
                    )
                } else {
                    OutputAudioBufferStopped(
                        responseId = "mock_" + IdUtils.createUUID(),
                        eventType = EnumVoiceChatWebRtcResponseType.OUTPUT_AUDIO_BUFFER_STOPPED.id
                    )
                }
            }
        }
        // The synthesized response is serialized with the same Gson instance used for parsing.
        val msgForLocal = getGson().toJson(standardResponse)
        return msgForLocal
    }

    private var isInterrupted = false
    /**
     * This stays null until the first recognized avatar status, so that first status always counts
     * as a change.
     */
    private var currentAvatarStatus: EnumAvatarState? = null

    private var isRealResponseCanceled = false

    /**
     * This launches on the controller scope and feeds an ErrorResponse with the MOCK_AVATAR_ERROR
     * code, serialized with fastjson, through handleResponse. The returned Job lets the caller
     * cancel it.
     */
    @Suppress("unused")
    private fun mockAvatarErrorResponse(): Job {
        return getControllerScope().launch {
            handleResponse(JSON.toJSONString(ErrorResponse(
                eventType = EnumVoiceChatWebRtcResponseType.ERROR.id,
                error = Error(
                    code = EnumVoiceChatErrorType.MOCK_AVATAR_ERROR.code.toString()
                )
            )))
        }
    }

    /**
     * This forwards to the conversation host only when DeveloperUtil.enable() is true.
     */
    private fun callbackDebugMsg(msg: String) {
        if (DeveloperUtil.enable()) {
            param.getConvHost().debugMsg(msg)
        }
    }

    /**
     * This replaces the system primary clip with a plain-text clip under the given label.
     */
    private fun copyToClipboard(label: String, text: String) {
        val clipboard = param.getActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
    }
}
