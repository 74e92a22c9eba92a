package com.alrivik.chat_native.input.model.bean

/** A passage quoted into the chat's input: its kind (a QuoteMimeType type), the paragraph it is from and its text. */
data class QuoteData(
    val mimeType: String,
    val paragraph: String?,
    val content: String
)
