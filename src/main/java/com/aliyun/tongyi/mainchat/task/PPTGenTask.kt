/*
 * Polls the chat-detail API for one message's PPT-generation card and reports each result to a
 * callback on the main thread. start launches a single polling coroutine on an IO scope. Each
 * round posts msgId and sessionId and reads the card's status and images. It then reports loading,
 * success or failure, and repeats every 3 seconds until a stopping state. cancel stops the
 * coroutine and notifies the callback.
 */
package com.aliyun.tongyi.mainchat.task

import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.task.model.PPTGenResp
import com.aliyun.tongyi.mainchat.task.model.PPTGenStatus
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.Constants
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PPTGenTask(
    private val msgId: String,
    private val sessionId: String,
    private var callback: PPTGenCallback? = null
) {

    companion object {
        private const val TAG = "PPTGenTask"
        private const val LOOP_INTERVAL = 3000L
    }

    private val scope = CoroutineScope(Dispatchers.IO + Job())

    private var job: kotlinx.coroutines.Job? = null

    fun start() {
        job.let {
            // A second start while polling is active does nothing; after the job finishes or is
            // cancelled, a new poll can be started.
            if (it?.isActive == true) {
                return
            }
        }
        job = scope.launch {
            pollingPPTGenTask()
        }
    }

    private suspend fun pollingPPTGenTask() {
        TLogger.debug(TAG, "pollingPPTGenTask: start")
        val body = JsonUtil.toJson(
            mapOf(
                "msgId" to msgId,
                "sessionId" to sessionId
            )
        )

        try {
            val jsonResult = ApiCaller.getInstance().callApi(Constants.API_CHAT_DETAIL, "POST", body)
            val pptgenResp = jsonResult.toJavaObject(PPTGenResp::class.java)
            // Only the first card with the PPT plugin cardCode counts; a missing card or unknown
            // status falls to the else branch and keeps polling.
            val content = pptgenResp.data?.contents?.firstOrNull {
                it.cardCode == "tongyi-plugin-ai-ppt"
            }?.content
            val obj = JsonUtil.parseObject(content ?: "")
            val status = obj?.getString("status")
            val contentImages = obj?.getJSONArray("contentImages")

            TLogger.debug(TAG, "pollingPPTGenTask: content $content")
            when (status) {
                PPTGenStatus.FINISHED.code -> {
                    withContext(Dispatchers.Main) {
                        callback?.onSuccess(content)
                    }
                    // 生成成功后, 图片不足3张时继续轮询
                    if (contentImages != null && contentImages.size < 3) {
                        delay(LOOP_INTERVAL)
                    } else {
                        return
                    }
                }
                PPTGenStatus.FAILED.code -> {
                    withContext(Dispatchers.Main) {
                       callback?.onFailure(content)
                    }
                    return
                }
                else -> {
                    withContext(Dispatchers.Main) {
                        callback?.onLoading(content)
                    }
                    delay(LOOP_INTERVAL)
                }
            }

            pollingPPTGenTask()
        } catch (_: CancellationException) {
            return
        } catch (e: Exception) {
            TLogger.debug(TAG, "\"PPTGenTask error: exception $e")
            withContext(Dispatchers.Main) {
                callback?.onFailure(JSONObject().apply {
                    put("status", PPTGenStatus.FAILED.code)
                }.toString())
            }
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
        // onCancel runs on the caller's thread and fires even if no job was running.
        callback?.onCancel()
    }
}
