/*
 * Turns a stream of controller states into their duplex flags by routing the source through
 * DuplexMapCollector.
 */
package com.aliyun.tongyi.voicechatv1.controller

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DuplexFlowMapper(private val source : Flow<VoiceChatControllerState>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Every source emission becomes one Boolean, with no filtering or deduplication of
        // repeated values.
        source.collect(DuplexMapCollector<Boolean>(collector))
    }
}
