/*
 * Tracks an upload task's lifecycle as an integer status: create, then ready via prepare, then
 * start, then success, fail or cancel. Subclasses supply the files through getFileList and the
 * upload work through execute. start runs execute only when the task is ready, not canceled and
 * has files, and turns any thrown exception into a failure. addFile records offered files in a
 * private list, and recording the last one cancels the task.
 */
package com.alrivik.feature.searchpage.model.fileupload.task

import java.io.IOException
import org.json.JSONException

internal abstract class UploadFileTask<FileInfo>(val maxCount: Int) {
    var status = STATUS_CREATE
        protected set
    var code = "0"
        protected set
    var message = ""
        protected set

    @Throws(IOException::class, JSONException::class)
    protected abstract fun execute()

    @Synchronized
    open fun cancel() {
        status = STATUS_CANCEL
        code = "1"
        message = "已取消"
    }

    /**
     * 文件须在 getFileList() 中；列表中的文件全部加入后取消任务
     */
    open fun addFile(file: FileInfo) {
        val list = getFileList()
        // Files that getFileList does not offer are ignored, so with the default empty list every
        // call returns here.
        if (list.none { it == file }) return
        if (contains(file)) return
        fileList.add(file)
        // For example, with three listed files, the third distinct add makes both sizes 3 and
        // cancels the task.
        if (fileList.size == list.size) {
            cancel()
        }
    }

    open fun addFiles(fileList: List<FileInfo>) {
        fileList.forEach { addFile(it) }
    }

    fun start() {
        // Cancel is checked before the ready check, so a canceled task reports code "1" rather
        // than an invalid status.
        if (isCanceled()) {
            fail("1", "task is canceled!")
            return
        }
        if (status != STATUS_READY) {
            fail("-1", "invalid status: $status")
            return
        }
        if (getFileList().isEmpty()) {
            fail("-1", "file list is empty")
            return
        }
        status = STATUS_START
        try {
            execute()
        } catch (e: Exception) {
            fail("-1", e.message ?: e.toString())
        }
    }

    open fun getFileList(): List<FileInfo> = emptyList()

    open operator fun contains(file: FileInfo) = fileList.firstOrNull { it == file } != null

    fun isCreated() = status == STATUS_CREATE
    fun isReady() = status == STATUS_READY
    fun isSucceeded() = status == STATUS_SUCCESS
    fun isCanceled() = status == STATUS_CANCEL

    @Synchronized
    protected open fun fail(code: String, msg: String) {
        // Outside the started state only code and message change, so a rejected start leaves the
        // status as it was.
        if (status == STATUS_START) {
            status = STATUS_FAIL
        }
        this.code = code
        this.message = msg
    }

    @Synchronized
    protected open fun prepare() {
        if (status == STATUS_CREATE) {
            status = STATUS_READY
        }
    }

    @Synchronized
    protected open fun complete() {
        if (status == STATUS_START) {
            status = STATUS_SUCCESS
        }
    }

    override fun toString(): String {
        return this.javaClass.simpleName
    }

    private val fileList = ArrayList<FileInfo>()

    private companion object {
        // 0: 创建
        const val STATUS_CREATE: Int = 0

        // 1: 准备
        const val STATUS_READY = 1

        // 2: 开始
        const val STATUS_START = 2

        // 3: 成功
        const val STATUS_SUCCESS = 3

        // 4: 失败
        const val STATUS_FAIL = 4

        // 5: 取消
        const val STATUS_CANCEL = 5
    }
}
