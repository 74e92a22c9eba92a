/*
 * Parses a message's JSON content into round-trip train card data for the view holder, and can ask
 * the parent message to redraw.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import com.alibaba.fastjson.JSON
import com.alrivik.chat_native.contentview.chatlist.BaseChatMessageViewModel
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.card.BaseMarkdownCardViewModel
import com.alrivik.chat_native.contentview.markdown.card.model.FliggyFlightTrainCardData

/**
 * 往返火车票卡片 ViewModel
 *
 * 职责：
 * 1. 解析消息内容 JSON 为 FliggyFlightTrainCardData，解析失败时数据为空
 * 2. 持有卡片数据，供 ViewHolder 绑定使用
 */
class MDFliggyRoundTripTrainCardViewModelV2(sourceSeq: String) : BaseMarkdownCardViewModel(sourceSeq) {

    var cardData: FliggyFlightTrainCardData? = null

    override fun parseMessage(messageMultiLoad: MessageMultiLoad): Boolean {
        // Any parse exception is swallowed and leaves cardData null, which the view holder treats
        // as hide-the-card.
        cardData = runCatching {
            JSON.parseObject(messageMultiLoad.content, FliggyFlightTrainCardData::class.java)
        }.getOrNull()
        // Always reports success, even when parsing failed and cardData is null.
        return true
    }

    fun refreshMessage() {
        parentMessageViewModel?.notifyContentChanged()
    }
}
