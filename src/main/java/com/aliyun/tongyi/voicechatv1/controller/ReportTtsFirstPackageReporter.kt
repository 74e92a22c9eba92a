/*
 * Stateless singleton function object that tells the voice chat tracker a first TTS package
 * succeeded, once for each report parameter it is given.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.VoiceChatReportParam
import com.aliyun.tongyi.voicechatv1.VoiceChatTracker

object ReportTtsFirstPackageReporter : (VoiceChatReportParam) -> Unit {
    override fun invoke(param: VoiceChatReportParam) {
        VoiceChatTracker.reportTTSFirstPackageSuccess(param)
    }
}
