/*
 * Narrows a controller state flow to a flow of its conversation states.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConvStateFlow(private val flow: Flow<VoiceChatControllerState>) : Flow<VoiceChatConvState> {

    override suspend fun collect(collector: FlowCollector<VoiceChatConvState>) {
        // Each value is mapped one-to-one with no filtering, so equal consecutive states both
        // reach the collector.
        flow.collect(ConvStateMapCollector(collector))
    }
}
