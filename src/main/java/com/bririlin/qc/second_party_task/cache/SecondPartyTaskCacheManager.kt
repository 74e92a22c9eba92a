/*
 * Keeps the single current second-party task in a state flow and mirrors it to shared preferences
 * as JSON. Each public request call only queues a command on an unlimited channel. One coroutine
 * launched in the given scope drains that channel and runs the commands in arrival order, so the
 * state, the restored flag and the disk writes are touched only from that loop. A server update
 * that changes the task queues a persist behind itself. A current-task query is answered through a
 * deferred once all earlier commands have run.
 */
package com.bririlin.qc.second_party_task.cache

import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.log.ULog
import com.bririlin.kmp.base.shared_preferences.SharedPreferences
import com.bririlin.qc.second_party_task.model.SecondPartyTaskStatusInfo
import com.bririlin.qc.second_party_task.model.TaskDataSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 二方任务本地缓存管理器
 *
 * 通过 Channel 串行化所有操作，避免并发竞态。
 */
class SecondPartyTaskCacheManager(private val scope: CoroutineScope) {

    /**
     * Null means there is no task; the source tells whether the value came from the server or from
     * the disk cache.
     */
    private val _taskState = MutableStateFlow<TaskWithSource?>(null)
    val taskFlow: StateFlow<TaskWithSource?> = _taskState.asStateFlow()

    private val commandChannel = Channel<CacheCommand>(capacity = Channel.UNLIMITED)
    /**
     * Read and written only inside the command loop, so a restore takes effect at most once per
     * instance even if requested repeatedly; clearing does not reset it.
     */
    private var restored = false

    init {
        scope.launch {
            for (command in commandChannel) {
                when (command) {
                    is CacheCommand.UpdateTasks -> updateTasks(command.tasks)
                    is CacheCommand.RestoreFromDisk -> restoreFromDisk()
                    is CacheCommand.ClearAll -> clearAllCache()
                    is CacheCommand.PersistToDisk -> persistToDisk()
                    is CacheCommand.GetCurrentTask -> respondCurrentTask(command)
                }
            }
        }
    }

    /**
     * 提交任务列表（同步，生产者不阻塞）
     */
    fun submitTasks(tasks: List<SecondPartyTaskStatusInfo>) {
        // With unlimited capacity, trySend does not fail while the channel is open, so callers
        // never suspend.
        commandChannel.trySend(CacheCommand.UpdateTasks(tasks))
    }

    fun requestPersist() {
        commandChannel.trySend(CacheCommand.PersistToDisk)
    }

    fun requestClear() {
        commandChannel.trySend(CacheCommand.ClearAll)
    }

    fun requestRestore() {
        commandChannel.trySend(CacheCommand.RestoreFromDisk)
    }

    /**
     * Suspends until the loop reaches this query, so the result reflects every command queued
     * before it; for example, submitting and then calling this returns the submitted first task.
     */
    suspend fun getCurrentTask(): TaskWithSource? {
        val deferred = CompletableDeferred<TaskWithSource?>()
        commandChannel.send(CacheCommand.GetCurrentTask(deferred))
        return deferred.await()
    }

    /**
     * Reads the flow directly without queuing, so it may not reflect commands still waiting in the
     * channel.
     */
    fun getCurrentSource(): TaskDataSource? = _taskState.value?.source

    private fun updateTasks(tasks: List<SecondPartyTaskStatusInfo>) {
        // Only the first list entry is kept; an empty list yields null and clears the in-memory
        // task.
        val newTask = tasks.firstOrNull()
        val oldTask = _taskState.value?.task

        // Compares with the task type's equals; if the server's first task equals a restored one,
        // nothing changes and the source stays LOCAL_CACHE.
        if (newTask != oldTask) {
            _taskState.value = newTask?.let {
                TaskWithSource(task = it, source = TaskDataSource.SERVER)
            }
            ULog.d(TAG, "Task updated from server, bizCode=${newTask?.bizCode}")
            // Queued rather than called directly, so the write runs after any commands already
            // waiting.
            commandChannel.trySend(CacheCommand.PersistToDisk)
        } else {
            ULog.d(TAG, "Task unchanged, skip update")
        }
    }

    private fun persistToDisk() {
        try {
            val task = _taskState.value?.task
            if (task != null) {
                val json = qkJson().encodeToString(
                    SecondPartyTaskStatusInfo.serializer(), task
                )
                SharedPreferences.putString(CACHE_KEY, json)
            } else {
                // An empty string marks no cached task, which restore then skips.
                SharedPreferences.putString(CACHE_KEY, "")
            }
        } catch (e: Exception) {
            ULog.e(TAG, "Failed to persist cache to disk: ${e.message}")
        }
    }

    private fun restoreFromDisk() {
        if (restored) return
        // Set before reading so that a failed decode is not retried by a later restore request.
        restored = true

        try {
            val json = SharedPreferences.getString(CACHE_KEY, "")
            if (json.isNotEmpty()) {
                val task = qkJson().decodeFromString(
                    SecondPartyTaskStatusInfo.serializer(), json
                )
                _taskState.value = TaskWithSource(task = task, source = TaskDataSource.LOCAL_CACHE)
                ULog.d(TAG, "Restored task from disk, bizCode=${task.bizCode}")
            }
        } catch (e: Exception) {
            ULog.e(TAG, "Failed to restore cache from disk: ${e.message}")
            // On an unreadable entry the in-memory task is reset to null while the stored string
            // is left as it is.
            _taskState.value = null
        }
    }

    private fun clearAllCache() {
        _taskState.value = null
        SharedPreferences.putString(CACHE_KEY, "")
        ULog.d(TAG, "All cache cleared")
    }

    private fun respondCurrentTask(command: CacheCommand.GetCurrentTask) {
        // Completes the deferred that getCurrentTask is awaiting.
        command.result.complete(_taskState.value)
    }

    data class TaskWithSource(val task: SecondPartyTaskStatusInfo?, val source: TaskDataSource)

    private sealed class CacheCommand {
        data class UpdateTasks(val tasks: List<SecondPartyTaskStatusInfo>) : CacheCommand()
        data object RestoreFromDisk : CacheCommand()
        data object ClearAll : CacheCommand()
        data object PersistToDisk : CacheCommand()
        data class GetCurrentTask(val result: CompletableDeferred<TaskWithSource?>) : CacheCommand()
    }

    private companion object {
        const val TAG = "SecondPartyTaskCacheManager"
        const val CACHE_KEY = "second_party_task_status_cache"
    }
}
