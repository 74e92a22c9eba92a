/*
 * Creates the round-trip flight card pieces: it ties ChatCardDef.FliggyRoundTripFlightCard to the
 * V2 holder and the V2 view model, so a matching message gets both built.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolderFactory

class MDFliggyRoundTripFlightCardFactoryV2 : ChatCardEntryHolderFactory<MDFliggyRoundTripFlightCardViewModelV2>() {
    override fun getCardDef(): ChatCardDef {
        return ChatCardDef.FliggyRoundTripFlightCard
    }

    override fun createViewHolder(
        parent: FrameLayout,
        quarkCustomBlockHandler: QuarkCustomBlockHandler
    ): MDFliggyRoundTripFlightCardViewHolderV2 {
        return MDFliggyRoundTripFlightCardViewHolderV2(parent, quarkCustomBlockHandler)
    }

    override fun createViewModel(data: MessageMultiLoad): MDFliggyRoundTripFlightCardViewModelV2 {
        // The !! throws a NullPointerException when the message carries no sourceSeq, so no view
        // model is created for it.
        return MDFliggyRoundTripFlightCardViewModelV2(data.sourceSeq!!)
    }
}
