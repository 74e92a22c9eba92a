/*
 * Defines the closed set of inputs the share-save card handles: loading data, switching tabs by
 * index, clicking a file-list item that may be null, and a saved-file change.
 */
package com.bririlin.kmp.kmp_clouddrive.share_save_as.mvi

import com.bririlin.kmp.kmp_clouddrive.share_save_as.model.ShareSaveFileList

sealed class ShareSaveCardIntent {

    /** 加载数据  */
    data object LoadDataIntent : ShareSaveCardIntent()

    /** 用户切换tab  */
    data class UserChangeTabIntent(val tabIndex: Int) : ShareSaveCardIntent()

    data class ClickItemIntent(val data: ShareSaveFileList?) : ShareSaveCardIntent()

    data object SaveFileChangedEvent : ShareSaveCardIntent()
}
