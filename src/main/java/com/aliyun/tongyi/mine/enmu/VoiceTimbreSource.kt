/*
 * Marks a voice timbre as official or user-made by its string value.
 */
package com.aliyun.tongyi.mine.enmu

enum class VoiceTimbreSource(val value: String) {

    OFFICIAL("official"),

    USER("user"),

}
