/*
 * Ties the MultimodalChatThink card definition to its holder and view model: createViewHolder
 * wraps the given layout and handler in an MDMultimodalChatThinkHolder, and createViewModel builds
 * a view model keyed by the load's sourceSeq.
 */
package com.alrivik.chat_native.contentview.markdown.card

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler

class MDMultimodalChatThinkHolderFactory : ChatCardEntryHolderFactory<MDMultimodalChatThinkViewModel>() {

    override fun getCardDef(): ChatCardDef {
        return ChatCardDef.MultimodalChatThink
    }

    override fun createViewHolder(
        layout: FrameLayout,
        handler: QuarkCustomBlockHandler
    ): ChatCardEntryHolder<MDMultimodalChatThinkViewModel> {
        return MDMultimodalChatThinkHolder(layout, handler)
    }

    override fun createViewModel(load: MessageMultiLoad): MDMultimodalChatThinkViewModel {
        // Throws NullPointerException when sourceSeq is null.
        return MDMultimodalChatThinkViewModel(load.sourceSeq!!)
    }
}
