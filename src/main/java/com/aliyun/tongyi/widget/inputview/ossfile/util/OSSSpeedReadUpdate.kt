/*
 * Uploads a local audio or video file for speed-read processing in two chained network steps.
 * start() posts the file description to the speed-read API. The reply carries temporary STS
 * credentials, a bucket and an object key, which are used to put the file to OSS. After the put,
 * the reply's link and record ids become the file metadata handed to the listener. Progress and
 * outcomes go only through UpdateListener, and cancel() may cut the chain short.
 */
package com.aliyun.tongyi.widget.inputview.ossfile.util

import android.net.Uri
import androidx.annotation.Keep
import com.alibaba.fastjson.JSONObject
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.realtimerecording.landing.SpeedReadFragment
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.widget.inputview.ossfile.constants.OSSConst

/**
 * One instance covers one upload of fileUri; fileName, format, size, language and translation
 * settings are sent both in the token request and in the final metadata.
 */
class OSSSpeedReadUpdate(
    private val fileUri: Uri,
    private val fileName: String,
    private val fileContentType: String?,
    private val fileFormat: String,
    private val fileSize: Long,
    private val sourceLang: String,
    // 0关闭翻译
    private val translateLanguage: Int,
    private val updateListener: UpdateListener) {
    private val TAG = "OSSSpeedReadUpdate"

    /**
     * Holds the in-flight OSS put so cancel() can abort it; both completion callbacks reset it to
     * null.
     */
    private var ossTask: OSSAsyncTask<PutObjectResult>? = null
    private var ossClient: OSSClient? = null
    /**
     * Set only by cancel() and read only in stageUpload, so a cancel during the token request
     * stops the chain before the upload starts, without any listener call.
     */
    private var isCancel = false

    enum class STAGE {
        STAGE_TOKEN, STAGE_UPLOAD, STAGE_LINK
    }

    enum class OSSError {
        ERROR_TOKEN, ERROR_UPLOAD, ERROR_LINK
    }

    @Keep
    class STS {
        var fileKey: String? = null
        var bucket: String? = null
        var endpoint: String? = null
        var expiration: String? = null
        var accessKeyId: String? = null
        var accessKeySecret: String? = null
        var securityToken: String? = null
        var sldEnabled: Boolean = false
    }

    @Keep
    class RawData {
        var status: Int = 0
        var sts: STS? = null
        var getLink: String? = null
        var recordId: String? = null
        var genRecordId: String? = null
    }

    @Keep
    class Wrap {
        var traceId: String? = null
        var code: Int = 0
        var httpCode: Int = 0
        var data: RawData? = null
        var success = false
        var failed: String? = null
    }

    /**
     * Must be called once to begin; nothing guards against a second call starting a parallel
     * chain.
     */
    fun start() {
        stageToken()
    }

    /**
     * The flag is set first so a token reply that arrives later does not start an upload; then any
     * running put is aborted.
     */
    fun cancel() {
        isCancel = true
        ossTask?.cancel()
        ossTask = null
    }

    /**
     * Reports STAGE_TOKEN before sending, then passes the reply's data to stageUpload or reports
     * ERROR_TOKEN.
     */
    private fun stageToken() {
        updateListener.stage(STAGE.STAGE_TOKEN)
        //请求token
        val param = JSONObject().apply {
            put("taskType", "local")
            put("useSts", 1)
            put("fileSize", fileSize)
            put("fileContentType", fileContentType)
            put("bizTerminal", "app")
            put("tag", com.alibaba.fastjson.JSONObject().apply {
                put("showName", fileName)
                put("fileFormat", fileFormat)
                put("fileType", "local")
                put("lang", sourceLang)
                put("roleSplitNum", 0)
                // translateSwitch is 0 only when translateLanguage is 0; transTargetValue always
                // carries the raw code.
                put("translateSwitch", if (translateLanguage == 0) 0 else 1)
                put("transTargetValue", translateLanguage)
                put("client", "app")
                // originalTag is sent as a JSON string, not a nested object. The video check here
                // is an exact match on fileFormat, so "mp4" in lower case gives 0.
                put("originalTag", com.alibaba.fastjson.JSONObject().apply {
                    put("isVideo", if (fileFormat == "MP4" || fileFormat == "MOV") 1 else 0)
                }.toJSONString())
            })
        }

        ApiCaller.getInstance().callApiAsync(
                OSSConst.API_SPEED_READ,
                "POST",
                param.toJSONString(),
                object : ApiCaller.ApiCallback<Wrap>() {
                    override fun onResponse(response: Wrap?) {
                        // A null response or a response without data is reported as a token failure.
                        val data = response?.data
                        if (data != null) {
                            stageUpload(data)
                        } else {
                            updateListener.fail(OSSError.ERROR_TOKEN)
                        }
                    }
                    override fun onFailure(call: okhttp3.Call?, e: Exception?) {
                        updateListener.fail(OSSError.ERROR_TOKEN)
                    }
                })
    }

    /**
     * Returns 1 when fileContentType is in the supported speed-read video MIME list, else 0. The
     * result can differ from the fileFormat check in the token request.
     */
    private fun isVideo(): Int {
       return if (FileTypeUtil.getSupportSpeedReadVideoMime().contains(fileContentType)) {
            1
        } else {
            0
        }
    }

    private fun stageUpload(data: RawData) {
        // Without STS credentials nothing is uploaded and a token failure is reported.
        val sts = data.sts ?: run {
            updateListener.fail(OSSError.ERROR_TOKEN)
            return
        }
        // The cancel check happens once, before the client is built; a cancel after this point
        // reaches the put through ossTask.
        if (!isCancel) {
            updateListener.stage(STAGE.STAGE_UPLOAD)

            val context = SystemUtils.sApplication
            val endpoint = sts.endpoint
            val accessKeyId = sts.accessKeyId
            val accessKeySecret = sts.accessKeySecret
            val securityToken = sts.securityToken

            // Wraps the reply's access key, secret and security token unchanged for the OSS
            // client.
            val credentialProvider = object : OSSStsTokenCredentialProvider(
                accessKeyId, accessKeySecret, securityToken) {}

            // A new client is built for every upload from the endpoint in the reply.
            ossClient = OSSClient(context, endpoint, credentialProvider)
            // The object is read from the content Uri and written to the bucket and key chosen by
            // the server.
            val put = PutObjectRequest(sts.bucket, sts.fileKey, fileUri)

            put.progressCallback = OSSProgressCallback { request: PutObjectRequest?, currentSize: Long, totalSize: Long ->
                // 上传进度回调
                if (totalSize <= 0) return@OSSProgressCallback
                // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
                // 51200 / 2048 = 25; the guard above skips a zero or unknown total.
                val percent = (currentSize * 100 / totalSize).toInt()
                updateListener.uploadProgress(percent)
            }
            ossTask = ossClient?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                    // 任务执行成功回调
                    ossTask = null
                    var fileMetaData: SpeedReadFragment.FileMetaData? = null
                    // Metadata is built only when the token reply had a link; otherwise success
                    // receives null even though the upload succeeded.
                    if (data.getLink != null) {
                        fileMetaData = SpeedReadFragment.FileMetaData().apply {
                            url = data.getLink ?: ""
                            taskType = "local"
                            genRecordId = data.genRecordId ?: ""
                            recordId = data.recordId ?: ""
                            fileSize = this@OSSSpeedReadUpdate.fileSize

                            tag = SpeedReadFragment.Tag().apply {
                                showName = fileName
                                this.fileFormat = this@OSSSpeedReadUpdate.fileFormat
                                fileType = "local"
                                lang = sourceLang
                                roleSplitNum = 0
                                translateSwitch = if (translateLanguage == 0) 0 else 1
                                transTargetValue = translateLanguage
                                // Written as a JSON string, as in the token request, but using the
                                // MIME-based isVideo() result.
                                originalTag = """{"isVideo":${isVideo()}}"""
                            }
                        }
                    }
                    updateListener.success(fileMetaData)
                }

                // Client-side and service-side exceptions both map to ERROR_UPLOAD, and neither is
                // passed to the listener.
                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?) {
                    // 任务执行失败回调
                    TLogger.debug(TAG, "onFailure: ")
                    ossTask = null
                    updateListener.fail(OSSError.ERROR_UPLOAD)
                }
            })
        }
    }

    /**
     * Receives stage changes, progress percentages from 0 to 100, the final metadata or a failure
     * code.
     */
    interface UpdateListener {
        fun stage(stage: STAGE)
        fun uploadProgress(progress: Int)
        fun success(data: SpeedReadFragment.FileMetaData?)
        fun fail(error: OSSError)
        fun cancel()
    }
}
