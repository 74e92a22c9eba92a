package com.alrivik.chat_native.input

/** Where a query that the input bar sends came from. */
enum class InputQuerySource {
    KEYBOARD,
    VOICE,
    SUGGESTION,
}
