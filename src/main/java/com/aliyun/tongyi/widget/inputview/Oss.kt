package com.aliyun.tongyi.widget.inputview

import android.net.Uri
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFileUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Uploads to OSS from a coroutine: token, upload and download link through
 * ossfile.util.OSSFileUpdate, resumed with the outcome.
 */
object Oss {

    class UploadResult(
        val success: Boolean,
        val url: String? = null,
        val thumbUrl: String? = null,
        val errMsg: String? = null
    )

    /**
     * Uploads the image at uri for a coroutine of scope; the upload stops when that coroutine is
     * cancelled.
     */
    suspend fun uploadImage(scope: CoroutineScope, uri: Uri): UploadResult =
        suspendCancellableCoroutine { continuation ->
            val fileName = "${System.currentTimeMillis()}_${uri.lastPathSegment ?: "image"}"
            val task = OSSFileUpdate(uri, fileName, "image", object : OSSFileUpdate.UpdateListener {
                override fun stage(stage: OSSFileUpdate.STAGE) {
                }

                override fun uploadProgress(progress: Int) {
                }

                override fun success(originUrL: String?, thumbNailUrl: String?) {
                    if (continuation.isActive) {
                        continuation.resume(UploadResult(true, originUrL, thumbNailUrl))
                    }
                }

                override fun fail(error: OSSFileUpdate.OSSError, errorMsg: String) {
                    if (continuation.isActive) {
                        continuation.resume(UploadResult(false, errMsg = errorMsg))
                    }
                }

                override fun cancel() {
                    continuation.cancel()
                }
            })
            continuation.invokeOnCancellation { task.cancel() }
            task.start()
        }
}
