/*
 * Holds the parsed data for a round-trip flight card. parseMessage decodes the load's content with
 * fastjson, setCardData can replace it, and refreshMessage asks the parent message view model to
 * redraw.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import com.alibaba.fastjson.JSON
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.card.BaseMarkdownCardViewModel
import com.alrivik.chat_native.contentview.markdown.card.model.FliggyFlightTrainCardData

class MDFliggyRoundTripFlightCardViewModelV2(sourceSeq: String) : BaseMarkdownCardViewModel(sourceSeq) {

    private var cardData: FliggyFlightTrainCardData? = null

    override fun parseMessage(messageMultiLoad: MessageMultiLoad): Boolean {
        // A parse failure leaves cardData null but still returns true, so the holder later hides
        // the card.
        cardData = kotlin.runCatching { JSON.parseObject(messageMultiLoad.content, FliggyFlightTrainCardData::class.java) }.getOrNull()
        return true
    }

    fun getCardData(): FliggyFlightTrainCardData? {
        return cardData
    }

    fun setCardData(data: FliggyFlightTrainCardData?) {
        this.cardData = data
    }

    fun refreshMessage() {
        parentMessageViewModel?.notifyContentChanged()
    }
}
