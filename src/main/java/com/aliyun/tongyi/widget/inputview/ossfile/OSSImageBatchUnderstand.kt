/*
 * Uploads an image to OSS and then requests a download link for it, as image-specific overrides of
 * the shared batch-understand flow. The object key is the URI's last path segment plus an
 * extension derived from the MIME type, and getFileKey builds that same name so the link request
 * matches the uploaded object. When the link response carries a URL, the file gets its post-upload
 * status and URL and the listener is notified on the main looper. When the URL is empty or the
 * call fails, the file is marked parse_fail, the tracing span ends with an error and a failed
 * upload is reported.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import android.net.Uri
import android.webkit.MimeTypeMap
import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.widget.inputview.ossfile.constants.OSSConst
import com.aliyun.tongyi.widget.inputview.ossfile.model.MediaOSSLink
import com.aliyun.tongyi.widget.inputview.ossfile.OSSToken
import com.aliyun.tongyi.widget.inputview.ossfile.model.TokenData
import com.efs.tracing.Span
import com.efs.tracing.SpanStatus
import okhttp3.Call

/**
 * 多模图片上传
 */
open class OSSImageBatchUnderstand : OSSBaseBatchUnderstand() {

    override val tag: String get() {
        return "OSSImageBatchUnderstand"
    }

    override fun getDownloadLink(
        args: Map<String, Any>,
        file: FileBean,
        downloadUrlSpan: Span
    ) {
        ApiCaller.getInstance().callApiAsync(OSSConst.URL_OSS_DOWNLOAD_LINK, "POST",
            JSON.toJSONString(args),
            object : ApiCaller.ApiCallback<OSSToken<MediaOSSLink?>>() {
                override fun onResponse(response: OSSToken<MediaOSSLink?>?) {
                    super.onResponse(response)
                    TLogger.debug(
                        tag,
                        "getDownloadLink sucess($args): $response"
                    )
                    // An empty or missing URL counts as failure even though the call itself
                    // returned; the server's errorMsg is shown when present, otherwise a fixed
                    // upload-failed message.
                    if (response?.data?.url.isNullOrEmpty()) {
                        TLogger.debug(
                            tag,
                            "getDownloadLink fail($args): $response"
                        )
                        file.status = "parse_fail"
                        MainLooper.getInstance().post {
                            file.listener?.parseFail("parse_fail", response?.errorMsg ?: "上传失败")
                        }
                        downloadUrlSpan.setStatus(
                            SpanStatus.SpanStatusCode.error,
                            "/dialog/downloadLink url is null"
                        )
                        downloadUrlSpan.end()
                        reportOSSUploadFileSpm(
                            file,
                            false,
                            "/dialog/downloadLink url is null",
                            "$tag getDownloadLink fail, url is null"
                        )
                        // Returning here skips the success steps below, so the already-ended span
                        // is not handed on.
                        return
                    }
                    // The fallback to an empty string never applies, because the check above
                    // already rejected null or empty URLs.
                    val url = response?.data?.url ?: ""
                    TLogger.debug(tag, "getDownloadLink success url: $url")
                    file.status = getFileStatusAfterUpload()
                    file.url = url
                    if (file.listener != null) {
                        MainLooper.getInstance().post {
                            callbackFileListenerAfterUpload(
                                file
                            )
                        }
                    }
                    // Unlike both failure paths, the span is not ended here but passed on still
                    // open to afterGetLinkSuccess.
                    afterGetLinkSuccess(file, downloadUrlSpan)

                }

                // A transport failure takes the same steps as an empty URL, but always shows the
                // fixed message and records the exception message on the span.
                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    file.status = "parse_fail"
                    if (file.listener != null) {
                        MainLooper.getInstance().post {
                            file.listener?.parseFail("parse_fail", "上传失败")
                        }
                    }
                    downloadUrlSpan.setStatus(SpanStatus.SpanStatusCode.error, e?.message)
                    downloadUrlSpan.end()
                    reportOSSUploadFileSpm(
                        file,
                        false,
                        e?.message,
                        "$tag getDownloadLink fail, onFailure"
                    )
                }
            }
        )
    }

    /**
     * LinkedHashMap keeps insertion order, so the JSON body lists fileKey, fileType and dir, then
     * source only when ossSource is non-empty.
     */
    override fun downloadLinkArgs(tokenData: TokenData, file: FileBean): MutableMap<String, Any> {
        val args: MutableMap<String, Any> = LinkedHashMap()
        args["fileKey"] = getFileKey(tokenData, file) ?: ""
        args["fileType"] = getFileType(file)
        args["dir"] = tokenData.dir ?: ""
        if (ossSource.isNotEmpty()) {
            args["source"] = ossSource
        }
        return args
    }

    /**
     * For example, dir "img/", last segment "1234" and MIME type image/jpeg give the key
     * "img/1234.jpg".
     */
    override fun getUploadRequest(tokenData: TokenData, file: FileBean): PutObjectRequest {
        val uri = file.uri
        return PutObjectRequest(
            tokenData.bucketName,
            "${tokenData.dir}${uri?.lastPathSegment}${getFileSuffix(file)}",
            uri
        )
    }

    /**
     * The same name as the upload key but without dir, which downloadLinkArgs sends as its own
     * field.
     */
    override fun getFileKey(tokenData: TokenData, file: FileBean): String? {
        val uri = file.uri
        return "${uri?.lastPathSegment}${getFileSuffix(file)}"
    }

    /**
     * Prefers the FileBean's own mimeType and falls back to the content resolver; returns "" when
     * the URI is null or the MIME type has no known extension.
     */
    private fun getFileSuffix(file: FileBean): String {
        val uri: Uri = file.uri ?: return ""
        val mime = MimeTypeMap.getSingleton()
        var type = file.mimeType ?: SystemUtils.sApplication.contentResolver.getType(uri)
        var ext = type?.let { mime.getExtensionFromMimeType(it) } ?: ""
        if (ext.isNotEmpty()) {
            ext = ".$ext"
            // Drops the extension when the segment already ends with it, so "photo.png" with
            // image/png stays "photo.png" instead of becoming "photo.png.png".
            if (uri.lastPathSegment?.endsWith(ext) == true) {
                ext = ""
            }
        }
        return ext
    }

    /**
     * Every file handled here reports the type "image", whatever its actual MIME type.
     */
    override fun getFileType(file: FileBean): String {
        return "image"
    }
}
