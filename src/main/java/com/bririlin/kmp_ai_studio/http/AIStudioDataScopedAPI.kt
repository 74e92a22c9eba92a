/*
 * Wraps AIStudioDataAPI calls in async jobs on a caller-supplied scope, so callers await a
 * Deferred result instead of catching request exceptions themselves.
 */
package com.bririlin.kmp_ai_studio.http

import com.bririlin.kmp_ai_studio.http.data.TopicList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class AIStudioDataScopedAPI(
    val scope: CoroutineScope
) {

    /**
     * The job is scheduled straight away on the scope's dispatcher, not lazily.
     */
    fun getCreatorTopics(newest: Boolean): Deferred<TopicList> {
        return scope.async {
            try {
                AIStudioDataAPI.getCreatorTopics(newest)
            } catch (e: Throwable) {
                // Any failure is turned into an error result with code -1
                TopicList(-1, e.message ?: "", null)
            }
        }
    }
}
