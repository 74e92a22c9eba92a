package com.alrivik.chat_native.contentview.chatlist.card_viewmodel

import com.alrivik.chat_native.contentview.chatlist.BaseChatMessageViewModel
import com.alrivik.chat_native.contentview.chatlist.ChatMessageModel
import com.alrivik.chat_native.contentview.chatlist.Copyable
import com.alrivik.chat_native.contentview.chatlist.MessageData
import com.alrivik.chat_native.contentview.chatlist.MessageDataTag
import com.alrivik.chat_native.contentview.chatlist.RequestStatus
import com.alrivik.chat_native.contentview.chatlist.chat_message_view_factory.ChatQAItemDef
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * An answer of the chat, written in markdown: its message data grows as the answer streams in;
 * its request status is loading until the stream ends (finished with the answer's text) or fails.
 */
class MarkDownMessageViewModel(requestId: String) :
    BaseChatMessageViewModel(ChatMessageModel("$requestId-answer", requestId, ChatQAItemDef.NormalAnswerFactory)),
    Copyable {

    private val messageData = MutableStateFlow(MessageData(null, null, null, MessageDataTag()))
    private val requestStatus = MutableStateFlow<RequestStatus<String>>(RequestStatus.Loading(0F))

    fun getMessageData(): StateFlow<MessageData> = messageData

    fun getRequestStatus(): StateFlow<RequestStatus<String>> = requestStatus

    fun update(data: MessageData) {
        if (data != messageData.value) {
            messageData.value = data
        }
    }

    fun finish() {
        requestStatus.value = RequestStatus.Finished(Result.success(messageData.value.content ?: ""))
    }

    fun fail(reason: String) {
        requestStatus.value = RequestStatus.Finished(Result.failure(IllegalStateException(reason)))
    }

    override fun toCopyStr(): String = messageData.value.content ?: ""
}
