package com.bririlin.kmp_ai_studio.image_editor.history.v2

import com.bririlin.kmp_ai_studio.image_editor.history.v2.net.ImageProcessTask
import com.bririlin.kmp_ai_studio.image_editor.history.v2.net.ImageTaskService
import com.bririlin.kmp_ai_studio.image_editor.history.v2.net.ResponseResult
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Algorithm
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.add
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The edits of one composition, in order: the commits applied (undo takes the last back, redo puts
 * it again; a new commit drops what was undone). Generations run as tasks of the algorithm service
 * in the history's [scope]. Observers hear of each undo, redo, added and removed commit, on the
 * thread that made the change.
 */
class EditHistory private constructor(
    val compositionId: String,
    /** The picture the editing started from, when it is known. */
    val originUrl: String?,
    private val scope: CoroutineScope,
) {
    private val commits = mutableListOf<EditCommit>()
    private val undone = ArrayDeque<EditCommit>()
    private val observers = CopyOnWriteArrayList<EditHistoryObserver>()
    /** The generations started and not yet committed, by request id. */
    private val started = ConcurrentHashMap<String, EditCommit.Generate>()

    fun getScope(): CoroutineScope? = scope

    fun addObserver(observer: EditHistoryObserver) {
        observers.add(observer)
    }

    fun removeObserver(observer: EditHistoryObserver) {
        observers.remove(observer)
    }

    fun getCommits(): List<EditCommit> = synchronized(this) { commits.toList() }

    fun canUndo(): Boolean = synchronized(this) { commits.isNotEmpty() }

    fun canRedo(): Boolean = synchronized(this) { undone.isNotEmpty() }

    fun undo() {
        val commit = synchronized(this) { commits.removeLastOrNull()?.also { undone.addLast(it) } } ?: return
        observers.forEach { it.undoCallback?.invoke(this, commit) }
    }

    fun redo() {
        val commit = synchronized(this) { undone.removeLastOrNull()?.also { commits.add(it) } } ?: return
        observers.forEach { it.redoCallback?.invoke(this, commit) }
    }

    fun addEditActionCommit(action: Any?) {
        add(EditCommit.EditAction(UUID.randomUUID().toString(), action))
    }

    fun addLocalCommit(image: String) {
        add(EditCommit.Local(UUID.randomUUID().toString(), image))
    }

    /** Generates with [algorithm] from [inputImage], or from the current picture when none is given, and commits it. */
    fun addGenerateCommit(algorithm: Algorithm<*>, inputImage: Algorithm.InputImage?): EditCommit.Generate =
        startGeneration(algorithm, inputImage ?: currentInputImage(), Algorithm.Context()).also { commitGeneration(it.requestId) }

    /** Starts a generation without committing it: the caller commits what it applies ([commitGeneration]); a failed task drops it. */
    fun startGeneration(
        algorithm: Algorithm<*>,
        inputImage: Algorithm.InputImage?,
        context: Algorithm.Context = Algorithm.Context(),
    ): EditCommit.Generate {
        val requestId = UUID.randomUUID().toString()
        val task = scope.async { ImageTaskService.run(requestId, compositionId, algorithm, inputImage, context) }
        val generation = EditCommit.Generate(requestId, algorithm.name, task)
        started[requestId] = generation
        // a task that fails (or is cancelled) leaves nothing to commit: it is no longer pending
        task.invokeOnCompletion { if (it != null) started.remove(requestId) }
        return generation
    }

    /** Commits the generation started under [requestId] when its picture is [applied]; either way it is no longer pending. */
    fun commitGeneration(requestId: String, applied: Boolean = true) {
        started.remove(requestId)?.takeIf { applied }?.let { add(it) }
    }

    /** Takes the canvas's edit actions out of the history (applied and undone). */
    fun removeEditActions() {
        val removed = synchronized(this) {
            undone.removeAll { it is EditCommit.EditAction }
            commits.filterIsInstance<EditCommit.EditAction>().also { commits.removeAll(it) }
        }
        removed.forEach { commit -> observers.forEach { it.removeCommitCallback?.invoke(this, commit) } }
    }

    fun hasEditCommits(): Boolean = synchronized(this) { commits.any { it is EditCommit.EditAction } }

    fun hasGenerateCommits(): Boolean = synchronized(this) { commits.any { it is EditCommit.Generate } }

    /** A picture generated from a prompt by the banana model. */
    fun hasBananaGeneration(): Boolean = generatedBy(BANANA_MODEL) { it.algorithmName == PROMPT_EDIT }

    /** A part of the picture redrawn by the banana model. */
    fun hasBananaEdit(): Boolean = generatedBy(BANANA_MODEL) { it.algorithmName != PROMPT_EDIT }

    /** The algorithms applied, in order ("outpainting,resize"), or null before any. */
    fun getEditContext(): String? = synchronized(this) {
        commits.joinToString(",") {
            when (it) {
                is EditCommit.Generate -> it.algorithmName
                is EditCommit.Local -> "local"
                is EditCommit.EditAction -> "edit"
            }
        }.ifEmpty { null }
    }

    /** The saved picture's AI mark: whether the service generated any of it, and the tasks that did. */
    fun buildStampInfo(): String {
        val generated = synchronized(this) { commits.filterIsInstance<EditCommit.Generate>() }
        return buildJsonObject {
            put("aigc", generated.isNotEmpty())
            putJsonArray("task_ids") { generated.mapNotNull { completed(it)?.tid }.forEach { add(it) } }
        }.toString()
    }

    /** The picture the last commit left: a generated picture's address, a local picture, or the origin. */
    fun currentImage(): String? = synchronized(this) {
        commits.asReversed().firstNotNullOfOrNull {
            when (it) {
                is EditCommit.Generate -> it.resultUrl()
                is EditCommit.Local -> it.image
                is EditCommit.EditAction -> null
            }
        } ?: originUrl
    }

    private fun currentInputImage(): Algorithm.InputImage? {
        val image = currentImage() ?: return null
        return if (image.startsWith("http://") || image.startsWith("https://")) {
            Algorithm.InputImage.Url(image)
        } else {
            File(image).takeIf { it.isFile }?.let { Algorithm.InputImage.Bytes(it.readBytes()) }
        }
    }

    private fun add(commit: EditCommit) {
        synchronized(this) {
            commits.add(commit)
            undone.clear()
        }
        observers.forEach { it.addCommitCallback?.invoke(this, commit) }
    }

    private fun generatedBy(model: String, kind: (EditCommit.Generate) -> Boolean): Boolean =
        synchronized(this) { commits.filterIsInstance<EditCommit.Generate>() }
            .any { kind(it) && completed(it)?.ext?.get("model")?.jsonPrimitive?.contentOrNull == model }

    private fun completed(commit: EditCommit.Generate): ImageProcessTask? =
        commit.task.takeIf { it.isCompleted && it.getCompletionExceptionOrNull() == null }?.getCompleted()

    companion object {
        private const val BANANA_MODEL = "banana"
        private const val PROMPT_EDIT = "prompt_edit"

        /** A new, empty history of the composition. */
        fun create(compositionId: String?, scope: CoroutineScope): EditHistory =
            EditHistory(compositionId ?: "", null, scope)

        /** A new history starting from the picture at [url]. */
        fun createFromUrl(url: String?, scope: CoroutineScope): EditHistory =
            EditHistory(url ?: "", url, scope)

        /**
         * The history of the saved picture [fid], as the algorithm service recorded its tasks:
         * {"composition_id", "origin_url", "tasks": [{"request_id", "algorithm", "task"}]}.
         */
        suspend fun fetchByFid(fid: String, scope: CoroutineScope): ResponseResult<EditHistory> {
            val answer = ImageTaskService.history(fid)
            val record = answer.data ?: return ResponseResult(answer.code, answer.msg, fid, null)
            fun text(json: JsonObject, key: String) = json[key]?.jsonPrimitive?.contentOrNull
            val history = EditHistory(text(record, "composition_id") ?: fid, text(record, "origin_url"), scope)
            (record["tasks"] as? JsonArray)?.forEach { element ->
                val item = element as? JsonObject ?: return@forEach
                val task = ImageProcessTask.fromJson(0, null, item["task"] as? JsonObject)
                history.commits.add(
                    EditCommit.Generate(text(item, "request_id") ?: "", text(item, "algorithm") ?: "", CompletableDeferred(task))
                )
            }
            return ResponseResult(answer.code, answer.msg, fid, history)
        }
    }
}
