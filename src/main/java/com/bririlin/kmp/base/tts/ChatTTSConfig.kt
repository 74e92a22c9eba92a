package com.bririlin.kmp.base.tts

/** The chat TTS service's settings: the business that asks (bizId) and the synthesis server's host. */
data class ChatTTSConfig(
    val bizId: String = "chat",
    val host: String = "",
)
