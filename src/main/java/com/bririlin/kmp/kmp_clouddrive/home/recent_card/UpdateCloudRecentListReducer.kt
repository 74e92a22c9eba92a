/*
 * Merges a partial update into CloudRecentListState: each constructor argument left null keeps the
 * current field value, and any non-null one replaces it.
 */
package com.bririlin.kmp.kmp_clouddrive.home.recent_card

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.base.model.FileModel
import com.bririlin.kmp.kmp_clouddrive.file.model.response.CategoryRecentFileModel
import com.bririlin.kmp.kmp_clouddrive.file.model.response.RecentFilesModel

/**
 * Every argument defaults to null, so callers pass only what changes. For example,
 * UpdateCloudRecentListReducer(categoryRecentFiles = list) alters categoryListData alone.
 */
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
     * Because null means "keep", no field can be set to null through this action, while an empty
     * list still replaces the old one.
     */
    override fun reducer(state: CloudRecentListState): CloudRecentListState {
        // Arguments map to differently named fields: refreshing sets noMore, loadingMore sets
        // noImageMore, extras sets nextQueryCursor, hasMoreData sets isLastPage.
        return state.copy(
            listData = recentFiles ?: state.listData,
            files = files ?: state.files,
            categoryListData= categoryRecentFiles ?: state.categoryListData,
            noMore = refreshing ?: state.noMore,
            noImageMore = loadingMore ?: state.noImageMore,
            recentFilesModel = recentFile ?: state.recentFilesModel,
            nextQueryCursor = extras ?: state.nextQueryCursor,
            isLastPage = hasMoreData ?: state.isLastPage,
        )
    }
}
