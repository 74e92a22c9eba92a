/*
 * Keeps the raw JSON payload of a "more hotels" card for its view holder, parsed from the message
 * content, and lets the holder ask the parent message to redraw.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.card.BaseMarkdownCardViewModel
import org.json.JSONObject

class MDFliggyHotelMoreCardViewModel(sourceSeq: String) : BaseMarkdownCardViewModel(sourceSeq) {

    private var jsonData: JSONObject? = null
    override fun parseMessage(messageMultiLoad: MessageMultiLoad): Boolean {
        jsonData = runCatching {
            // Null content becomes "", which org.json rejects; any failure leaves jsonData null
            // while parseMessage still returns true.
            JSONObject(messageMultiLoad.content ?: "")
        }.getOrNull()
        return true
    }

    fun getJsonData(): JSONObject? {
        return jsonData
    }

    fun setJsonData(jsonData: JSONObject?) {
        this.jsonData = jsonData
    }

    fun refreshMessage() {
        parentMessageViewModel?.notifyContentChanged()
    }
}
