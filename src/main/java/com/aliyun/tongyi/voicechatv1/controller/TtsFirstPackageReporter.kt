/*
 * A singleton function object that forwards its report parameter to the tracker's TTS
 * first-package success report, so it can be passed as a callback.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.VoiceChatReportParam
import com.aliyun.tongyi.voicechatv1.VoiceChatTracker

/**
 * 上报TTS首包成功
 */
object TtsFirstPackageReporter : (VoiceChatReportParam) -> Unit {
    override fun invoke(param: VoiceChatReportParam) {
        VoiceChatTracker.reportTTSFirstPackageSuccess(param)
    }
}
