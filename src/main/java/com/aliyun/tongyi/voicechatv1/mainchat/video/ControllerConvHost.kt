/*
 * Adapts MainVideoChatActivity to the controller host interface by forwarding exit and finish
 * calls and building session update requests from the activity's session context. Debug messages
 * are written to an on-screen panel.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video

import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager
import com.aliyun.tongyi.voicechatv1.bean.RequestSessionConfig
import com.aliyun.tongyi.voicechatv1.bean.RequestTurnDetectionConfig
import com.aliyun.tongyi.voicechatv1.bean.SayHello
import com.aliyun.tongyi.voicechatv1.bean.SessionUpdateBizPayload
import com.aliyun.tongyi.voicechatv1.bean.SessionUpdateRequest
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatControllerHost
import com.luck.picture.lib.utils.DateUtils

internal class ControllerConvHost(private val activity: MainVideoChatActivity) : IVoiceChatControllerHost {
    override fun exit(source: String) {
        activity.exit(source)
    }

    override fun finishHost() {
        activity.finish()
    }

    override fun debugMsg(msg: String) {
        // runOnUiThread runs the block directly when already on the main thread and otherwise
        // posts it, so the panel view is only touched there.
        activity.runOnUiThread {
            // Each entry is a timestamp, two spaces, the message and a newline, so appended
            // messages stack one per line.
            val s = DateUtils.getYearDataFormat(System.currentTimeMillis()) + "  " + msg + "\n"
            activity.binding.tvDebugPanel.append(s)
        }
    }

    /**
     * Turn detection is always on, and both arguments pass through unchanged. The session id and
     * last message id are read from the activity at call time, so each request carries the current
     * values.
     */
    override fun buildSessionUpdateRequest(isSayHello: Boolean, bizPayloadAction: String?): SessionUpdateRequest {
        val config = RequestSessionConfig(
            RequestTurnDetectionConfig(true),
            SayHello(isSayHello),
            if (VoiceChatConfigManager.isVideoChatUseRtcAec()) 1 else 2
        )
        return SessionUpdateRequest(
            config,
            SessionUpdateBizPayload(
                null,
                activity.sessionContext.sessionId,
                activity.sessionContext.lastMsgId,
                null,
                bizPayloadAction
            )
        )
    }
}
