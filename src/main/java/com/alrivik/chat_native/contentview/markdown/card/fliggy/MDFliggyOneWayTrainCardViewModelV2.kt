/*
 * Parses message content into train card data for the one-way train holder, and lets that holder
 * ask the parent message to redraw.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import com.alibaba.fastjson.JSON
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.card.BaseMarkdownCardViewModel
import com.alrivik.chat_native.contentview.markdown.card.model.FliggyFlightTrainCardData

class MDFliggyOneWayTrainCardViewModelV2(sourceSeq: String) : BaseMarkdownCardViewModel(sourceSeq) {

    var trainCardData: FliggyFlightTrainCardData? = null

    override fun parseMessage(messageMultiLoad: MessageMultiLoad): Boolean {
        // Any parse failure leaves trainCardData null and still returns true; the holder then
        // hides the card because it finds no first item.
        trainCardData = try {
            JSON.parseObject(messageMultiLoad.content, FliggyFlightTrainCardData::class.java)
        } catch (e: Throwable) {
            null
        }
        return true
    }

    fun refreshCard() {
        parentMessageViewModel?.notifyContentChanged()
    }
}
