/*
 * Registers the V2 round-trip train card by tying the FliggyRoundTripTrainCard definition to
 * making its V2 view model from a message and its V2 view holder inside a chat frame.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolderFactory

class MDFliggyRoundTripTrainCardFactoryV2 :
    ChatCardEntryHolderFactory<MDFliggyRoundTripTrainCardViewModelV2>() {
    override fun getCardDef(): ChatCardDef = ChatCardDef.FliggyRoundTripTrainCard

    override fun createViewModel(data: MessageMultiLoad): MDFliggyRoundTripTrainCardViewModelV2 {
        // The message's sourceSeq must be non-null; a null one makes the !! throw a
        // NullPointerException.
        return MDFliggyRoundTripTrainCardViewModelV2(data.sourceSeq!!)
    }

    override fun createViewHolder(
        parent: FrameLayout,
        quarkCustomBlockHandler: QuarkCustomBlockHandler
    ): MDFliggyRoundTripTrainCardViewHolderV2 {
        return MDFliggyRoundTripTrainCardViewHolderV2(parent, quarkCustomBlockHandler)
    }
}
