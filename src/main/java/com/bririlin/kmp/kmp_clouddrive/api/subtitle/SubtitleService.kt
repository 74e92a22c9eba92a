package com.bririlin.kmp.kmp_clouddrive.api.subtitle

import com.bririlin.kmp.base.shared_preferences.SharedPreferences
import com.bririlin.kmp.base.utils.KmpFileUtils
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.ExternalSubtitleExtraInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo

/** The player's subtitle switch and the panel's state. */
object SubtitleService {
    private const val KEY_SUBTITLE_SWITCH = "cloud_player_subtitle_switch"

    /** Whether subtitles show at all (the user's switch; on until turned off). */
    fun showSubtitleEnable(): Boolean = SharedPreferences.getBoolean(KEY_SUBTITLE_SWITCH, true)

    fun updateSubtitleSwitchState(enabled: Boolean) = SharedPreferences.putBoolean(KEY_SUBTITLE_SWITCH, enabled)

    /** The subtitle panel: 0 no subtitle, 1 subtitles but none shown, 2 one shown. */
    fun getPanelStatus(state: CloudPlayerItemState): Int = when {
        state.subtitleState.subtitleInfoList.isEmpty() -> 0
        state.subtitleState.curSubtitleInfo == null -> 1
        else -> 2
    }
}

/** Subtitle files beside the video in the drive, and those the user added. */
object SubtitleExternalService {
    private val languageNames = mapOf(
        "chs" to "简体中文", "sc" to "简体中文", "zh" to "中文", "cht" to "繁体中文", "tc" to "繁体中文",
        "en" to "英文", "eng" to "英文", "ja" to "日文", "jp" to "日文", "ko" to "韩文", "kor" to "韩文",
    )

    /** The language ("movie.chs.srt": 简体中文) and format (srt) a subtitle's file name tells. */
    fun getExternalSubtitleExtraInfo(fileName: String): ExternalSubtitleExtraInfo {
        val parts = fileName.lowercase().split('.')
        val format = KmpFileUtils.getFileExtension(fileName).lowercase().ifEmpty { null }
        val language = parts.dropLast(1).drop(1).firstNotNullOfOrNull { languageNames[it] }
        return ExternalSubtitleExtraInfo(language = language, format = format)
    }

    /**
     * The subtitle files of a video as its list shows them: each with what its name tells, those the
     * user added marked so, and the files named after the video ahead of the others.
     */
    fun initExternalSubtitle(subtitles: List<SubtitleInfo>, videoTitle: String?, userImportSubtitle: List<SubtitleInfo>?): List<SubtitleInfo> {
        val imported = userImportSubtitle.orEmpty().map { it.fid }.toSet()
        val videoName = videoTitle.orEmpty().substringBeforeLast('.').lowercase()
        subtitles.forEach {
            if (it.externalExtraInfo == null) it.externalExtraInfo = getExternalSubtitleExtraInfo(it.fileName)
            if (it.fid in imported) it.userAdd = true
        }
        return subtitles.sortedBy { if (videoName.isNotEmpty() && it.fileName.lowercase().startsWith(videoName)) 0 else 1 }
    }
}

/** A subtitle file of the drive matched to a video by name: enough to fetch it. */
data class SimpleSubtitle(
    val fid: String,
    val fileName: String,
    val size: Long = 0,
    val extraInfo: ExternalSubtitleExtraInfo? = null,
)
