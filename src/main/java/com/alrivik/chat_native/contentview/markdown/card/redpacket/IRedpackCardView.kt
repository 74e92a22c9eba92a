package com.alrivik.chat_native.contentview.markdown.card.redpacket

import android.view.View

/** A red packet card's view: it shows a card's data (bindData again after its status changed). */
interface IRedpackCardView {
    fun getView(): View

    fun bindData(data: RedpackCardData)
}
