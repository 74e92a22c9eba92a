/*
 * Remembers the id of the latest SSE call and collects the ids of stopped streams, so callers can
 * check a stream's id before handling its events.
 */
package com.aliyun.tongyi.conversation

import com.aliyun.tongyi.kit.utils.JsonUtil
import java.util.concurrent.CopyOnWriteArraySet

object SessionContextHelper {

    private var runningSseId: String? = null

    // SSE ids whose streams were stopped by the user
    private val ignoredSseIdSet = CopyOnWriteArraySet<String>()

    fun markCallSSE(params: String) {
        // Re-using an id clears its stopped mark, and a params string without an sseId leaves
        // runningSseId null.
        runningSseId = JsonUtil.parseObject(params)?.getString("sseId")?.also {
            ignoredSseIdSet.remove(it)
        }
    }

    fun markStopSSE() {
        // With no running id, stopping records nothing.
        runningSseId?.let {
            ignoredSseIdSet.add(it)
        }
    }

    fun isStoppedSSE(sseId: String): Boolean {
        return ignoredSseIdSet.contains(sseId)
    }
}
