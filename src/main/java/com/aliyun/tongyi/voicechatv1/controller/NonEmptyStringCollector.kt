package com.aliyun.tongyi.voicechatv1.controller

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only non-null, non-empty string values to the downstream collector.
 */
 class NonEmptyStringCollector<T>(private val collector: FlowCollector<T>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast assumes T is String; any other non-null value throws ClassCastException.
        if (!(value as String?).isNullOrEmpty()) {
            collector.emit(value)
        }
    }
}
