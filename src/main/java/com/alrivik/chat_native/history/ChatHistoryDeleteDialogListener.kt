package com.alrivik.chat_native.history

/** What the chat history's delete dialog was answered with. */
interface ChatHistoryDeleteDialogListener {
    fun onCancel()

    fun onDelete()
}
