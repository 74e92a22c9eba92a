package com.alrivik.chat_native.contentview.chatlist

/**
 * One multi-load item of an answer (a message of type multi_load/iframe): the data of the card
 * that the answer's markdown places with "[(sourceSeq)]". type names the card (ChatCardDef.type);
 * content is its data as the card's view model parses it (JSON text).
 */
data class MessageMultiLoad(
    val sourceSeq: String?,
    val type: String?,
    val content: String?,
    val status: String?
)

/**
 * Reads the content of a multi-load message: a JSON array of items {source_seq, type, content,
 * status}, whose content is JSON (kept as its text) or text. Content that is no array gives none.
 */
fun parseMultiLoads(json: String?): List<MessageMultiLoad> {
    val array = runCatching { org.json.JSONArray(json ?: return emptyList()) }.getOrNull() ?: return emptyList()
    val items = ArrayList<MessageMultiLoad>()
    for (i in 0 until array.length()) {
        val item = array.optJSONObject(i) ?: continue
        val content = item.opt("content")
        items.add(
            MessageMultiLoad(
                item.optString("source_seq").ifEmpty { null },
                item.optString("type").ifEmpty { null },
                if (content == null || content == org.json.JSONObject.NULL) null else content.toString(),
                item.optString("status").ifEmpty { null }
            )
        )
    }
    return items
}
