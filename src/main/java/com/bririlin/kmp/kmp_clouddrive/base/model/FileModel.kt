package com.bririlin.kmp.kmp_clouddrive.base.model

import kotlinx.serialization.Serializable

/** A file of the cloud drive as its lists give it. */
@Serializable
data class FileModel(
    val fid: String = "",
    val pFid: String? = null,
    val fileName: String = "",
    val thumbnail: String? = null,
    val fileSize: Long = 0,
    val nameSpace: String? = null,
    val scenePos: Long? = null,
    val fileSource: String? = null,
    /** Where the file stands in an ordered list (a save's task time, ms). */
    val orderExtInfoTimestamp: Long? = null,
    /** When its save task last changed (ms). */
    val taskUpdatedAt: Long? = null,
)
