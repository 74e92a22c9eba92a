/*
 * Wraps a string flow so collectors receive only its non-empty values, filtered by
 * SessionIdCollector.
 */
package com.aliyun.tongyi.voicechatv1.controller

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SessionIdFlow(private val flow: Flow<String>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(SessionIdCollector(collector))
    }
}
