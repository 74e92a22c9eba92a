/*
 * Submits an image stylization request, then polls a status endpoint about once per second until
 * the job finishes, fails or is cancelled, and reports each outcome through the callback. start
 * posts the generate request, and its response stores taskId and triggers pollFilterCheck, which
 * reschedules itself on the main looper while the status is 1. setCallback should be called before
 * start, because results go only through the callback field and nothing is reported while it is
 * null. cancel only sets a flag that the next poll reads.
 */
package com.aliyun.tongyi.airetouch.task

import com.aliyun.tongyi.airetouch.AIRetouchConst
import com.aliyun.tongyi.airetouch.entity.ImageFilterCheckResp
import com.aliyun.tongyi.airetouch.entity.ImageFilterGenResp
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller

/**
 * 生成图片任务
 */

class ImageFilterGenerateTask {
    companion object {
        private const val TAG = "ImageFilterGenerateTask"
        private const val STATUS_GENERATING = 1 // 任务生成中
        private const val STATUS_FINISHED = 2 // 任务结束
        private const val LOOP_INTERVAL = 1000L // 轮询间隔时间
    }

    private var taskId: String? = null
    private var callback: ImageFilterGenerateCallback? = null
    private var isCanceled = false

    fun getTaskId(): String? {
        return taskId
    }

    /**
     * 设置回调
     */
    fun setCallback(callback: ImageFilterGenerateCallback) {
        this.callback = callback
    }

    /**
     * 开始任务
     */
    fun start(imageUrl: String, lora: String) {
        requestFilter(imageUrl, lora)
    }

    /**
     * 请求生成图片
     */
    private fun requestFilter(imageUrl: String, lora: String) {
        val params = mapOf(
            "callerId" to "YOUR_CALLER_ID",
            "platform" to "app",
            "taskInput" to mapOf(
                "originUrl" to imageUrl,
                "lora" to lora
            ),
            "taskSource" to "qianwen",
            "taskType" to "image_stylization_filter_quark",
            "userAgent" to "qwen_serving"
        )

        val api = AIRetouchConst.API_IMAGE_FILTER_GENERATE
        val json = JsonUtil.toJson(params)
        val callApiCallback = object : ApiCaller.ApiCallback<ImageFilterGenResp>() {

            override fun onResponse(response: ImageFilterGenResp) {
                // taskId is stored before polling because pollFilterCheck reads the field, and a
                // null id in the response is reported there as a failure.
                taskId = response.taskId
                pollFilterCheck()
            }

            override fun onFailure(call: okhttp3.Call, e: Exception) {
                callback?.onFailure(e)
            }
        }
        ApiCaller.getInstance().callApiAsync(api, "POST", json, callApiCallback)
    }

    /**
     * 轮询请求生成图片
     */
    private fun pollFilterCheck() {
        // Copies the field into a local so the null check below lets it be used as a non-null
        // String.
        val taskId = taskId
        // Cancellation is checked before the id, so a cancelled task reports onCancel even without
        // an id. A cancel made while a request is in flight is only seen when the next poll
        // starts.
        if (isCanceled) {
            callback?.onCancel()
            return
        }
        if (taskId == null) {
            callback?.onFailure(Exception("image filter generate error: taskId is null"))
            return
        }

        val params = mapOf(
            "callerId" to "YOUR_CALLER_ID",
            "taskId" to taskId,
            "bizCode" to "wanx"
        )

        val api = AIRetouchConst.API_IMAGE_FILTER_CHECK
        val json = JsonUtil.toJson(params)
        val callApiCallback = object : ApiCaller.ApiCallback<ImageFilterCheckResp>() {

            override fun onResponse(response: ImageFilterCheckResp) {
                TLogger.info(TAG, "pollFilterCheck: ${JsonUtil.toJson(response)}")

                val data = response.data
                // For example, status 1 schedules another poll after 1000 ms, and status 2
                // succeeds with the first result's URL. Null data or any other status fails with
                // that status in the message.
                when (data?.status) {
                    STATUS_GENERATING -> {
                        MainLooper.getInstance().postDelayed({
                            pollFilterCheck()
                        }, LOOP_INTERVAL)
                    }
                    STATUS_FINISHED -> {
                        // Only the first taskResult entry is used. An empty list, a null entry or
                        // an empty URL all end in onFailure.
                        val downloadUrl = data?.taskResult?.getOrNull(0)?.downloadUrl
                        if (!downloadUrl.isNullOrEmpty()) {
                            callback?.onSuccess(downloadUrl)
                        } else {
                            callback?.onFailure(Exception("image filter check error: not found downloadUrl"))
                        }
                    }
                    else -> {
                        TLogger.info(TAG, "pollFilterCheck: status error")
                        callback?.onFailure(Exception("image filter check error: status error - ${data?.status}"))
                    }
                }
            }

            override fun onFailure(call: okhttp3.Call, e: Exception) {
                TLogger.info(TAG, "image filter check error: onFailure - $e")
                callback?.onFailure(e)
            }
        }

        ApiCaller.getInstance().callApiAsync(api, "POST", json, callApiCallback)
    }

    /**
     * Aborts no request. The next pollFilterCheck sees the flag and calls onCancel instead of
     * sending a request.
     */
    fun cancel() {
        isCanceled = true
    }
}
