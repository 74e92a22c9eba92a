/*
 * Flow of strings that, on each collection, collects the source through a WaitUntilCollector
 * wrapping the caller's collector.
 */
package com.aliyun.tongyi.voicechatv1.controller

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WaitUntilFlow(
    private val source: Flow<String>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        return source.collect(WaitUntilCollector(collector))
    }
}
