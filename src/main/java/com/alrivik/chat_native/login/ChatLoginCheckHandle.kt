package com.alrivik.chat_native.login

/** How a chat action checks the sign-in: ForcedCheck asks for it when the user is not signed in. */
enum class ChatLoginCheckHandle {
    ForcedCheck,
    SilentCheck
}
