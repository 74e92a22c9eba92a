/*
 * Holds the card's JSON, parsed from the message content. refreshMessage asks the parent message
 * view model to redraw.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.card.BaseMarkdownCardViewModel
import org.json.JSONObject

class MDFliggyOneWayTrainMoreCardViewModel(sourceSeq: String) : BaseMarkdownCardViewModel(sourceSeq) {
    var data: JSONObject? = null

    override fun parseMessage(messageMultiLoad: MessageMultiLoad): Boolean {
        // Null or malformed content leaves data null, since JSONObject("") throws. The method
        // still returns true.
        data = runCatching { JSONObject(messageMultiLoad.content ?: "") }.getOrNull()
        return true
    }

    fun refreshMessage() {
        parentMessageViewModel?.notifyContentChanged()
    }
}
