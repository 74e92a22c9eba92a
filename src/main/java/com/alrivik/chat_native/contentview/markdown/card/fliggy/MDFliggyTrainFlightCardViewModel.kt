/*
 * Parses a message's content with fastjson into FliggyFlightTrainCardData and lets the card ask
 * its parent message view model to redraw. cardData stays null until parseMessage runs.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import com.alibaba.fastjson.JSON
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.card.BaseMarkdownCardViewModel
import com.alrivik.chat_native.contentview.markdown.card.model.FliggyFlightTrainCardData

class MDFliggyTrainFlightCardViewModel(sourceSeq: String) : BaseMarkdownCardViewModel(sourceSeq) {
    var cardData: FliggyFlightTrainCardData? = null

    override fun parseMessage(messageMultiLoad: MessageMultiLoad): Boolean {
        // Any parse exception leaves cardData null, yet the method still reports success.
        cardData = runCatching {
            JSON.parseObject(messageMultiLoad.content, FliggyFlightTrainCardData::class.java)
        }.getOrNull()
        return true
    }

    fun refreshMessage() {
        parentMessageViewModel?.notifyContentChanged()
    }
}
