/*
 * Receives conversation callbacks from the voice chat controller on behalf of
 * AgentVoiceChatActivity. Each method first runs the shared dispatch check and returns if that
 * takes the call. Otherwise most methods fall back to the IVoiceChatConvCallback defaults. Session
 * start and finish also start or stop the activity's voice chat service. Sound levels go only to
 * the activity's renderers, and caption events and config reloads do nothing beyond the check.
 */
package com.aliyun.tongyi.voicechatv1.agent

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatConvResponse
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatConvCallback
import com.aliyun.tongyi.voicechatv1.controller.caption.VoiceChatCaptionEvent
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.google.gson.JsonObject

class ConvCallbackListener(
    private val activity: AgentVoiceChatActivity
) : IVoiceChatConvCallback {
    companion object {
        /**
         * Shared by all instances. When InstrumentAPI.support accepts it for a method's id, the
         * call goes to surgeon$dispatch with this and the method's arguments, and the body below
         * is not run.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    /**
     * The worker-thread callbacks from here to onError add nothing of their own: after the check
     * they pass the same arguments, nulls included, to the interface default.
     */
    @WorkerThread
    override fun onBizMessage(json: JsonObject?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-483165400")) {
            surgeon!!.`surgeon$dispatch`("-483165400", arrayOf(this, json))
            return
        }
        super.onBizMessage(json)
    }

    @WorkerThread
    override fun onBizLLMMessageDelta(json: JsonObject?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1714270511")) {
            surgeon!!.`surgeon$dispatch`("-1714270511", arrayOf(this, json))
            return
        }
        super.onBizLLMMessageDelta(json)
    }

    @WorkerThread
    override fun onBizLLMMessageDone(json: JsonObject?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-123711241")) {
            surgeon!!.`surgeon$dispatch`("-123711241", arrayOf(this, json))
            return
        }
        super.onBizLLMMessageDone(json)
    }

    @WorkerThread
    override fun onConvStateChanged(
        oldState: VoiceChatConvState,
        newState: VoiceChatConvState
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-447203897")) {
            surgeon!!.`surgeon$dispatch`("-447203897", arrayOf(this, oldState, newState))
            return
        }
        super.onConvStateChanged(oldState, newState)
    }

    @WorkerThread
    override fun onError(type: EnumVoiceChatErrorType) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-155050525")) {
            surgeon!!.`surgeon$dispatch`("-155050525", arrayOf(this, type))
            return
        }
        super.onError(type)
    }

    /**
     * Old-protocol path, annotated for the main thread. It is kept so the interface default still
     * runs when the controller uses it.
     */
    @Deprecated(message = "旧版协议，新增场景无需再实现此接口方法")
    @MainThread
    override fun onConvResponseReceived(response: VoiceChatConvResponse) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-237894271")) {
            surgeon!!.`surgeon$dispatch`("-237894271", arrayOf(this, response))
            return
        }
        super.onConvResponseReceived(response)
    }

    @WorkerThread
    override fun onIdleDurationSeconds(seconds: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2111680192")) {
            surgeon!!.`surgeon$dispatch`("2111680192", arrayOf(this, seconds))
            return
        }
        super.onIdleDurationSeconds(seconds)
    }

    /**
     * The default handling runs before the service starts, so anything the interface does on
     * session start happens first.
     */
    override fun onSessionStart() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "775368644")) {
            surgeon!!.`surgeon$dispatch`("775368644", arrayOf(this))
            return
        }
        super.onSessionStart()
        activity.startVoiceChatService()
    }

    /**
     * This mirrors onSessionStart: the default handling runs, then the activity stops its service.
     */
    override fun onSessionFinish() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "988582961")) {
            surgeon!!.`surgeon$dispatch`("988582961", arrayOf(this))
            return
        }
        super.onSessionFinish()
        activity.stopService()
    }

    /**
     * The playback level is handed straight to the activity's renderer as received. No interface
     * default is called.
     */
    override fun onPlaySoundLevel(level: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-273032548")) {
            surgeon!!.`surgeon$dispatch`("-273032548", arrayOf(this, level))
            return
        }
        activity.renderOnPlaySoundLevel(level)
    }

    /**
     * The microphone level goes to renderOnRecordSoundLevel, again without calling the interface
     * default.
     */
    override fun onMicSoundLevel(level: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1991539205")) {
            surgeon!!.`surgeon$dispatch`("1991539205", arrayOf(this, level))
            return
        }
        activity.renderOnRecordSoundLevel(level)
    }

    /**
     * Outside the dispatch, caption events are dropped: neither the activity nor the interface
     * default sees them.
     */
    override fun onCaptionEvent(event: VoiceChatCaptionEvent) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1950197697")) {
            surgeon!!.`surgeon$dispatch`("1950197697", arrayOf(this, event))
            return
        }
    }

    /**
     * Config reload results are likewise ignored unless the dispatch check accepts the call.
     */
    override fun onReloadConfig(configResult: Any) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-515751119")) {
            surgeon!!.`surgeon$dispatch`("-515751119", arrayOf(this, configResult))
        }
    }
}
