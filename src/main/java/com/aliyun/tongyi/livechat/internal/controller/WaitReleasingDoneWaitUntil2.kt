/*
 * Wraps a Boolean flow so that collecting it passes each upstream value through
 * WaitReleasingDoneWaitUntil2Collector, which forwards only false values downstream.
 */
package com.aliyun.tongyi.livechat.internal.controller

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WaitReleasingDoneWaitUntil2(private val upstream: Flow<Boolean>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            WaitReleasingDoneWaitUntil2Collector(
                collector
            )
        )
    }
}
