package com.alrivik.chat_native.contentview.chatlist.card_viewmodel

import com.alrivik.chat_native.contentview.chatlist.BaseChatMessageViewModel
import com.alrivik.chat_native.contentview.chatlist.ChatMessageModel
import com.alrivik.chat_native.contentview.chatlist.chat_message_view_factory.ChatQAItemDef
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A test ("__test__") message of the chat list: a tagged, coloured text that its sender sets. */
class TestMessageViewModel(messageId: String) :
    BaseChatMessageViewModel(ChatMessageModel(messageId, messageId, ChatQAItemDef.TestChatMessageFactory)) {

    private val state = MutableStateFlow(TestMessageState.getEmpty())

    fun getState(): StateFlow<TestMessageState> = state

    fun setState(newState: TestMessageState) {
        state.value = newState
    }
}
