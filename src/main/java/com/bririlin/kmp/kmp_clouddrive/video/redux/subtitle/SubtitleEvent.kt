/*
 * Groups the player item events used for AI subtitle loading tips, load results and export
 * results.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemEvent

internal class SubtitleEvent {
    data class ShowSubtitleAILoadStatusTips(val text: String) : CloudPlayerItemEvent()
    data class AISubtitleLoadEvent(val success: Boolean, val errorCode: Int, val errMsg: String) : CloudPlayerItemEvent()
    /**
     * subtitleFid is nullable, so consumers must handle an export event without a fid.
     */
    data class AISubtitleExportEvent(val success: Boolean, val subtitleFid: String?, val errorCode: Int, val errMsg: String) : CloudPlayerItemEvent()
}
