package com.alrivik.chat_native.contentview.chatlist

/**
 * The extra, per-business state a message carries beside its content (none for a plain answer):
 * a history message's tag says so; an answer's tag changes with the version of its cards' data.
 */
data class MessageDataTag(private val extFlag: Boolean? = null, private val cardsVersion: Int = 0, private val history: Boolean = false) {
    fun getExtFlag(): Boolean? = extFlag

    fun isHistory(): Boolean = history

    /** The same tag, for the next version of the cards' data. */
    fun next(): MessageDataTag = copy(cardsVersion = cardsVersion + 1)
}

/** A message's meta data, parsed from its JSON text: the cards and ids it names. */
class MessageMetaData(val json: org.json.JSONObject) {
    fun getString(key: String): String = json.optString(key)
}
