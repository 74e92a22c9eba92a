/*
 * Suspends until a SessionIdFlow built over the given flow yields its first value and returns that
 * value, unless InstrumentAPI routes the wait to surgeonFlag.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

// Suspends until the flow delivers the first non-empty session id.
class SessionIdWait(private val flow: Flow<String>): suspend (CoroutineScope) -> String {
    companion object {
        @JvmStatic
        private var surgeonFlag: ISurgeon? =
            null
    }

    override suspend fun invoke(scope: CoroutineScope): String {
        // first() cancels collection after one item and throws NoSuchElementException if the flow
        // completes with none; scope is only passed on to dispatch.
        return InstrumentAPI.support(surgeonFlag, "1052147071")
            ?.takeIf { !it }
            ?.let { SessionIdFlow(flow).first() }
            ?: surgeonFlag?.`surgeon$dispatch`(
                "1052147071", arrayOf(
                    this, scope
                )
            ) as String

    }
}
