/*
 * Turns a stream of controller states into their mute flags by routing the source through
 * MuteMapCollector.
 */
package com.aliyun.tongyi.voicechatv1.controller

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MuteFlowMapper(private val source : Flow<VoiceChatControllerState>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Every source emission becomes one Boolean, with no filtering or deduplication of
        // repeated values.
        source.collect(MuteMapCollector<Boolean>(collector))
    }
}
