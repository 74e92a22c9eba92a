/*
 * Drives a batch upload as a chain of tasks. Enqueuing an init task registers a progress status
 * per file. When the init task succeeds, its response yields part upload tasks, and each
 * successful part adds progress and enqueues that file's next chunk. Once a file is fully
 * uploaded, it gets a complete task, which updates its bound resource and notifies the listener.
 * Delete tasks cancel their files at enqueue and, while pending, stop part results for those files
 * from going further. Results and failures reach the context's uploadListener with report
 * parameters.
 */
package com.alrivik.feature.searchpage.model.fileupload.task

import com.alrivik.feature.searchpage.cms.FileUploadConfig
import com.alrivik.feature.searchpage.model.fileupload.SearchFileLogger
import com.alrivik.feature.searchpage.model.fileupload.SearchFileUploadInfo
import com.alrivik.feature.searchpage.model.fileupload.http.SearchFileResource

/**
 * 文件上传任务调度器
 */
class SearchFileTaskDispatcher(val config: FileUploadConfig) :
    UploadFileTaskDispatcher<SearchFileUploadInfo>(config.maxConcurrencyCount) {

    /**
     * 文件进度状态上下文
     */
    private val statusMap: MutableMap<SearchFileUploadInfo, SearchFileUploadStatus> = mutableMapOf()

    /**
     * Set by the latest init task enqueued.
     */
    private var batchId: String = ""

    /**
     * 上传完成文件资源
     */
    private val resourceMap: MutableMap<SearchFileUploadInfo, SearchFileResource> = mutableMapOf()

    /**
     * Returns the live map as a read-only view, so entries bound or updated later are visible to
     * callers.
     */
    fun getResourceMap(): Map<SearchFileUploadInfo, SearchFileResource> {
        return resourceMap
    }

    /**
     * For an init task, resource binding runs before the base handling; with no response data, the
     * files are handed to pending delete tasks instead.
     */
    override fun onTaskFinished(task: UploadFileTask<SearchFileUploadInfo>) {
        if (task is SearchFileInitTask) {
            // 绑定上传完成文件资源
            bindResources(task)
        }
        super.onTaskFinished(task)
    }

    /**
     * The base handling runs first, then the task's type picks the follow-up: init dispatches
     * chunks, part advances progress, complete reports success, delete reports deletion.
     */
    override fun onTaskSucceed(task: UploadFileTask<SearchFileUploadInfo>) {
        super.onTaskSucceed(task)
        if (task is SearchFileInitTask) {
            // init任务
            dispatchPartTasks(task)
        } else if (task is SearchFilePartUploadTask) {
            // 分片上传任务
            handlePartUploadTask(task)
        } else if (task is SearchFileCompleteTask) {
            // 完成任务
            handleCompleteTask(task)
        } else if (task is SearchFileDeleteTask) {
            // 删除任务
            handleDeleteTask(task)
        }
    }

    override fun enqueue(task: UploadFileTask<SearchFileUploadInfo>) {
        registerTask(task)
        super.enqueue(task)
    }

    /**
     * 将任务中的文件注册到调度器，用于追踪过程状态
     */
    private fun registerTask(task: UploadFileTask<SearchFileUploadInfo>) {
        // Each init task replaces batchId and gives each of its files a fresh status, so a file
        // listed again restarts at chunk 0 with a zero counter.
        if (task is SearchFileInitTask) {
            batchId = task.batchId
            task.uploadInfoList.forEach {
                statusMap[it] = SearchFileUploadStatus(it)
            }
        } else if (task is SearchFileDeleteTask) {
            // A delete task cancels each of its files as soon as it is enqueued, before it runs.
            task.uploadInfoList.forEach {
                cancelFile(it)
            }
        }
    }

    override fun onTaskFailed(task: UploadFileTask<SearchFileUploadInfo>) {
        super.onTaskFailed(task)
        // A delete task takes only this branch and reports one onDeleteFailed per file in
        // fileList.
        if (task is SearchFileDeleteTask) {
            task.fileList.forEach {
                task.taskContext.uploadListener?.onDeleteFailed(it.fileItem, task.code, task.message, task.reportParams)
            }
        } else if (task is SearchFileTask) {
            val list = task.fileList
            val params = mutableMapOf<String, String>()
            params.putAll(task.reportParams)

            // An init task fails before resources exist, so resource_id is blank, while part and
            // complete tasks name their file's resource.
            if (task is SearchFileInitTask) {
                params["batch_id"] = task.batchId
                params["resource_id"] = ""
            } else if (task is SearchFilePartUploadTask) {
                params["batch_id"] = task.batchId
                params["resource_id"] = task.fileRes.resourceId
            } else if (task is SearchFileCompleteTask) {
                params["batch_id"] = task.batchId
                params["resource_id"] = task.fileRes.resourceId
            }

            list.forEach {
                task.taskContext.uploadListener?.onUploadFailed(it.fileItem, task.code, task.message, params)
            }
        }
    }

    /**
     * 批量关联资源
     */
    private fun bindResources(task: SearchFileInitTask) {
        val respData = task.respData
        // Files pair with resources by position, so a missing response or a count mismatch (3
        // files, 2 resources) binds nothing and instead adds the init task's files to every
        // pending delete task.
        if (respData == null || task.uploadInfoList.size != respData.fileResList.size) {
            // 资源信息不一致
            pendingTasks.forEach {
                if (it is SearchFileDeleteTask) {
                    it.addFiles(task.uploadInfoList)
                }
            }
            return
        }

        // With equal sizes, the n-th file takes the n-th resource; pending delete tasks then take
        // their resource IDs from the filled map.
        task.uploadInfoList.forEachIndexed { index, it ->
            resourceMap[it] = respData.fileResList[index]
        }
        // 为待执行的删除任务补充资源ID
        pendingTasks.forEach {
            if (it is SearchFileDeleteTask) {
                it.fillFileResList(resourceMap)
            }
        }
    }

    /**
     * 初始任务完成准备分片上传任务
     */
    private fun dispatchPartTasks(task: SearchFileInitTask) {
        // Init success clears isFrozen, logging when it had been set.
        if (isFrozen) {
            SearchFileLogger.log("SearchTaskDispatcher", "unfree task executor!")
        }
        isFrozen = false

        val running = runningByFile.size
        val nextTasks = mutableListOf<UploadFileTask<SearchFileUploadInfo>>()
        // Each round yields at most one chunk per eligible file, and rounds repeat until new plus
        // running tasks reach maxConcurrent or chunks run out. Example: maxConcurrent 4, 1
        // running, 2 files with 3 chunks each; round one adds 2 (3 < 4), round two adds 2, so 4
        // are enqueued. The do-while always runs at least one round.
        do {
            val tasks = createPartTasks(task)
            if (tasks.isEmpty()) {
                break
            }
            nextTasks.addAll(tasks)
        } while (nextTasks.size + running < maxConcurrent)

        nextTasks.forEach {
            enqueue(it)
        }
    }

    /**
     * 创建任务的文件分片任务
     */
    private fun createPartTasks(task: SearchFileInitTask): List<UploadFileTask<SearchFileUploadInfo>> {
        val respData = task.respData ?: return emptyList()
        val nextTasks = mutableListOf<UploadFileTask<SearchFileUploadInfo>>()
        val size = task.uploadInfoList.size
        for (index in 0 until size) {
            val it = task.uploadInfoList[index]
            // No chunk is added for files without a status, files for which task.contains is true,
            // or files whose chunks are all handed out. Each part task takes the resource at the
            // same position in fileResList and the response's batchId.
            val status = statusMap[it] ?: continue
            if (task.contains(it)) {
                continue
            }
            val fileRes = respData.fileResList[index]
            val chunkIndex = status.nextChunkIndex()
            if (chunkIndex >=0) {
                nextTasks.add(SearchFilePartUploadTask(task.taskContext, respData.batchId, it, fileRes, chunkIndex))
            }
        }
        return nextTasks
    }

    /**
     * 处理分片上传任务
     */
    private fun handlePartUploadTask(task: SearchFilePartUploadTask) {
        // 批量删除如果有这个文件跳过
        val deleting = pendingTasks.filterIsInstance<SearchFileDeleteTask>()
        // Matching is by fileItem, so a pending delete of any upload info with the same item drops
        // this result: no progress, no next chunk, no completion.
        for (deleteTask in deleting) {
            deleteTask.uploadInfoList.forEach {
                if (it.fileItem == task.uploadInfo.fileItem) {
                    // 正在删除这个文件，跳过
                    return
                }
            }
        }

        val status = statusMap[task.uploadInfo] ?: return
        // Each successful part adds one to the status counter, capped at endOffset, and progress
        // is reported before the completion check.
        status.addUploadedBytes()
        task.taskContext.uploadListener?.onUploadProgress(task.uploadInfo.fileItem, status.getProgress())

        // Completion follows the counter reaching endOffset, independent of how many of
        // splitList's chunks were handed out.
        if (status.isComplete()) {
            // 上传完准备完成任务
            enqueue(SearchFileCompleteTask(task.taskContext, task.batchId, task.uploadInfo, task.fileRes, 100))
            return
        }
        val nextIndex = status.nextChunkIndex()
        // A negative index means every chunk of this file was already handed out, so no further
        // part task is created here.
        if (nextIndex < 0) {
            return
        }

        // The new chunk's last argument is 100, unless a running entry shares this file's fileItem
        // and takeNextTask(false) returned a task, in which case it is 1. return@forEach only
        // moves on to the next key.
        var allFileWaiting = true
        val pendingHead = takeNextTask(false)
        runningByFile.keys.forEach {
            if (it.fileItem == task.uploadInfo.fileItem) {
                // 其他任务的分片还在执行
                if (pendingHead != null) {
                    allFileWaiting = false
                }
                return@forEach
            }
        }

        val nextTask = SearchFilePartUploadTask(
            task.taskContext,
            task.batchId,
            task.uploadInfo,
            task.fileRes,
            nextIndex,
            if (allFileWaiting) 100 else 1
        )
        enqueue(nextTask)
    }

    /**
     * 文件上传完成
     */
    private fun handleCompleteTask(task: SearchFileCompleteTask) {
        val respData = task.respData
        val resList = respData?.fileResList

        val reportParams = mutableMapOf<String, String>()
        reportParams["batch_id"] = task.batchId
        reportParams["start_time"] = task.taskContext.startTime.toString()

        // resource_id is reported only when the response lists resources. The first resource
        // updates the file's bound resource in place, so holders of resourceMap see the new id,
        // URL and status.
        if (!resList.isNullOrEmpty()) {
            // 取其中一个
            val res = resList[0]
            val bindRes = resourceMap[task.uploadInfo]
            if (bindRes != null) {
                bindRes.resourceId = res.resourceId
                bindRes.accessUrl = res.accessUrl
                bindRes.status = res.status
            }
            reportParams["resource_id"] = res.resourceId
        }
        val currentTime = System.currentTimeMillis()
        reportParams["end_time"] = currentTime.toString()
        // Cost is measured from the context's startTime, not from this file's first chunk: a start
        // of 1000 and a current time of 4500 give 3500.
        val costTime = currentTime - task.taskContext.startTime

        task.taskContext.uploadListener?.onUploadSucceed(task.uploadInfo.fileItem, costTime, task.uploadInfo.size, false, reportParams)
    }

    /**
     * Success reports each file in uploadInfoList, whereas failure reports each file in fileList.
     */
    private fun handleDeleteTask(task: SearchFileDeleteTask) {
        task.uploadInfoList.forEach {
            task.taskContext.uploadListener?.onDeleteSucceed(it.fileItem)
        }
    }
}
