/*
 * Uploads a batch of images and videos to OSS by extending a base batch uploader with
 * media-specific stages. For each file, stageTokenAndUpload first checks the file name and
 * content, then waits for or runs compression and rewrites the FileBean's uri, size and related
 * fields to the compressed output before handing off to the base stage. startSingleUpload then
 * sends a video's generated thumbnail before the video itself. When a download link arrives,
 * getDownloadLink stores url, thumbnail url and signature on the FileBean. afterGetLinkSuccess
 * then marks an image as parsed, or for a video polls the security-result endpoint until a final
 * answer, ending a tracing span at each stage.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import android.app.Activity
import android.webkit.MimeTypeMap
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.camerax.utils.CameraSpmUtil
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.TYFileProvider
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.utils.isImage
import com.aliyun.tongyi.utils.isVideo
import com.aliyun.tongyi.widget.inputview.UploadAndParseListener
import com.aliyun.tongyi.widget.inputview.ossfile.constants.OSSConst
import com.aliyun.tongyi.widget.inputview.ossfile.model.MediaOSSLink
import com.aliyun.tongyi.widget.inputview.ossfile.OSSToken
import com.aliyun.tongyi.widget.inputview.ossfile.model.TokenData
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSMediaHelper
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSVideoThumbnailHelper
import com.aliyun.tongyi.widget.inputview.ossfile.util.itrace.OSSMediaPreCheckTracer
import com.aliyun.tongyi.widget.inputview.ossfile.util.itrace.OSSVideoPostCheckTracer
import com.aliyun.tongyi.widget.inputview.ossfile.util.itrace.OSSVideoThumbnailUploadTracer
import com.aliyun.ut.tracing.TYTracerHelper
import com.efs.tracing.Span
import com.efs.tracing.SpanStatus
import com.luck.picture.lib.utils.MediaUtils
import okhttp3.Call
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 批量上传图片和视频文件的API
 * 1. 上传前，检查是否需要压缩图片或者转码视频
 * 2. 上传视频封面图
 * 3. 获取的下载链接的视频需要进行安全检测
 */
open class OSSMediaBatchUnderstand : OSSBaseBatchUnderstand() {

    /**
     * Public flag that reset clears to false together with promptSourceType; it is not read
     * anywhere in this class.
     */
    var hasBuildMediaPrompt: Boolean = false
    var promptSourceType: String? = null

    /**
     * Pause in milliseconds before re-querying a video whose security result is still "checking".
     * The polling here counts no attempts; it stops only on a final answer, a failure or
     * cancellation.
     */
    private val videoCheckDelay = 3000L


    /**
     * A file is taken only if it is not cancelled, has no status yet and is not tagged
     * "media_more_tag". Any set status, such as "uploading", "upload_fail" or "parse_success",
     * excludes it. For example, a file left with "upload_fail" by the checks below returns false
     * here.
     */
    override fun checkFileValid(file: FileBean): Boolean {
        return !file.isCancel && file.status == null && file.tag != "media_more_tag"
    }

