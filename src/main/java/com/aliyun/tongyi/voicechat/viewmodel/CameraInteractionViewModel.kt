/*
 * Uploads camera frames as JPEG objects to OSS storage, then asks the server to register each
 * uploaded frame with the current video-chat and text sessions. Each upload runs in a coroutine
 * that lazily builds one upload token and one OSSClient and reuses them for later frames. The
 * client signs requests by sending the content to the server's signing endpoint. The server's
 * reply to the link request decides the outcome: a frame whose link succeeds is published through
 * lastSuccessFrameLiveData, a hang-up error code sets hangupLiveData, and repeated system errors
 * set it too.
 */
package com.aliyun.tongyi.voicechat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.kit.lifecycle.SingleLiveData
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.widget.inputview.ossfile.constants.OSSConst
import com.aliyun.tongyi.widget.inputview.ossfile.model.MediaOSSLink
import com.aliyun.tongyi.widget.inputview.ossfile.model.OSSToken
import com.aliyun.tongyi.widget.inputview.ossfile.model.TokenData
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CameraInteractionViewModel : TYBaseViewModel() {

    companion object {
        const val TAG = "camerax"
        const val JPG = ".jpeg"
        private const val ERR_CODE_HANG_UP = "NEED_HANGUP_VIDEO_CHAT"
        private const val ERR_CODE_SYS_ERROR = "SYS_ERROR"
        private const val PREF_KEY_TOAST = "show_camera_chat_toast"
        private val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
    }

    /**
     * Filled by the first uploadFrame call whose token request succeeds, then reused for all later
     * frames; it stays null after a failed request, so the next frame retries.
     */
    private var localTokenData: TokenData? = null
    /**
     * Built once from the first cached token's endpoint and reused for every later upload.
     */
    private var localOssClient: OSSClient? = null
    private val _toastLiveData by lazy { SingleLiveData<String>() }
    val toastLiveData: LiveData<String> = _toastLiveData

    private val _hangupLiveData by lazy { SingleLiveData<Boolean>() }
    val hangupLiveData: LiveData<Boolean> = _hangupLiveData

    /**
     * Read again after each frame's upload finishes, so a refreshSession call made during an
     * upload decides which session ids that frame is sent with.
     */
    var vChatSessionId: String? = ""
    var textSessionId: String? = ""

    /**
     * Counts SYS_ERROR replies since the last refreshSession; it is guarded by this view model's
     * monitor because uploads update it from background coroutines.
     */
    private var downloadLinkSysErrTimes = 0

    private val _lastSuccessFrameLiveData by lazy { SingleLiveData<FrameData>() }
    val lastSuccessFrameLiveData: LiveData<FrameData> = _lastSuccessFrameLiveData


    /**
     * Swaps the session ids used by later uploads and clears the system-error count, so a new
     * session gets a fresh allowance of errors before a hang-up.
     */
    fun refreshSession(vChatSessionId: String?, textSessionId: String?) {
        this.vChatSessionId = vChatSessionId
        this.textSessionId = textSessionId
        TLogger.debug(TAG, "onRefreshSession# vChatSessionId:$vChatSessionId,textSessionId:$textSessionId")
        synchronized(this) {
            downloadLinkSysErrTimes = 0
        }

    }

    /**
     * Shows the hint toast at most once per install: the preference defaults to true and is set to
     * false right after the message is posted.
     */
    fun checkToast() {
        viewModelScope.launch(Dispatchers.IO) {
            if (SharedPreferencesUtils.getBoolean(PREF_KEY_TOAST, true)) {
                _toastLiveData.postValue("视频对话可以直接语音打断哦")
                SharedPreferencesUtils.setBoolean(PREF_KEY_TOAST, false)
            }
        }
    }

    /**
     * 上传文件到OSS服务器
     */
    fun uploadFrame(frameTimeStamp: Long, frameBytes: ByteArray, frameIndex: Int) {
        TLogger.debug(TAG, "[${frameIndex}]\tuploadFrame# ${formatter.format(frameTimeStamp)} ----")
        // Frames that arrive before a video-chat session id is set are dropped without starting a
        // coroutine.
        if (vChatSessionId.isNullOrEmpty()) {
            TLogger.error(
                TAG,
                "[${frameIndex}]\tuploadFrame# ${formatter.format(frameTimeStamp)}, session empty"
            )
            return
        }
        // The uploadTimeStamp, ossSuccessStamp and downLinkStamp fields record when each stage
        // finished for this frame.
        val frameData = FrameData(frameIndex, frameTimeStamp, frameBytes = frameBytes)
        frameData.uploadTimeStamp = System.currentTimeMillis()
        viewModelScope.launch(Dispatchers.Default) {
            // If no token can be obtained, the coroutine ends here and the frame is discarded.
            var tokenData = localTokenData ?: createToken().apply { localTokenData = this }
                ?: return@launch
            var ossClient = localOssClient ?: initOSSClient(tokenData).apply { localOssClient = this }
            // The object key is the frame timestamp plus the extension, e.g. 1234 becomes
            // "1234.jpeg" under the token's dir prefix; frames with equal timestamps map to the
            // same key.
            val fileKey = "$frameTimeStamp$JPG"
            val timestamp = frameTimeStamp
            try {
                val put = ossClient.putObject(
                    PutObjectRequest(
                        tokenData.bucketName,
                        tokenData.dir + fileKey,
                        frameBytes
                    )
                )
                frameData.ossSuccessStamp = System.currentTimeMillis()
                TLogger.debug(
                    TAG,
                    "[${frameIndex}]\tputObject# ${JSON.toJSONString(put)} ${Thread.currentThread().name}"
                )
            } catch (ex: Exception) {
                // A failed upload ends this frame's work, so no download link is requested and
                // nothing is posted.
                TLogger.error(TAG, "[${frameIndex}]\tputObject# ${ex.stackTraceToString()}")
                return@launch
            }


            // frameIndex is passed twice: once for log tags and once as the index field of the
            // request body.
            val token = downloadLink(
                frameIndex,
                tokenData,
                fileKey,
                frameIndex,
                timestamp,
                vChatSessionId ?: "",
                textSessionId ?: ""
            )
            frameData.downLinkStamp = System.currentTimeMillis()
            frameData.vChatSessionId = vChatSessionId ?: ""
            frameData.textSessionId = textSessionId ?: ""
            // A null result, from a missing response or an unparsable one, is not treated as a
            // failure here and still falls through to posting the frame.
            if (token != null && !token.success) {
                when {
                    // The hang-up signal is posted only when the current value is not already
                    // true, so observers are not notified again by later frames.
                    token.errorCode.equals(ERR_CODE_HANG_UP, true) -> {
                        if (_hangupLiveData.value != true) {
                            _hangupLiveData.postValue(true)
                        }
                    }

                    // The check runs after the increment, so SYS_ERROR replies one to three are
                    // tolerated and the fourth (count 4 > 3) requests a hang-up.
                    token.errorCode.equals(ERR_CODE_SYS_ERROR, true) -> {
                        synchronized(this@CameraInteractionViewModel) {
                            downloadLinkSysErrTimes++
                            if (downloadLinkSysErrTimes > 3) {
                                if (_hangupLiveData.value != true) {
                                    _hangupLiveData.postValue(true)
                                }
                            }
                        }
                    }
                }
                return@launch
            }
            // Reached only when the upload succeeded and the link reply did not report failure.
            _lastSuccessFrameLiveData.postValue(frameData)
        }
    }

    /**
     * Asks the server for upload credentials; returns null when there is no response, when it
     * cannot be parsed, or when it has no data section.
     */
    private fun createToken(): TokenData? {
        var tokenData: TokenData? = null
        val result = ApiCaller.getInstance().callApi(OSSConst.URL_OSS_TOKEN, "POST", "")
        if (result == null) return null
        // the response carries upload credentials, so only its arrival is logged
        TLogger.debug(TAG, "createToken# received")
        val token = try {
            result.toJavaObject<OSSToken<TokenData>>(object :
                TypeReference<OSSToken<TokenData>>() {})
        } catch (ex: Exception) {
            TLogger.error(TAG, "createToken# $ex ${ex.stackTraceToString()}")
            null
        }
        // Copies the parsed fields into a fresh TokenData instead of returning the parsed object
        // directly.
        token?.data?.also {
            tokenData = TokenData()
            tokenData!!.accessId = it.accessId
            tokenData!!.signature = it.signature
            tokenData!!.expire = it.expire
            tokenData!!.host = it.host
            tokenData!!.dir = it.dir
            tokenData!!.policy = it.policy
            tokenData!!.bucketName = it.bucketName
            tokenData!!.endpoint = it.endpoint
        }
        return tokenData
    }

    /**
     * The returned client gets no credentials from the token; only the token's endpoint is used,
     * and each request is signed through the custom provider.
     */
    private fun initOSSClient(tokenData: TokenData): OSSClient {
        val signer = object : OSSCustomSignerCredentialProvider() {
            // Called by the OSS SDK for each request; the string to sign is sent to the server,
            // and the signature field of its data object is returned.
            override fun signContent(content: String): String {
                TLogger.debug(TAG, "initOSSClient# signContent")
                return try {
                    val map = mutableMapOf<String, String>()
                    map["content"] = content
                    ApiCaller.getInstance()
                        .callApi(
                            OSSConst.URL_OSS_CONTENT_TO_SIGN,
                            "POST",
                            JSON.toJSONString(map)
                        ).getJSONObject("data")
                        ?.getString("signature") ?: ""
                } catch (e: Exception) {
                    TLogger.error(TAG, "initOSSClient# signContent $e ${e.stackTraceToString()}")
                    ""
                }
            }
        }
        return OSSClient(SystemUtils.sApplication, tokenData.endpoint, signer)
    }

    /**
     * Blocks on a network call, so it is only called from the background coroutine in uploadFrame.
     */
    private fun downloadLink(
        frameIndex: Int,
        tokenData: TokenData,
        fileKey: String,
        index: Int,
        timeStamp: Long,
        vChatSessionId: String,
        textSessionId: String
    ): OSSToken<MediaOSSLink>? {
        // All values are sent as strings except fileKey and dir; an absent dir is sent as an empty
        // string.
        val map = mutableMapOf<String, Any>()
        map["fileKey"] = fileKey
        map["fileType"] = "IMAGE"
        map["dir"] = tokenData.dir ?: ""
        map["index"] = index.toString()
        map["source"] = "videoStreamChat"
        map["timestamp"] = timeStamp.toString()
        map["vchatSessionId"] = vChatSessionId
        map["sessionId"] = textSessionId
        val body = JSON.toJSONString(map)

        val result =
            ApiCaller.getInstance().callApi(OSSConst.URL_OSS_DOWNLOAD_LINK, "POST", body)
        TLogger.debug(
            TAG,
            "[${frameIndex}]\tdownloadLink# ${JSON.toJSONString(body)}\n${result}"
        )
        // A missing response yields null, which uploadFrame treats the same as success.
        if (result == null) return null
        return try {
            val token = result.toJavaObject<OSSToken<MediaOSSLink>>(object :
                TypeReference<OSSToken<MediaOSSLink>>() {})
            // A failed reply is still returned so uploadFrame can act on its errorCode; only the
            // message is logged here.
            if (!token.success && !token.errorMsg.isNullOrEmpty()) {
                TLogger.error(
                    TAG,
                    "[${frameIndex}]\tdownloadLink#  error -- ${token.errorMsg}"
                )

            }
            token
        } catch (ex: Exception) {
            TLogger.error(TAG, "[${frameIndex}]\tdownloadLink# json deserialize : $ex")
            null
        }
    }

}
