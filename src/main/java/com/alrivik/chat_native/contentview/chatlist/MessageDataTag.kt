package com.alrivik.chat_native.contentview.chatlist

/** The extra, per-business state a message carries beside its content (none for a plain answer). */
class MessageDataTag(private val extFlag: Boolean? = null) {
    fun getExtFlag(): Boolean? = extFlag
}

/** A message's meta data, parsed from its JSON text: the cards and ids it names. */
class MessageMetaData(val json: org.json.JSONObject) {
    fun getString(key: String): String = json.optString(key)
}
