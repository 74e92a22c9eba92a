/*
 * Registers the Baike card definition with a factory whose holder is a HideCardHolder and whose
 * view model is an EmptyMarkdownCardViewModel flagged hidden and static right after construction.
 */
package com.alrivik.chat_native.contentview.markdown.card

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler

class MDBaikeHolderFactory : ChatCardEntryHolderFactory<EmptyMarkdownCardViewModel>() {

    override fun getCardDef(): ChatCardDef {
        return ChatCardDef.Baike
    }

    override fun createViewHolder(
        layout: FrameLayout,
        handler: QuarkCustomBlockHandler
    ): HideCardHolder {
        return HideCardHolder(layout, handler)
    }

    override fun createViewModel(load: MessageMultiLoad): EmptyMarkdownCardViewModel {
        // sourceSeq must be non-null here; a null load.sourceSeq throws NullPointerException
        // before any view model is built.
        return EmptyMarkdownCardViewModel(load.sourceSeq!!).apply {
            setHidden(true)
            setStaticContent(true)
        }
    }
}
