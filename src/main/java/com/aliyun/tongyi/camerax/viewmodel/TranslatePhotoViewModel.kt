/*
 * Uploads a photo, submits it for image translation, polls the translation task until it ends, and
 * publishes the results through private SingleLiveData fields that are exposed as read-only
 * LiveData. doCheckImageFlow must succeed first, because it records the uploaded image's URLs.
 * doTranslate then awaits translate, which turns a chain of callbacks into one suspend result:
 * submit the image, read the taskId, and query that task until it reports a final state. translate
 * writes translateText and finalImageUrl, while doTranslate writes templateJson. getTranslateInfo
 * reloads templateJson and translateText for an existing chat message, and both paths turn
 * template JSON into plain text with extract.
 */
package com.aliyun.tongyi.camerax.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.beans.TranslateContent
import com.aliyun.tongyi.beans.TranslateTaskResponse
import com.aliyun.tongyi.camerax.CameraConst
import com.aliyun.tongyi.camerax.bean.CoroutineRespBean
import com.aliyun.tongyi.kit.lifecycle.SingleLiveData
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.widget.inputview.Oss
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class TranslatePhotoViewModel : TYBaseViewModel() {
    companion object {
        /**
         * Parses the template, takes its "children" array, and joins the non-empty "content" of
         * each child labelled "element", adding a newline after each one. For example, children
         * [{label:"element",content:"Hi"},{label:"image"},{label:"element",content:"Bye"}] give
         * "Hi\nBye\n". It returns an empty result when the parsed object or its children array is
         * absent. JSON that does not parse throws, and callers handle that.
         */
        fun extract(templateJsonStr: String): String {
            val templateJson = JSON.parseObject(templateJsonStr)
            val children = templateJson?.getJSONArray("children") ?: return ""

            val buffer = StringBuilder()
            for (child in children) {
                // Entries that are not objects, and elements with null or empty content, are
                // skipped, so no blank lines are produced.
                if (child is JSONObject) {
                    if ("element" == child.getString("label")) {
                        val text = child.getString("content")
                        if (!text.isNullOrEmpty()) {
                            buffer.append(text + "\n")
                        }
                    }
                }
            }
            return buffer.toString()
        }
    }

    /**
     * 图片是否上传成功
     */
    private val _availableLiveData: SingleLiveData<Boolean> by lazy { SingleLiveData() }
    /**
     * The mutable holder stays private and observers get only the read-only view; the same pattern
     * is used for the other three LiveData fields.
     */
    val availableLiveData: LiveData<Boolean> get() = _availableLiveData

    /**
     * 上传失败、翻译失败或api请求失败时的错误信息
     */
    private val _errLiveData: SingleLiveData<String> by lazy { SingleLiveData() }
    val errLiveData: LiveData<String> get() = _errLiveData

    /**
     * Receives the task content as a JSON string on success, or an empty string when translation
     * fails.
     */
    private val _translateData: SingleLiveData<String> by lazy { SingleLiveData() }
    val translateData: LiveData<String> get() = _translateData

    /**
     * Receives the templateJson found by getTranslateInfo, or an empty string when that request
     * fails.
     */
    private val _chatTranslateData: SingleLiveData<String> by lazy { SingleLiveData() }
    val chatTranslateData: LiveData<String> get() = _chatTranslateData

    /**
     * 通过 OSS上传后的文件 url地址
     */
    var targetUrl: String? = ""

    /**
     * 通过 OSS上传后的文件 thumb地址
     */
    var targetThumbUrl: String? = ""

    /**
     * Set only after a successful upload, together with targetUrl and targetThumbUrl.
     */
    var targetUri: Uri? = null

    /**
     * 翻译文本结果
     */
    var translateText: String = ""

    /**
     * 翻译图片结果
     */
    var finalImageUrl: String = ""

    /**
     * Written by doTranslate and by getTranslateInfo, so whichever runs last decides its value.
     */
    var templateJson: String = ""


    /**
     * 上传图片并记录上传后的地址
     */
    fun doCheckImageFlow(srcImageUri: Uri) {
        // The upload runs in viewModelScope, so it is cancelled when the ViewModel is cleared; a
        // failed upload leaves the previous target fields as they were.
        viewModelScope.launch {
            val result = Oss.uploadImage(this, srcImageUri)
            if (!result.success) {
                _errLiveData.value = result.errMsg
                _availableLiveData.value = false
            } else {
                targetUri = srcImageUri
                targetUrl = result.url
                targetThumbUrl = result.thumbUrl
                _availableLiveData.value = true
            }
        }
    }

    /**
     * 翻译
     */
    fun doTranslate(imageUrl: String, srcLanguage: String, targetLanguage: String) {
        viewModelScope.launch {
            try {
                // Suspends until one of translate's callbacks resumes the continuation. Exception
                // subclasses passed to resumeWithException are thrown here and handled by the
                // catch below.
                val resp = translate(imageUrl, srcLanguage, targetLanguage)
                val result = JSON.parseObject(resp, CoroutineRespBean::class.java)
                // Code 1 comes only from the task's ERROR state, and result.data then holds the
                // server's errorMsg, which is shown as the error.
                if (result.code == 1) {
                    _errLiveData.value = result.data
                    _translateData.value = ""
                    translateText = ""
                    templateJson = ""
                    return@launch
                }

                _translateData.value = result.data
                // result.data is the serialized task content, so it is parsed back to read
                // templateJson; translateText and finalImageUrl were already set inside translate.
                val content = JSON.parseObject(result.data, TranslateContent::class.java)
                templateJson = content.templateJson ?: ""
            } catch (e: Exception) {
                // Every caught exception, whether a missing taskId, an unknown state, or a parse
                // error, is reduced to the same generic message and cleared state.
                _errLiveData.value = "出了点问题，请稍后再试"
                _translateData.value = ""
                translateText = ""
                templateJson = ""
            }

        }
    }

    /**
     * 执行翻译 - 回调转协程
     */
    private suspend fun translate(
        imageUrl: String,
        srcLanguage: String,
        targetLanguage: String
    ) = suspendCancellableCoroutine { continuation ->
        val body = JSONObject().apply {
            // The request body has the shape
            // {"scene":"imageTranslate","content":{"imageUrl":…,"srcLanguage":…,"targetLanguage":…}}.
            put("scene", "imageTranslate")

            val content: MutableMap<String, Any> = JSONObject()
            content["imageUrl"] = imageUrl
            content["srcLanguage"] = srcLanguage
            content["targetLanguage"] = targetLanguage
            put("content", content)
        }
        // This first request only submits the task; its response must carry data.taskId for the
        // polling that follows.
        ApiCaller.getInstance().callApiAsync(
            CameraConst.TRANSLATE_SCENE_SUBMIT_URL,
            "POST",
            body.toJSONString(),
            object : ApiCaller.ApiCallback<JSONObject>() {
                override fun onResponse(response: JSONObject?) {
                    super.onResponse(response)
                    val taskId = response?.getJSONObject("data")?.getString("taskId")
                    // A response without a taskId ends the coroutine with an exception, and the
                    // check below keeps any query from being sent.
                    if (taskId == null) continuation.resumeWithException(IllegalStateException("missing taskId"))
                    if (taskId != null) {
                        // This body holds only the taskId and is reused unchanged by every later
                        // poll.
                        val body = JSON.toJSONString(mapOf("taskId" to taskId))
                        ApiCaller.getInstance().callApiAsync(
                            CameraConst.TRANSLATE_SCENE_GET_URL,
                            "POST",
                            body,
                            object : ApiCaller.ApiCallback<TranslateTaskResponse>() {
                                // Each poll response is handled here. A null data field ends the
                                // coroutine with an exception; otherwise the state decides whether
                                // to resume, fail, or schedule another query.
                                override fun onResponse(response: TranslateTaskResponse) {
                                    val data = response.data
                                    if (data == null) continuation.resumeWithException(IllegalStateException("missing task data"))
                                    if (data != null) {
                                        when (data.state) {
                                            "ERROR" -> {
                                                val result = CoroutineRespBean()
                                                result.code = 1
                                                result.data = data.errorMsg ?: ""
                                                // ERROR is returned as a normal result with code 1
                                                // instead of an exception, so that doTranslate can
                                                // show the server's own errorMsg.
                                                continuation.resume(JSON.toJSONString(result))
                                                translateText = ""
                                                finalImageUrl = ""
                                            }

                                            "PROCESSING" -> {
                                                // 任务未完成，延时后重新查询
                                                MainLooper.getInstance().postDelayed({
                                                    // While the task is still PROCESSING, the same
                                                    // callback and the same taskId body are sent again
                                                    // every 3000 ms. Polling stops only on ERROR, FINISH,
                                                    // a failure, or once the coroutine is cancelled.
                                                    if (continuation.isActive) ApiCaller.getInstance().callApiAsync(
                                                        CameraConst.TRANSLATE_SCENE_GET_URL,
                                                        "POST",
                                                        body,
                                                        this
                                                    )
                                                }, 3000L)
                                            }

                                            "FINISH" -> {
                                                // FINISH without content fails the coroutine, and
                                                // the let block below is then skipped.
                                                if (data.content == null) continuation.resumeWithException(IllegalStateException("missing task content"))
                                                data.content?.let {
                                                    try {
                                                        // extract runs before finalImageUrl is assigned, so
                                                        // a JSONException from a malformed template leaves
                                                        // both fields unchanged and is passed to the
                                                        // coroutine.
                                                        translateText = extract(it.templateJson ?: "")
                                                        finalImageUrl = it.finalImageUrl ?: ""

                                                        val result = CoroutineRespBean()
                                                        result.code = 0
                                                        // The whole content object is serialized into data,
                                                        // and doTranslate parses it back as
                                                        // TranslateContent.
                                                        result.data = JSON.toJSONString(it)
                                                        continuation.resume(JSON.toJSONString(result))
                                                    } catch (e: JSONException) {
                                                        continuation.resumeWithException(e)
                                                    }
                                                }
                                            }

                                            else -> continuation.resumeWithException(IllegalStateException("unknown task state"))
                                        }
                                    }
                                }

                                override fun onFailure(call: Call, e: Exception) {
                                    super.onFailure(call, e)
                                    // Resumes with the exception's cause, or with a bare Throwable
                                    // when there is no cause, not with the exception itself; the
                                    // stored results are then cleared.
                                    continuation.resumeWithException(e.cause ?: Throwable())
                                    translateText = ""
                                    finalImageUrl = ""
                                }
                            },
                        )
                    }
                }

                // A failed submit resumes the same way but leaves translateText and finalImageUrl
                // untouched.
                override fun onFailure(call: Call, e: Exception) {
                    super.onFailure(call, e)
                    continuation.resumeWithException(e.cause ?: Throwable())
                }
            }
        )
    }

    /**
     * 通过会话ID和消息值 获取当前图片翻译的明细
     */
    fun getTranslateInfo(sessionId: String, msgId: String) {
        // The request only enqueues a callback, so the launched coroutine finishes right away and
        // all results arrive in the callback below.
        viewModelScope.launch {
            val body = JSONObject().apply {
                put("sessionId", sessionId)
                put("msgId", msgId)
            }
            ApiCaller.getInstance().callApiAsync(
                CameraConst.TRANSLATE_SCENE_GET_DETAIL,
                "POST",
                body.toJSONString(),
                object : ApiCaller.ApiCallback<JSONObject>() {
                    override fun onResponse(response: JSONObject?) {
                        super.onResponse(response)
                        // A response without data.contents returns silently, so nothing is
                        // published and the stored fields stay as they were.
                        val data = response?.getJSONObject("data")
                            ?.getJSONArray("contents") ?: return
                        // The contents are scanned in order, and the first card whose cardCode is
                        // "translate_info" wins; the return exits onResponse, so later matches are
                        // ignored.
                        data.forEachIndexed { i, _ ->
                            if (data.getJSONObject(i).getString("cardCode") == "translate_info") {
                                val content = data.getJSONObject(i)
                                    .getJSONObject("content")
                                templateJson = content?.getString("templateJson") ?: ""
                                // postValue hands the value to the main thread, while the failure
                                // path below sets value directly, which LiveData only allows on
                                // the main thread.
                                _chatTranslateData.postValue(templateJson)
                                translateText = extract(templateJson)
                                return
                            }
                        }
                    }

                    override fun onFailure(call: Call, e: Exception) {
                        super.onFailure(call, e)
                        // On failure, the error message is published and the chat template and
                        // both derived text fields are cleared.
                        _errLiveData.value = "出了点问题，请稍后再试"
                        _chatTranslateData.value = ""
                        translateText = ""
                        templateJson = ""
                    }
                }
            )
        }
    }
}
