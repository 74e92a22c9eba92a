/*
 * Supplies the chat card registry with a view model and a view holder for the train and flight
 * card, tied to the FliggyTrainAirplaneCard definition. The registry calls createViewModel for
 * each message part, and calls createViewHolder with a container the holder fills.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolderFactory

class MDFliggyTrainFlightCardFactory : ChatCardEntryHolderFactory<MDFliggyTrainFlightCardViewModel>() {

    override fun createViewModel(data: MessageMultiLoad): MDFliggyTrainFlightCardViewModel {
        // Throws a NullPointerException if the part has no sourceSeq.
        return MDFliggyTrainFlightCardViewModel(data.sourceSeq!!)
    }

    override fun createViewHolder(
        parent: FrameLayout,
        quarkCustomBlockHandler: QuarkCustomBlockHandler
    ): MDFliggyTrainFlightCardViewHolder {
        return MDFliggyTrainFlightCardViewHolder(
            parent, quarkCustomBlockHandler
        )
    }

    override fun getCardDef(): ChatCardDef {
        return ChatCardDef.FliggyTrainAirplaneCard
    }
}
