/*
 * Keeps a message's content as an org.json JSONObject for the more-card holder and lets the card
 * ask its parent message to redraw.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.card.BaseMarkdownCardViewModel
import org.json.JSONObject

class MDFliggyTrainFlightMoreCardViewModel(sourceSeq: String) : BaseMarkdownCardViewModel(sourceSeq) {
    var cardJson: JSONObject? = null

    override fun parseMessage(messageMultiLoad: MessageMultiLoad): Boolean {
        cardJson = runCatching {
            // Null content becomes an empty string, which JSONObject rejects, so cardJson ends up
            // null.
            JSONObject(messageMultiLoad.content ?: "")
        }.getOrNull()
        return true
    }

    fun refreshMessage() {
        parentMessageViewModel?.notifyContentChanged()
    }
}
