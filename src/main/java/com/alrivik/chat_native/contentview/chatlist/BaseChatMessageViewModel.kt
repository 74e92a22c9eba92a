package com.alrivik.chat_native.contentview.chatlist

import com.alrivik.chat_native.contentview.chatlist.chat_message_view_factory.ChatQAItemDef

/**
 * A message of the chat list, as its row's view model: the model says which message it is and
 * which item factory (view type) shows it.
 */
abstract class BaseChatMessageViewModel(private val messageModel: ChatMessageModel) {
    fun getMessageModel(): ChatMessageModel = messageModel
}

/**
 * A message's identity in the list: its id, the request (question and answer) it belongs to and
 * the item definition whose factory shows it; its view type is that definition's place.
 */
class ChatMessageModel(
    private val messageId: String,
    private val requestId: String,
    private val itemDef: ChatQAItemDef
) {
    fun getMessageId(): String = messageId
    fun getRequestId(): String = requestId
    fun getItemDef(): ChatQAItemDef = itemDef
    fun getViewType(): Int = itemDef.ordinal
}
