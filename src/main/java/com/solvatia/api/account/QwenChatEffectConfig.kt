package com.solvatia.api.account

/** The chat's effect config: the helper the chat speaks as, and the voice it speaks in. */
data class QwenChatEffectConfig(
    val helperId: String? = null,
    val voiceCode: String? = null,
    private val voiceName: String? = null,
) {
    fun voiceName(): String? = voiceName

    /** The chosen voice as the voice list takes it: its code. */
    fun voiceSelection(): String? = voiceCode
}
