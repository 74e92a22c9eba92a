package com.bririlin.kmp.kmp_clouddrive.home.recent_card

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.base.model.FileModel
import com.bririlin.kmp.kmp_clouddrive.file.model.response.CategoryRecentFileModel
import com.bririlin.kmp.kmp_clouddrive.file.model.response.RecentFilesModel

class UpdateCloudRecentListReducer(
    val recentFiles: List<RecentFilesModel>? = null,
    val files: List<FileModel>? = null,
    val categoryRecentFiles: List<CategoryRecentFileModel>? = null,
    val refreshing: Boolean? = null,
    val loadingMore: Boolean? = null,
    val recentFile: RecentFilesModel? = null,
    val extras: Map<*, *>? = null,
    val hasMoreData:Boolean? = null
) : ReducerAction<CloudRecentListState> {
    /**
     * A null argument keeps the current state value, so callers pass only the fields they change.
     * Passing null can never clear a field.
     */
    override fun reducer(state: CloudRecentListState): CloudRecentListState {
        // Arguments map to differently named fields: refreshing sets noMore2, loadingMore sets
        // noImageMore2, extras sets nextQueryCursor2, hasMoreData sets isLastPage2.
        return state.copy(
            listData2 = recentFiles ?: state.listData2,
            files2 = files ?: state.files2,
            categoryListData2= categoryRecentFiles ?: state.categoryListData2,
            noMore2 = refreshing ?: state.noMore2,
            noImageMore2 = loadingMore ?: state.noImageMore2,
            recentFilesModel2 = recentFile ?: state.recentFilesModel2,
            nextQueryCursor2 = extras ?: state.nextQueryCursor2,
            isLastPage2 = hasMoreData ?: state.isLastPage2,
        )
    }
}
