package com.aliyun.tongyi.voicechatv1.controller

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that skips null or empty strings of the upstream flow.
 */
 class NonEmptyStringFlow(private val flow: Flow<String>) :
    Flow<String> {
    /**
     * Each collection wraps its own downstream collector, so filtering applies per collector.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(NonEmptyStringCollector(collector))
    }
}
