/*
 * Sends analytics events for two stages of a downloaded video's post-processing, transcoding and
 * packaging, each with a begin report and an end report. Every function copies the same set of
 * fields from a FileDownloadRecord into a new string map: id, engine, type, extension, size, md5,
 * fid, source, resolutions, format and session type. It then passes the map to
 * CloudDriveStats.statCustom under one event name, so only ev_ac and action tell the four reports
 * apart. End reports add a result code, and the packaging end report also adds timing and failure
 * details. No state is kept between calls, so a begin and its end are linked only by the record
 * fields they share, such as record_id.
 */
package com.alrivik.feature.clouddrive.download.videotranscoding

import com.uc.framework.fileupdown.download.FileDownloadRecord
import com.alrivik.feature.clouddrive.CloudDriveStats
import com.alrivik.feature.filepicker.filemanager.MimeTypeUtility

/**
 * Holds no state; all reporting is done by the companion functions, which need no instance.
 */
class VideoTranscodingStats {
    companion object {
        fun reportTranscodeBegin(record: FileDownloadRecord) {
            val statMap = HashMap<String, String>()
            // The extension comes from the file name, not from contentType, so the two fields can
            // disagree.
            val fileExt = MimeTypeUtility.getFileExtensionFromFileName(record.fileName)
            val fileSize = record.totalSize

            //事件动作类型
            statMap["ev_ac"] = "transcode"
            statMap["record_id"] = record.recordId
            statMap["action"] = "begin"
            //使用哪一个下载引擎
            statMap["download_lib"] = record.dlRefLib
            statMap["content_type"] = record.contentType
            //文件后缀名
            statMap["file_ext"] = fileExt
            //文件总大小
            statMap["total_size"] = fileSize.toString()
            //文件md5
            statMap["file_md5"] = record.md5
            statMap["fid"] = record.fid
            statMap["file_source"] = record.fileSource
            // In the begin report this flag comes from the record's own isVideoTransSuccess, while
            // the end report takes it from the caller's success argument.
            statMap["transcoded_status"] = if (!record.isVideoTransSuccess) "0" else "1"
            //转码之前视频分辨率, 视频转码Begin/End
            statMap["resolution_before"] = record.originResolution
            //转码之后视频分辨率，视频转码Begin/End
            statMap["resolution_after"] = record.resolution
            //视频转码前的格式，视频转码 Begin/End
            statMap["video_format"] = record.videoFormat
            //会话类型
            statMap["session_type"] = CloudDriveStats.PerformanceStats.getSessionType(record)
            // All four reports share this event name, so a reader of the data must filter by ev_ac
            // and action.
            CloudDriveStats.statCustom("clouddrive_perf_counting", null, statMap)
        }

        fun reportTranscodeEnd(record: FileDownloadRecord, result: CloudDriveStats.PerformanceStats.ResultCode, success: Boolean) {

            val statMap = HashMap<String, String>()
            val fileExt = MimeTypeUtility.getFileExtensionFromFileName(record.fileName)
            val fileSize = record.totalSize
            statMap["ev_ac"] = "transcode"
            statMap["record_id"] = record.recordId
            statMap["action"] = "end"
            //使用哪一个下载引擎
            statMap["download_lib"] = record.dlRefLib
            statMap["content_type"] = record.contentType
            //文件后缀名
            statMap["file_ext"] = fileExt
            //文件总大小
            statMap["total_size"] = fileSize.toString()
            //文件md5
            statMap["file_md5"] = record.md5
            statMap["fid"] = record.fid

            statMap["file_source"] = record.fileSource
            // This uses the caller's success flag instead of the record's isVideoTransSuccess
            // value.
            statMap["transcoded_status"] = if (success) "1" else "0"
            val originResolution = record.originResolution
            // A null resolution is stored as an empty string here; the begin and package reports
            // assign the record values directly.
            statMap["resolution_before"] = originResolution ?: ""
            val resolution = record.resolution
            statMap["resolution_after"] = resolution ?: ""
            //转码结果 (0失败)
            statMap["result_code"] = if (result == CloudDriveStats.PerformanceStats.ResultCode.FAIL) "0" else if (success) "2" else "1"
            statMap["video_format"] = record.videoFormat
            statMap["session_type"] = CloudDriveStats.PerformanceStats.getSessionType(record)
            CloudDriveStats.statCustom("clouddrive_perf_counting", null, statMap)
        }

        fun reportPackageBegin(record: FileDownloadRecord) {
            val statMap = HashMap<String, String>()
            val fileExt = MimeTypeUtility.getFileExtensionFromFileName(record.fileName)
            val fileSize = record.totalSize
            statMap["ev_ac"] = "package"
            statMap["record_id"] = record.recordId
            statMap["action"] = "begin"
            statMap["download_lib"] = record.dlRefLib
            statMap["content_type"] = record.contentType
            statMap["file_ext"] = fileExt
            statMap["total_size"] = fileSize.toString()
            statMap["file_md5"] = record.md5
            statMap["fid"] = record.fid
            statMap["file_source"] = record.fileSource
            //(0 m3u8 1 mp4)
            statMap["package_type"] = if (record.isM3u8Dl) "0" else "1"
            statMap["resolution_before"] = record.originResolution
            statMap["resolution_after"] = record.resolution
            statMap["video_format"] = record.videoFormat
            statMap["session_type"] = CloudDriveStats.PerformanceStats.getSessionType(record)
            CloudDriveStats.statCustom("clouddrive_perf_counting", null, statMap)
        }

        fun reportPackageEnd(record: FileDownloadRecord, result: CloudDriveStats.PerformanceStats.ResultCode, failCode: Int, errMsg: String, endTime: Long) {
            val statMap = HashMap<String, String>()
            val fileExt = MimeTypeUtility.getFileExtensionFromFileName(record.fileName)
            val fileSize = record.totalSize
            statMap["ev_ac"] = "package"
            statMap["record_id"] = record.recordId
            statMap["action"] = "end"
            statMap["download_lib"] = record.dlRefLib
            statMap["content_type"] = record.contentType
            statMap["file_ext"] = fileExt
            statMap["total_size"] = fileSize.toString()
            statMap["file_md5"] = record.md5
            statMap["fid"] = record.fid
            statMap["file_source"] = record.fileSource
            //(0 m3u8 1 mp4)
            statMap["package_type"] = if (record.isM3u8Dl) "0" else "1"
            statMap["resolution_before"] = record.originResolution
            statMap["resolution_after"] = record.resolution
            // total_time is the endTime argument as given, and total_time_all adds the record's
            // earlier totalTime to it; for example, endTime 3000 and totalTime 12000 give "15000".
            statMap["total_time"] = endTime.toString()
            statMap["total_time_all"] = (endTime + record.totalTime).toString()
            //(0:失败 1:成功)
            statMap["result_code"] = if (result == CloudDriveStats.PerformanceStats.ResultCode.FAIL) "0" else "1"
            statMap["video_format"] = record.videoFormat
            // The fail_code and fail_msg keys appear only for FAIL; otherwise they are absent and
            // failCode and errMsg are unused.
            if (result == CloudDriveStats.PerformanceStats.ResultCode.FAIL) {
                statMap["fail_code"] = failCode.toString()
                statMap["fail_msg"] = errMsg
            }
            statMap["session_type"] = CloudDriveStats.PerformanceStats.getSessionType(record)
            CloudDriveStats.statCustom("clouddrive_perf_counting", null, statMap)
        }
    }
}
