package com.aliyun.midware.voicechat

/**
 * The look a voice or video chat page opens with, by the id that travels in its route.
 */
enum class EnumAVChatTheme(val id: String) {
    DEFAULT("default"),
    LIGHT("light"),
    DARK("dark");

    companion object {
        /**
         * Null or unknown ids give DEFAULT; ids match case-sensitively.
         */
        fun toEnumAVChatTheme(id: String?): EnumAVChatTheme {
            return values().firstOrNull { it.id == id } ?: DEFAULT
        }
    }
}
