/*
 * Base provider of per-business hooks for building the chat list: interceptors, special and
 * regular message item factories, and global interceptors. Subclasses override only the hooks they
 * need.
 */
package com.alrivik.chat_native.contentview.biz

import com.alrivik.chat_native.contentview.chatlist.ChatListBuildInterceptor
import com.alrivik.chat_native.contentview.chatlist.ChatMessageItemFactory
import com.alrivik.chat_native.contentview.chatlist.SingleSessionChatListViewModel
import com.alrivik.chat_native.contentview.chatlist.chat_message_view_factory.DebugMessageFactory

open class ChatListBizProvider {
    /**
     * 获取业务构造列表的拦截器。
     */
    open fun getInterceptors(vm: SingleSessionChatListViewModel): List<ChatListBuildInterceptor> {
        return emptyList()
    }

    /**
     * 获取业务自定义消息的 Factory
     */
    open fun getSpecialMessageFactories(vm: SingleSessionChatListViewModel): List<ChatMessageItemFactory> {
        return emptyList()
    }

    open fun getMessageItemFactories(vm: SingleSessionChatListViewModel): List<ChatMessageItemFactory> {
        // Unlike the other hooks, this one returns DebugMessageFactory by default, so an override
        // drops it unless it is added back.
        return listOf(DebugMessageFactory())
    }

    open fun getGlobalInterceptors(): List<ChatListBuildInterceptor> {
        return emptyList()
    }
}
