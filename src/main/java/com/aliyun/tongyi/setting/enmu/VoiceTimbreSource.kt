/*
 * Each source constant carries a lowercase string value, for example USER maps to "user".
 */
package com.aliyun.tongyi.setting.enmu

enum class VoiceTimbreSource(val value: String) {
    OFFICIAL("official"),
    USER("user"),
    ALL("all")
}
