package com.alrivik.chat_native

import com.alrivik.chat_native.login.ChatLoginVModel

/** The chat page's parts that its answers' cards use: its sign-in check. */
class ChatPageContext {
    private val loginVModel = ChatLoginVModel()

    fun getLoginVModel(): ChatLoginVModel = loginVModel
}
