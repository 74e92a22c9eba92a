package com.bririlin.kmp.kmp_clouddrive.file.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The recent files of one kind (videos, pictures, documents ...), as the home card's category rows show them. */
@Serializable
data class CategoryRecentFileModel(
    val category: Int = 0,
    @SerialName("file_list") val fileList: List<RecentFileItem> = emptyList(),
)
