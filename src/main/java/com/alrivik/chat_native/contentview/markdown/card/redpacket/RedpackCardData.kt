package com.alrivik.chat_native.contentview.markdown.card.redpacket

/** What a red packet card view shows; its status changes as the packet is drawn. */
class RedpackCardData(
    val cardType: String,
    var status: String?,
    val title: String?,
    val subTitle: String?,
    val ipName: String?,
    val icon: String?,
    val logo: String?
) {
    companion object {
        @JvmStatic
        fun from(data: YearRedpackData): RedpackCardData = RedpackCardData(
            data.cardType, data.status ?: RedpackStatus.UNCLAIMED.code, data.title, data.subTitle, data.ipName, data.icon, data.logo
        )
    }
}
