package com.alrivik.chat_native.contentview.chatlist

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.alrivik.chat.qk_export.InputQuery
import com.alrivik.chat_native.ChatInfo
import com.alrivik.chat_native.contentview.chatlist.card_viewmodel.MarkDownMessageViewModel
import com.alrivik.chat_native.contentview.chatlist.card_viewmodel.RequestTextMessageViewModel
import com.alrivik.chat_native.contentview.data_model.ChatQARequester
import com.bririlin.qc.api.QcMimeType
import com.bririlin.qc.net.ChatSseEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.UUID

/**
 * The chat list of one session: its questions and their answers in order. A question sent is
 * asked of the chat server (in the session the server named for the first answer); the answer's
 * text frames fill its message as they stream in (its multi-load frames bring the cards its text
 * places), the stream's end finishes it, a failure fails it.
 */
class SingleSessionChatListViewModel(
    private val container: ChatQAContainerViewModel
) {

    private val lifecycleOwner: LifecycleOwner = object : LifecycleOwner {
        override val lifecycle: Lifecycle
            get() = lifecycleRegistry
    }
    private val lifecycleRegistry = LifecycleRegistry(lifecycleOwner)
    private val sessionId = MutableStateFlow<String?>(null)
    private val sessionMessages = ArrayList<BaseChatMessageViewModel>()
    private val requester = ChatQARequester()

    /** The list's lifecycle: resumed from start until destroy; its rows follow their messages within it. */
    fun getLifecycle(): Lifecycle = lifecycleRegistry

    fun start() {
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    fun destroy() {
        requester.cancel()
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    fun currentSession(): StateFlow<String?> = sessionId

    /** Shows the list's messages again. */
    fun refresh() {
        container.updateMessages(ArrayList(sessionMessages))
    }

    /** Sends a question; a blank one is not sent. Returns whether it was sent. */
    fun send(inputQuery: InputQuery): Boolean {
        val query = inputQuery.query.trim()
        if (query.isEmpty()) {
            return false
        }
        val requestId = UUID.randomUUID().toString()
        val question = RequestTextMessageViewModel(requestId, query)
        val component = container.getComponentViewModel()
        val chatInfo = ChatInfo(ChatInfo.BizInfo(component.getBizId()), component.getModuleId(), "", sessionId.value ?: "")
        val answer = MarkDownMessageViewModel(requestId, chatInfo, query, this)
        sessionMessages.add(question)
        sessionMessages.add(answer)
        container.updateMessages(ArrayList(sessionMessages))
        requester.send(
            component.getBizId(), component.getModuleId(), sessionId.value, requestId, query, inputQuery.searchMode
        ) { event -> onEvent(answer, event) }
        return true
    }

    private fun onEvent(answer: MarkDownMessageViewModel, event: ChatSseEvent) {
        val data = event.chatResponse?.data
        if (data != null && data.sessionId().isNotEmpty()) {
            sessionId.value = data.sessionId()
        }
        when (event.type) {
            ChatSseEvent.TYPE_MESSAGE -> {
                val cards = data?.messages()?.lastOrNull { it.type() == QcMimeType.MULTI_LOAD.type }
                if (cards != null) {
                    answer.updateMultiLoads(parseMultiLoads(cards.content()))
                }
                val text = data?.messages()?.lastOrNull { it.type() == QcMimeType.TEXT.type } ?: return
                answer.update(MessageData(text.content(), text.meta(), text.status(), MessageDataTag()))
            }
            ChatSseEvent.TYPE_COMPLETE -> answer.finish()
            else -> answer.fail(event.message ?: event.code ?: event.type.toString())
        }
    }
}
