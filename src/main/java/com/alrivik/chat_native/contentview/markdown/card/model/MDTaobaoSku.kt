package com.alrivik.chat_native.contentview.markdown.card.model

/** A goods item of the answer's Taobao goods card: its picture, title, price and the page it opens. */
data class MDTaobaoSku(
    val pic: String? = null,
    val title: String? = null,
    val price: String? = null,
    val url: String? = null
)

/** The Taobao goods card's data: its goods, in order, and the page of all the goods found. */
data class MDTaobaoSkuList(val list: List<MDTaobaoSku>? = null, val moreUrl: String? = null)
