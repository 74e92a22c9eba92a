/*
 * Builds the view model and view holder for the round-trip flight "more" card, and ties them to
 * ChatCardDef.FliggyRoundTripFlightMoreCard.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolderFactory

/**
 * 往返机票更多卡片 Factory
 */
class MDFliggyRoundTripFlightMoreCardFactory : ChatCardEntryHolderFactory<MDFliggyRoundTripFlightMoreCardViewModel>() {

    override fun createViewModel(data: MessageMultiLoad): MDFliggyRoundTripFlightMoreCardViewModel {
        // The non-null assertion throws NullPointerException when the load has no sourceSeq.
        return MDFliggyRoundTripFlightMoreCardViewModel(data.sourceSeq!!)
    }

    override fun createViewHolder(parent: FrameLayout, quarkCustomBlockHandler: QuarkCustomBlockHandler): MDFliggyRoundTripFlightMoreCardViewHolder {
        return MDFliggyRoundTripFlightMoreCardViewHolder(parent, quarkCustomBlockHandler)
    }

    /**
     * Returns the card definition this factory is bound to.
     */
    override fun getCardDef(): ChatCardDef {
        return ChatCardDef.FliggyRoundTripFlightMoreCard
    }
}
