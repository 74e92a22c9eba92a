/*
 * Wraps a string flow so that each collection wraps the downstream collector in
 * WaitUntilCollector.
 */
package com.aliyun.tongyi.voicechatv1.controller

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class WaitUntilFlow(
    private val upstream: Flow<String>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Upstream is collected only when this flow is collected.
        upstream.collect(WaitUntilCollector(collector))
    }
}
