/*
 * Presents a flow of controller states as a Boolean flow of their isDuplex flags. Each collect
 * wraps the downstream collector in a new DuplexStateCollector and collects the upstream again.
 */
package com.aliyun.tongyi.voicechatv1.controller

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DuplexStateFlow(
    private val thisUnsafeTransform: Flow<VoiceChatControllerState>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        thisUnsafeTransform.collect(DuplexStateCollector(collector))
    }
}
