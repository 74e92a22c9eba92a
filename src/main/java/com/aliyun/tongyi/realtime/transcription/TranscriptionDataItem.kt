/*
 * Holds the url, message and task ids and language settings, defaulting translateLanguages to "en"
 * and lang to "cn".
 */
package com.aliyun.tongyi.realtime.transcription

data class TranscriptionDataItem(
    val url: String, val messageId: String,
    val taskId: String,
    val translateResultEnabled: Boolean = true,
    val translateLanguages: String = "en",
    val lang: String = "cn"
)
