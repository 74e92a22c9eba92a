/*
 * Pairs the repository contract with a preferences-backed history in the "cloud_player_subtitle"
 * file. The look is a single JSON string under one key, and each video's delay has its own key
 * "subtitle_delay_" plus its fid. An empty string stands for nothing saved in both cases.
 */
package com.bririlin.kmp.kmp_clouddrive.api.subtitle.setting

import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleSettingService
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleSettingInfo

/** The settings store behind the page's subtitle setting service. */
interface ISubtitleSettingRepository : ISubtitleSettingService

/** Where the platform keeps the subtitle look and each video's subtitle delay. */
interface ISubtitleSettingHistory {
    fun getSettingInfo(): SubtitleSettingInfo?
    fun getSubtitleDelayTime(fid: String): Long
    fun resetSubtitleSetting(fid: String)
    fun saveSettingInfo(info: SubtitleSettingInfo?)
    fun saveSettingInfoDelayTime(fid: String, delayTime: Long)
}

/** The Android side's subtitle history: the look as JSON, the delays by file, in the player's preferences. */
class SubtitleSettingHistoryPrefs : ISubtitleSettingHistory {
    private val prefs = com.bririlin.kmp.base.shared_preferences.SharedPreferences

    override fun getSettingInfo(): SubtitleSettingInfo? =
        prefs.getStringValue(KEY_SETTING, "", FILE).takeIf { it.isNotEmpty() }?.let {
            // Broken JSON gives null instead of throwing. The default Json rejects unknown keys,
            // so a stored field the class lacks also gives null.
            runCatching { kotlinx.serialization.json.Json.decodeFromString(SubtitleSettingInfo.serializer(), it) }.getOrNull()
        }

    /**
     * An empty or non-numeric value reads as 0. For example, "1500" gives 1500 and "" gives 0.
     */
    override fun getSubtitleDelayTime(fid: String): Long =
        prefs.getStringValue(KEY_DELAY + fid, "", FILE).toLongOrNull() ?: 0L

    /**
     * This clears the shared look, which no fid selects, together with only this video's delay.
     */
    override fun resetSubtitleSetting(fid: String) {
        prefs.putStringValue(KEY_SETTING, "", FILE)
        prefs.putStringValue(KEY_DELAY + fid, "", FILE)
    }

    override fun saveSettingInfo(info: SubtitleSettingInfo?) {
        // A null info is stored as "", which getSettingInfo reads back as null.
        prefs.putStringValue(KEY_SETTING, info?.let { kotlinx.serialization.json.Json.encodeToString(SubtitleSettingInfo.serializer(), it) } ?: "", FILE)
    }

    override fun saveSettingInfoDelayTime(fid: String, delayTime: Long) {
        prefs.putStringValue(KEY_DELAY + fid, delayTime.toString(), FILE)
    }

    private companion object {
        const val FILE = "cloud_player_subtitle"
        const val KEY_SETTING = "subtitle_setting"
        const val KEY_DELAY = "subtitle_delay_"
    }
}
