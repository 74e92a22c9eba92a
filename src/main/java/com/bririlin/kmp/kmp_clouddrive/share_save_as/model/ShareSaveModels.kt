package com.bririlin.kmp.kmp_clouddrive.share_save_as.model

import com.bririlin.kmp.kmp_clouddrive.base.model.FileModel
import kotlinx.serialization.Serializable

/**
 * A shared file that the home card shows as updated: its fid and update time, how often the card
 * showed it, its status (1: dealt with).
 */
@Serializable
data class ShareUpdateFile(
    val fid: String = "",
    val updateTime: Long = 0,
    var showNum: Int = 0,
    val status: Int = 0,
)

/** The update list's version, which tells one list from the next. */
@Serializable
data class ShareUpdateMetadata(val version: String? = null)

/** The shares' updated files, as the home card keeps them. */
@Serializable
data class ShareUpdateFileList(
    val files: List<ShareUpdateFile> = emptyList(),
    val metadata: ShareUpdateMetadata? = null,
)

/** The files saved from shares, as the home card's save tab lists them. */
@Serializable
data class ShareSaveFileList(val files: List<FileModel> = emptyList())
