/*
 * Runs one voice-chat session over a data channel. Speech start and stop, session finish and
 * response cancel are each built as a request bean, serialized with gson and sent through
 * sendDataChannelMsg, tagged with the bean's type. mockResponse, appendMultiModelBuffer and
 * interrupt hand their work to controllerScope coroutines, so they return before that work runs.
 * itemId and responseId are shared state that is read into the outgoing requests. Response events
 * come back through a lazily built callback list whose first entry forwards to this controller.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.lifecycle.DefaultLifecycleObserver
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.voicechatv1.bean.ConversationItemSpeechStarted
import com.aliyun.tongyi.voicechatv1.bean.ConversationItemSpeechStopped
import com.aliyun.tongyi.voicechatv1.bean.GeneralRequest
import com.aliyun.tongyi.voicechatv1.bean.ResponseCancelRequest
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.aliyun.tongyi.voicechatv1.mainchat.EnumUploadMultiModelType
import kotlinx.coroutines.launch

@Deprecated("请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV3Controller(
    private val param: VoiceChatControllerParam
) : DefaultLifecycleObserver, AppStateListener, IVoiceChatController {

    /**
     * Item id copied into the speech-started and speech-stopped requests; it is sent as it stands,
     * null included.
     */
    private var itemId: String? = null

    /**
     * Response id put into the cancel request; a null value is passed through unchanged.
     */
    private var responseId: String? = null

    override fun mockResponse(response: String?) {
        val surgeon = `$surgeonFlag`
        // The patch receives this controller plus the raw response, so it replaces the whole
        // method, including the empty check below.
        if (InstrumentAPI.support(surgeon, "-80853844")) {
            surgeon!!.`surgeon$dispatch`("-80853844", arrayOf<Any?>(this, response))
            return
        }
        // Null or empty input returns here, so no coroutine is launched for it.
        if (response.isNullOrEmpty()) {
            return
        }
        // handleResponse runs inside the coroutine, so the caller returns before the response is
        // processed.
        controllerScope.launch {
            handleResponse(response)
        }
    }

    override fun appendMultiModelBuffer(type: EnumUploadMultiModelType, url: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1009084998")) {
            surgeon!!.`surgeon$dispatch`("1009084998", arrayOf<Any?>(this, type, url))
            return
        }
        controllerScope.launch {
            // The controller is named explicitly because inside launch, plain this refers to the
            // coroutine scope.
            appendMultiModelBufferTask(type, url, this@VoiceChatV3Controller)
        }
    }


    override fun restart(source: String, isEnableConfigCache: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1323147460")) {
            surgeon!!.`surgeon$dispatch`("-1323147460", arrayOf<Any?>(this, source, isEnableConfigCache))
            return
        }
        // Always passes true as the second argument; only the source and the cache flag come from
        // the caller.
        reloadConfigInner(source, true, isEnableConfigCache)
    }

    // 用户开始说话
    internal fun conversationItemSpeechStarted() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-559080588")) {
            surgeon!!.`surgeon$dispatch`("-559080588", arrayOf<Any?>(this))
            return
        }
        val e = ConversationItemSpeechStarted(itemId)
        sendDataChannelMsg(e.type.atLeastEmpty(), gson.toJson(e))
    }

    // 用户停止说话
    private fun conversationItemSpeechStopped() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "475903656")) {
            surgeon!!.`surgeon$dispatch`("475903656", arrayOf<Any?>(this))
            return
        }
        val e = ConversationItemSpeechStopped(itemId)
        sendDataChannelMsg(e.type.atLeastEmpty(), gson.toJson(e))
    }

    // finish
    private fun sessionFinish(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1640720569")) {
            // The patch result is cast straight to Int and becomes this method's result, so a
            // patch must return an Int here.
            return surgeon!!.`surgeon$dispatch`("-1640720569", arrayOf<Any?>(this)) as Int
        }
        val e = GeneralRequest(
            EnumVoiceChatWebRtcRequestType.SESSION_FINISH.id
        )
        // Whatever sendDataChannelMsg returns is handed back to the caller unchanged.
        return sendDataChannelMsg(e.type.atLeastEmpty(), gson.toJson(e))
    }

    // 取消
    private fun responseCancel(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-479837915")) {
            return surgeon!!.`surgeon$dispatch`("-479837915", arrayOf<Any?>(this)) as Int
        }
        // Local TTS state and queued player audio are cleared only when remote video is off; with
        // remote video on, only the cancel request is sent.
        if (!this.param.videoConfig.remoteConfig.isEnableRemoteVideo) {
            this.resetReceiveTTSFlagAndClearPlayerAudioQueue()
        }
        val e = ResponseCancelRequest(responseId)
        return sendDataChannelMsg(e.type.atLeastEmpty(), gson.toJson(e))
    }

    override fun interrupt(source: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1640112324")) {
            surgeon!!.`surgeon$dispatch`("1640112324", arrayOf<Any?>(this, source))
            return
        }
        logD("interrupt: source=$source")
        // The cancel runs in a coroutine, so interrupt returns before the request is sent, and the
        // Int from responseCancel is dropped.
        controllerScope.launch {
            responseCancel()
        }
    }

    // 播放音频结束
    internal fun onPlayFinished() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "889760712")) {
            surgeon!!.`surgeon$dispatch`("889760712", arrayOf<Any?>(this))
            return
        }
        // The state moves to Listening first; only then is the speech-stopped message sent for the
        // current itemId.
        onDialogStateChanged(VoiceChatConvState.Listening)
        conversationItemSpeechStopped()
    }

    /**
     * Built on first access with the controller's own callback as its first entry, so reading it
     * also creates that callback through its lazy delegate.
     */
    private val responseCallbacksDelegate: Lazy<MutableList<IVoiceChatRTCResponseCallback>> = lazy {
        mutableListOf<IVoiceChatRTCResponseCallback>().apply {
            add(controllerResponseCallback)
        }
    }

    private val controllerResponseCallbackDelegate: Lazy<ControllerResponseCallback> = lazy {
        ControllerResponseCallback(this)
    }

    /**
     * Typed as a read-only List although the backing list is mutable; a patch may supply a
     * different list.
     */
    private val responseCallbacks: List<IVoiceChatRTCResponseCallback>
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1802826897")) {
                @Suppress("UNCHECKED_CAST")
                return surgeon!!.`surgeon$dispatch`("1802826897", arrayOf<Any?>(this)) as List<IVoiceChatRTCResponseCallback>
            }
            return responseCallbacksDelegate.value
        }

    private val controllerResponseCallback: ControllerResponseCallback
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1562916371")) {
                return surgeon!!.`surgeon$dispatch`("-1562916371", arrayOf<Any?>(this)) as ControllerResponseCallback
            }
            return controllerResponseCallbackDelegate.value
        }

    /**
     * Forwards the complete-speech and video-ready events to the owning controller, which it holds
     * by a strong reference.
     */
    private class ControllerResponseCallback(
        private val receiver: VoiceChatV3Controller
    ) : IVoiceChatRTCResponseCallback {
        override fun onRecvCompleteSpeech(speech: String?) {
            receiver.handleCompleteSpeech(speech)
        }

        override fun onVideoResultReady(paintingId: String?) {
            receiver.handleVideoRestultReady(paintingId)
        }
    }

    companion object {
        // Hot-patch hook: when a patch supports a method id, the call is dispatched to the patch instead
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

}
