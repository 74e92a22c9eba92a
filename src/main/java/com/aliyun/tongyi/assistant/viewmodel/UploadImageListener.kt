/*
 * Bridges an OSS upload callback to a suspended coroutine. Success resumes with the original URL,
 * failure resumes with a RuntimeException carrying the message, and cancel cancels the
 * continuation.
 */
package com.aliyun.tongyi.assistant.viewmodel

import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFileUpdate
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class UploadImageListener(private val continuation: CancellableContinuation<Result<String>>) :
    OSSFileUpdate.UpdateListener {
    override fun success(originUrL: String?, thumbNailUrl: String?) {
        // The isActive check keeps a late or repeated callback from resuming a continuation that
        // has already finished.
        if (continuation.isActive) {
            @Suppress("UNCHECKED_CAST")
            continuation.resume(Result.success(originUrL) as Result<String>)
        }
    }

    override fun cancel() {
        if (continuation.isActive) {
            continuation.cancel()
        }
    }

    override fun fail(error: OSSFileUpdate.OSSError, errorMsg: String) {
        if (continuation.isActive) {
            continuation.resume(Result.failure(RuntimeException(errorMsg)))
        }
    }

    override fun stage(stage: OSSFileUpdate.STAGE) {

    }

    override fun uploadProgress(progress: Int) {

    }

}
