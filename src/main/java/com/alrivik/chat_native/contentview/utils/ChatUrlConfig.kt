package com.alrivik.chat_native.contentview.utils

/** A chat page's address configuration, as ChatUrlConfigParser reads it from its JSON (nothing reads a field of it yet). */
class ChatUrlConfig
