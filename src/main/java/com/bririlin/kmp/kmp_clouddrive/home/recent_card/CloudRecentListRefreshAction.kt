/*
 * Fills the recent-files store from saved preferences before refreshing. When the store's recent
 * list or category list is empty, the matching JSON string from SharedPreferences is decoded and
 * dispatched through UpdateCloudRecentListReducer. Each list is checked and restored on its own,
 * with a separate dispatch. The list and category middleware actions are then dispatched whether
 * or not anything was restored.
 */
package com.bririlin.kmp.kmp_clouddrive.home.recent_card

import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.kmp_base.mvi.CallableSyncMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.base.shared_preferences.SharedPreferences
import com.bririlin.kmp.kmp_clouddrive.file.model.response.CategoryRecentFileModel
import com.bririlin.kmp.kmp_clouddrive.file.model.response.RecentFilesModel
import kotlinx.serialization.builtins.ListSerializer

/**
 * Restores cached lists from preferences when empty, then triggers a refresh.
 */
class CloudRecentListRefreshAction :
    CallableSyncMiddlewareAction<CloudRecentListState> {
    override fun call(store: Store<CloudRecentListState>) {
        // The cache is read only when the list is empty, so data already in the store is kept.
        if (store.state.value.listData.isEmpty()) {
            val result = SharedPreferences.getString(getListDataKey())
            // An empty stored string means there is nothing to restore. Malformed JSON makes
            // decodeFromString throw, which ends call before the refresh dispatches below.
            if (result.isNotEmpty()) {
                store.dispatch(
                    UpdateCloudRecentListReducer(
                        recentFiles =
                        qkJson().decodeFromString(
                            ListSerializer(RecentFilesModel.serializer()),
                            result
                        )
                    )
                )
            }
        }
        if (store.state.value.categoryListData.isEmpty()) {
            val resultCategoryDat = SharedPreferences.getString(getCategoryDataKey())
            if (resultCategoryDat.isNotEmpty()) {
                store.dispatch(
                    UpdateCloudRecentListReducer(
                        categoryRecentFiles =
                        qkJson().decodeFromString(
                            ListSerializer(CategoryRecentFileModel.serializer()),
                            resultCategoryDat
                        )
                    )
                )
            }
        }
        // Both refreshes run every time, the list first and then the categories.
        store.dispatch(CloudRecentListMiddlewareAction())
        store.dispatch(CloudRecentCategoryMiddlewareAction())
    }
}
