/*
 * Forwards only the convState field of each controller state to the wrapped collector, keeping
 * order and emitting one value at a time.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechatv1.controller.VoiceChatControllerState
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState

import kotlinx.coroutines.flow.FlowCollector

class ConvStateMapCollector(private val collector: FlowCollector<VoiceChatConvState>) :
    FlowCollector<VoiceChatControllerState> {

    override suspend fun emit(value: VoiceChatControllerState) {
        collector.emit(value.convState)
    }
}
