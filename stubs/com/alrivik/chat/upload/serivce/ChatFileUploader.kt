// Stand-in for the chat SDK's file upload service (com.alrivik.chat.upload.serivce): the chat's
// upload server can't be had here, so a file "uploads" into a local store: its material id is the
// SHA-1 of its content and its address the file's own; a file that can't be read fails. A picture
// goes up as the host's JPEG helper compresses it (the original when it can't be). Sessions
// group a message's uploads; a task reports its progress to the attached listeners.
package com.alrivik.chat.upload.serivce

import android.net.Uri
import com.alrivik.chat.qk_export.ChatJpegHelper
import com.alrivik.chat.qk_export.delegate.ChatAppHostDelegate
import com.alrivik.chat.upload.FileType
import com.alrivik.chat.upload.MDFileData
import com.alrivik.chat.web.WebMessageBridger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.File
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

enum class TaskState { WAITING, UPLOADING, FINISH, CANCEL }

class UploadResult(val materialId: String?, val url: String?, val errorCode: Int = 0, val errorMsg: String? = null) {
    fun succeeded(): Boolean = errorCode == 0 && materialId != null
}

fun interface OnProgress {
    fun progress(task: UploadTask, data: MDFileData, progress: Float)
}

class UploadTask(val session: UploadSession, val fileData: MDFileData) {
    @Volatile
    var state: TaskState = TaskState.WAITING
        internal set
    var deferred: Deferred<UploadResult>? = null
        internal set
    @Volatile
    var currentProgress: Float = 0f
        private set
    private val listeners = CopyOnWriteArrayList<OnProgress>()

    /** The listener hears each later progress of this task. */
    fun attachTo(listener: OnProgress) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    /** The listener is told at once where the task stands. */
    fun bindTo(listener: OnProgress) {
        listener.progress(this, fileData, currentProgress)
    }

    internal fun report(progress: Float) {
        currentProgress = progress
        listeners.forEach { it.progress(this, fileData, progress) }
    }
}

class TaskFuture(val fileData: MDFileData, val deferred: Deferred<UploadResult>) {
    val taskId: String get() = fileData.taskKey
}

class UploadSession(val id: String) {
    internal val tasks = ConcurrentHashMap<String, UploadTask>()

    fun findTask(key: String): UploadTask? = tasks[key]
}

class ChatFileUploader(
    val host: String?,
    val scene: String?,
    val params: Map<String, String>?,
    private val jpegHelper: ChatJpegHelper? = null,
) {
    private val sessions = ConcurrentHashMap<String, UploadSession>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun findSession(id: String?): UploadSession? = id?.let { sessions[it] }

    fun createSession(): UploadSession = UploadSession(UUID.randomUUID().toString()).also { sessions[it.id] = it }

    fun upload(session: UploadSession, tasks: List<UploadTask>): Map<UploadTask, TaskFuture> {
        val futures = LinkedHashMap<UploadTask, TaskFuture>()
        for (task in tasks) {
            session.tasks[task.fileData.taskKey] = task
            val deferred = CompletableDeferred<UploadResult>()
            task.deferred = deferred
            task.state = TaskState.UPLOADING
            scope.launch {
                val result = store(task)
                if (task.state != TaskState.CANCEL) {
                    task.state = TaskState.FINISH
                    task.report(1f)
                }
                deferred.complete(result)
            }
            futures[task] = TaskFuture(task.fileData, deferred)
        }
        return futures
    }

    private fun store(task: UploadTask): UploadResult {
        var path = task.fileData.filePath ?: return UploadResult(null, task.fileData.url, 1, "no local file")
        if (task.fileData.fileType == FileType.image && jpegHelper != null) {
            path = jpegHelper.uploadCompressToJpeg(path, IMAGE_QUALITY, IMAGE_MAX_SIZE, true).outputPath
        }
        val file = File(path)
        if (!file.isFile || !file.canRead()) return UploadResult(null, null, 2, "file not readable")
        val digest = MessageDigest.getInstance("SHA-1")
        val total = file.length().coerceAtLeast(1)
        var read = 0L
        file.inputStream().use { input ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                if (task.state == TaskState.CANCEL) return UploadResult(null, null, 3, "cancelled")
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
                read += n
                task.report((read.toFloat() / total).coerceAtMost(0.99f))
            }
        }
        val id = digest.digest().joinToString("") { "%02x".format(it) }
        return UploadResult(id, Uri.fromFile(file).toString())
    }

    fun uploadedTasks(sessionId: String?): Map<UploadTask, UploadResult> {
        val session = findSession(sessionId) ?: return emptyMap()
        val done = LinkedHashMap<UploadTask, UploadResult>()
        for (task in session.tasks.values) {
            val deferred = task.deferred ?: continue
            if (deferred.isCompleted && !deferred.isCancelled) {
                val result = deferred.getCompleted()
                if (result.succeeded()) done[task] = result
            }
        }
        return done
    }

    fun cancel(session: UploadSession, files: List<MDFileData>) {
        for (file in files) {
            session.tasks.remove(file.taskKey)?.let { it.state = TaskState.CANCEL }
        }
    }

    fun finish(session: UploadSession) {
        sessions.remove(session.id)
    }

    private companion object {
        const val IMAGE_QUALITY = 0.8f
        const val IMAGE_MAX_SIZE = 1080
    }

    fun release() {
        sessions.values.forEach { s -> s.tasks.values.forEach { if (it.state != TaskState.FINISH) it.state = TaskState.CANCEL } }
        scope.cancel()
    }
}

fun chatFileUploader(host: String?, scene: String?, params: Map<String, String>?, @Suppress("UNUSED_PARAMETER") uploadConfig: Any?): ChatFileUploader =
    ChatFileUploader(host, scene, params, ChatAppHostDelegate.jpegHelper)

/** The uploader as the chat window uses it, beside the window's web message bridge. */
class WebMsgFileUploaderWrapper(val bridger: WebMessageBridger, val uploader: ChatFileUploader) {
    fun uploadedTasks(sessionId: String?) = uploader.uploadedTasks(sessionId)

    fun createSession() = uploader.createSession()

    fun upload(session: UploadSession, tasks: List<UploadTask>) = uploader.upload(session, tasks)

    fun cancel(session: UploadSession, files: List<MDFileData>) = uploader.cancel(session, files)

    fun finish(session: UploadSession, reason: String) {
        android.util.Log.i("ChatUpload", "session ${session.id} finished: $reason")
        uploader.finish(session)
    }

    fun release() = uploader.release()
}
