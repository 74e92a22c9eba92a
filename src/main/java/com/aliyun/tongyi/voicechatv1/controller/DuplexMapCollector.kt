/*
 * Converts each controller state it receives into its isDuplex value and forwards it to the
 * wrapped collector.
 */
package com.aliyun.tongyi.voicechatv1.controller

import kotlinx.coroutines.flow.FlowCollector

class DuplexMapCollector<T>(private val collector: FlowCollector<Boolean>) :
    FlowCollector<VoiceChatControllerState> {
    override suspend fun emit(value: VoiceChatControllerState) {
        val v = value.isDuplex
        collector.emit(v)
    }

}
