package com.bririlin.kmp.kmp_clouddrive.video.model

/** A made AI subtitle: its task, address, languages, the service that made it and the task's status. */
data class SubtitleAIResultData(
    val taskId: String = "",
    val subtitleUrl: String? = null,
    val sourceLanguage: String = "",
    val translateLanguage: String = "",
    val vendor: String = "",
    val status: Int = 0,
    val progress: Int = 0,
)
