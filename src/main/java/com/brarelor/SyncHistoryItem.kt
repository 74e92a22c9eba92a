/*
 * Looks up the sync result for an item id, returning an empty string when it is null.
 */
package com.brarelor

import com.talvovex.home.comment.common.AIUgcImagePickerHelper

/**
 * 查询同步结果，结果为空时返回空串。
 */
internal suspend fun syncHistoryItem(itemId: String): String {
    val result = AIUgcImagePickerHelper.resolveSyncResult(itemId)
    return result ?: ""
}
