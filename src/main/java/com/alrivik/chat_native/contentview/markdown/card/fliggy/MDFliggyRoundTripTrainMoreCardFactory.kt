/*
 * Wires the round-trip train "more" card type to its view model and view holder, pairing the
 * FliggyRoundTripTrainMoreCard definition with the MDFliggyRoundTripTrainMoreCard classes.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolderFactory

class MDFliggyRoundTripTrainMoreCardFactory : ChatCardEntryHolderFactory<MDFliggyRoundTripTrainMoreCardViewModel>() {

    override fun createViewModel(data: MessageMultiLoad): MDFliggyRoundTripTrainMoreCardViewModel {
        // Requires a non-null sourceSeq; a message without one throws NullPointerException here,
        // before any parsing.
        return MDFliggyRoundTripTrainMoreCardViewModel(data.sourceSeq!!)
    }

    override fun createViewHolder(
        parent: FrameLayout,
        quarkCustomBlockHandler: QuarkCustomBlockHandler
    ): MDFliggyRoundTripTrainMoreCardViewHolder {
        return MDFliggyRoundTripTrainMoreCardViewHolder(parent, quarkCustomBlockHandler)
    }

    override fun getCardDef(): ChatCardDef {
        return ChatCardDef.FliggyRoundTripTrainMoreCard
    }
}
