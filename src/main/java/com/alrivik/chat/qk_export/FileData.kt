package com.alrivik.chat.qk_export

/** The files that go to the chat with a query: picked by one request, from one input (album, document ...). */
class FileData(
    val requestId: String,
    val inputType: MoreInputType,
    val files: List<LocalFile>,
    val autoSend: Boolean,
    val extra: Map<String, String>?
)
