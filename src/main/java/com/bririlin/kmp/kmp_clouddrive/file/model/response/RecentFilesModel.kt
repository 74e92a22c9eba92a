package com.bririlin.kmp.kmp_clouddrive.file.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The series a recent record belongs to. */
@Serializable
data class RecentSeriesInfo(@SerialName("series_id") val seriesId: String? = null)

/** A file of a recent record: its cloud category (1 video, 2 audio, 3 picture ...) and name. */
@Serializable
data class RecentFileItem(
    val fid: String = "",
    @SerialName("file_name") val fileName: String = "",
    val category: Int = 0,
) {
    /** A document that the office reader opens, by its name's extension. */
    fun isOfficeType(): Boolean =
        fileName.substringAfterLast('.', "").lowercase() in setOf("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "wps", "csv")
}

/** One record of the cloud drive's recent list: what was done (an upload, a view, a backup) to which files. */
@Serializable
data class RecentFilesModel(
    @SerialName("action_type") private val actionType: String = "",
    @SerialName("is_backup") private val backup: Boolean = false,
    @SerialName("series_info") private val seriesInfo: RecentSeriesInfo? = null,
    @SerialName("file_list") private val fileList: List<RecentFileItem> = emptyList(),
) {
    fun getActionType(): String = actionType

    fun isBackup(): Boolean = backup

    fun getSeriesInfo(): RecentSeriesInfo? = seriesInfo

    fun getFileList(): List<RecentFileItem> = fileList
}
