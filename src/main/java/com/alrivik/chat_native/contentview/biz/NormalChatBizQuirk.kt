package com.alrivik.chat_native.contentview.biz

import com.alrivik.chat_native.contentview.chatlist.SingleSessionChatListViewModel

/**
 * A view model of the chat page as its business registers it: its class and the key it is kept
 * under in the page's view model provider (the class name when none is given).
 */
open class NormalChatBizQuirk<T : Any>(
    private val vmClass: Class<T>,
    private val key: String?
) {
    fun getVmClass(): Class<T> = vmClass

    fun getKey(): String = key ?: vmClass.name

    /** The session's chat list. */
    object ChatList : NormalChatBizQuirk<SingleSessionChatListViewModel>(SingleSessionChatListViewModel::class.java, null)
}
