package com.alrivik.chat_native.contentview.chatlist

import com.alrivik.chat.qk_export.ChatOpenParams
import com.alrivik.chat_native.contentview.ChatComponentViewModel
import com.alrivik.chat_native.contentview.ChatViewModelProvider
import com.alrivik.chat_native.contentview.biz.ChatComponent
import com.alrivik.chat_native.contentview.biz.ChatListBizProvider
import com.alrivik.chat_native.contentview.biz.NormalChatBizQuirk
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The chat list's container: the page's view models (the chat component and the session's chat
 * list), the messages the list shows (built by the business's interceptors) and the item
 * factories that make their rows.
 */
class ChatQAContainerViewModel(
    private val bizProvider: ChatListBizProvider,
    openParams: ChatOpenParams
) {
    private val viewModelProvider = ChatViewModelProvider()
    private val messages = MutableStateFlow<List<BaseChatMessageViewModel>>(emptyList())
    private val itemFactoryProvider: ChatItemFactoryProvider

    init {
        viewModelProvider.register(ChatComponent.INSTANCE) { ChatComponentViewModel(openParams) }
        viewModelProvider.register(NormalChatBizQuirk.ChatList) { SingleSessionChatListViewModel(this) }
        val listVM = getChatListViewModel()
        itemFactoryProvider = ChatItemFactoryProvider(
            bizProvider.getMessageItemFactories(listVM) + bizProvider.getSpecialMessageFactories(listVM)
        )
    }

    fun getViewModelProvider(): ChatViewModelProvider = viewModelProvider

    fun getItemFactoryProvider(): ChatItemFactoryProvider = itemFactoryProvider

    fun getMessages(): StateFlow<List<BaseChatMessageViewModel>> = messages

    fun getChatListViewModel(): SingleSessionChatListViewModel = viewModelProvider.get(NormalChatBizQuirk.ChatList)!!

    fun getComponentViewModel(): ChatComponentViewModel = viewModelProvider.get(ChatComponent.INSTANCE)!!

    /** Shows the session's messages, as the business's interceptors build the list from them. */
    fun updateMessages(sessionMessages: List<BaseChatMessageViewModel>) {
        var built = sessionMessages
        val listVM = getChatListViewModel()
        for (interceptor in bizProvider.getGlobalInterceptors() + bizProvider.getInterceptors(listVM)) {
            built = interceptor.intercept(built)
        }
        messages.value = built
    }
}
