/*
 * Maps each value it receives to the isDuplex flag of a VoiceChatControllerState and emits that
 * flag to the wrapped Boolean collector.
 */
package com.aliyun.tongyi.voicechatv1.controller

import kotlinx.coroutines.flow.FlowCollector

class DuplexStateCollector<T>(
    private val thisUnsafeFlow: FlowCollector<Boolean>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        thisUnsafeFlow.emit((value as VoiceChatControllerState).isDuplex)
    }
}
