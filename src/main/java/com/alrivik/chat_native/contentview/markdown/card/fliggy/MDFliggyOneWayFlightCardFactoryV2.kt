/*
 * Registers the one-way flight card with the chat card framework. The factory builds a view model
 * keyed by the message load's source sequence and reports ChatCardDef.FliggyOneWayFlightCard as
 * the card it serves. It also creates the view holder that renders the card into the parent
 * FrameLayout.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolderFactory

class MDFliggyOneWayFlightCardFactoryV2 : ChatCardEntryHolderFactory<MDFliggyOneWayFlightCardViewModelV2>() {
    override fun createViewModel(data: MessageMultiLoad): MDFliggyOneWayFlightCardViewModelV2 {
        // The load must carry a source sequence, because the non-null assertion throws
        // NullPointerException when it is null.
        return MDFliggyOneWayFlightCardViewModelV2(data.sourceSeq!!)
    }

    override fun getCardDef(): ChatCardDef {
        return ChatCardDef.FliggyOneWayFlightCard
    }

    override fun createViewHolder(
        parent: FrameLayout,
        quarkCustomBlockHandler: QuarkCustomBlockHandler
    ): MDFliggyOneWayFlightCardViewHolderV2 {
        return MDFliggyOneWayFlightCardViewHolderV2(parent, quarkCustomBlockHandler)
    }
}
