/*
 * Reports a successful voice-call connection to the tracker, passing the given report parameters
 * straight through.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.VoiceChatReportParam
import com.aliyun.tongyi.voicechatv1.VoiceChatTracker

internal object ConnectSuccessReporter : (VoiceChatReportParam) -> Unit {
    override fun invoke(param: VoiceChatReportParam) = VoiceChatTracker.reportVoiceCallConnectSuccess(param)
}
