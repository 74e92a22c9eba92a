/*
 * Adapts the UNet upload library to the FileUploader interface. uploadFiles checks the path list,
 * builds an account and a request, starts a UNet task and turns its observer callbacks into
 * UploadState events on the caller's observer. Each started task is kept in a concurrent map under
 * a random Long id, which the returned handle exposes. cancelTask looks that id up, removes the
 * entry and cancels the task. The completion and error callbacks also remove the entry.
 */
package com.bririlin.kmp.kmp_clouddrive.upload.unet

import com.bririlin.browser.unet.upload.AccountInfo
import com.bririlin.browser.unet.upload.UNetUpload
import com.bririlin.browser.unet.upload.UNetUploadManager
import com.bririlin.browser.unet.upload.UNetUploadTask
import com.bririlin.browser.unet.upload.UNetUploadTaskError
import com.bririlin.browser.unet.upload.UNetUploadTaskObserver
import com.bririlin.browser.unet.upload.UNetUploadTaskProgress
import com.bririlin.browser.unet.upload.UNetUploadTaskRequest
import com.bririlin.browser.unet.upload.UNetUploadTaskResponse
import io.ktor.util.collections.ConcurrentMap
import kotlin.random.Random
import kotlinx.io.files.Path

class KmpFileUploader : FileUploader {
    private val uploadManager: UNetUploadManager = UNetUpload.uploadManager

    // 上传 ID -> 正在进行的上传任务
    private val tasks = ConcurrentMap<Long, UNetUploadTask>()

    /**
     * Turns byte counts into a whole percent from 0 to 100. A total of zero or less gives 0, and
     * uploaded bytes at or past the total give 100. Otherwise the result is truncated, so 999 of
     * 1000 gives 99, not 100.
     */
    fun UNetUploadTaskProgress.calculatePercent(): Int {
        val total = totalBytes
        if (total <= 0) return 0

        val uploaded = uploadBytes
        if (uploaded >= total) return 100

        return ((uploaded.toDouble() / total.toDouble()) * 100.0).toInt()
    }

    override fun uploadFiles(
        url: String,
        reqAccountInfo: ReqAccountInfo,
        filePaths: List<String>,
        debug: Boolean,
        observer: UploadObserver
    ): UploadTaskHandle {
        // An empty list fails at once without using the manager. The returned handle carries id 0,
        // which is not put in the map here, so cancelling it does nothing.
        if (filePaths.isEmpty()) {
            observer.onStateChanged(UploadState.Failed(-1, "No valid files"))
            return object : UploadTaskHandle {
                override val uploadId: Long = 0
            }
        }

        observer.onStateChanged(UploadState.Idle)

        // 生成随机 ID
        val currentId = Random.nextLong()

        val taskObserver = object : UNetUploadTaskObserver {
            override fun onCreate(taskId: String, createTime: Long) {
                observer.onStateChanged(UploadState.UploadStarted(taskId))
            }

            override fun onUploadProgress(progress: UNetUploadTaskProgress) {
                observer.onStateChanged(
                    UploadState.Progress(
                        percent = progress.calculatePercent(),
                        uploaded = progress.uploadBytes,
                        total = progress.totalBytes
                    )
                )
            }

            override fun onComplete(response: UNetUploadTaskResponse) {
                // Terminal callbacks remove the map entry, so cancelTask no longer finds a
                // finished task.
                tasks.remove(currentId)
                observer.onStateChanged(
                    UploadState.Success(
                        UploadTaskResponse(
                            taskId = response.taskId,
                            totalBytes = response.totalBytes,
                            fileInfos = response.fileInfos.map { fileInfo ->
                                UploadFileInfo(
                                    sha256 = fileInfo.sha256,
                                    filePath = fileInfo.filePath,
                                    size = fileInfo.size,
                                    status = fileInfo.status
                                )
                            }
                        )
                    )
                )
            }

            override fun onError(error: UNetUploadTaskError) {
                tasks.remove(currentId)
                // A null error message is replaced, so Failed always gets some text.
                observer.onStateChanged(
                    UploadState.Failed(
                        code = error.code,
                        message = error.message ?: "Unknown error"
                    )
                )
            }
        }

        val accountInfo = AccountInfo(
            accountId = reqAccountInfo.accountId,
            guid = reqAccountInfo.guid,
            deviceName = reqAccountInfo.deviceName
        )

        // Each path string becomes a kotlinx.io Path, and the debug flag goes straight to the
        // builder.
        val request = UNetUploadTaskRequest.builder(
            url = url,
            accountInfo = accountInfo,
            taskObserver = taskObserver
        ).addFiles(filePaths.map(::Path))
            .debug(debug)
            .build()

        val task = uploadManager.createAndStartTask(request)
        // 保存任务引用
        tasks[currentId] = task
        return object : UploadTaskHandle {
            override val uploadId: Long = currentId
        }
    }

    override fun cancelTask(uploadId: Long) {
        // Unknown or already finished ids return without doing anything. The entry is removed
        // before cancel, so the id is gone even if cancel throws, and that exception is swallowed.
        val task = tasks[uploadId] ?: return
        tasks.remove(uploadId)
        try {
            task.cancel()
        }catch (e: Exception) {
            // 忽略取消失败
        }
    }
}
