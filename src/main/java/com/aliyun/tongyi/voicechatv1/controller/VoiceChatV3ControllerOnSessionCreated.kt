/*
 * Singleton function object that hands each report it receives to VoiceChatTracker as a voice call
 * connection success.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.VoiceChatReportParam
import com.aliyun.tongyi.voicechatv1.VoiceChatTracker

object VoiceChatV3ControllerOnSessionCreated : (VoiceChatReportParam) -> Unit {
    override fun invoke(report: VoiceChatReportParam) {
        VoiceChatTracker.reportVoiceCallConnectSuccess(report)
    }
}
