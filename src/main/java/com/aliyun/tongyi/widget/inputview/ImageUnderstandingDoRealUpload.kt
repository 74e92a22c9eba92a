/*
 * Suspends until compression finishes, then uploads a thumbnail of the compressed Uri, or reports
 * failure when compression gave none.
 */
package com.aliyun.tongyi.widget.inputview

import android.net.Uri
import kotlinx.coroutines.Deferred

/**
 * 等待压缩结果，然后上传缩略图；没有结果时通知失败
 */
internal suspend fun ImageUnderstanding.doRealUpload(compressDeferred: Deferred<Uri?>) {
    val await = compressDeferred.await()
    if (await != null) {
        uploadThumbnail(await)
    } else {
        listener.fail()
    }
}
