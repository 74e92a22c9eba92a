/*
 * Declares the subtitle settings calls. Reading, resetting and the delay are asked per video by
 * fid, while the text's look and the auto-cache switch are set without naming a video.
 */
package com.bririlin.kmp.kmp_clouddrive.api.subtitle

import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleSettingInfo

/** The subtitle look the player page reads and changes. */
interface ISubtitleSettingService {
    fun getSettingInfo(fid: String): SubtitleSettingInfo
    fun resetSetting(fid: String)
    fun updateSubtitleAutoCache(extractionAllowed: Boolean)
    fun updateSubtitleOffsetTime(fid: String, timeOffset: Long)
    fun updateSubtitleTextBgAlpha(ratio: Float)
    fun updateSubtitleTextColor(textColor: String)
    fun updateSubtitleTextPosition(ratio: Float)
    fun updateSubtitleTextSize(size: Int)
}
