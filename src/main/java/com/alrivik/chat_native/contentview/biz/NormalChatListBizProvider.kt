/*
 * Adds the normal chat's rows, text questions and markdown answers, to the base provider's
 * factories; ChatQAContainerViewModel indexes the result by view type.
 */
package com.alrivik.chat_native.contentview.biz

import com.alrivik.chat_native.contentview.chatlist.ChatMessageItemFactory
import com.alrivik.chat_native.contentview.chatlist.SingleSessionChatListViewModel
import com.alrivik.chat_native.contentview.chatlist.chat_message_view_factory.NormalAnswerFactory
import com.alrivik.chat_native.contentview.chatlist.chat_message_view_factory.RequestTextQAItemFactory

/** The normal chat's list: its text questions and markdown answers, beside the default factories. */
class NormalChatListBizProvider : ChatListBizProvider() {
    override fun getMessageItemFactories(vm: SingleSessionChatListViewModel): List<ChatMessageItemFactory> {
        // Appended last, so these replace any base factory of the same view type, since
        // ChatItemFactoryProvider keeps the last one.
        return super.getMessageItemFactories(vm) + listOf(RequestTextQAItemFactory(), NormalAnswerFactory())
    }
}
