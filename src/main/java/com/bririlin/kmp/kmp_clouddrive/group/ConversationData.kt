package com.bririlin.kmp.kmp_clouddrive.group

/** A conversation as the group card shows it: its id and type, title, last message, time and that message's type. */
data class ConversationData(
    val chatId: String,
    val type: Int,
    val title: String,
    val subtitle: String,
    val time: String,
    val msgType: Int,
)
