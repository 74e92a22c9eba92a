/*
 * Keeps the round-trip train card's content as a JSON payload and lets its holder ask the parent
 * message to redraw.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.card.BaseMarkdownCardViewModel

import org.json.JSONObject

class MDFliggyRoundTripTrainMoreCardViewModel(sourceSeq: String) :
    BaseMarkdownCardViewModel(sourceSeq) {

    var payload: JSONObject? = null

    init {
        setUpdatable(true)
    }

    override fun parseMessage(messageMultiLoad: MessageMultiLoad): Boolean {
        // Null or malformed content yields a null payload, yet parsing still reports success, so
        // the card exists and its holder skips binding.
        payload = kotlin.runCatching { JSONObject(messageMultiLoad.content ?: "") }.getOrNull()
        return true
    }

    fun refreshMessage() {
        parentMessageViewModel?.notifyContentChanged()
    }
}
