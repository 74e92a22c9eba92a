/*
 * Holds a Flow that, on each collect, collects its source through a SessionIdCollectorAlt wrapped
 * around the caller's collector, so downstream collectors see only non-empty strings.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object SessionIdFlowAlt {
    class SessionIdFlow(private val source: Flow<String>): Flow<String> {
        companion object {
            @JvmStatic
            private var surgeonFlag: ISurgeon? =
                null
        }

        override suspend fun collect(collector: FlowCollector<String>) {
            // A false support result collects locally; otherwise this and collector go to
            // surgeonFlag's dispatch under the same key.
            InstrumentAPI.support(surgeonFlag, "1789456939")
                ?.takeIf { !it }
                ?.let { source.collect(SessionIdCollectorAlt(collector)) }
                ?: surgeonFlag?.`surgeon$dispatch`(
                    "1789456939", arrayOf(
                        this, collector
                    )
                )

        }
    }
}
