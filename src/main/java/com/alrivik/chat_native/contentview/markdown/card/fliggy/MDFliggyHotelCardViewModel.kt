/*
 * Holds the parsed hotel card payload for one message: parseMessage turns the message's JSON
 * content into FliggyHotelCardData, the view holder reads or replaces it, and refreshMessage asks
 * the parent message view model to redraw.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import com.alibaba.fastjson.JSON
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.card.BaseMarkdownCardViewModel
import com.alrivik.chat_native.contentview.markdown.card.model.FliggyHotelCardData

class MDFliggyHotelCardViewModel(sourceSeq: String) : BaseMarkdownCardViewModel(sourceSeq) {

    private var cardData: FliggyHotelCardData? = null

    override fun parseMessage(messageMultiLoad: MessageMultiLoad): Boolean {
        // Any parse exception is swallowed and leaves cardData null, yet parseMessage still
        // reports true.
        cardData = runCatching {
            JSON.parseObject(messageMultiLoad.content, FliggyHotelCardData::class.java)
        }.getOrNull()
        return true
    }

    fun getCardData(): FliggyHotelCardData? {
        return cardData
    }

    fun setCardData(cardData: FliggyHotelCardData?) {
        this.cardData = cardData
    }

    fun refreshMessage() {
        parentMessageViewModel?.notifyContentChanged()
    }
}
