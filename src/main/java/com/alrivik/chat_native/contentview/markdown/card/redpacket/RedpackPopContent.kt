package com.alrivik.chat_native.contentview.markdown.card.redpacket

/**
 * What the red packet's popup shows: its title, the amount drawn, a tip below it, the button's
 * text; actParticipating shows it as taking part in the campaign already, assistant as the packet
 * of a friend's invite code.
 */
data class RedpackPopContent(
    var title: String? = null,
    var amountText: String? = null,
    var tipsText: String? = null,
    var buttonText: String? = null,
    var actParticipating: Boolean? = null,
    var assistant: Boolean? = null
)
