/*
 * Loads cached recent files for a user who is not logged in. If stored JSON exists, it is decoded
 * and pushed into state through UpdateCloudRecentListReducer.
 * CloudRecentNoLoginMiddlewareASyncAction is then always dispatched afterwards.
 */
package com.bririlin.kmp.kmp_clouddrive.home.recent_card

import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.kmp_base.mvi.CallableSyncMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.base.shared_preferences.SharedPreferences
import com.bririlin.kmp.kmp_clouddrive.file.model.response.CategoryRecentFileModel
import kotlinx.serialization.decodeFromString

/**
 * 未登录获取最近
 */
class CloudRecentNoLoginMiddlewareAction : CallableSyncMiddlewareAction<CloudRecentListState> {
    override fun call(store: Store<CloudRecentListState>) {
        val noLoginData = SharedPreferences.getString("Cloud_Home_Recent_NO_LOGIN_DATA")
        // An empty stored value skips both decoding and the state update.
        if (noLoginData.isNotEmpty()) {
            val noLoginDataModel = qkJson().decodeFromString<ArrayList<CategoryRecentFileModel>>(noLoginData)
            store.dispatch(UpdateCloudRecentListReducer(categoryRecentFiles = noLoginDataModel))
        }
        store.dispatch(CloudRecentNoLoginMiddlewareASyncAction())
    }
}
