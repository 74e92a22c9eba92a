/*
 * Immutable value holder for one translation card; only the two languages and createTime are
 * non-null.
 */
package com.aliyun.tongyi.hybridfeed.vh

data class TranslationCardData(
    val sessionId: String?,
    val messageId: String?,
    val targetLanguage: String,
    val sourceLanguage: String,
    val translationType: String?,
    val translationSessionId: String?,
    val createTime: Long,
    val title: String?
)
