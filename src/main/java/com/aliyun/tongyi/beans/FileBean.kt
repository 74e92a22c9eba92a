/*
 * Mutable, serializable state for one attached file as it moves through optional image or video
 * compression, upload and parsing. The `status` field holds one of the companion string constants,
 * and other code advances it. The bean also keeps handles to the in-flight upload task and the
 * video compression job, plus a cancel flag and timing marks.
 */
package com.aliyun.tongyi.beans

import android.net.Uri
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.aliyun.tongyi.widget.inputview.UploadAndParseListener
import com.luck.picture.lib.compress.video.bean.VideoCompressOutputBean
import java.io.Serializable
import kotlinx.coroutines.Deferred

class FileBean : Serializable {
    @JvmField
    var uri: Uri? = null
    var compressUri: Uri? = null
    var tnUri: Uri? = null
    @JvmField
    var name: String? = null
    @JvmField
    var size: String? = null
    @JvmField
    var type: String? = null
    var mimeType: String? = null
    var fileId: String? = null
    var fileType: String? = null
    var realPath: String? = null //本地文件路径
    var url: String? = null //上传解析后
    var tnUrl: String? = null //上传缩略图后
    var message: String? = null
    var batchId: String? = null
    var docId: String? = null
    var signature: String? = null
    var taskId: String? = null

    var tag:String? = null
    var workUuid: String? = null
    @JvmField
    var status: String? = null
    var tnWidth:Int? = null
    var tnHeight:Int? = null
    var source:String? = null
    var listener: UploadAndParseListener? = null
    var currentUploadTask: OSSAsyncTask<PutObjectResult?>? = null //上传文件时的任务
    @JvmField
    @Volatile
    var isCancel: Boolean = false //是否取消发送，可能在发送中途点了取消
    var videoCompressTask: Deferred<VideoCompressOutputBean?>? = null //压缩视频的任务

    /**
     * These timestamps stay 0 until the matching stage sets them.
     */
    var uploadStartTime: Long = 0//上传文件开始时间
    var uploadEndTime: Long = 0//上传文件结束时间
    var parseStartTime: Long = 0//提交解析文件开始时间
    var parseEndTime: Long = 0//提交解析文件结束时间
    var needImageCompress: Boolean = false//需要对图片进行压缩
    /**
     * -1 is the unset default for the frame start, duration and scaled size below.
     */
    var frameStartMs: Long = -1//视频抽帧的起始位置
    var duration: Long = -1//视频抽帧的时长
    var imageWidth: Int = -1//缩放图片的宽
    var imageHeight: Int = -1//缩放图片的高

    companion object {
        /**
         * `status` starts as null, not this value, until something assigns it.
         */
        const val STATUS_INIT = "init" // 异步文件初始化状态

        const val STATUS_RECORDING = "recording"
        const val STATUS_MANUALLY_ADD = "manually_add"
        const val STATUS_GET_LINK_SUCCESS = "get_link_success" // 异步获取上传链接成功
        const val STATUS_GET_LINK_FAIL = "get_link_fail" // 异步获取上传链接失败
        const val STATUS_UPLOADING = "uploading" // 异步上传oss
        const val STATUS_UPLOAD_SUCCESS = "upload_success"
        const val STATUS_UPLOAD_FAIL = "upload_fail"

        const val STATUS_PARSE_SUCCESS = "parse_success"
        const val STATUS_PARSE_FAIL = "parse_fail"
        const val STATUS_NOT_SUPPORT = "not_support"
        const val STATUS_PARSING = "parsing"
        const val STATUS_RECORD_FAIL = "record_fail"
        const val STATUS_RECORD_SUCCESS = "record_success"
    }
}
