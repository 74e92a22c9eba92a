package com.bririlin.kmp.kmp_clouddrive.home.recent_card

import com.bririlin.kmp.kmp_clouddrive.base.model.FileModel
import com.bririlin.kmp.kmp_clouddrive.file.model.response.CategoryRecentFileModel
import com.bririlin.kmp.kmp_clouddrive.file.model.response.RecentFilesModel

/**
 *最近的云盘相关数据
 */
data class CloudRecentListState(
    val listData: List<RecentFilesModel> = emptyList(),
    val files: List<FileModel> = emptyList(),
    val categoryListData: List<CategoryRecentFileModel> = emptyList(),
    val noMore: Boolean = false,
    val noImageMore: Boolean = false,
    val recentFilesModel: RecentFilesModel? = null,
    val nextQueryCursor: Map<*, *>? = null,
    val isLastPage: Boolean = false
)
