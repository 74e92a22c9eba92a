package com.bririlin.kmp.kmp_clouddrive.video.model.response

import com.bririlin.kmp.kmp_clouddrive.video.model.subtitle.AiSubtitleType

/** The AI side of a subtitle: its task, languages and how it shows. */
data class SubtitleAIInfo(
    var uniqueId: String? = null,
    var taskId: String? = null,
    var sourceLanguage: String? = null,
    var translateLanguage: String? = null,
    var bilingual: Int = 0,
    var aiSubtitleType: AiSubtitleType? = null,
    var predictWaitTime: Long = 0,
    var showType: String? = null,
    var loadTips: String? = null,
    var showLoadSuccessToast: Boolean = false,
)
