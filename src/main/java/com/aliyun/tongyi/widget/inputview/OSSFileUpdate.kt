/*
 * Uploads one file from a content Uri to OSS in three chained asynchronous steps and reports each
 * one to an UpdateListener. start() posts for an upload token and copies the returned fields into
 * tokenData. It then builds an OSSClient whose request signing is handed to ContentSigner and puts
 * the file under the token's dir plus fileName. After the put succeeds it posts for a download
 * link. Each step announces its STAGE before it runs, and every failure path ends the chain with
 * the matching OSSError. Each step is started from the previous step's success callback, so later
 * steps always read the tokenData that earlier steps filled in.
 */
package com.aliyun.tongyi.widget.inputview

import android.net.Uri
import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.kit.utils.AppContext
import com.aliyun.tongyi.network.HttpClient
import okhttp3.Call
import java.io.Serializable

class OSSFileUpdate(
    private val fileUri: Uri,
    private val fileName: String,
    private val fileType: String,
    private val updateListener: UpdateListener
) {
    private val tag = "OSSFileUpadte"
    /**
     * Filled field by field in requestToken, then read by startUpload (endpoint, bucketName, dir)
     * and requestDownloadLink (dir); until a token arrives every field is an empty string.
     */
    private var tokenData = TokenData()
    private var client: OSSClient? = null
    /**
     * Holds the in-flight put and is set back to null in both completion callbacks.
     */
    private var uploadTask: OSSAsyncTask<PutObjectResult>? = null

    /**
     * Listener contract: stage is called before each step, uploadProgress receives 0–100
     * percentages during the put, and the chain ends with success (link url and thumbnail url) or
     * fail (which step broke).
     */
    interface UpdateListener {
        fun stage(stage: STAGE)
        fun uploadProgress(progress: Int)
        fun success(originUrL: String?, thumbNailUrl: String?)
        fun fail(error: OSSError)
    }

    enum class STAGE {
        STAGE_TOKEN, STAGE_UPLOAD, STAGE_LINK
    }

    enum class OSSError {
        ERROR_TOKEN, ERROR_UPLOAD, ERROR_LINK
    }

    fun start() {
        requestToken()
    }

    fun cancel() {

    }

    private fun requestToken() {
        updateListener.stage(STAGE.STAGE_TOKEN)
        HttpClient.getInstance().request(
            ApiUrls.URL_OSS_TOKEN,
            "POST",
            "",
            object : HttpClient.ResponseCallback<OSSToken<TokenData>>() {
                override fun onFailure(call: Call?, e: Exception?) {
                    updateListener.fail(OSSError.ERROR_TOKEN)
                }

                override fun onSuccess(token: OSSToken<TokenData>?) {
                    // A null response or null data is treated as a token failure, just like a
                    // network failure; only non-null data moves on to the upload.
                    token?.data?.let {
                        tokenData.accessId = it.accessId
                        tokenData.signature = it.signature
                        tokenData.expire = it.expire
                        tokenData.host = it.host
                        tokenData.dir = it.dir
                        tokenData.policy = it.policy
                        tokenData.bucketName = it.bucketName
                        tokenData.endpoint = it.endpoint
                        // Called only after every field is copied, because startUpload reads
                        // endpoint, bucketName and dir straight away.
                        startUpload()
                    } ?: updateListener.fail(OSSError.ERROR_TOKEN)
                }
            })
    }

    private fun startUpload() {
        updateListener.stage(STAGE.STAGE_UPLOAD)
        client = OSSClient(AppContext.sApplication, tokenData.endpoint, ContentSigner())
        if (client != null) {
            // The object key is dir and fileName joined with no separator, e.g. dir "up/" and
            // fileName "a.png" give "up/a.png", so dir must already end with its own separator.
            val put = PutObjectRequest(tokenData.bucketName, tokenData.dir + fileName, fileUri)
            put.setProgressCallback { _, currentSize, totalSize ->
                if (totalSize > 0) {
                    // Percent is computed in Long before toInt, e.g. 3,000,000 of 12,000,000 bytes
                    // gives 300,000,000 / 12,000,000 = 25; the guard above skips unknown or zero
                    // totals and so avoids a division by zero.
                    val progress = (currentSize * 100 / totalSize).toInt()
                    updateListener.uploadProgress(progress)
                }
            }
            uploadTask =
                client!!.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
                    override fun onSuccess(
                        request: PutObjectRequest?,
                        result: PutObjectResult?,
                    ) {
                        uploadTask = null
                        requestDownloadLink()
                    }

                    override fun onFailure(
                        request: PutObjectRequest?,
                        clientExcepion: ClientException?,
                        serviceException: ServiceException?,
                    ) {
                        uploadTask = null
                        updateListener.fail(OSSError.ERROR_UPLOAD)
                    }
                })
        }
    }

    private fun requestDownloadLink() {
        updateListener.stage(STAGE.STAGE_LINK)
        // LinkedHashMap keeps insertion order, so the JSON body lists the keys in the order they
        // are written here.
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["fileKey"] = fileName
        params["fileType"] = fileType
        // A null dir is sent as an empty string instead of being omitted.
        params["dir"] = tokenData.dir ?: ""
        params["source"] = 2
        HttpClient.getInstance().request(
            ApiUrls.URL_OSS_DOWNLOAD_LINK,
            "POST",
            JSON.toJSONString(params),
            object : HttpClient.ResponseCallback<ImageUnderstanding.OSSToken<ImageUnderstanding.OSSLink>>() {
                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    updateListener.fail(OSSError.ERROR_LINK)
                }

                override fun onSuccess(token: ImageUnderstanding.OSSToken<ImageUnderstanding.OSSLink>?) {
                    super.onSuccess(token)
                    // Success needs non-null data; either url may still be null when it reaches
                    // the listener.
                    token?.data?.let {
                        updateListener.success(it.url, it.thumbnailUrl)
                    } ?: updateListener.fail(OSSError.ERROR_LINK)
                }
            })
    }

    /**
     * The OSS SDK calls signContent with the string to sign; this posts it to the server with a
     * blocking request and returns data.signature, and any exception or missing field yields an
     * empty string.
     */
    class ContentSigner: OSSCustomSignerCredentialProvider() {
        override fun signContent(content: String): String {
            var signature = ""
            try {
                val params = mutableMapOf<String, Any>()
                params["content"] = content
                val baseResponse = HttpClient.getInstance().requestSync(ApiUrls.URL_OSS_CONTENT_TO_SIGN, "POST", JSON.toJSONString(params))
                signature = baseResponse.getJSONObject("data")?.getString("signature") ?: ""
            } catch (e: Exception) {
            }
            return signature
        }
    }

    /**
     * Mirrors the token response; only endpoint, bucketName and dir are read in this file.
     */
    class TokenData: Serializable {
        var accessId: String? = ""
        var signature: String? = ""
        var expire: String? = ""
        var host: String? = ""
        var dir: String? = ""
        var policy: String? = ""
        var bucketName: String? = ""
        var endpoint: String? = ""
    }

    class OSSLink: Serializable {
        var url: String? = ""
        var signature: String? = ""
        var thumbnailUrl: String? = ""
    }

    class OSSSignature: Serializable {
        var signature: String? = ""
    }

    /**
     * Generic response wrapper; only data is read here, and success, errorCode and errorMsg are
     * not checked.
     */
    class OSSToken<T> : Serializable {
        var data: T? = null
        var success: Boolean = true
        var errorCode: String? = ""
        var errorMsg: String? = ""
    }
}
