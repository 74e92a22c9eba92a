package com.aliyun.tongyi.livechat.internal.controller

import kotlinx.coroutines.flow.FlowCollector

class WaitReleasingDoneWaitUntil2Collector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    // Passes on only the values that report "not releasing"
    override suspend fun emit(value: T) {
        // Only valid when T is Boolean; any other value fails the cast.
        if ((value as Boolean).not()) {
            collector.emit(value)
        }
    }
}
