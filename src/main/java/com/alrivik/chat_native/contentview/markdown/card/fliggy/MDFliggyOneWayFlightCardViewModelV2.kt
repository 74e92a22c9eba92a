/*
 * Holds the parsed data behind a one-way flight card. parseMessage deserializes the load content
 * with fastjson into FliggyFlightTrainCardData, which the view holder reads. notifyMessageChanged
 * lets the holder ask the parent message to refresh.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import com.alibaba.fastjson.JSON
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.card.BaseMarkdownCardViewModel
import com.alrivik.chat_native.contentview.markdown.card.model.FliggyFlightTrainCardData

class MDFliggyOneWayFlightCardViewModelV2(sourceSeq: String) : BaseMarkdownCardViewModel(sourceSeq) {
    var cardData: FliggyFlightTrainCardData? = null

    override fun parseMessage(messageMultiLoad: MessageMultiLoad): Boolean {
        // Malformed content leaves cardData null instead of throwing, and the method still returns
        // true. A parse failure therefore shows up only as the holder hiding its container.
        cardData = try {
            JSON.parseObject(
                messageMultiLoad.content,
                FliggyFlightTrainCardData::class.java
            )
        } catch (e: Throwable) {
            null
        }
        return true
    }

    fun notifyMessageChanged() {
        // This does nothing when no parent message view model is set.
        parentMessageViewModel?.notifyContentChanged()
    }
}
