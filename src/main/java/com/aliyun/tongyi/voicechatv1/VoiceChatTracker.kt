/*
 * Sends three voice call tracking events through UTTrackerHelper.customReporterSpm, each built
 * from one VoiceChatReportParam with the same c1 to c4 mapping; only the SPM string and event name
 * differ between them.
 */
package com.aliyun.tongyi.voicechatv1

import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.ut.tracker.UTTrackerHelper

object VoiceChatTracker {

    /**
     * Reports the invitation request; sessionId passes through atLeastEmpty first, and the
     * timestamp is sent as its decimal string, so 1700 becomes "1700".
     */
    fun reportVoiceCallInitiateRequest(param: VoiceChatReportParam) {
        UTTrackerHelper.customReporterSpm(
            "5176.ai_voice_call.invitation.0",
            "ai_voice_call",
            "ai_voice_call_invitation_request",
            mapOf(
                "c1" to param.uid,
                "c2" to param.sessionId.atLeastEmpty(),
                "c3" to param.timestamp.toString(),
                "c4" to param.version
            )
        )
    }

    /**
     * Reports a successful connection under the connect SPM, with the same field layout as the
     * invitation event.
     */
    fun reportVoiceCallConnectSuccess(param: VoiceChatReportParam) {
        UTTrackerHelper.customReporterSpm(
            "5176.ai_voice_call.connect.0",
            "ai_voice_call",
            "ai_voice_call_connect_success",
            mapOf(
                "c1" to param.uid,
                "c2" to param.sessionId.atLeastEmpty(),
                "c3" to param.timestamp.toString(),
                "c4" to param.version
            )
        )
    }

    /**
     * Reports success of the first TTS package, using the same c1 to c4 fields as the other two
     * events.
     */
    fun reportTTSFirstPackageSuccess(param: VoiceChatReportParam) {
        UTTrackerHelper.customReporterSpm(
            "5176.ai_voice_call.tts_first_package.0",
            "ai_voice_call",
            "ai_voice_call_tts_first_package_success",
            mapOf(
                "c1" to param.uid,
                "c2" to param.sessionId.atLeastEmpty(),
                "c3" to param.timestamp.toString(),
                "c4" to param.version
            )
        )
    }

}
