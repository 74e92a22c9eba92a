package com.alrivik.chat.input

import com.alrivik.chat.ChatWindowContext
import com.alrivik.chat.InputFiles
import com.alrivik.chat.qk_export.MoreInputType
import com.alrivik.chat.upload.MDFileData
import com.alrivik.chat.upload.serivce.TaskFuture
import com.alrivik.chat.upload.serivce.UploadSession
import com.alrivik.chat.upload.serivce.UploadTask
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

// The input bar model's coroutine bodies: each runs the task class that holds its steps.

suspend fun onInputTextChanged(action: InputBarAction.OnInputTextChange, model: InputBarVModel) =
    DoActionTask(action, model).run()

suspend fun observeUploadResult(task: UploadTask, model: InputBarVModel, future: TaskFuture) =
    ObserveUploadFutureTask(task, model, future).run()

suspend fun pickFiles(type: MoreInputType, model: InputBarVModel) = AddFileTask(type, model).run()

// Opening the album, the live page or the camera stops the chat's reading aloud (StopAllTtsTask1-3,
// over the KMP base's ChatTTSManager).
suspend fun onAlbumInputClick() = StopAllTtsTask1().run()

suspend fun onLiveInputClick() = StopAllTtsTask2().run()

suspend fun onCaptureInputClick() = StopAllTtsTask3().run()

/** The room the chat's content keeps under it for the input bar: the bar's laid-out height. */
fun bottomInset(context: ChatWindowContext): Int = context.inputBarContext.barHeight

/** The window's input files go up at once, in their own session (or the one they came with). */
suspend fun uploadInputFiles(session: UploadSession?, model: InputBarVModel, inputFiles: InputFiles, files: List<MDFileData>) {
    if (files.isEmpty()) return
    val uploader = model.uploaderWrapper
    val theSession = session ?: uploader.createSession()
    val futures = uploader.upload(theSession, files.map { UploadTask(session = theSession, fileData = it) })
    futures.values.forEach { it.deferred.await() }
    model.context.logTrace.i("InputBarVModel", "input files uploaded: ${futures.size} of ${inputFiles.files.size}")
}

/** The failed files go up again in the same session; the panel follows their new uploads. */
suspend fun retryUploadFiles(files: List<MDFileData>, model: InputBarVModel, session: UploadSession) {
    val uploader = model.uploaderWrapper
    uploader.cancel(session, files)
    val state = model.inputState.value
    model.updateInputState(
        state.copy(
            uploadPanelState = state.uploadPanelState.copy(uploadFiles = state.uploadPanelState.uploadFiles.map {
                if (files.contains(it.fileData)) it.copy(uploadingState = UploadFileState.UploadingState.UPLOADING, progress = 0f, uploadResult = null) else it
            })
        )
    )
    model.refreshSendEnabled()
    val futures = uploader.upload(session, files.map { UploadTask(session = session, fileData = it) })
    coroutineScope {
        for ((task, future) in futures) {
            launch { observeUploadResult(task, model, future) }
        }
    }
}
