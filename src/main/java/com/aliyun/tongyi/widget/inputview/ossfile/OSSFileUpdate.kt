/*
 * Uploads one file in three stages run in order: it fetches an upload token from the server, puts
 * the file into an OSS bucket named by that token, then asks the server for a download link to the
 * stored object. Each stage first reports itself through stage(), then either starts the next
 * stage or calls fail with that stage's error, and only the link stage calls success. The token
 * stage fills tokenData, and the later two stages read it. ossTask holds the running upload so
 * that cancel can stop it. start() begins the chain.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import android.net.Uri
import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.widget.inputview.ImageUnderstanding
import com.aliyun.tongyi.widget.inputview.ossfile.constants.OSSConst
import java.io.Serializable
import okhttp3.Call

/**
 * fileName is used both as the end of the object key and as fileKey in the link request.
 * greenCheck decides whether the link request carries a source field.
 */
class OSSFileUpdate(private val fileUri: Uri,
                    private val fileName: String,
                    private val fileType: String,
                    private val updateListener: UpdateListener,
                    private val greenCheck: Boolean = false) {

    /**
     * Only ever set to true, so once an instance is cancelled it stays cancelled.
     */
    private var isCancel = false // 是否已被取消
    private val TAG = "OSSFileUpadte"
    private var ossClient: OSSClient? = null
    /**
     * Non-null only while an upload is in flight. It is cleared in both completion callbacks.
     */
    private var ossTask: OSSAsyncTask<PutObjectResult>? = null

    /**
     * Starts with every field empty. The token response overwrites each field one by one.
     */
    private var tokenData = TokenData()

    /**
     * Response envelope for the token call. Only data is read here. success, errorCode and
     * errorMsg are not checked.
     */
    class OSSToken<T> : Serializable {
        var success: Boolean = true
        var data: T? = null
        var errorCode: String? = ""
        var errorMsg: String? = ""
    }

    /**
     * token数据
     */
    class TokenData : Serializable {
        var accessId: String? = ""
        var signature: String? = ""
        var expire: String? = ""
        var host: String? = ""
        var dir: String? = ""
        var policy: String? = ""

        var bucketName: String? = ""
        var endpoint: String? = ""
    }

    /**
     * 文件下载连接数据
     */
    class OSSLink : Serializable {
        var url: String? = ""
        var signature: String? = ""
        var thumbnailUrl: String? = ""
    }

    /**
     * 签名
     */
    class OSSSignature : Serializable {
        var signature: String? = ""
    }

    enum class OSSError {
        ERROR_TOKEN, // 获取token失败
        ERROR_UPLOAD, // 上传文件失败
        ERROR_LINK // 获取下载链接失败
    }

    enum class STAGE {
        STAGE_TOKEN, // 获取token阶段
        STAGE_UPLOAD, // 上传阶段
        STAGE_LINK // 获取下载链接阶段
    }

    interface UpdateListener {
        /**
         * 当前阶段
         */
        fun stage(stage: STAGE)

        /**
         * 更新上传进度
         */
        fun uploadProgress(progress: Int)

        /**
         * 上传成功
         */
        fun success(originUrL: String?, thumbNailUrl: String?)

        /**
         * 上传失败
         */
        fun fail(error: OSSError)

        /**
         * 取消上传
         */
        fun cancel()
    }

    /**
     * 开始上传文件
     */
    fun start() {
        stageToken()
    }

    /**
     * 取消上传任务
     */
    fun cancel() {
        // Sets a flag that stageUpload and stageLink check before they start, cancels a running
        // upload task and reports the cancellation through the listener.
        isCancel = true
        // Before the upload starts or after it ends, ossTask is null, so this does nothing. The
        // listener is still told cancel whatever the stage.
        ossTask?.cancel()
        updateListener.cancel()
    }

    /**
     * 获取上传token
     */
    private fun stageToken() {
        updateListener.stage(STAGE.STAGE_TOKEN)
        // The token request is a POST with an empty body.
        ApiCaller.getInstance().callApiAsync(OSSConst.URL_OSS_TOKEN, "POST", "", object : ApiCaller.ApiCallback<OSSToken<TokenData>>() {
            override fun onResponse(response: OSSToken<TokenData>?) {
                response?.data?.apply {
                    tokenData.accessId = accessId
                    tokenData.signature = signature
                    tokenData.expire = expire
                    tokenData.host = host
                    tokenData.dir = dir
                    tokenData.policy = policy

                    tokenData.bucketName = bucketName
                    tokenData.endpoint = endpoint

                    // The upload starts only when the response carries data. A null response or
                    // null data reports a token failure.
                    stageUpload()
                } ?: updateListener.fail(OSSError.ERROR_TOKEN)
            }

            override fun onFailure(call: Call?, e: Exception?) {
                updateListener.fail(OSSError.ERROR_TOKEN)
            }
        })
    }

    /**
     * 上传文件至OSS
     */
    private fun stageUpload() {
        // If cancel ran during the token request, this returns without calling any listener method
        // beyond the cancel already sent.
        if (isCancel) return

        updateListener.stage(STAGE.STAGE_UPLOAD)

        // A new client is built for each upload. To sign a request, it posts the content to the
        // server through a blocking callApi and returns the signature taken from the response's
        // data object.
        ossClient = OSSClient(SystemUtils.sApplication, tokenData.endpoint, object : OSSCustomSignerCredentialProvider() {
            override fun signContent(content: String): String {
                try {
                    val params: MutableMap<String, String> = mutableMapOf()
                    params["content"] = content
                    val data = ApiCaller.getInstance().callApi(OSSConst.URL_OSS_CONTENT_TO_SIGN, "POST", JSON.toJSONString(params))
                        .getJSONObject("data")
                    // A missing data object or signature gives an empty string, the same as the
                    // catch path.
                    return data?.getString("signature") ?: ""
                } catch (e: Exception) {
                    // 签名失败时返回空签名
                }
                return ""
            }
        })
        // The key is dir and fileName joined with no separator, so a dir of "a/" and a file
        // "b.png" give "a/b.png".
        val put = PutObjectRequest(tokenData.bucketName, "${tokenData.dir}${fileName}", fileUri)
        put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
            if (totalSize <= 0) return@OSSProgressCallback
            // Multiplying before dividing keeps small fractions. For example, 512 of 2048 bytes
            // gives 51200 / 2048 = 25, while 512 / 2048 first would give 0.
            val progress = currentSize * 100 / totalSize
            updateListener.uploadProgress(progress.toInt())
        }
        ossTask = ossClient?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                // The task is cleared before the link stage begins. stageLink then checks isCancel
                // itself.
                ossTask = null
                stageLink()
            }

            override fun onFailure(
                request: PutObjectRequest?,
                clientException: ClientException?,
                serviceException: ServiceException?
            ) {
                ossTask = null
                // A failure caused by cancel() is not reported as an upload error, because the
                // listener already received cancel.
                if (isCancel) return
                updateListener.fail(OSSError.ERROR_UPLOAD)
            }
        })
    }

    /**
     * 获取文件下载连接
     */
    private fun stageLink() {
        if (isCancel) return

        updateListener.stage(STAGE.STAGE_LINK)

        val params: MutableMap<String, Any> = mutableMapOf()
        params["fileKey"] = fileName
        params["fileType"] = fileType
        // A null dir is sent as an empty string.
        params["dir"] = tokenData.dir ?: ""

        if (!greenCheck) {
            // The source value of 2 is sent only when greenCheck is false.
            params["source"] = 2
        }

        ApiCaller.getInstance().callApiAsync(OSSConst.URL_OSS_DOWNLOAD_LINK, "POST", JSON.toJSONString(params),
            object : ApiCaller.ApiCallback<ImageUnderstanding.OSSToken<ImageUnderstanding.MediaOSSLink>>() {
                // The response is read as ImageUnderstanding's envelope and link type, not this
                // class's OSSToken and OSSLink.
                override fun onResponse(response: ImageUnderstanding.OSSToken<ImageUnderstanding.MediaOSSLink>?) {
                    super.onResponse(response)

                    val link = response?.data
                    // A response whose data is present counts as success even if its url or
                    // thumbnailUrl is null, and those nulls are passed on as they are.
                    if (link != null) {
                        updateListener.success(link.url, link.thumbnailUrl)
                    } else {
                        updateListener.fail(OSSError.ERROR_LINK)
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)

                    updateListener.fail(OSSError.ERROR_LINK)
                }
            })
    }
}
