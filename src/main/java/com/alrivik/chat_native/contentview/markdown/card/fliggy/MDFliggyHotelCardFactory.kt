/*
 * Factory that ties the FliggyHotelCard card definition to its view holder and view model:
 * getCardDef names the card type, createViewHolder builds the view on the given parent, and
 * createViewModel starts a model keyed by the message's sourceSeq.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolderFactory

class MDFliggyHotelCardFactory : ChatCardEntryHolderFactory<MDFliggyHotelCardViewModel>() {

    override fun getCardDef(): ChatCardDef {
        return ChatCardDef.FliggyHotelCard
    }

    override fun createViewHolder(
        parent: FrameLayout,
        quarkCustomBlockHandler: QuarkCustomBlockHandler
    ): MDFliggyHotelCardViewHolder {
        return MDFliggyHotelCardViewHolder(parent, quarkCustomBlockHandler)
    }

    override fun createViewModel(data: MessageMultiLoad): MDFliggyHotelCardViewModel {
        // sourceSeq must be set on the message; a null value throws NullPointerException here.
        return MDFliggyHotelCardViewModel(data.sourceSeq!!)
    }
}
