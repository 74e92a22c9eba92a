package com.bririlin.kmp.kmp_clouddrive.video

/**
 * The subtitle a video played with in the guest page, handed on to the player that takes over:
 * its type (1 inside the video, 4 AI), the inner track's index, the AI subtitle's languages and kind.
 */
data class InheritSubtitleInfo(
    val subtitleTypeValue: Int = 0,
    val inlineIndex: Int = -1,
    val sourceLanguageCode: String = "",
    val aiSubtitleTypeValue: Int = 0,
    val translateLanguageCode: String? = null,
    val bilingualFlag: Boolean = false,
)
