package com.alrivik.chat_native.contentview.chatlist

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.alrivik.chat_native.contentview.chatlist.chat_message_view_factory.ChatQAItemDef

/** Makes the row views of one item definition (its view type). */
interface ChatMessageItemFactory {
    fun getItemDef(): ChatQAItemDef

    fun createMessageView(context: Context, lifecycle: Lifecycle): BaseChatMessageView<out BaseChatMessageViewModel>?
}

/** The item factories of a chat list, found by view type; a later factory of a type replaces an earlier one. */
class ChatItemFactoryProvider(factories: List<ChatMessageItemFactory>) {
    private val byViewType = factories.associateBy { it.getItemDef().ordinal }

    fun getChatMessageItemFactory(viewType: Int): ChatMessageItemFactory? = byViewType[viewType]
}

/** A step of building the chat list: it may change the list of messages that is shown. */
fun interface ChatListBuildInterceptor {
    fun intercept(messages: List<BaseChatMessageViewModel>): List<BaseChatMessageViewModel>
}
