/*
 * Compresses a bitmap from the provider to PNG bytes, uploads them with OSSFileUpdate and hands
 * the resulting URL to a callback. start launches a coroutine in the caller's scope, and the
 * bitmap work and upload run on the IO dispatcher. The upload's listener is bridged into a
 * suspending call. cancel stops both the coroutine and the upload. Errors other than cancellation
 * are logged and passed to onFailure.
 */
package com.aliyun.tongyi.airetouch.task

import android.graphics.Bitmap
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFileUpdate
import java.io.ByteArrayOutputStream
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class UploadMaskImageTask(
        private val imageLabel: String,
        private val ossSource: String,
        private val provider: BitmapProvider
) {

    private var currentJob: Job? = null
    private var currentOssTask: OSSFileUpdate? = null

    fun start(scope: CoroutineScope, callback: OnTaskResultCallback) {
        currentJob = scope.launch {
            try {
                val imageUrl = withContext(Dispatchers.IO) {
                    uploadMaskImage()
                }
                // withContext has returned to the scope's own dispatcher by now, so onSuccess runs
                // there rather than on IO.
                callback.onSuccess(imageUrl)
            } catch (e: CancellationException) {
                // Task cancelled
            } catch (e: Exception) {
                TLogger.error(TAG, "uploadMaskImage error", e)
                callback.onFailure(e)
            }
        }
    }

    fun cancel() {
        currentJob?.cancel()
        // Cancelling the job alone does not stop the upload, because uploadImage registers no
        // cancellation handler, so the upload is cancelled here as well.
        currentOssTask?.cancel()
        currentJob = null
        currentOssTask = null
    }

    private suspend fun uploadMaskImage() = withContext(Dispatchers.IO) {
        TLogger.debug(TAG, "onGenerateImage")
        val by = provider.getBitmap()
        TLogger.debug(TAG, "bitmapToImg")
        val bs = bitmapToImg(by)
        TLogger.debug(TAG, "uploadImage")
        uploadImage(bs)
    }

    private fun bitmapToImg(bitmap: Bitmap): ByteArray {
        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        return outputStream.toByteArray()
    }

    /**
     * Suspends until the listener calls success, cancel or fail. The isActive checks let only the
     * first of these resolve the continuation, which avoids resuming it twice.
     */
    private suspend fun uploadImage(byte: ByteArray) = suspendCancellableCoroutine<String> { cb ->
        currentOssTask = OSSFileUpdate(
            byte,
            getFileName(),
            "image",
            object : OSSFileUpdate.UpdateListener {
                override fun stage(e: OSSFileUpdate.STAGE) {}
                override fun uploadProgress(progress: Int) {}
                override fun success(originUrl: String?, thumbNailUrl: String?) {
                    if (cb.isActive) {
                        if (originUrl != null) {
                            cb.resume(originUrl)
                        } else {
                            cb.resumeWithException(RuntimeException("Upload failed: originUrl is null"))
                        }
                    }
                }

                override fun cancel() {
                    if (cb.isActive) {
                        // The suspended call then throws CancellationException, which start
                        // ignores, so neither callback method is called.
                        cb.cancel()
                    }
                }

                override fun fail(error: OSSFileUpdate.OSSError, errorMsg: String) {
                    if (cb.isActive) {
                        // The error's enum name and its message are wrapped together and reach
                        // onFailure.
                        cb.resumeWithException(UploadImageException(error.name, errorMsg))
                    }
                }
            }
        ).setOSSSource(ossSource)
        currentOssTask?.start()
    }

    private fun getFileName(): String {
        // For example, label "mask" at 123 ms gives "mask_123.png".
        return "${imageLabel}_${System.currentTimeMillis()}.png"
    }

    interface OnTaskResultCallback {
        fun onSuccess(originUrl: String)
        fun onFailure(error: Exception)
    }

    interface BitmapProvider {
        fun getBitmap(): Bitmap
    }

    companion object {
        private const val TAG = "UploadMaskImageTask"
    }
}
