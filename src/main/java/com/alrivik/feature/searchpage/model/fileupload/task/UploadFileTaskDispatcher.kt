/*
 * Schedules upload tasks onto a fixed-size thread pool and keeps all queue bookkeeping on the main
 * thread. enqueue hands a task to dispatchTask, which either starts it (adding it to runningTasks
 * and submitting it to the executor) or parks it in pendingTasks, kept sorted by maxCount. A
 * worker thread runs task.start() and then posts onTaskFinished back to the main thread, which
 * drops the task, calls the success or failure hook and pulls more ready tasks through
 * dispatchPending. The lists are plain unsynchronized lists, so the code relies on every change to
 * them happening on the main thread.
 */
package com.alrivik.feature.searchpage.model.fileupload.task

import android.os.Handler
import android.os.Looper
import com.alrivik.feature.searchpage.model.fileupload.SearchFileLogger
import com.ucweb.common.util.thread.ThreadManager
import java.util.concurrent.ExecutorService

/**
 * 任务调度类。支持任务的暂停/恢复及取消。
 * <p>
 * 暂停：遇到特殊需求时，冻结调度器，不再调度任何任务，已执行的任务会继续执行！
 * <p>
 * 恢复：手动恢复调度器。
 * <p>
 * 取消：可以取消已执行或排队的任务。
 *
 * @see [UploadFileTask]
 */
internal open class UploadFileTaskDispatcher<FileInfo>(val maxConcurrent: Int = 3) {
    /**
     * 任务执行中的回调
     */
    var listener: UploadFileTaskListener? = null

    /**
     * 任务执行用的线程池
     */
    protected val executor: ExecutorService = ThreadManager.getFixSizeThreadPool(maxConcurrent)

    /**
     * 任务调度用的 Handler
     */
    protected val handler = Handler(Looper.getMainLooper())

    /**
     * 执行中的任务队列
     */
    val runningTasks = mutableListOf<UploadFileTask<FileInfo>>()

    /**
     * 待调度的任务队列
     */
    val pendingTasks = mutableListOf<UploadFileTask<FileInfo>>()

    /**
     * 当前调度器是否被冻结
     */
    var frozen = false

    /**
     * A task is added under each of its files, so a task covering files A and B appears in both
     * the A and B groups.
     */
    private fun List<UploadFileTask<FileInfo>>.groupByFile(): Map<FileInfo, MutableList<UploadFileTask<FileInfo>>> {
        val map = mutableMapOf<FileInfo, MutableList<UploadFileTask<FileInfo>>>()
        forEach { task ->
            task.allFiles.forEach { file ->
                val tasks = map[file] ?: mutableListOf()
                tasks.add(task)
                map[file] = tasks
            }
        }
        return map
    }

    /**
     * 按照文件分组的形式获取当前正在执行的任务队列（同一任务可能会在多个分组中出现）
     */
    open fun getRunningByFile(): Map<FileInfo, List<UploadFileTask<FileInfo>>> {
        // The map's size is the number of distinct files across running tasks, not the number of
        // tasks. hasCapacity relies on this size.
        return runningTasks.groupByFile()
    }

    /**
     * 按照文件分组的形式获取当前等待的任务队列（同一任务可能会在多个分组中出现）
     */
    open fun getPendingByFile(): Map<FileInfo, List<UploadFileTask<FileInfo>>> {
        return pendingTasks.groupByFile()
    }

    /**
     * 是否还有空余的任务数预留量
     */
    protected open fun hasCapacity(): Boolean = getRunningByFile().size < maxConcurrent

    /**
     * 添加待调度任务
     */
    open fun enqueue(task: UploadFileTask<FileInfo>) = runOnMainThread {
        // Runs synchronously when already on the main thread, which is what lets dispatchPending
        // re-check capacity right after each call.
        dispatchTask(task)
    }

    /**
     * 对于等待调度的任务进行分发
     */
    private fun dispatchTask(task: UploadFileTask<FileInfo>) {
        // Order matters: frozen wins over every other case, so even a cancelled task is parked
        // while frozen.
        when {
            frozen -> {
                SearchFileLogger.d(TAG, "dispatcher is frozen!")
                enqueueTask(task)
            }
            task.isCanceled() -> {
                // A cancelled task is dropped without a callback, and its slot is offered to the
                // first ready pending task instead.
                val nextTask = takeNextTask()
                SearchFileLogger.d(TAG, "enqueue task is canceled: $task, take next task: $nextTask")
                nextTask?.let { enqueue(it) }
            }
            !task.isReady() -> {
                // The task is parked first. takeNextTask skips it because it is not ready, so it
                // cannot be picked straight back.
                enqueueTask(task)
                val nextTask = takeNextTask()
                SearchFileLogger.d(TAG, "enqueue task is not ready: $task, take next task: $nextTask")
                nextTask?.let { enqueue(it) }
            }
            // Capacity counts files. With maxConcurrent 3, one running task over 3 files already
            // blocks new starts.
            hasCapacity() -> startTask(task)
            else -> enqueueTask(task)
        }
    }

    /**
     * 通知任务已入队
     */
    protected open fun enqueueTask(task: UploadFileTask<FileInfo>) {
        SearchFileLogger.d(TAG, "enqueue task: $task")
        pendingTasks.add(task)
        // sortBy is stable, so tasks with equal maxCount keep their arrival order, and smaller
        // maxCount is dispatched first.
        if (pendingTasks.size > 1) {
            pendingTasks.sortBy { it.maxCount }
        }
        listener?.onTaskEnqueued(task)
    }

