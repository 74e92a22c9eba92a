/*
 * Optional callbacks for enqueue, start and finish of dispatched upload tasks.
 */
package com.alrivik.feature.searchpage.model.fileupload.task

/**
 * 上传文件任务的调度事件回调
 */
internal interface UploadFileTaskListener {
    /**
     * Every method has an empty default, so an implementer overrides only the events it needs.
     */
    fun onTaskEnqueued(task: UploadFileTask<*>) { }

    fun onTaskExecuted(task: UploadFileTask<*>) { }

    fun onTaskFinished(task: UploadFileTask<*>) { }
}
