/*
 * Holds a video's file id and name, plus optional external-subtitle extra info that can be
 * changed.
 */
package com.bririlin.kmp.kmp_clouddrive.api.subtitle

import com.bririlin.kmp.kmp_clouddrive.video.model.ExternalSubtitleExtraInfo

data class SimpleVideoInfo(
    val fid: String,
    val fileName: String,
    var extraInfo: ExternalSubtitleExtraInfo? = null,
)
