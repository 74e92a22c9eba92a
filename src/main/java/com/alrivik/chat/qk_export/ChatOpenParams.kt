package com.alrivik.chat.qk_export

/**
 * What the chat window is opened with (MSG_OPEN_CHAT_WINDOW): the business and module of the chat,
 * the query it starts with, the files sent with it, where it was opened from and the AI writing
 * topic chosen before.
 */
class ChatOpenParams(val bizId: String?, val moduleId: String?) {
    var hasQuery: Boolean = false
    var inputQuery: InputQuery? = null
    var fileData: FileData? = null
    var enterScene: String? = null
    var entry: String? = null
    var aiWriteSelectParams: AIWriteSelectParams? = null
}
