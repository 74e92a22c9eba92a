package com.alrivik.chat_native.contentview.markdown.card

import android.widget.FrameLayout
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler

/**
 * Makes the parts of one card type: its view model from the answer's multi-load item, and the
 * holder that shows it in the frame the answer's row gives it.
 */
abstract class ChatCardEntryHolderFactory<VM : BaseMarkdownCardViewModel> {

    abstract fun getCardDef(): ChatCardDef

    abstract fun createViewHolder(parent: FrameLayout, quarkCustomBlockHandler: QuarkCustomBlockHandler): ChatCardEntryHolder<VM>

    abstract fun createViewModel(data: MessageMultiLoad): VM
}