    /**
     * 获取临时授权之前，插入点自定义操作
     */
    override suspend fun stageTokenAndUpload(file: FileBean) {
        ////////// 压缩、转码 图片和视频 ////////////
        val preCheckTracer = OSSMediaPreCheckTracer
        // The start span is ended at once with ok status; it exists only as the parent of the
        // legality-check span built next.
        val startCheckSpan = preCheckTracer.buildStartCheckSpan(getOSSUsTracerInfo() + getFileTracerInfo(file))
        startCheckSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
        startCheckSpan.end()
        val legalCheckSpan = preCheckTracer.buildLegalCheckSpan(getFileTracerInfo(file),
            startCheckSpan
        )
        // The legality checks run only when a foreground activity exists. With no activity, both
        // checks are skipped and the legal span is still recorded as ok.
        val activity = AppContext.getInstance()?.currentActiveActivity
        if (activity != null) {
            // The object key and fileKey are built from this segment, so a file without one fails
            // here. Its status is set, the listener is told, the span is ended and
            // scheduleNextTask is called so the batch can move on before returning.
            if (file.uri?.lastPathSegment.isNullOrEmpty()) {
                OSSMediaHelper.showUIToast(activity, activity.getString(R.string.upload_file_name_error))
                file.status = "upload_fail"
                file.listener?.uploadFail("upload_fail", "文件异常")
                legalCheckSpan.setStatus(SpanStatus.SpanStatusCode.error, "文件异常: file.uri?.lastPathSegment.isNullOrEmpty()")
                legalCheckSpan.end()
                scheduleNextTask()
                return
            }
            // Files that already carry a video compression task or need image compression skip
            // checkMediaCorrect, because their uri is replaced by the compressed output further
            // down. Every other file is judged by checkMediaCorrect.
            val isFileCorrect = file.videoCompressTask != null || file.needImageCompress || checkMediaCorrect(activity, file)
            if (!isFileCorrect) {
                file.status = "upload_fail"
                file.listener?.uploadFail("upload_fail", "文件异常")
                legalCheckSpan.setStatus(SpanStatus.SpanStatusCode.error, "文件异常: isFileCorrect = false")
                legalCheckSpan.end()
                scheduleNextTask()
                return
            }
        }
        // Reached when both checks pass or when there was no activity to run them with.
        legalCheckSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
        legalCheckSpan.end()
        // Videos with an attached compression task wait for it. Images flagged for compression are
        // compressed here. Every other file goes straight to the base stage.
        if (file.isVideo && file.videoCompressTask != null) {
            val videoCompressSpan = preCheckTracer.buildVideoCompressSpan(getFileTracerInfo(file), legalCheckSpan)
            try {
                // await suspends this coroutine until the compression task finishes. An exception
                // from it goes to the catch below, which continues the upload with the original
                // uri.
                val videoOutputBean = file.videoCompressTask?.await()
                if (videoOutputBean != null) {
                    // 检查转码后的文件路径是否为空
                    if (videoOutputBean.compressPath.isNullOrEmpty()) {
                        videoCompressSpan.setStatus(SpanStatus.SpanStatusCode.error, "compressTask error: ${videoOutputBean.errorMsg}")
                        videoCompressSpan.end()
                    } else {
                        // Turns the output path into a uri. A null uri is treated like a missing
                        // path: the span records the error and the original file is uploaded.
                        val compressUri = TYFileProvider.getUriForPath(videoOutputBean.compressPath)
                        if (compressUri == null) {
                            videoCompressSpan.setStatus(SpanStatus.SpanStatusCode.error, "compressUri is null")
                            videoCompressSpan.end()
                        } else {
                            // 设置压缩后的视频路径和大小
                            file.uri = compressUri
                            file.compressUri = compressUri
                            file.size = videoOutputBean.compressSize.toString()
                            TYTracerHelper.setAttributeMap(videoCompressSpan, mutableMapOf("newFileUri" to compressUri.toString()))
                            videoCompressSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
                            videoCompressSpan.end()
                        }
                    }
                    // Called once on each path through this block, so a non-null compression
                    // result always leads to token fetch and upload, whether or not compression
                    // succeeded.
                    super.stageTokenAndUpload(file)
                }
            } catch (e: Exception) {
                // A failed or thrown compression task does not stop the upload; the span records
                // the error and the base stage runs with whatever uri the file holds.
                TLogger.debug(tag, "video compressTask, e = ${e.message}")
                videoCompressSpan.setStatus(SpanStatus.SpanStatusCode.error, "compressTask error: ${e.message}")
                videoCompressSpan.end()
                super.stageTokenAndUpload(file)
            }
        } else if (file.isImage && file.needImageCompress) {
            // 压缩图片
            val imageCompressSpan = preCheckTracer.buildImageCompressSpan(getFileTracerInfo(file), legalCheckSpan)
            try {
                // Compression runs on the IO dispatcher. The base stage is also called inside this
                // block, so for images it starts on that dispatcher.
                withContext(Dispatchers.IO) {
                    val outputBean = OSSMediaHelper.doImageCompress(activity, file)
                    // Success needs a non-null result with a non-empty compressPath. Otherwise the
                    // else branch records errorImagePath and the error message, and the original
                    // image is uploaded.
                    if (outputBean != null && !outputBean.compressPath.isNullOrEmpty()) {
                        // 设置压缩后的图片路径和大小
                        val compressUri = TYFileProvider.getUriForPath(outputBean.compressPath)
                        if (compressUri == null) {
                            imageCompressSpan.setStatus(SpanStatus.SpanStatusCode.error, "compressUri is null")
                            imageCompressSpan.end()
                        } else {
                            // uri, realPath, compressUri, dimensions, mimeType and size all switch
                            // to the compressed file. mimeType matters because getFileSuffix
                            // prefers it over the content resolver. For example, a result path
                            // ending in .jpg yields image/jpeg, so the object key gets ".jpg"
                            // unless the uri segment already ends with it.
                            file.uri = compressUri
                            file.realPath = outputBean.compressPath
                            file.compressUri = compressUri
                            file.imageWidth = outputBean.compressWidth
                            file.imageHeight = outputBean.compressHeight
                            file.mimeType = MediaUtils.getMimeTypeFromMediaUrl(outputBean.compressPath)
                            file.size = outputBean.compressSize.toString()
                            TYTracerHelper.setAttributeMap(imageCompressSpan, mutableMapOf("compressPath" to outputBean.compressPath))
                            imageCompressSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
                            imageCompressSpan.end()
                        }
                    } else {
                        TYTracerHelper.setAttributeMap(imageCompressSpan, mutableMapOf("errorImagePath" to outputBean?.errorImagePath))
                        imageCompressSpan.setStatus(SpanStatus.SpanStatusCode.error, "compressTask error: ${outputBean?.errorMsg}")
                        imageCompressSpan.end()
                    }
                    // Runs after either compression outcome, so the image is always handed on to
                    // the base stage.
                    super.stageTokenAndUpload(file)
                }
            } catch (e: Exception) {
                // Any exception inside the IO block lands here. The span records it and the base
                // stage is called with the file's current fields.
                TLogger.debug(tag, "image compressTask, e = ${e.message}")
                imageCompressSpan.setStatus(SpanStatus.SpanStatusCode.error, "compressTask error: ${e.message}")
                imageCompressSpan.end()
                super.stageTokenAndUpload(file)
            }
        } else {
            // Files needing no compression, and videos without a compression task, go straight to
            // the base stage.
            super.stageTokenAndUpload(file)
        }
    }

