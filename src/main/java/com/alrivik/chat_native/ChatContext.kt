package com.alrivik.chat_native

import com.alrivik.chat_native.report.ChatResultCardReporter

/** What the parts of a chat share: the reporter of its answers' result cards. */
class ChatContext {
    val resultCardReporter = ChatResultCardReporter()
}
