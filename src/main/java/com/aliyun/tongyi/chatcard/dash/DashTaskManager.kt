/*
 * Keeps background tasks' futures keyed by a string id so callers can fetch, poll or wait for
 * results. Submitting under an existing id replaces the stored future without cancelling the old
 * one.
 */
package com.aliyun.tongyi.chatcard.dash

import com.taobao.pha.core.concurrent.ThreadManager

import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Future

object DashTaskManager {

    private val taskMap = ConcurrentHashMap<String, Future<*>>()


    fun <T> submit(taskId: String, callable: Callable<T>) {
        val future: Future<T> = ThreadManager.post(callable)
        taskMap[taskId] = future
    }


    fun <T> getOrBlocked(taskId: String): T? {
        // Blocks until the task finishes and returns null if no task is stored; a task failure
        // surfaces through get.
        return (taskMap[taskId] as? Future<T>)?.get()
    }


    fun <T> getOrNull(taskId: String): T? {
        val future = taskMap[taskId] as? Future<T>
        return if (future != null && future.isDone) {
            future.get()
        } else {
            null
        }
    }


    /**
     * Returns false for unknown ids.
     */
    fun isRunning(taskId: String): Boolean = taskMap[taskId]?.isDone == false


    fun clear(taskId: String) {
        // Drops the entry without cancelling a running task.
        taskMap.remove(taskId)
    }
}

const val TASK_OVERVIEW = "task_overview"
const val TASK_RECOMMEND = "task_recommend"
