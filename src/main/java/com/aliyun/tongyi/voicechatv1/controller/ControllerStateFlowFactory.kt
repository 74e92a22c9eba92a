/*
 * Creates a new MutableStateFlow seeded with a default VoiceChatControllerState on each call,
 * unless InstrumentAPI routes creation to surgeonFlag.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlinx.coroutines.flow.MutableStateFlow

class ControllerStateFlowFactory: () -> MutableStateFlow<VoiceChatControllerState> {
    companion object {
        @JvmStatic
        private var surgeonFlag: ISurgeon? =
            null
    }

    override fun invoke(): MutableStateFlow<VoiceChatControllerState> {
        // Because as binds tighter than ?:, the cast applies only to the dispatch result, and a
        // false support result returns the new flow directly.
        return InstrumentAPI.support(surgeonFlag, "-1048214814")
            ?.takeIf { !it }
            ?.let { MutableStateFlow(VoiceChatControllerState()) }
            ?: surgeonFlag?.`surgeon$dispatch`(
                "-1048214814", arrayOf(
                    this
                )
            ) as MutableStateFlow<VoiceChatControllerState>

    }
}
