/*
 * Creates the view model and view holder for the scene more card and names its card definition, so
 * the card system can build both halves from a message part.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.widget.FrameLayout

import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolderFactory

class MDFliggySceneMoreCardFactory: ChatCardEntryHolderFactory<MDFliggySceneMoreCardViewModel>()  {
    override fun createViewModel(data: MessageMultiLoad): MDFliggySceneMoreCardViewModel {
        // The model is keyed by the message part's sourceSeq; a null value throws here instead of
        // creating a model with no key.
        return MDFliggySceneMoreCardViewModel(data.sourceSeq!!)
    }

    override fun createViewHolder(
        parent: FrameLayout,
        quarkCustomBlockHandler: QuarkCustomBlockHandler
    ): MDFliggySceneMoreCardViewHolder {
        return MDFliggySceneMoreCardViewHolder(parent, quarkCustomBlockHandler)
    }

    override fun getCardDef(): ChatCardDef {
        return ChatCardDef.FliggySceneMoreCard
    }
}
