package com.bririlin.kmp.kmp_clouddrive.video.model

import com.bririlin.kmp.kmp_clouddrive.video.model.response.SubtitleAIInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * One subtitle of a video (a subtitle file of the drive reads from its record). subtitleType: 1 inside the video, 2 recommended, 3 added by the user,
 * 4 made by AI.
 */
@Serializable
data class SubtitleInfo(
    var fid: String = "",
    @SerialName("file_name") var fileName: String = "",
    var size: Long = 0,
    var subtitleType: Int = 0,
    var index: Int = -1,
    var userAdd: Boolean = false,
    var isGraphic: Boolean = false,
    var isAutoResume: Boolean = false,
    var selected: Boolean = false,
    var localDisplayName: String? = null,
    @Transient var externalExtraInfo: ExternalSubtitleExtraInfo? = null,
    @Transient var aiInfo: SubtitleAIInfo? = null,
    var startUseTime: Long = 0,
    var loadStartTime: Long = 0,
    /** The subtitle file's copy on the device, for one the user imported. */
    @SerialName("file_path") var filePath: String? = null,
) {
    val isAI: Boolean
        get() = subtitleType == 4
}

/** What the file name of an added subtitle tells: its language and format. */
data class ExternalSubtitleExtraInfo(val language: String? = null, val format: String? = null)

/** The subtitle look the user set; delayTime shifts one video's subtitles, in ms. */
@Serializable
data class SubtitleSettingInfo(
    var textSize: Int = 20,
    var textColor: String = "#FFFFFF",
    var textBgAlpha: Float = 0f,
    var textPosition: Float = 0.06f,
    var autoCache: Boolean = true,
    var supportDelay: Boolean = false,
    var delayTime: Long = 0,
) {
    companion object {
        fun createDefault(): SubtitleSettingInfo = SubtitleSettingInfo()
    }
}

/** A subtitle file the user picked to add to a video. */
data class VideoImportSubtitleData(val fid: String = "", val fileName: String = "", val size: Long = 0, val batchId: String? = null)

/** The answer to an AI subtitle request: its task, state (2: waits for the user) and expected end. */
data class SubtitleAISubmitData(val taskId: String? = null, val status: Int = 0, val predictCompleteTime: Long = 0)

/** What the server said about making an AI subtitle for a video: the languages it heard and offers. */
data class SubtitleCheckAIData(
    val sourceLanguage: String? = null,
    val targetLanguage: String? = null,
    val languages: List<String> = emptyList(),
)

/** The subtitle last chosen for a video, and the ones the user added to it. */
data class SubtitleHistoryData(
    val subtitleFid: String? = null,
    val userImportSubtitle: List<SubtitleInfo>? = null,
)
