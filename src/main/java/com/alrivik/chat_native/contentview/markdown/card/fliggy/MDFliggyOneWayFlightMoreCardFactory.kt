/*
 * Registers the "more" variant of the one-way flight card. It has the same shape as the
 * single-card factory, but pairs MDFliggyOneWayFlightMoreCardViewModel and its view holder with
 * ChatCardDef.FliggyOneWayFlightMoreCard. The framework asks it for the card definition, a view
 * model per message load, and a holder per parent FrameLayout.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolderFactory

class MDFliggyOneWayFlightMoreCardFactory : ChatCardEntryHolderFactory<MDFliggyOneWayFlightMoreCardViewModel>() {
    override fun createViewModel(data: MessageMultiLoad): MDFliggyOneWayFlightMoreCardViewModel {
        // The source sequence must be present, because the non-null assertion throws
        // NullPointerException otherwise.
        return MDFliggyOneWayFlightMoreCardViewModel(data.sourceSeq!!)
    }

    override fun getCardDef(): ChatCardDef {
        return ChatCardDef.FliggyOneWayFlightMoreCard
    }

    override fun createViewHolder(
        parent: FrameLayout,
        quarkCustomBlockHandler: QuarkCustomBlockHandler
    ): MDFliggyOneWayFlightMoreCardViewHolder {
        return MDFliggyOneWayFlightMoreCardViewHolder(parent, quarkCustomBlockHandler)
    }
}
