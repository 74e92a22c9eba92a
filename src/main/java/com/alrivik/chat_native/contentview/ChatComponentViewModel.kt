package com.alrivik.chat_native.contentview

import com.alrivik.chat.qk_export.ChatOpenParams

/** The chat page as opened: its business and module and the scene it was opened from. */
class ChatComponentViewModel(private val openParams: ChatOpenParams) {
    fun getBizId(): String = openParams.bizId

    fun getModuleId(): String = openParams.moduleId

    fun getEnterScene(): String = openParams.enterScene ?: ""
}
