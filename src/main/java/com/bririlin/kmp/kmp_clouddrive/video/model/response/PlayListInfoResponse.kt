package com.bririlin.kmp.kmp_clouddrive.video.model.response

import com.bririlin.kmp.kmp_clouddrive.base.model.FileModel

/** The folder's total count of what a play list request lists. */
data class PlayListMetaData(val total: Int? = null)

/** One page of a play list: the files next to the cursor, the cursor's own file, the list's total. */
data class PlayListInfoResponse(
    val list: List<FileModel> = emptyList(),
    val cur: FileModel? = null,
    val metaData: PlayListMetaData? = null,
)

/** A folder's own information: its name and when it last changed (ms). */
data class ParentDirInfoResponse(
    val fileName: String = "",
    val updatedAt: Long? = null,
)
