/*
 * Converts each controller state it receives into its isMute value and forwards it to the wrapped
 * collector.
 */
package com.aliyun.tongyi.voicechatv1.controller

import kotlinx.coroutines.flow.FlowCollector

class MuteMapCollector<T>(private val collector : FlowCollector<Boolean>) :
    FlowCollector<VoiceChatControllerState> {
    override suspend fun emit(value: VoiceChatControllerState) {
        val v = value.isMute
        collector.emit(v)
    }

}
