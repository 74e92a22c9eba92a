/*
 * Holds the round-trip flight more-card's content as JSON parsed from the message; null or
 * malformed content leaves cardData null, yet parsing still reports success.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.card.BaseMarkdownCardViewModel
import org.json.JSONObject

class MDFliggyRoundTripFlightMoreCardViewModel(sourceSeq: String) : BaseMarkdownCardViewModel(sourceSeq) {
    var cardData: JSONObject? = null

    override fun parseMessage(messageMultiLoad: MessageMultiLoad): Boolean {
        cardData = runCatching { JSONObject(messageMultiLoad.content ?: "") }.getOrElse { null }
        return true
    }
}
