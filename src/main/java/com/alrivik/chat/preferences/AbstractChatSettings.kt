package com.alrivik.chat.preferences

/** The chat settings of one user, kept under the key the kind of settings derives from the user. */
abstract class AbstractChatSettings(private val userId: String) {
    abstract fun getSettingsKey(): String
}
