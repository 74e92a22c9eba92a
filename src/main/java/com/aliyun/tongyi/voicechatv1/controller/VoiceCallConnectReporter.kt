/*
 * Reports a successful voice call connection to VoiceChatTracker, passing the given report
 * parameters through unchanged.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.VoiceChatReportParam
import com.aliyun.tongyi.voicechatv1.VoiceChatTracker

/**
 * 通话连接成功上报
 */
internal object VoiceCallConnectReporter : (VoiceChatReportParam) -> Unit {
    override fun invoke(param: VoiceChatReportParam) {
        VoiceChatTracker.reportVoiceCallConnectSuccess(param)
    }
}
