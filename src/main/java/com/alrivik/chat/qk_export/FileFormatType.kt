package com.alrivik.chat.qk_export

/** What kind of file is sent to the chat. */
enum class FileFormatType {
    IMAGE, DOC, VIDEO, AUDIO, OTHER
}