    /**
     * 开始执行任务
     */
    protected open fun startTask(task: UploadFileTask<FileInfo>) {
        // Added before submission so that capacity checks made later in the same main-thread pass
        // already count this task.
        runningTasks.add(task)
        executor.execute { executeTask(task) }
        listener?.onTaskExecuted(task)
    }

    /**
     * 执行任务（后台线程）
     */
    private fun executeTask(task: UploadFileTask<FileInfo>) {
        val thread = Thread.currentThread()
        SearchFileLogger.d(TAG, "execute task: $task, thread: ${thread.name}")
        // Blocks this pool thread until the task returns. At most maxConcurrent tasks run at once.
        task.start()
        // Posted back so that runningTasks and the listener are touched only on the main thread.
        handler.post { finishTask(task) }
    }

    /**
     * 移除任务结束的任务
     */
    private fun finishTask(task: UploadFileTask<FileInfo>) = onTaskFinished(task)

    /**
     * 任务执行结束，无论是否取消（主线程）
     */
    protected open fun onTaskFinished(task: UploadFileTask<FileInfo>) {
        // The listener is called while the task is still in runningTasks.
        listener?.onTaskFinished(task)
        runningTasks.remove(task)
        when {
            // Cancelled tasks skip both the success and the failure hooks.
            task.isCanceled() -> SearchFileLogger.d(TAG, "onTaskFinished: $task, task is canceled")
            task.isSucceeded() -> onTaskSucceed(task)
            else -> onTaskFailed(task)
        }
        // Each finished task frees a slot, so the pending queue is retried here.
        dispatchPending()
    }

    /**
     * 任务被取消（主线程）
     */
    protected open fun onTaskCanceled(task: UploadFileTask<FileInfo>) {
        SearchFileLogger.d(TAG, "onTaskCanceled: $task")
    }

    /**
     * 任务执行成功（主线程）
     */
    protected open fun onTaskSucceed(task: UploadFileTask<FileInfo>) {
        SearchFileLogger.d(TAG, "onTaskSucceed: $task")
    }

    /**
     * 任务执行失败（主线程）
     */
    protected open fun onTaskFailed(task: UploadFileTask<FileInfo>) {
        SearchFileLogger.e(TAG, "onTaskFailed: $task")
    }

    /**
     * 从等待队列中取出一个任务进行调度
     */
    protected open fun takeNextTask(remove: Boolean = true): UploadFileTask<FileInfo>? {
        val iterator = pendingTasks.iterator()
        while (iterator.hasNext()) {
            val task = iterator.next()
            if (task.isReady()) {
                // Returning straight after the removal means the iterator is never advanced again,
                // which avoids a concurrent modification error. With remove set to false the call
                // only peeks.
                if (remove) pendingTasks.remove(task)
                return task
            }
        }
        return null
    }

    /**
     * 调度等待队列中的任务
     */
    protected open fun dispatchPending() {
        // 冻结时任务会被重新放回等待队列，继续取任务会陷入死循环
        if (frozen || pendingTasks.isEmpty() || !hasCapacity()) return
        // Stops when no pending task is ready or the slots are full. A task that dispatchTask
        // parks again can be handed out again, which the frozen check above guards against.
        var nextTask = takeNextTask()
        while (nextTask != null) {
            enqueue(nextTask)
            if (!hasCapacity()) break
            nextTask = takeNextTask()
        }
    }

    /**
     * 取消指定文件的任务（主线程）
     */
    open fun cancelFile(file: FileInfo) {
        // Running tasks are only given the file. They finish on their own and end in
        // onTaskFinished.
        if (runningTasks.isEmpty() && pendingTasks.isEmpty()) return
        SearchFileLogger.d(TAG, "cancel file = $file")
        runningTasks.forEach { task -> task.addFile(file) }
        val removeTasks = mutableListOf<UploadFileTask<FileInfo>>()
        pendingTasks.forEach { task ->
            task.addFile(file)
            // Only pending tasks that report cancelled after addFile are removed and reported
            // through onTaskCanceled.
            if (task.isCanceled()) {
                removeTasks.add(task)
                onTaskCanceled(task)
            }
        }
        pendingTasks.removeAll(removeTasks)
    }

    /**
     * 取消全部任务（主线程）
     */
    open fun cancelAll() {
        if (runningTasks.isEmpty() && pendingTasks.isEmpty()) return
        SearchFileLogger.d(TAG, "cancelAll")
        // Running tasks are asked to cancel. Pending tasks are dropped without any onTaskCanceled
        // call.
        runningTasks.forEach { task -> task.cancel() }
        pendingTasks.clear()
    }

    /**
     * 暂停任务调度（主线程）
     */
    fun freeze() {
        SearchFileLogger.d(TAG, "freeze dispatcher!")
        frozen = true
    }

    /**
     * 恢复任务调度（主线程）<br>
     * 自动重新调度遗留任务。
     */
    fun unfreeze() {
        SearchFileLogger.d(TAG, "unfreeze dispatcher!")
        frozen = false
        // Tasks parked while frozen are dispatched again straight away.
        dispatchPending()
    }

    /**
     * 如果当前已在主线程则直接执行，否则发跳转到主线程中执行
     */
    private fun runOnMainThread(runnable: Runnable) {
        // Comparing loopers tells whether the current thread is the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

    companion object {
        private const val TAG = "UploadTaskDispatcher"
    }
}
