/*
 * Sends tracking events for a FileBean's upload, its parse, and the two stages combined, all
 * through UTTrackerHelper.customReporterSpm. Each report skips cancelled files, stamps an end time
 * onto the bean, takes the duration from the bean's matching start time, and packs extension,
 * size, duration, result, error and raw size into keys c1 to c7. The combined report also adds a
 * throughput value and, on failure, sends a second event with the file's details.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.util

import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.isDocument
import com.aliyun.tongyi.utils.isImage
import com.aliyun.tongyi.utils.isVideo
import com.aliyun.ut.tracker.UTTrackerHelper

object OSSSpmHelper {

    /**
     * OSS上传文件Spm上报
     */
    fun reportOSSUploadFileSpm(tag: String, file: FileBean, isSuccess: Boolean, errorMsg: String? = null) {
        // Cancelled files send no event and leave their end time untouched.
        if (file.isCancel) {
            TLogger.debug(tag, "reportOSSUploadFileSpm: file isCancel")
            return
        }
        // The bean is changed here, so the end time stays readable on the FileBean after the
        // report.
        file.uploadEndTime = System.currentTimeMillis()

        val extension = getFileExtension(file)
        val fileSizeMB = getFileSizeMB(file)
        // A start time later than the end time is clamped to 0 rather than reported as a negative
        // duration.
        val uploadDuration = (file.uploadEndTime - file.uploadStartTime).coerceAtLeast(0)
        TLogger.debug(tag, "reportOSSUploadFileSpm: extension:${extension}, fileSize:${fileSizeMB}, uploadDuration:${uploadDuration}, isSuccess:${isSuccess}, errorMsg:${errorMsg}")
        val args: MutableMap<String, String> = mutableMapOf()
        args["c1"] = extension
        args["c2"] = fileSizeMB
        args["c3"] = uploadDuration.toString()
        args["c4"] = if (isSuccess) "1" else "0"
        // c5 is left out of the map entirely when there is no error text, rather than sent empty.
        if (!errorMsg.isNullOrEmpty()) {
            args["c5"] = errorMsg
        }
        // Raw size in bytes, with 0 when the size is unknown.
        args["c6"] = (file.size ?: 0).toString()
        args["c7"] = if (file.isCancel) "1" else "0"

        UTTrackerHelper.customReporterSpm(
            "5176.main_agent.upload_file.0",
            "main_agent",
            "main_agent_upload_file",
            args
        )
    }

    /**
     * OSS文件解析Spm上报
     */
    fun reportOSSParseFileSpm(tag: String, file: FileBean, isSuccess: Boolean, errorMsg: String? = null) {
        if (file.isCancel) {
            TLogger.debug(tag, "reportOSSFileParseSpm: file isCancel")
            return
        }
        // The parse end time is stamped on the bean, paired with parseStartTime below.
        file.parseEndTime = System.currentTimeMillis()

        val extension = getFileExtension(file)
        val fileSizeMB = getFileSizeMB(file)
        val parseDuration = (file.parseEndTime - file.parseStartTime).coerceAtLeast(0)
        TLogger.debug(tag, "reportOSSFileParseSpm: extension:${extension}, fileSize:${fileSizeMB}, parseDuration:${parseDuration}, isSuccess:${isSuccess}, errorMsg:${errorMsg}")
        val args: MutableMap<String, String> = mutableMapOf()
        args["c1"] = extension
        args["c2"] = fileSizeMB
        args["c3"] = parseDuration.toString()
        args["c4"] = if (isSuccess) "1" else "0"
        if (!errorMsg.isNullOrEmpty()) {
            args["c5"] = errorMsg
        }
        args["c6"] = (file.size ?: 0).toString()
        args["c7"] = if (file.isCancel) "1" else "0"

        UTTrackerHelper.customReporterSpm(
            "5176.main_agent.analyze_file.0",
            "main_agent",
            "main_agent_analyze_file",
            args
        )
    }

    fun reportOSSUploadAndParseFileSpm(
        tag: String,
        file: FileBean,
        isSuccess: Boolean,
        errorMsg: String? = null,
        errorScene: String? = null
    ) {
        if (file.isCancel) {
            TLogger.debug(tag, "reportOSSUploadAndParseFileSpm: file isCancel")
            return
        }
        // This report stamps parseEndTime rather than uploadEndTime, because its duration runs
        // from the start of upload to the end of parsing.
        file.parseEndTime = System.currentTimeMillis()

        val extension = getFileExtension(file)
        val fileSizeKB = getFileSizeKB(file)
        val allDuration = (file.parseEndTime - file.uploadStartTime).coerceAtLeast(0)
        TLogger.debug(
            tag,
            "reportOSSUploadAndParseFileSpm: extension:${extension}, fileSize:${fileSizeKB}, allDuration:${allDuration}, isSuccess:${isSuccess}, errorMsg:${errorMsg}, errorScene:${errorScene}"
        )
        // Document is checked first, so a bean matching more than one type is reported as a file;
        // anything matching no type falls back to the file page too.
        val pageName = if (file.isDocument) {
            "main_agent_monitor_file_upload"
        } else if (file.isImage) {
            "main_agent_monitor_image_upload"
        } else if (file.isVideo) {
            "main_agent_monitor_video_upload"
        } else {
            "main_agent_monitor_file_upload"
        }
        val args: MutableMap<String, String> = mutableMapOf()
        args["c1"] = extension
        args["c2"] = fileSizeKB
        args["c3"] = allDuration.toString()
        args["c4"] = if (isSuccess) "1" else "0"
        if (!errorMsg.isNullOrEmpty()) {
            args["c5"] = errorMsg
        }
        args["c6"] = (file.size ?: 0).toString()
        args["c7"] = if (file.isCancel) "1" else "0"
        // average throughput in KB/s
        args["c8"] = (((file.size?.toDouble() ?: 0.0) / 1024) / (allDuration / 1000.0)).toString()
        UTTrackerHelper.customReporterSpm(
            "5176.main_agent_monitor.upload.0",
            "main_agent_monitor",
            pageName,
            args
        )

        // Failures send a second event on top of the summary above, under a page name chosen the
        // same way.
        if (!isSuccess) {
            val pageErrorName = if (file.isDocument) {
                "main_agent_monitor_file_upload_error"
            } else if (file.isImage) {
                "main_agent_monitor_image_upload_error"
            } else if (file.isVideo) {
                "main_agent_monitor_video_upload_error"
            } else {
                "main_agent_monitor_file_upload_error"
            }
            // Every value falls back to an empty string when missing, so each key from c1 to c9 is
            // always present.
            UTTrackerHelper.customReporterSpm(
                "5176.main_agent_monitor.upload.0",
                "main_agent_monitor",
                pageErrorName,
                mapOf(
                    "c1" to (errorMsg ?: ""),
                    "c2" to (errorScene ?: ""),
                    "c3" to (file.name ?: ""),
                    "c4" to (file.realPath ?: ""),
                    "c5" to file.uri.toString(),
                    "c6" to (file.fileType ?: ""),
                    "c7" to (file.mimeType ?: ""),
                    "c8" to (file.size ?: ""),
                    "c9" to (file.status ?: "")
                )
            )
        }
    }

    /**
     * 获取文件扩展名
     */
    private fun getFileExtension(file: FileBean): String {
        // The name is used before realPath, and the text after the last dot is kept: "report.pdf"
        // gives "pdf". A name with no dot is returned whole, and if both are null the result is
        // empty.
        return (file.name ?: file.realPath)?.substringAfterLast(".") ?: ""
    }

    /**
     * 获取文件大小(MB)
     */
    private fun getFileSizeMB(file: FileBean): String {
        // Missing size counts as 0 bytes; for example, 1,572,864 bytes gives 1.5 and is formatted
        // as "1.50MB".
        return try {
            val sizeInBytes = file.size?.toDouble() ?: 0.0
            val sizeInMB = sizeInBytes / 1024 / 1024
            String.format("%.2f", sizeInMB) + "MB"
        } catch (e: Exception) {
            "0MB"
        }
    }

    /**
     * 获取文件大小(KB)
     */
    private fun getFileSizeKB(file: FileBean): String {
        return try {
            val sizeInBytes = file.size?.toDouble() ?: 0.0
            val sizeInKB = sizeInBytes / 1024
            // For example, 1,536 bytes gives "1.50KB"; formatting uses the default locale.
            String.format("%.2f", sizeInKB) + "KB"
        } catch (e: Exception) {
            "0KB"
        }
    }
}
