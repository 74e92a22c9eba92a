package com.alrivik.chat_native.contentview.markdown.card.redpacket

/**
 * What a tap on a red packet card does, by its kind (YearRedPackHelper.bindClickListener calls the
 * one of the card's type; argument: the tap was the user's own); onCardClicked comes with every tap.
 */
interface ClickRedPacketListener {
    fun clickFirstRedPacket(argument: Boolean)

    fun clickKeywordRedPacket(argument: Boolean)

    fun clickLinkShareRedPacket(argument: Boolean)

    fun clickReflowRedPacket(argument: Boolean)

    fun clickTaskRedPacket(argument: Boolean)

    fun clickVoucherCard()

    fun onCardClicked()
}
