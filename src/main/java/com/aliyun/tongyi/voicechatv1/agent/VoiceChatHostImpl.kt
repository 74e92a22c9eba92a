/*
 * Host adapter that lets the voice chat controller read from and act on AgentVoiceChatActivity.
 * Its main work is building the SessionUpdateRequest from the activity's controller state, agent
 * parameters and text session context. The chat mode and biz scene getters defer to the interface
 * defaults, while finish and exit go to the activity. Every method first runs the shared dispatch
 * check.
 */
package com.aliyun.tongyi.voicechatv1.agent

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.voicechatv1.bean.RequestSessionConfig
import com.aliyun.tongyi.voicechatv1.bean.RequestTurnDetectionConfig
import com.aliyun.tongyi.voicechatv1.bean.SayHello
import com.aliyun.tongyi.voicechatv1.bean.SessionUpdateBizPayload
import com.aliyun.tongyi.voicechatv1.bean.SessionUpdateRequest
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatControllerHost

class VoiceChatHostImpl(
    private val activity: AgentVoiceChatActivity
) : IVoiceChatControllerHost {
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun debugMsg(s: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-274026520")) {
            surgeon!!.`surgeon$dispatch`("-274026520", arrayOf(this, s))
            return
        }
        super.debugMsg(s)
    }

    /**
     * Activity state is read at call time, so the request carries the current duplex flag and the
     * latest session and last message ids. Example: with isDuplex true and isSayHello false, turn
     * detection gets true and SayHello gets false.
     */
    override fun buildSessionUpdateRequest(isSayHello: Boolean, bizPayloadAction: String?): SessionUpdateRequest {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "623805128")) {
            return surgeon!!.`surgeon$dispatch`(
                "623805128",
                arrayOf(this, isSayHello, bizPayloadAction)
            ) as SessionUpdateRequest
        }
        // subBizScene in the payload is always null here, regardless of what getSubBizScene
        // returns. bizPayloadAction is passed through unchanged, null included.
        return SessionUpdateRequest(
            session = RequestSessionConfig(
                turnDetection = RequestTurnDetectionConfig(activity.controllerState.isDuplex),
                sayHello = SayHello(isSayHello),
                2
            ),
            bizPayload = SessionUpdateBizPayload(
                agentId = activity.agentParam.agentId,
                textSessionId = activity.getSessionContext().sessionId,
                textParentMsgId = activity.getSessionContext().lastMsgId,
                subBizScene = null,
                action = bizPayloadAction
            )
        )
    }

    override fun getChatMode(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-154287757")) {
            return surgeon!!.`surgeon$dispatch`("-154287757", arrayOf(this)) as String
        }
        return super.getChatMode()
    }

    override fun getBizScene(): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1723371665")) {
            return surgeon!!.`surgeon$dispatch`("1723371665", arrayOf(this)) as String?
        }
        return super.getBizScene()
    }

    override fun getSubBizScene(): String? {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1793802313")) {
            return surgeon!!.`surgeon$dispatch`("-1793802313", arrayOf(this)) as String?
        }
        return super.getSubBizScene()
    }

    /**
     * finishHost closes the activity directly with finish(). By contrast, exit passes the source
     * label on to activity.exit.
     */
    override fun finishHost() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-226014191")) {
            surgeon!!.`surgeon$dispatch`("-226014191", arrayOf(this))
            return
        }
        activity.finish()
    }

    override fun exit(source: String) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1118878600")) {
            surgeon!!.`surgeon$dispatch`("-1118878600", arrayOf(this, source))
            return
        }
        activity.exit(source)
    }
}
