package com.bririlin.qc.net

import com.bririlin.qc.api.QcMimeType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

/**
 * The type of the answer's message whose meta lists its multi-load cards (MultiLoadItemList). No file gives its
 * value: it is assumed to be the multi-load type, whose items these are (nothing calls FinalLogChatParser).
 */
val CHAT_MESSAGE_META_CARD_TYPE: String = QcMimeType.MULTI_LOAD.type

/** A meta card message's multi-load cards, as its meta JSON holds them: {"items":[{"id","content"}]}. */
@Serializable
class MultiLoadItemList(private val items: List<MultiLoadIframeItem> = emptyList()) {
    fun items(): List<MultiLoadIframeItem> = items
}

/** One multi-load card: its id and its content (any JSON). */
@Serializable
class MultiLoadIframeItem(private val id: String = "", private val content: JsonElement = JsonNull) {
    fun id(): String = id
    fun content(): JsonElement = content
}
