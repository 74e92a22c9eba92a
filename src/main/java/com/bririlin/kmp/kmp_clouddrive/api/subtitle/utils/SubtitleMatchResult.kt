package com.bririlin.kmp.kmp_clouddrive.api.subtitle.utils

import com.bririlin.kmp.kmp_clouddrive.api.subtitle.SimpleSubtitle
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.SimpleVideoInfo

/**
 * 字幕匹配结果
 *
 * @param video 视频信息
 * @param subtitles 字幕列表
 */
data class SubtitleMatchResult(
    val video: SimpleVideoInfo,
    val subtitles: List<SimpleSubtitle>
)
