/*
 * Holds the red-packet card data for one markdown chat message. The view model marks itself
 * configured when it is built, and parseMessage fills redPacketData by reading
 * MessageMultiLoad.content with fastjson.
 */
package com.alrivik.chat_native.contentview.markdown.card

import com.alibaba.fastjson.JSON
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.card.redpacket.YearRedpackData

/**
 * <p>描述:红包卡片 <p/>
 * MessageMultiLoad.content 解析为 YearRedpackData，解析失败时为 null
 */
class MDYearRedPacketCardViewModel(sourceSeq: String) : BaseMarkdownCardViewModel(sourceSeq) {

    var redPacketData : YearRedpackData? = null

    init {
        setConfigured(true)
    }

    /**
     * Always returns true, even when parsing failed, so callers must test redPacketData for null
     * rather than rely on the result.
     */
    override fun parseMessage(messageMultiLoad: MessageMultiLoad): Boolean {
        redPacketData = kotlin.runCatching { JSON.parseObject(messageMultiLoad.content,YearRedpackData::class.java) }.getOrNull()
        return true
    }
}
