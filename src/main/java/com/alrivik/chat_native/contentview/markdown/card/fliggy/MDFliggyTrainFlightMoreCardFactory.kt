/*
 * Connects the train/flight "more" card type to its view model and view holder. getCardDef names
 * the card kind, createViewModel builds a model keyed by the message's source sequence, and
 * createViewHolder builds the holder inside the given parent frame.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolderFactory

class MDFliggyTrainFlightMoreCardFactory : ChatCardEntryHolderFactory<MDFliggyTrainFlightMoreCardViewModel>() {

    override fun getCardDef(): ChatCardDef {
        return ChatCardDef.FliggyTrainAirplaneMoreCard
    }

    override fun createViewModel(data: MessageMultiLoad): MDFliggyTrainFlightMoreCardViewModel {
        // sourceSeq must be non-null; a null value throws NullPointerException here.
        return MDFliggyTrainFlightMoreCardViewModel(data.sourceSeq!!)
    }

    override fun createViewHolder(
        parent: FrameLayout,
        quarkCustomBlockHandler: QuarkCustomBlockHandler
    ): MDFliggyTrainFlightMoreCardViewHolder {
        return MDFliggyTrainFlightMoreCardViewHolder(parent, quarkCustomBlockHandler)
    }
}
