package com.aliyun.tongyi.voicechatv1.controller

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only non-null, non-empty string values to the downstream collector.
 */
class NonEmptyStringCollectorAlt<T>(private val collector: FlowCollector<T>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Null and "" are dropped; whitespace-only strings are still forwarded.
        if (!(value as String?).isNullOrEmpty()) {
            collector.emit(value)
        }
    }
}