    /**
     * 开始上传
     */
    override fun startSingleUpload(
        ossClient: OSSClient,
        tokenData: TokenData,
        file: FileBean,
        sdkUploadSpan: Span
    ) {
        // A video is not uploaded until its thumbnail upload succeeds; uploadVideoThumbnail chains
        // into executeSingleUpload. Images upload directly.
        if (file.isVideo) {
            // 视频先上传封面，再上传视频
            uploadVideoThumbnail(ossClient, tokenData, file, sdkUploadSpan)
        } else {
            executeSingleUpload(ossClient, tokenData, file, sdkUploadSpan)
        }
    }

    /**
     * Posts args as JSON to the download-link endpoint. Both outcomes arrive asynchronously in the
     * ApiCaller callback, which updates the FileBean and ends downloadUrlSpan on failure.
     */
    override fun getDownloadLink(
        args: Map<String, Any>,
        file: FileBean,
        downloadUrlSpan: Span
    ) {
        ApiCaller.getInstance().callApiAsync(
            OSSConst.URL_OSS_DOWNLOAD_LINK,
            "POST",
            JSON.toJSONString(args),
            object : ApiCaller.ApiCallback<OSSToken<MediaOSSLink>>() {
                override fun onResponse(response: OSSToken<MediaOSSLink>?) {
                    super.onResponse(response)
                    TLogger.debug(tag, "getDownloadLink sucess($args): $response")
                    // The thumbnail url and signature are stored even when url turns out to be
                    // missing. The signature is what checkVideoSecResult later sends to the
                    // security endpoint.
                    val tnUrl = response?.data?.thumbnailUrl.orEmpty()
                    file.tnUrl = tnUrl
                    file.signature = response?.data?.signature.orEmpty()
                    val url = response?.data?.url
                    TLogger.debug(tag, "getDownloadLink success tnUrl: $tnUrl, url: $url")

                    // A response without a url counts as a parse failure: the status is set, the
                    // listener is notified on the main looper, the span is ended and an SPM
                    // failure is reported.
                    if (url.isNullOrEmpty()) {
                        TLogger.debug(tag, "getDownloadLink fail($args): $response")
                        file.status = "parse_fail"
                        MainLooper.getInstance().post {
                            file.listener?.parseFail("parse_fail", response?.errorMsg.orEmpty())
                        }
                        downloadUrlSpan.setStatus(SpanStatus.SpanStatusCode.error, response?.errorMsg.orEmpty())
                        downloadUrlSpan.end()
                        reportOSSUploadFileSpm(file, false, response?.errorMsg.orEmpty(), "$tag getDownloadLink fail, url is null")
                    } else {
                        TLogger.debug(tag, "getDownloadLink success url: $url")
                        // Status and url are written before the listener callback is posted to the
                        // main looper, so the callback sees both.
                        file.status = getFileStatusAfterUpload()
                        file.url = url
                        if (file.listener != null) {
                            MainLooper.getInstance().post {
                                callbackFileListenerAfterUpload(file)
                            }
                        }
                        // Called directly from the response callback, not posted to the main
                        // looper. For images, the parseSuccess call inside it runs on the thread
                        // that delivers this response.
                        afterGetLinkSuccess(file, downloadUrlSpan)
                    }
                }

                // A transport failure gives a parse failure with a fixed network-error message to
                // the listener, and the exception message to the span and the SPM report.
                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    file.status = "parse_fail"
                    if (file.listener != null) {
                        MainLooper.getInstance().post {
                            file.listener?.parseFail("parse_fail", "网络异常")
                        }
                    }
                    downloadUrlSpan.setStatus(SpanStatus.SpanStatusCode.error, e?.message)
                    downloadUrlSpan.end()
                    reportOSSUploadFileSpm(file, false, e?.message, "$tag getDownloadLink fail, onFailure")
                }
            }
        )
    }

    /**
     * For videos, downloadUrlSpan is not ended here; checkVideoSecResult carries it and ends it
     * when the check concludes or the file is cancelled. For images, the file is marked
     * "parse_success" at once and the span is ended with the url attached.
     */
    override fun afterGetLinkSuccess(file: FileBean, downloadUrlSpan: Span?) {
        if (file.isVideo) {
            // 视频上传成功后，进行合规检测
            val postCheckSpan = OSSVideoPostCheckTracer.buildStartSpan(getOSSUsTracerInfo() + getFileTracerInfo(file))
            postCheckSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
            postCheckSpan.end()
            val span = OSSVideoPostCheckTracer.buildCheckSpan(getOSSUsTracerInfo() + getFileTracerInfo(file), postCheckSpan)
            checkVideoSecResult(file, downloadUrlSpan, span)
        } else {
            reportOSSUploadAndParseFileSpm(file, true)
            file.status = "parse_success"
            file.listener?.parseSuccess()
            if (downloadUrlSpan != null) {
                TYTracerHelper.setAttributeMap(downloadUrlSpan, mutableMapOf("url" to file.url))
                downloadUrlSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
                downloadUrlSpan.end()
            }
        }
        // Runs for both branches right after them, so for a video the success report fires before
        // the security check has returned.
        CameraSpmUtil.mediaUploadSuccessSpmReporter(file.url)
    }


    /**
     * Any file that is not a video is reported as "image", whatever its real type.
     */
    override fun getFileType(file: FileBean): String {
        return if (file.isVideo) "video" else "image"
    }

    /**
     * Example: dir "a/b/", uri segment "12345" and type video/mp4 give fileKey "12345.mp4",
     * fileType "video", dir "a/b/" and thmOrigFilePath "a/b/video_thumbnail.jpg". A null key or
     * dir is sent as an empty string.
     */
    override fun downloadLinkArgs(tokenData: TokenData, file: FileBean): MutableMap<String, Any> {
        val args = mutableMapOf<String, Any>("fileKey" to (getFileKey(tokenData, file) ?: ""))
        args.put("fileType", getFileType(file))
        args.put("dir", tokenData.dir ?: "")
        if (file.isVideo) {
            // 视频需要封面图地址
            args.put("thmOrigFilePath", "${tokenData.dir}video_thumbnail.jpg")
            args.put("source", "videoUnderstand")
        }
        // A non-empty ossSource overrides "videoUnderstand" for videos and adds a source for
        // images.
        if (ossSource.isNotEmpty()) {
            args["source"] = ossSource
        }
        return args
    }

    override fun getUploadRequest(
        tokenData: TokenData,
        file: FileBean
    ): PutObjectRequest {
        // The object key is dir plus uri segment plus suffix. It is the same string getFileKey
        // returns, with dir in front. Example: dir "a/b/" and segment "IMG_1" with image/png give
        // "a/b/IMG_1.png".
        return PutObjectRequest(tokenData.bucketName, "${tokenData.dir}${file.uri?.lastPathSegment}${getFileSuffix(file)}", file.uri)
    }


    /**
     * Omits dir; downloadLinkArgs sends dir as a separate field next to this key.
     */
    override fun getFileKey(tokenData: TokenData, file: FileBean): String? {
        return "${file.uri?.lastPathSegment}${getFileSuffix(file)}"
    }


    /**
     * The MIME type comes from file.mimeType if set, otherwise from the content resolver, and is
     * mapped to an extension through MimeTypeMap. The result is a dotted extension, or an empty
     * string when the uri is null, the type is unknown or has no extension, or the segment already
     * ends with that extension.
     */
    private fun getFileSuffix(file: FileBean): String {
        val uri = file.uri ?: return ""
        var selectFileSuffix = ""
        val type = file.mimeType ?: SystemUtils.sApplication.contentResolver.getType(uri)
        selectFileSuffix = if (type != null) {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(type) ?: ""
        } else {
            ""
        }
        if (selectFileSuffix.isNotEmpty()) {
            selectFileSuffix = ".$selectFileSuffix"
            // Avoids doubling the extension. With segment "IMG_1.jpg" and type image/jpeg the
            // check matches ".jpg" and returns an empty string; with segment "12345" and type
            // video/mp4 it returns ".mp4".
            if (uri.lastPathSegment?.endsWith(selectFileSuffix) == true) {
                selectFileSuffix = ""
            }
        }
        return selectFileSuffix
    }

    override fun reset() {
        // Base state is reset first, then this class's two prompt fields.
        super.reset()
        promptSourceType = null
        hasBuildMediaPrompt = false
    }

    /**
     * Open so that subclasses can replace the content check that stageTokenAndUpload runs on files
     * needing no compression.
     */
    open fun checkMediaCorrect(activity: Activity, file: FileBean): Boolean {
        return OSSMediaHelper.isFileCorrect(activity, file)
    }

    /**
     * 生成视频封面图
     * 然后调用执行上传的方法
     */
    private fun uploadVideoThumbnail(
        ossClient: OSSClient,
        tokenData: TokenData,
        file: FileBean,
        sdkUploadSpan: Span
    ) {
        // Wraps startThumbnailUploadTask with a callback that starts the real video upload on
        // success, or fails the whole file on any thumbnail failure.
        TLogger.debug(tag, "uploadVideoThumbnail : ${file.uri}")
        startThumbnailUploadTask(
            ossClient,
            tokenData,
            file,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(
                    request: PutObjectRequest?,
                    result: PutObjectResult?
                ) {
                    // Chains into the video upload with the same sdkUploadSpan, so that span
                    // covers both uploads.
                    executeSingleUpload(ossClient, tokenData, file, sdkUploadSpan)
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // Every thumbnail failure ends up here, including the missing uri, activity or
                    // thumbnail cases that startThumbnailUploadTask reports as ClientException.
                    val errMsg = "uploadThumbnail failed , " +
                            "clientException : ${clientException?.message}, " +
                            " serviceException : ${serviceException?.message}" +
                            "}"
                    reportOSSUploadFileSpm(
                        file,
                        false,
                        errMsg,
                        "$tag uploadThumbnail fail"
                    )
                    TLogger.error(tag, errMsg)
                    // The listener gets "ClientException" as the code for client-side failures,
                    // and otherwise the service's error code; either value can be null.
                    val (code, msg) = if (clientException != null) {
                        "ClientException" to clientException.message
                    } else {
                        serviceException?.errorCode to serviceException?.message
                    }
                    sdkUploadSpan.setStatus(SpanStatus.SpanStatusCode.error, errMsg)
                    sdkUploadSpan.end()
                    // The next task is scheduled before the listener hears of the failure, so the
                    // batch goes on regardless of what the listener does.
                    scheduleNextTask()
                    file.listener?.uploadFail(code, msg)
                }
            }
        )
    }

    /**
     * Creates the thumbnail for the video uri and puts it to OSS, then reports the outcome only
     * through ossCallback. It needs a non-null file.uri and a foreground activity.
     */
    private fun startThumbnailUploadTask(
        ossClient: OSSClient,
        tokenData: TokenData,
        file: FileBean,
        ossCallback: OSSCompletedCallback<PutObjectRequest, PutObjectResult>?
    ) {
        val thumbnailTracer = OSSVideoThumbnailUploadTracer
        val startThumbnailSpan = thumbnailTracer.buildStartSpan(getOSSUsTracerInfo() + getFileTracerInfo(file))
        startThumbnailSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
        startThumbnailSpan.end()
        val uploadThumbnailSpan = thumbnailTracer.buildUploadSpan(getOSSUsTracerInfo() + getFileTracerInfo(file), startThumbnailSpan)
        val fileUri = file.uri
        if (fileUri == null) {
            TLogger.debug(tag, "startThumbnailUploadTask fileUri is null")
            uploadThumbnailSpan.setStatus(SpanStatus.SpanStatusCode.error, "fileUri is null")
            uploadThumbnailSpan.end()
            // Precondition failures are sent through the same callback as OSS errors with a built
            // ClientException and a null request, so the caller handles every failure the same
            // way.
            ossCallback?.onFailure(null, ClientException("fileUri is null", null), null)
            return
        }
        val activity = AppContext.getInstance()?.currentActiveActivity
        if (activity == null) {
            TLogger.debug(tag, "startThumbnailUploadTask activity is null")
            uploadThumbnailSpan.setStatus(SpanStatus.SpanStatusCode.error, "activity is null")
            uploadThumbnailSpan.end()
            ossCallback?.onFailure(null, ClientException("activity is null", null), null)
            return
        }

        // 上传thumbnail封面到oss
        val videoThumbnail = OSSVideoThumbnailHelper.getVideoThumbnail(
            activity,
            fileUri
        )
        // A new thumbnail overwrites tnUri and its dimensions. If the helper returns null, a tnUri
        // already on the file from an earlier attempt is still used below.
        if (videoThumbnail != null) {
            file.tnUri = videoThumbnail.uri
            file.tnWidth = videoThumbnail.imageWidth
            file.tnHeight = videoThumbnail.imageHeight
        }
        val tnUri = file.tnUri
        // Without any thumbnail uri, the video is not uploaded, because the caller's onFailure
        // ends the file's upload.
        if (tnUri == null) {
            TLogger.debug(tag, "startThumbnailUploadTask tnUri is null")
            uploadThumbnailSpan.setStatus(SpanStatus.SpanStatusCode.error, "tnUri is null")
            uploadThumbnailSpan.end()
            ossCallback?.onFailure(null, ClientException("tnUri is null", null), null)
            return
        }
        TLogger.debug(tag, "startThumbnailUploadTask : $tnUri")

        var task: OSSAsyncTask<PutObjectResult>? = null
        var currentProgress = 0
        var selectFileSuffix = ""
        // Same suffix rule as getFileSuffix, except that the type here comes only from the content
        // resolver for the thumbnail uri, not from file.mimeType.
        val type = SystemUtils.sApplication.contentResolver.getType(tnUri)
        selectFileSuffix = if (type != null) {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(type) ?: ""
        } else {
            ""
        }
        if (selectFileSuffix.isNotEmpty()) {
            selectFileSuffix = ".$selectFileSuffix"
            if (tnUri.lastPathSegment?.endsWith(selectFileSuffix) == true) {
                selectFileSuffix = ""
            }
        }
        TLogger.debug(tag, "startThumbnailUploadTask, selectFileSuffix: $selectFileSuffix")

        // Records the exact bucket and object key used for the thumbnail, which is dir plus
        // thumbnail segment plus suffix.
        TYTracerHelper.setAttributeMap(uploadThumbnailSpan, mapOf("tnUri" to tnUri.toString(),
            "selectFileSuffix" to selectFileSuffix,
            "bucketName" to tokenData.bucketName,
            "objectKey" to "${tokenData.dir}${tnUri.lastPathSegment}${selectFileSuffix}"
        ))
        val request =
            PutObjectRequest(tokenData.bucketName, "${tokenData.dir}${tnUri.lastPathSegment}${selectFileSuffix}", tnUri)
        // Progress is an integer percentage; 512 of 2048 bytes gives 25. It goes to the same
        // uploadProgress listener the video upload uses and is posted only when the percentage
        // changes.
        request.progressCallback =
            OSSProgressCallback<PutObjectRequest?> { _, currentSize, totalSize ->
                val progress = (currentSize.toDouble() * 100 / totalSize).toInt()

                file.status = "uploading"
                // task is captured by this closure but assigned only when asyncPutObject returns.
                // A callback that runs earlier sees null and leaves currentUploadTask unset until
                // a later callback.
                if (file.currentUploadTask == null) {
                    file.currentUploadTask = task
                }

                if (currentProgress != progress) {
                    currentProgress = progress
                    if (file.listener != null) {
                        MainLooper.getInstance().post {
                            file.listener?.uploadProgress(progress)
                        }
                    }
                }
            }

        task = ossClient.asyncPutObject(request,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(
                    request: PutObjectRequest?,
                    result: PutObjectResult?
                ) {
                    TLogger.debug(
                        tag,
                        "UploadFile success , fileUri : $tnUri, statusCode : ${result?.statusCode}"
                    )
                    // Cleared before chaining, so the video upload started by the callback can
                    // register its own task.
                    file.currentUploadTask = null
                    // The caller's callback runs before the thumbnail span ends, so the video
                    // upload is already started when this span closes.
                    ossCallback?.onSuccess(request, result)
                    uploadThumbnailSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
                    uploadThumbnailSpan.end()
                }

                override fun onFailure(
                    request: PutObjectRequest?,
                    clientException: ClientException?,
                    serviceException: ServiceException?
                ) {
                    val errMsg = "uploadThumbnail failed , " +
                            "clientException : ${clientException?.message}, " +
                            " serviceException : ${serviceException?.message}" +
                            "}"
                    TLogger.error(
                        tag,
                        errMsg
                    )
                    // OSS failures are passed on unchanged; the caller builds its own message and
                    // fails the file.
                    ossCallback?.onFailure(request, clientException, serviceException)
                    uploadThumbnailSpan.setStatus(SpanStatus.SpanStatusCode.error, errMsg)
                    uploadThumbnailSpan.end()
                }
            })
    }

    /**
     * 查询oss的合规安检结果
     * 异步查询，因为有时安检没有及时完成，所以每隔3s重新查询
     */
    private fun checkVideoSecResult(
        file: FileBean,
        downloadUrlSpan: Span?,
        videoPostCheckSpan: Span
    ) {
        // Posts the signature stored by getDownloadLink, with the file type and ossSource. The
        // result decides among success, a delayed retry ("checking"), or failure, and every final
        // branch ends both spans.
        TLogger.debug(tag, "checkVideoSecResult start")
        ApiCaller.getInstance()
            .callApiAsync(
                OSSConst.URL_OSS_SEC_RESULT,
                "POST",
                JSON.toJSONString(mapOf(
                    "signature" to file.signature, "fileType" to getFileType(file),
                    "source" to ossSource
                )),
                object : ApiCaller.ApiCallback<JSONObject?>() {
                    override fun onResponse(
                        response: JSONObject?
                    ) {
                        super.onResponse(response)
                        if (response != null) {
                            // fastjson's getBoolean can return null, so comparing with true treats
                            // a missing "success" field as false.
                            if (response.getBoolean("success") == true) {
                                val data = response.getString("data")
                                TLogger.debug(tag, "checkVideoSecResult  data : $data")
                                // Only the exact string "true" counts as passing. Any value other
                                // than "true" or "checking" is a failure, and that value is passed
                                // as the listener's message.
                                if (data == "true") {
                                    // 安全
                                    if (!file.isCancel) {
                                        file.status = "parse_success"
                                        file.listener?.parseSuccess()
                                        downloadUrlSpan?.setStatus(SpanStatus.SpanStatusCode.ok, "")
                                        downloadUrlSpan?.end()
                                        videoPostCheckSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
                                        videoPostCheckSpan.end()
                                        reportOSSUploadAndParseFileSpm(file, true)
                                    } else {
                                        downloadUrlSpan?.setStatus(SpanStatus.SpanStatusCode.error, "cancel")
                                        downloadUrlSpan?.end()
                                        videoPostCheckSpan.setStatus(SpanStatus.SpanStatusCode.error, "cancel")
                                        videoPostCheckSpan.end()
                                    }
                                } else if (data == "checking") {
                                    if (!file.isCancel) {
                                        // The retry runs in uploadScope after videoCheckDelay and
                                        // calls this method again with the same spans, so they
                                        // stay open across every "checking" round. Cancellation is
                                        // checked again on each round.
                                        uploadScope.launch {
                                            // 未检测出结果，延迟一段时间后重新请求
                                            delay(videoCheckDelay)
                                            checkVideoSecResult(file, downloadUrlSpan, videoPostCheckSpan)
                                        }
                                    } else {
                                        downloadUrlSpan?.setStatus(SpanStatus.SpanStatusCode.error, "cancel")
                                        downloadUrlSpan?.end()
                                        videoPostCheckSpan.setStatus(SpanStatus.SpanStatusCode.error, "cancel")
                                        videoPostCheckSpan.end()
                                    }
                                } else {
                                    // 其他错误结果
                                    TLogger.error(tag, "secResult check failed , traceId is ${response.getString("traceId")}")
                                    TLogger.error(tag, "secResult check failed , data is ${data}")
                                    if (!file.isCancel) {
                                        file.status = "parse_fail"
                                        file.listener?.parseFail("parse_fail", data)
                                        val errMsg = "checkVideoSecResult error result $data"
                                        downloadUrlSpan?.setStatus(SpanStatus.SpanStatusCode.error, errMsg)
                                        downloadUrlSpan?.end()
                                        videoPostCheckSpan.setStatus(SpanStatus.SpanStatusCode.error, errMsg)
                                        videoPostCheckSpan.end()
                                        reportOSSUploadAndParseFileSpm(file, false, "secResult check failed , data is $data", "$tag checkVideoSecResult check failed, data is $data")
                                    } else {
                                        downloadUrlSpan?.setStatus(SpanStatus.SpanStatusCode.error, "cancel")
                                        downloadUrlSpan?.end()
                                        videoPostCheckSpan.setStatus(SpanStatus.SpanStatusCode.error, "cancel")
                                        videoPostCheckSpan.end()
                                    }
                                }
                            } else {
                                // Unlike the other branches, this one ends both spans whether or
                                // not the file was cancelled, and gives the listener the fixed
                                // network-error message.
                                TLogger.error(tag, "secResult check failed , success is false , traceId is ${response.getString("traceId")}")
                                if (!file.isCancel) {
                                    file.status = "parse_fail"
                                    file.listener?.parseFail("parse_fail", "网络异常")
                                    reportOSSUploadAndParseFileSpm(file, false, "secResult check failed , success is false", "$tag checkVideoSecResult check failed, success is false")
                                }
                                downloadUrlSpan?.setStatus(SpanStatus.SpanStatusCode.error, "secResult check failed , success is false")
                                downloadUrlSpan?.end()
                                videoPostCheckSpan.setStatus(SpanStatus.SpanStatusCode.error, "secResult check failed , success is false")
                                videoPostCheckSpan.end()
                            }
                        } else {
                            // A null body is a failure with the message "response is null", unless
                            // the file was cancelled.
                            TLogger.error(tag, "secResult check failed , response is null")
                            if (!file.isCancel) {
                                file.status = "parse_fail"
                                file.listener?.parseFail("parse_fail", "response is null")
                                downloadUrlSpan?.setStatus(SpanStatus.SpanStatusCode.error, "response is null")
                                downloadUrlSpan?.end()
                                videoPostCheckSpan.setStatus(SpanStatus.SpanStatusCode.error, "response is null")
                                videoPostCheckSpan.end()
                                reportOSSUploadAndParseFileSpm(file, false, "response is null", "$tag checkVideoSecResult check failed, response is null")
                            } else {
                                downloadUrlSpan?.setStatus(SpanStatus.SpanStatusCode.error, "cancel")
                                downloadUrlSpan?.end()
                                videoPostCheckSpan.setStatus(SpanStatus.SpanStatusCode.error, "cancel")
                                videoPostCheckSpan.end()
                            }
                        }
                    }

                    // Transport failure ends polling: the file fails with the exception message,
                    // unless it was cancelled, in which case only the spans are closed.
                    override fun onFailure(call: Call?, e: Exception?) {
                        super.onFailure(call, e)
                        TLogger.error(
                            tag,
                            "secResult check failed ${e?.message}"
                        )
                        if (!file.isCancel) {
                            file.status = "parse_fail"
                            file.listener?.parseFail("parse_fail", e?.message)
                            downloadUrlSpan?.setStatus(SpanStatus.SpanStatusCode.error, e?.message)
                            downloadUrlSpan?.end()
                            videoPostCheckSpan.setStatus(SpanStatus.SpanStatusCode.error, e?.message)
                            videoPostCheckSpan.end()
                            reportOSSUploadAndParseFileSpm(file, false, e?.message, "$tag checkVideoSecResult check failed, onFailure")
                        } else {
                            downloadUrlSpan?.setStatus(SpanStatus.SpanStatusCode.error, "cancel")
                            downloadUrlSpan?.end()
                            videoPostCheckSpan.setStatus(SpanStatus.SpanStatusCode.error, "cancel")
                            videoPostCheckSpan.end()
                        }
                    }
                })
    }

    /**
     * Used as the log tag and as the prefix of the SPM failure messages throughout this class.
     */
    override val tag: String
        get() = "OSSMediaBatchUnderstand"
}
