/*
 * Immutable value pairing a title with prompt text, with generated equality and copy.
 */
package com.aliyun.tongyi.chatcard.bean

data class Prompt(
    val title: String,
    val prompt: String
)
