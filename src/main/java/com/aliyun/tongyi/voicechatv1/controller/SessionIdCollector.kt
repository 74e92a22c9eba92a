package com.aliyun.tongyi.voicechatv1.controller

import kotlinx.coroutines.flow.FlowCollector

// Forwards only non-empty session ids to the downstream collector.
internal class SessionIdCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    /**
     * Null and empty values are dropped; every other value reaches the downstream collector
     * unchanged.
     */
    override suspend fun emit(value: T) {
        if (!(value as String?).isNullOrEmpty()) {
            collector.emit(value)
        }
    }
}
