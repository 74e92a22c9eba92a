/*
 * Sends analytics events for file upload and file parsing. Each report stamps the end time onto
 * the FileBean and derives the extension, the size in megabytes and the elapsed time. It logs them
 * and sends them as c1 to c4, adding c5 only for a non-empty error message. The start time must
 * already be set on the bean, since the duration is measured from it and is clamped to zero if
 * negative.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.ut.tracker.UTTrackerHelper
import kotlin.math.max

object OSSSpmHelper {

    /**
     * 打点——文件上传
     */
    fun reportOSSUploadMediaSpm(
        tag: String,
        file: FileBean,
        isSuccess: Boolean,
        errorMsg: String? = null
    ) {
        file.uploadEndTime = System.currentTimeMillis()

        // Takes the text after the last dot, so a name without a dot yields the whole name and a
        // null name yields an empty string.
        val extension = file.name?.substringAfterLast(".") ?: ""
        val fileSize = getFileSizeMB(file)
        // 上传时长为 上传结束时间 - 上传开始时间
        val uploadDuration = max(file.uploadEndTime - file.uploadStartTime, 0L)

        TLogger.debug(
            tag, "reportOSSUploadFileSpm: " +
                "extension:${extension}" +
                ", fileSize:${fileSize}" +
                ", uploadDuration:${uploadDuration}"
        )
        val props = mutableMapOf<String, String>()
        props["c1"] = extension
        props["c2"] = fileSize
        props["c3"] = uploadDuration.toString()
        // Success is sent as "1" and failure as "0".
        val c4 = if (isSuccess) "1" else "0"
        props["c4"] = c4
        if (!errorMsg.isNullOrEmpty()) {
            props["c5"] = errorMsg
        }
        UTTrackerHelper.viewClickReporterSpm("5176.main_agent.upload_file.0", "main_agent", "upload_file", props)
    }

    /**
     * 文件解析埋点
     */
    fun reportOSSParseFileSpm(
        tag: String,
        file: FileBean,
        isSuccess: Boolean,
        errorMsg: String? = null
    ) {
        // Same steps as the upload report, but it stamps parseEndTime, so each call overwrites the
        // previous parse end time.
        file.parseEndTime = System.currentTimeMillis()

        val extension = file.name?.substringAfterLast(".") ?: ""
        val fileSize = getFileSizeMB(file)
        // 解析时长为 解析结束时间 - 解析开始时间
        val parseDuration = max(file.parseEndTime - file.parseStartTime, 0L)

        TLogger.debug(
            tag, "reportOSSFileParseSpm: " +
                "extension:${extension}" +
                ", fileSize:${fileSize}" +
                ", parseDuration:${parseDuration}"
        )
        val props = mutableMapOf<String, String>()
        props["c1"] = extension
        props["c2"] = fileSize
        props["c3"] = parseDuration.toString()
        val c4 = if (isSuccess) "1" else "0"
        props["c4"] = c4
        if (!errorMsg.isNullOrEmpty()) {
            props["c5"] = errorMsg
        }
        UTTrackerHelper.viewClickReporterSpm("5176.main_agent.analyze_file.0", "main_agent", "analyze_file", props)
    }

    /**
     * Example: 3145728 bytes gives "3.00", and a null size gives "0.00". Formatting uses the
     * default locale, so the decimal separator may not be a dot.
     */
    private fun getFileSizeMB(file: FileBean): String {
        return try {
            // 将文件大小转换为兆并保留两位小数
            String.format("%.2f", (file.size?.toDouble() ?: 0.0) / 1024.0 / 1024.0)
        } catch (e: Exception) {
            "0"
        }
    }

}
