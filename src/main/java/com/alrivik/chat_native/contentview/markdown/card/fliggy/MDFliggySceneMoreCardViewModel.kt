/*
 * Keeps the card's JSON parsed from the message content and lets the holder ask the parent message
 * to redraw.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.card.BaseMarkdownCardViewModel
import org.json.JSONObject

/**
 * 场景化-全部更多卡片
 */
class MDFliggySceneMoreCardViewModel(sourceSeq: String) : BaseMarkdownCardViewModel(sourceSeq) {
    var jsonData: JSONObject? = null

    override fun parseMessage(messageMultiLoad: MessageMultiLoad): Boolean {
        // Null or malformed content leaves jsonData null, yet parsing still reports success; the
        // holder then skips binding.
        jsonData = runCatching {
            JSONObject(messageMultiLoad.content ?: "")
        }.getOrNull()
        return true
    }

    /**
     * 刷新消息
     */
    fun refreshMessage() {
        // Does nothing when no parent message is attached.
        parentMessageViewModel?.notifyContentChanged()
    }
}
