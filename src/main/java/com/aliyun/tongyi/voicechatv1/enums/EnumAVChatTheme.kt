/*
 * Theme options keyed by string id, with a lookup that falls back to DEFAULT.
 */
package com.aliyun.tongyi.voicechatv1.enums

enum class EnumAVChatTheme(val id: String) {
    DEFAULT("default"),
    LIGHT("light"),
    DARK("dark");

    companion object {
        fun String?.toEnumAVChatTheme(): EnumAVChatTheme {
            // The match is exact and case-sensitive: "dark" gives DARK, while null or "Dark" gives
            // DEFAULT.
            return values().firstOrNull { it.id == this } ?: DEFAULT
        }
    }
}
