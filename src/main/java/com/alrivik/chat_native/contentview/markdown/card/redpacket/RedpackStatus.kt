package com.alrivik.chat_native.contentview.markdown.card.redpacket

import com.bririlin.browser.R

/** A red packet card's status: its code in the card's data and the label the card shows for it. */
enum class RedpackStatus(val code: String, val labelRes: Int) {
    UNCLAIMED("unclaimed", R.string.chat_redpack_status_unclaimed),
    RECEIVED("received", R.string.chat_redpack_status_received),
    EXPIRED("expired", R.string.chat_redpack_status_expired),
    FIRST("first", R.string.chat_redpack_status_first),
    SHARE_CLAIM("share_claim", R.string.chat_redpack_status_share_claim),
    CREDITED("credited", R.string.chat_redpack_status_credited);

    companion object {
        /** The status of a code; an unknown or missing code is unclaimed. */
        @JvmStatic
        fun of(code: String?): RedpackStatus = entries.firstOrNull { it.code == code } ?: UNCLAIMED
    }
}
