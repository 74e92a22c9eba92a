package com.alrivik.chat_native.report

import com.alrivik.chat_native.ChatContext

/** A reporter of one page of the chat: its page name, over the chat's context. */
abstract class AbsChatReporter(protected val context: ChatContext) {

    abstract fun getPageName(): String
}
