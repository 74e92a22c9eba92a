/*
 * Forwards a report parameter to VoiceChatTracker as a voice call initiation request, unless
 * InstrumentAPI sends the call to surgeonFlag.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.voicechatv1.VoiceChatReportParam
import com.aliyun.tongyi.voicechatv1.VoiceChatTracker

class ConnectReportHandler: (VoiceChatReportParam) -> Unit {
    companion object {
        @JvmStatic
        private var surgeonFlag: ISurgeon? =
            null
    }

    override fun invoke(param: VoiceChatReportParam) {
        // A false support result runs the report, while true or null reaches the elvis and
        // dispatches this and param under the same key.
        InstrumentAPI.support(surgeonFlag, "1795129142")
            ?.takeIf { !it }
            ?.let { VoiceChatTracker.reportVoiceCallInitiateRequest(param) }
            ?: surgeonFlag?.`surgeon$dispatch`(
                "1795129142", arrayOf(
                    this, param
                )
            )

    }
}
