/*
 * Sends JSON control messages over the RTC data channel: cancelling the current response, marking
 * speech start and stop for the current item, and finishing the session. Interrupts, mock
 * responses and multimodel uploads are handed to coroutines on controllerScope, so the public
 * methods return before the work runs. The cancel and speech messages read the shared responseId
 * and itemId fields when each request is built.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.lifecycle.DefaultLifecycleObserver
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.voicechatv1.bean.ConversationItemSpeechStarted
import com.aliyun.tongyi.voicechatv1.bean.ConversationItemSpeechStopped
import com.aliyun.tongyi.voicechatv1.bean.GeneralRequest
import com.aliyun.tongyi.voicechatv1.bean.ResponseCancelRequest
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.aliyun.tongyi.voicechatv1.mainchat.EnumUploadMultiModelType
import kotlinx.coroutines.launch

@Deprecated("请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV2Controller : DefaultLifecycleObserver, AppStateListener, IVoiceChatController {
    /**
     * Read by responseCancel to tell the remote side which response to stop; it may still be null
     * when read.
     */
    private var responseId: String? = null

    private var itemId: String? = null

    override fun interrupt(source: String) {
        logD("interrupt: source=$source")
        // The cancel runs inside the coroutine, so the Int returned by responseCancel is discarded
        // here.
        controllerScope.launch {
            responseCancel()
        }
    }

    private fun responseCancel(): Int {
        // 根据远端能力优先处理停止
        if (!rtcManager.state.videoConfig.remoteConfig.isEnableRemoteVideo) {
            // Local TTS playback is cleared only when remote video is disabled.
            resetReceiveTTSFlagAndClearPlayerAudioQueue()
        }

        val request = ResponseCancelRequest(responseId)
        // Returns the result of sendDataChannelMsg for the serialized cancel request.
        return sendDataChannelMsg(request.type.atLeastEmpty(), gson.toJson(request))
    }

    internal fun conversationItemSpeechStarted() {
        val request = ConversationItemSpeechStarted(itemId = itemId)

        sendDataChannelMsg(request.type.atLeastEmpty(), gson.toJson(request))
    }

    private fun conversationItemSpeechStopped() {
        val request = ConversationItemSpeechStopped(itemId = itemId)

        sendDataChannelMsg(request.type.atLeastEmpty(), gson.toJson(request))
    }

    private fun sessionFinish(): Int {
        val request = GeneralRequest(EnumVoiceChatWebRtcRequestType.SESSION_FINISH.id)
        return sendDataChannelMsg(request.type.atLeastEmpty(), gson.toJson(request))
    }

    /**
     * An empty player queue is reported to the remote side as speech stopped for the current item.
     */
    fun onPlayerQueueEmpty() {
        conversationItemSpeechStopped()
    }

    override fun mockResponse(response: String?) {
        // Null or empty input is dropped before any coroutine is launched.
        if (response.isNullOrEmpty()) {
            return
        }

        controllerScope.launch {
            handleResponse(response)
        }
    }

    override fun appendMultiModelBuffer(type: EnumUploadMultiModelType, url: String) {
        controllerScope.launch {
            appendMultiModelBufferTask(type, url, this@VoiceChatV2Controller, false)
        }
    }

    override fun restart(source: String, isEnableConfigCache: Boolean) {
        // Restart always clears the session id.
        reloadConfigInner(source = source, isClearSessionId = true, isEnableConfigCache = isEnableConfigCache)
    }

    /**
     * Built on first access and holds only the controller's own callback.
     */
    private val responseCallbacks: List<IVoiceChatRTCResponseCallback> by lazy {
        listOf(
            controllerResponseCallback
        )
    }

    private val controllerResponseCallback by lazy {
        object : IVoiceChatRTCResponseCallback {
        }
    }
}
