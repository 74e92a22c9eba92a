/*
 * Holds a sent question as its list row, with id "<requestId>-query" beside the answer's
 * "<requestId>-answer" under one request id.
 */
package com.alrivik.chat_native.contentview.chatlist.card_viewmodel

import com.alrivik.chat_native.contentview.chatlist.BaseChatMessageViewModel
import com.alrivik.chat_native.contentview.chatlist.ChatMessageModel
import com.alrivik.chat_native.contentview.chatlist.Copyable
import com.alrivik.chat_native.contentview.chatlist.chat_message_view_factory.ChatQAItemDef

/** A question the user sent, as text. */
class RequestTextMessageViewModel(requestId: String, private val query: String) :
    BaseChatMessageViewModel(ChatMessageModel("$requestId-query", requestId, ChatQAItemDef.RequestTextQAItemFactory)),
    Copyable {

    fun getQuery(): String = query

    /**
     * Copying gives exactly the question text, as send trimmed it.
     */
    override fun toCopyStr(): String = query
}
