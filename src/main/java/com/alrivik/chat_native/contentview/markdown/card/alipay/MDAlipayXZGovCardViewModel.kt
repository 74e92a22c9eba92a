/*
 * Holds the request parameters for the card, parsed from the message content.
 */
package com.alrivik.chat_native.contentview.markdown.card.alipay

import com.alibaba.fastjson.JSON
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.card.BaseMarkdownCardViewModel
import com.alrivik.chat_native.contentview.markdown.card.model.MDAlipayXZCardRequestData

class MDAlipayXZGovCardViewModel(sourceSeq: String) : BaseMarkdownCardViewModel(sourceSeq) {

    var requestData: MDAlipayXZCardRequestData? = null

    override fun parseMessage(messageMultiLoad: MessageMultiLoad): Boolean {
        // Any parse failure leaves requestData null. Because parseMessage always returns true, the
        // card is still shown, and the holder then displays its error panel.
        requestData = try {
            JSON.parseObject(messageMultiLoad.content, MDAlipayXZCardRequestData::class.java)
        } catch (e: Throwable) {
            null
        }
        return true
    }
}
