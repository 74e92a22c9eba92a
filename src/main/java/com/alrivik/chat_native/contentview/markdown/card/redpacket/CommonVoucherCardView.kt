package com.alrivik.chat_native.contentview.markdown.card.redpacket

import android.content.Context
import com.bririlin.browser.R

/** The voucher card: a red packet card whose tap opens the voucher's page ("use" until it expires). */
class CommonVoucherCardView(context: Context) : CommonRedpackCardView(context) {

    override fun statusLabel(status: RedpackStatus): String =
        if (status == RedpackStatus.EXPIRED) super.statusLabel(status) else context.getString(R.string.chat_redpack_voucher_use)
}
