package com.bririlin.kmp.kmp_clouddrive.api.subtitle

import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.json.toJsonString
import com.bririlin.kmp.base.shared_preferences.SharedPreferences
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The subtitle the user last picked for each video, so that its next play takes it again. */
interface ISubtitleHistoryService {
    /** A subtitle inside the video, kept by its track index. */
    fun saveVideoSubtitleHistory(fid: String, index: Int, subtitleType: Int)

    /** A subtitle file (recommended, added or made by AI), kept by its file. */
    fun saveVideoSubtitleHistory(fid: String, subtitleInfo: SubtitleInfo)

    /** The subtitle files the user imported for the video; null when none were. */
    fun getUserImportSubtitleHistory(fid: String): UserImportSubtitleHistory?
}

/** The subtitle files the user imported for a video (each its drive file and the copy on the device). */
@Serializable
data class UserImportSubtitleHistory(val listImportSubtitles: List<ImportSubtitleRecord> = emptyList())

@Serializable
data class ImportSubtitleRecord(
    val fid: String = "",
    @SerialName("file_name") val fileName: String = "",
    val size: Long = 0,
    @SerialName("file_path") val filePath: String? = null,
)

/** The Android side's subtitle picks: one JSON entry a video in the player's preferences. */
class SubtitleHistoryPrefs : ISubtitleHistoryService {
    override fun saveVideoSubtitleHistory(fid: String, index: Int, subtitleType: Int) =
        save(fid, mapOf("subtitle_type" to subtitleType, "index" to index))

    override fun saveVideoSubtitleHistory(fid: String, subtitleInfo: SubtitleInfo) =
        save(fid, mapOf("subtitle_type" to subtitleInfo.subtitleType, "subtitle_fid" to subtitleInfo.fid,
            "file_name" to subtitleInfo.fileName, "size" to subtitleInfo.size))

    override fun getUserImportSubtitleHistory(fid: String): UserImportSubtitleHistory? =
        SharedPreferences.getStringValue(KEY_IMPORT + fid, "", FILE).takeIf { it.isNotEmpty() }?.let {
            runCatching { qkJson().decodeFromString(UserImportSubtitleHistory.serializer(), it) }.getOrNull()
        }

    private fun save(fid: String, entry: Map<String, Any?>) =
        SharedPreferences.putStringValue(KEY_PICK + fid, toJsonString(entry), FILE)

    private companion object {
        const val FILE = "cloud_player_subtitle"
        const val KEY_PICK = "subtitle_pick_"
        const val KEY_IMPORT = "subtitle_import_"
    }
}
