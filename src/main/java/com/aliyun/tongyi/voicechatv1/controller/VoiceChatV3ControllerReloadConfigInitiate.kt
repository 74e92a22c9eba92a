/*
 * Internal singleton function object that hands each report it receives to VoiceChatTracker as a
 * voice call initiate request.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.VoiceChatReportParam
import com.aliyun.tongyi.voicechatv1.VoiceChatTracker

internal object VoiceChatV3ControllerReloadConfigInitiate : (VoiceChatReportParam) -> Unit {
    override fun invoke(report: VoiceChatReportParam) {
        VoiceChatTracker.reportVoiceCallInitiateRequest(report)
    }
}
