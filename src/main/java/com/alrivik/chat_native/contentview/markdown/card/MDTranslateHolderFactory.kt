/*
 * Registers ChatCardDef.Translate with an EmptyMarkdownCardViewModel marked loaded at creation and
 * a P1MDTranslateCardHolder that renders it.
 */
package com.alrivik.chat_native.contentview.markdown.card

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler

class MDTranslateHolderFactory: ChatCardEntryHolderFactory<EmptyMarkdownCardViewModel>() {

    override fun createViewModel(data: MessageMultiLoad): EmptyMarkdownCardViewModel {
        // The !! requires a non-null sourceSeq and throws NullPointerException otherwise.
        // bLoadSuccess is true from the moment the model is built.
        return EmptyMarkdownCardViewModel(data.sourceSeq!!).apply {
            bLoadSuccess = true
        }
    }

    override fun createViewHolder(
        parent: FrameLayout,
        quarkCustomBlockHandler: QuarkCustomBlockHandler
    ): P1MDTranslateCardHolder {
        return P1MDTranslateCardHolder(parent, quarkCustomBlockHandler)
    }

    override fun getCardDef(): ChatCardDef {
        return ChatCardDef.Translate
    }
}
