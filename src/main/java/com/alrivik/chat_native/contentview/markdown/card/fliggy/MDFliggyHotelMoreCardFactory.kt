/*
 * Factory for the FliggyHotelMoreCard type: it returns that card definition, builds a
 * MDFliggyHotelMoreCardViewHolder on the given parent with the block handler, and creates the view
 * model from the message's sourceSeq.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolderFactory

class MDFliggyHotelMoreCardFactory : ChatCardEntryHolderFactory<MDFliggyHotelMoreCardViewModel>() {

    override fun getCardDef(): ChatCardDef {
        return ChatCardDef.FliggyHotelMoreCard
    }

    override fun createViewHolder(
        parent: FrameLayout,
        quarkCustomBlockHandler: QuarkCustomBlockHandler
    ): MDFliggyHotelMoreCardViewHolder {
        return MDFliggyHotelMoreCardViewHolder(parent, quarkCustomBlockHandler)
    }

    override fun createViewModel(data: MessageMultiLoad): MDFliggyHotelMoreCardViewModel {
        // A null sourceSeq throws NullPointerException here rather than yielding a model without a
        // key.
        return MDFliggyHotelMoreCardViewModel(data.sourceSeq!!)
    }
}
