/*
 * View model for multimodal think cards, marked as static content at construction and displayed
 * for every load regardless of its contents.
 */
package com.alrivik.chat_native.contentview.markdown.card

import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad

class MDMultimodalChatThinkViewModel(sourceSeq: String) :
    BaseMarkdownCardViewModel(sourceSeq) {

    init {
        setStaticContent(true)
    }

    override fun shouldDisplay(load: MessageMultiLoad): Boolean {
        return true
    }
}
