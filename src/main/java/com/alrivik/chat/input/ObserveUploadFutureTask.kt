/*
 * Links an upload task to the model and waits for its result. It then marks the matching file as
 * finished in the input state.
 */
package com.alrivik.chat.input

import com.alrivik.chat.upload.serivce.TaskFuture
import com.alrivik.chat.upload.serivce.UploadTask

class ObserveUploadFutureTask(
    request: UploadTask,
    private val model: InputBarVModel,
    private val future: TaskFuture,
) {
    private val request = request
    suspend fun run() {
        request.attachTo(model)
        request.bindTo(model)
        // The file list is read after this suspension ends, so entries changed during the upload
        // are kept.
        val result = future.deferred.await()
        val files = model.inputState.value.uploadPanelState.uploadFiles
        val newFiles = files.map {
            // Only the entry with this future's taskId changes, and a failed upload also gets
            // progress 1f.
            if (it.taskId == future.taskId) {
                it.copy(
                    uploadingState = if (result.succeeded()) UploadFileState.UploadingState.SUCCESS else UploadFileState.UploadingState.FAILED,
                    progress = 1f,
                    uploadResult = result,
                )
            } else it
        }
        model.updateInputState(
            model.inputState.value.copy(uploadPanelState = model.inputState.value.uploadPanelState.copy(uploadFiles = newFiles))
        )
        // This runs after the state update so that it sees the new file states.
        model.refreshSendEnabled()
    }
}
