package com.alrivik.chat_native.contentview.markdown.card

import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.markdown.card.model.MDRecommendNoteList
import com.google.gson.Gson

/** The recommended notes card: its content {"list": [{src, footerText, url}]}; content that is no such list gives none. */
class MDRecommendNoteCardViewModel(sourceSeq: String) : BaseMarkdownCardViewModel(sourceSeq) {

    private var recommendListData: MDRecommendNoteList? = null

    override fun parseMessage(messageMultiLoad: MessageMultiLoad): Boolean {
        recommendListData = runCatching { Gson().fromJson(messageMultiLoad.content, MDRecommendNoteList::class.java) }.getOrNull()
        return true
    }

    fun getRecommendListData(): MDRecommendNoteList? = recommendListData
}
