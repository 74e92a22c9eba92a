/*
 * Registers ChatCardDef.VqaPictureSearch by pairing an EmptyMarkdownCardViewModel with a
 * HideCardHolder.
 */
package com.alrivik.chat_native.contentview.markdown.card

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler

class MDVqaPictureSearchHolderFactory: ChatCardEntryHolderFactory<EmptyMarkdownCardViewModel>()  {
    override fun createViewModel(data: MessageMultiLoad): EmptyMarkdownCardViewModel {
        // A null sourceSeq throws NullPointerException at the !!.
        return EmptyMarkdownCardViewModel(data.sourceSeq!!).apply {
            bLoadSuccess = true
            // Besides marking the model loaded, this factory also turns on
            // isEnablePostProcessOnCreate, which the SkuList and Translate factories leave unset.
            isEnablePostProcessOnCreate = true
        }
    }

    override fun createViewHolder(
        parent: FrameLayout,
        quarkCustomBlockHandler: QuarkCustomBlockHandler
    ): HideCardHolder {
        return HideCardHolder(parent, quarkCustomBlockHandler)
    }

    override fun getCardDef(): ChatCardDef {
        return ChatCardDef.VqaPictureSearch
    }
}
