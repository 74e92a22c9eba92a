/*
 * Acts as the voice chat controller's host on behalf of OralPracticeActivity. It writes
 * timestamped debug lines to the on-screen panel and the log, and builds session update requests
 * from the activity's current state. It passes finish and exit calls through to the activity. The
 * scene and chat-mode getters return the interface defaults.
 */
package com.aliyun.tongyi.oralpractice

import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.voicechatv1.bean.RequestSessionConfig
import com.aliyun.tongyi.voicechatv1.bean.RequestTurnDetectionConfig
import com.aliyun.tongyi.voicechatv1.bean.SayHello
import com.aliyun.tongyi.voicechatv1.bean.SessionUpdateBizPayload
import com.aliyun.tongyi.voicechatv1.bean.SessionUpdateRequest
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatControllerHost
import com.luck.picture.lib.utils.DateUtils

class ControllerConvHost(private val activity: OralPracticeActivity) : IVoiceChatControllerHost {

   override fun debugMsg(msg: String) {
        // The append changes a TextView, so it is posted to the main thread whichever thread calls
        // debugMsg.
        activity.runOnUiThread {
            val msgWithTime = DateUtils.getYearDataFormat(System.currentTimeMillis()) + "  " +
                    msg + "\n"
            activity.binding.tvDebugPanel.append(msgWithTime)
            TLogger.debug("OralPracticeActivity", "debugMsg: $msgWithTime")
        }
    }

    override fun buildSessionUpdateRequest(
        isSayHello: Boolean,
        bizPayloadAction: String?
    ): SessionUpdateRequest {
        // Turn detection follows the activity's duplex flag as it is when the request is built.
        val requestTurnDetection = RequestTurnDetectionConfig(activity.controllerState.isDuplex)
        // The greeting flag is always false in requests built here.
        val sayHello = SayHello(false)
        val requestSessionConfig = RequestSessionConfig(requestTurnDetection, sayHello, 2)
        // Agent id, session id and last message id are read from the activity at call time; the
        // caller's action may be null.
        val sessionUpdateBizPayload = SessionUpdateBizPayload(activity.agentId,
            activity.sessionContext.sessionId, activity.sessionContext.lastMsgId,
            null, bizPayloadAction)
        return SessionUpdateRequest(requestSessionConfig, sessionUpdateBizPayload)
    }

    /**
     * Closes the activity directly, while exit below goes through activity.exit with its source.
     */
    override fun finishHost() {
        TLogger.debug("OralPracticeActivity", "controllerConvHost:finishHost")
        activity.finish()
    }

    override fun exit(source: String) {
        TLogger.debug("OralPracticeActivity", "controllerConvHost:exit $source")
        activity.exit(source)
    }

    override fun getSubBizScene(): String? {
        return super.getSubBizScene()
    }

    override fun getBizScene(): String? {
        return super.getBizScene()
    }

    override fun getChatMode(): String {
        return super.getChatMode()
    }
}
