/*
 * Holds a string map and an optional tracing span, which default to empty and null.
 */
package com.alrivik.chat_native.contentview.markdown.card.redpacket

import com.efs.tracing.Span

data class RedPacketTraceInfo(
    val map: Map<String, String> = mutableMapOf<String, String>(),
    val span: Span? = null
)
