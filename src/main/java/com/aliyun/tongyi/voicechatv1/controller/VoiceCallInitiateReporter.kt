/*
 * A singleton function object that forwards its report parameter to the tracker's voice call
 * initiate report, so it can be passed as a callback.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.VoiceChatReportParam
import com.aliyun.tongyi.voicechatv1.VoiceChatTracker

/**
 * 上报发起语音通话请求
 */
object VoiceCallInitiateReporter : (VoiceChatReportParam) -> Unit {
    override fun invoke(param: VoiceChatReportParam) {
        VoiceChatTracker.reportVoiceCallInitiateRequest(param)
    }
}
