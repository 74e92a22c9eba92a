/*
 * Holds one server-sent event: an optional event name and its data text.
 */
package com.bririlin.qc.net.task.model

data class QcChatSSEEvent(
    val eventName: String?,
    val data: String
)
