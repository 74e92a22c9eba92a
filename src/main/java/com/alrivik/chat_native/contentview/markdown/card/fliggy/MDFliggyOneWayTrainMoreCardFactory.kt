/*
 * Ties ChatCardDef.FliggyOneWayTrainMoreCard to its view holder and view model: each call makes a
 * new holder on the given parent frame, or a new view model keyed by the message's sourceSeq.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolderFactory

class MDFliggyOneWayTrainMoreCardFactory : ChatCardEntryHolderFactory<MDFliggyOneWayTrainMoreCardViewModel>() {

    override fun getCardDef(): ChatCardDef = ChatCardDef.FliggyOneWayTrainMoreCard

    override fun createViewHolder(
        parent: FrameLayout,
        quarkCustomBlockHandler: QuarkCustomBlockHandler
    ): MDFliggyOneWayTrainMoreCardViewHolder {
        return MDFliggyOneWayTrainMoreCardViewHolder(parent, quarkCustomBlockHandler)
    }

    override fun createViewModel(data: MessageMultiLoad): MDFliggyOneWayTrainMoreCardViewModel {
        // sourceSeq must be non-null here; if it is null, the !! throws a NullPointerException.
        return MDFliggyOneWayTrainMoreCardViewModel(data.sourceSeq!!)
    }
}
