package com.alrivik.chat_native.contentview.markdown.card

import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.card.model.MDTaobaoSkuList
import com.google.gson.Gson

/**
 * The Taobao goods card: its content {"list": [{pic, title, price, url}], "moreUrl"}. Content that
 * is no such list is not taken (the card keeps its last goods, or shows none).
 */
class MDTaobaoSkuListCardViewModel(sourceSeq: String) : BaseMarkdownCardViewModel(sourceSeq) {

    private var skuListData: MDTaobaoSkuList? = null

    override fun parseMessage(messageMultiLoad: MessageMultiLoad): Boolean {
        val data = runCatching { Gson().fromJson(messageMultiLoad.content, MDTaobaoSkuList::class.java) }.getOrNull()
        if (data?.list.isNullOrEmpty()) {
            return false
        }
        skuListData = data
        return true
    }

    fun getSkuListData(): MDTaobaoSkuList? = skuListData
}
