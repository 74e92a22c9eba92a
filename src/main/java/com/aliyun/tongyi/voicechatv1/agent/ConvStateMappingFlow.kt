/*
 * Exposes a flow of conversation states derived from a flow of controller states. Collecting it
 * collects the source once through ConvStateMappingCollector, so each controller emission yields
 * one convState emission. Cancellation and exceptions from the source reach the caller unchanged.
 */
package com.aliyun.tongyi.voicechatv1.agent

import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 将 VoiceChatControllerState 流映射为 convState 流。
 */
internal class ConvStateMappingFlow(
    private val source: Flow<VoiceChatControllerState>,
) : Flow<VoiceChatConvState> {
    override suspend fun collect(collector: FlowCollector<VoiceChatConvState>) {
        source.collect(ConvStateMappingCollector(collector))
    }
}
