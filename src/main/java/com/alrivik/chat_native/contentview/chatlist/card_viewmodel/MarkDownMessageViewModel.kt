package com.alrivik.chat_native.contentview.chatlist.card_viewmodel

import com.alrivik.chat_native.ChatContext
import com.alrivik.chat_native.ChatInfo
import com.alrivik.chat_native.ChatPageContext
import com.alrivik.chat_native.contentview.chatlist.BaseChatMessageViewModel
import com.alrivik.chat_native.contentview.chatlist.ChatMessageModel
import com.alrivik.chat_native.contentview.chatlist.Copyable
import com.alrivik.chat_native.contentview.chatlist.MessageData
import com.alrivik.chat_native.contentview.chatlist.MessageDataTag
import com.alrivik.chat_native.contentview.chatlist.MessageMultiLoad
import com.alrivik.chat_native.contentview.chatlist.RequestStatus
import com.alrivik.chat_native.contentview.chatlist.SingleSessionChatListViewModel
import com.alrivik.chat_native.contentview.chatlist.chat_message_view_factory.ChatQAItemDef
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * An answer of the chat, written in markdown: its message data grows as the answer streams in;
 * its request status is loading until the stream ends (finished with the answer's text) or fails.
 * The cards its markdown places come with it as multi-load items, kept by its model handler.
 */
class MarkDownMessageViewModel @JvmOverloads constructor(
    requestId: String,
    private val chatInfo: ChatInfo = ChatInfo(ChatInfo.BizInfo(""), "", "", ""),
    question: String = "",
    private val chatListVM: SingleSessionChatListViewModel? = null
) :
    BaseChatMessageViewModel(ChatMessageModel("$requestId-answer", requestId, ChatQAItemDef.NormalAnswerFactory)),
    Copyable {

    private val messageData = MutableStateFlow(MessageData(null, null, null, MessageDataTag()))
    private val requestStatus = MutableStateFlow<RequestStatus<String>>(RequestStatus.Loading(0F))
    private val chatMessage = ChatAnswerMessage(ChatAnswerMessage.QA(requestId, ChatAnswerMessage.RequestRecord(), question))

    /** The answer's cards: their items and view models. */
    val modelHandler = QuarkCustomBlockHandler(this)

    /** What the chat's parts share (its cards' reporter). */
    val chatContext = ChatContext()

    private val pageContext = ChatPageContext()

    /** The chat page's parts its cards use (the sign-in check). */
    fun getPageContext(): ChatPageContext = pageContext

    /** The chat list this answer is in (its current session); null for an answer outside a list. */
    fun chatListVM(): SingleSessionChatListViewModel? = chatListVM

    /** The chat this answer belongs to (business, page, session). */
    fun getChatInfo(): ChatInfo = chatInfo

    /** The request this answer belongs to, as its cards read it. */
    fun getChatMessage(): ChatAnswerMessage = chatMessage

    /** Takes the answer's multi-load items (the cards' data); the row is shown again when they changed. */
    fun updateMultiLoads(items: List<MessageMultiLoad>) {
        modelHandler.updateLoads(items)
        notifyContentChanged()
    }

    /** Shows the answer again, as its cards' data changed. */
    fun notifyContentChanged() {
        val data = messageData.value
        messageData.value = data.copy(messageExtTag = data.messageExtTag.next())
    }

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

/** An answer's request: its id, its question and whether its answer has been shown yet. */
class ChatAnswerMessage(val qcChatQA: QA) {
    class QA(val requestId: String, val requestRecord: RequestRecord, val question: String = "")

    class RequestRecord {
        private var rendered = false

        fun markRendered() {
            rendered = true
        }

        fun isRender(): Boolean = rendered
    }
}
