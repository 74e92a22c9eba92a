/*
 * Keeps the card's JSON, parsed from the message content. parseMessage returns true even when the
 * content is null or not valid JSON. In that case cardJson stays null, and the holder skips
 * binding.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.card.BaseMarkdownCardViewModel
import org.json.JSONObject

/**
 * 机票更多卡片
 */
class MDFliggyOneWayFlightMoreCardViewModel(
    sourceSeq: String,
) : BaseMarkdownCardViewModel(sourceSeq) {

    //业务卡片自定义的数据结构
    private var cardJson: JSONObject? = null

    override fun parseMessage(messageMultiLoad: MessageMultiLoad): Boolean {
        // runCatching turns a parse failure into null instead of throwing.
        cardJson = kotlin.runCatching { messageMultiLoad.content?.let { JSONObject(it) } }
            .getOrNull()
        return true
    }

    fun getCardJson(): JSONObject? = cardJson

    fun setCardJson(cardJson: JSONObject?) {
        this.cardJson = cardJson
    }
}
