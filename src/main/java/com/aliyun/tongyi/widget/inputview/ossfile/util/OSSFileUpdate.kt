/*
 * Wraps the upload task from the ossfile package and relays its callbacks to the caller's
 * listener, converting the stage and error enums by name. The inner task is built together with
 * this object, so start and cancel go straight to it; setOSSSource can be called in between and
 * returns this for chaining. On failure it picks a fixed message for the error kind, logs it with
 * the source and file name, and hands both the error and the message to the listener; success is
 * logged the same way.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.util

import android.net.Uri
import com.aliyun.tongyi.kit.utils.TLogger

/**
 * 文件上传 OSS：取 token、上传、取下载链接，三段走 ossfile.OSSFileUpdate；
 * 失败时带上失败原因，并可标明上传来源（如 "imageEdit"、"share"、"userAvatar"），写入日志
 */
class OSSFileUpdate(fileUri: Uri,
                    private val fileName: String,
                    fileType: String,
                    private val updateListener: UpdateListener,
                    greenCheck: Boolean = false) {

    /** Uploads the bytes, written first to a temporary file. */
    constructor(bytes: ByteArray, fileName: String, fileType: String, updateListener: UpdateListener, greenCheck: Boolean = false) :
        this(Uri.fromFile(java.io.File.createTempFile("upload", null).apply { writeBytes(bytes); deleteOnExit() }), fileName, fileType, updateListener, greenCheck)

    private val TAG = "OSSFileUpdate"
    /**
     * Read when a result is logged, not at start, so a source set after start still appears in the
     * log.
     */
    private var ossSource: String = ""

    /**
     * fail converts the inner error with valueOf(name), so these names must match the inner enum's
     * or valueOf throws IllegalArgumentException.
     */
    enum class OSSError {
        ERROR_TOKEN, // 获取token失败
        ERROR_UPLOAD, // 上传文件失败
        ERROR_LINK // 获取下载链接失败
    }

    /**
     * Matched to the inner stage enum by name in the same way.
     */
    enum class STAGE {
        STAGE_TOKEN, // 获取token阶段
        STAGE_UPLOAD, // 上传阶段
        STAGE_LINK // 获取下载链接阶段
    }

    interface UpdateListener {
        fun stage(stage: STAGE)

        fun uploadProgress(progress: Int)

        fun success(originUrL: String?, thumbNailUrl: String?)

        fun fail(error: OSSError, errorMsg: String)

        fun cancel()
    }

    private val task = com.aliyun.tongyi.widget.inputview.ossfile.OSSFileUpdate(fileUri, fileName, fileType,
        object : com.aliyun.tongyi.widget.inputview.ossfile.OSSFileUpdate.UpdateListener {
            override fun stage(stage: com.aliyun.tongyi.widget.inputview.ossfile.OSSFileUpdate.STAGE) {
                updateListener.stage(STAGE.valueOf(stage.name))
            }

            override fun uploadProgress(progress: Int) {
                updateListener.uploadProgress(progress)
            }

            override fun success(originUrL: String?, thumbNailUrl: String?) {
                TLogger.info(TAG, "upload success, source: $ossSource, file: $fileName")
                updateListener.success(originUrL, thumbNailUrl)
            }

            override fun fail(error: com.aliyun.tongyi.widget.inputview.ossfile.OSSFileUpdate.OSSError) {
                // Exhaustive over the inner task's three errors, so adding an error there makes
                // this fail to compile.
                val errorMsg = when (error) {
                    com.aliyun.tongyi.widget.inputview.ossfile.OSSFileUpdate.OSSError.ERROR_TOKEN -> "获取上传凭证失败"
                    com.aliyun.tongyi.widget.inputview.ossfile.OSSFileUpdate.OSSError.ERROR_UPLOAD -> "文件上传失败"
                    com.aliyun.tongyi.widget.inputview.ossfile.OSSFileUpdate.OSSError.ERROR_LINK -> "获取下载链接失败"
                }
                TLogger.error(TAG, "upload fail, source: $ossSource, file: $fileName, $errorMsg")
                updateListener.fail(OSSError.valueOf(error.name), errorMsg)
            }

            override fun cancel() {
                updateListener.cancel()
            }
        }, greenCheck)

    /** 上传来源，写入日志 */
    fun setOSSSource(source: String): OSSFileUpdate {
        ossSource = source
        return this
    }

    fun start() {
        task.start()
    }

    fun cancel() {
        task.cancel()
    }
}
