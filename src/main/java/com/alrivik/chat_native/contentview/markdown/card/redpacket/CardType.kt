package com.alrivik.chat_native.contentview.markdown.card.redpacket

/**
 * The kinds of year red packet card: the first packet (its page opens), a keyword packet, a packet
 * drawn by sharing a link, a reflow packet (a friend's invite code), a task packet, and a voucher.
 */
enum class CardType(val code: String) {
    FIRST("first"),
    KEYWORD("keyword"),
    LINK_SHARE("link_share"),
    REFLOW("reflow"),
    TASK("task"),
    VOUCHER("voucher"),
    UNKNOWN("");

    companion object {
        @JvmStatic
        fun toEnum(code: String?): CardType = entries.firstOrNull { it != UNKNOWN && it.code == code } ?: UNKNOWN

        @JvmStatic
        fun isFirstPacket(code: String?): Boolean = toEnum(code) == FIRST

        @JvmStatic
        fun isVoucherType(code: String?): Boolean = toEnum(code) == VOUCHER
    }
}
