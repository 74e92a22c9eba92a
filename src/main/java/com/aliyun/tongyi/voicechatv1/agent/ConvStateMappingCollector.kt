/*
 * Turns a collector of conversation states into a collector of controller states. Each controller
 * state is reduced to its convState and passed on without filtering, so equal consecutive
 * convState values are forwarded too.
 */
package com.aliyun.tongyi.voicechatv1.agent

import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import kotlinx.coroutines.flow.FlowCollector

/**
 * VoiceChatControllerState -> VoiceChatConvState 的映射收集器。
 */
internal class ConvStateMappingCollector(
    private val collector: FlowCollector<VoiceChatConvState>,
) : FlowCollector<VoiceChatControllerState> {
    override suspend fun emit(value: VoiceChatControllerState) {
        collector.emit(value.convState)
    }
}
