package com.alrivik.chat_native.contentview.markdown.card.redpacket

/**
 * The year red packet card's data, as the answer's multi-load item carries it: the packet's task,
 * its kind (cardType, CardType's codes) and status (RedpackStatus's codes), what the card shows
 * (title, sub title, the campaign's name, icon and logo), its page (url), a reflow packet's invite
 * code, and the popup to show at once (popContent, when the server sends one).
 */
data class YearRedpackData(
    val taskId: String? = null,
    val cardType: String = "",
    val status: String? = null,
    val title: String? = null,
    val subTitle: String? = null,
    val ipName: String? = null,
    val icon: String? = null,
    val logo: String? = null,
    val url: String? = null,
    val inviteCode: String? = null,
    var popContent: RedpackPopContent? = null
)
