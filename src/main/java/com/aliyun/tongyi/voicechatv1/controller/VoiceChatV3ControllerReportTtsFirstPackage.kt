/*
 * Singleton function object that hands each report it receives to VoiceChatTracker as a successful
 * TTS first package.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.VoiceChatReportParam
import com.aliyun.tongyi.voicechatv1.VoiceChatTracker

object VoiceChatV3ControllerReportTtsFirstPackage : (VoiceChatReportParam) -> Unit {
    override fun invoke(report: VoiceChatReportParam) {
        VoiceChatTracker.reportTTSFirstPackageSuccess(report)
    }
}
