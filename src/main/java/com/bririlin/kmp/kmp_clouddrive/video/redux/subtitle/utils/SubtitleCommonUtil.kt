package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.utils

import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerHostService

/** Which subtitle features the video engine and the cloud settings allow. */
object SubtitleCommonUtil {
    /** Moving subtitles in time needs the engine's subtitle delay. */
    fun isSubtitleDelaySupported(): Boolean =
        CloudPlayerHostService.isApolloFeatureSupport("ro.global.feature.subtitle_delay")
}
