/*
 * Wraps a FlowCollector so that empty strings are filtered out before they reach it, unless
 * InstrumentAPI routes emit to surgeonFlag.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlinx.coroutines.flow.FlowCollector

// Passes on only session ids that are not empty.
class SessionIdCollectorAlt constructor(
    private val collector: FlowCollector<String>
): FlowCollector<String> {
    companion object {
        @JvmStatic
        private var surgeonFlag: ISurgeon? =
            null
    }

    override suspend fun emit(value: String) {
        InstrumentAPI.support(surgeonFlag, "-1107031945")
            ?.takeIf { !it }
            ?.let {
                if (value.isNullOrEmpty()) {
                    // This exits only the let block, so an empty value is dropped; the block still
                    // yields Unit, so the dispatch branch is not reached.
                    return@let
                }
                collector.emit(value)
            }
            ?: surgeonFlag?.`surgeon$dispatch`(
                "-1107031945", arrayOf(
                    this, value
                )
            )

    }
}
