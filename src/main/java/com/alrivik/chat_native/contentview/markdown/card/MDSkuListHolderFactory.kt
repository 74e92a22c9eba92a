/*
 * Registers the ChatCardDef.SkuList card type by pairing an EmptyMarkdownCardViewModel, flagged as
 * loaded when it is created, with a HideCardHolder view holder.
 */
package com.alrivik.chat_native.contentview.markdown.card

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler

class MDSkuListHolderFactory: ChatCardEntryHolderFactory<EmptyMarkdownCardViewModel>() {
    override fun createViewModel(data: MessageMultiLoad): EmptyMarkdownCardViewModel {
        // sourceSeq must be non-null, or the !! throws NullPointerException. bLoadSuccess is set
        // to true here at creation.
        return EmptyMarkdownCardViewModel(data.sourceSeq!!).apply {
            bLoadSuccess = true
        }
    }

    override fun createViewHolder(
        parent: FrameLayout,
        quarkCustomBlockHandler: QuarkCustomBlockHandler
    ): HideCardHolder {
        return HideCardHolder(parent, quarkCustomBlockHandler)
    }

    override fun getCardDef(): ChatCardDef {
        return ChatCardDef.SkuList
    }
}
