/*
 * Keeps an in-memory map from random UUID strings to TraceItem records. push stores an item and
 * returns its new id, and the getters return null or "" for a null or unknown id. Entries are
 * never removed.
 */
package com.aliyun.biz.buwang

import java.util.UUID

object BuwangContext {
    class TraceItem(
        val originUrl: String,
        val url: String,
        val isFromNewUser: Boolean,
    )

    /**
     * 追踪数据: nuTraceId -> <trace>
     */
    private val traceMap = mutableMapOf<String, TraceItem>()

    fun push(traceItem: TraceItem): String {
        val nuTraceId = UUID.randomUUID().toString()
        traceMap[nuTraceId] = traceItem
        return nuTraceId
    }

    fun getTraceItem(nuTraceId: String?): TraceItem? {
        if (nuTraceId == null) return null
        return traceMap[nuTraceId]
    }

    fun getOriginUrl(nuTraceId: String?): String {
        if (nuTraceId == null) return ""
        return traceMap[nuTraceId]?.originUrl ?: ""
    }
}
