/*
 * Polls a chat-detail API for the progress of a generated presentation tied to one message and
 * session, and reports each round to the callback on the main thread. start launches the loop on a
 * private IO scope. Each round posts the two ids, takes the content of the card whose code is the
 * PPT plugin, and reads its status. Failure ends polling. Finished also ends it once three or more
 * content images exist or no image array is present; anything else waits and polls again. cancel
 * stops the job and notifies the callback.
 */
package com.aliyun.tongyi.messagelist.task

import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.task.model.PPTGenResp
import com.aliyun.tongyi.messagelist.task.model.PPTGenStatus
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

class PPTGenTask(private val msgId: String, private val sessionId: String, var callback: PPTGenCallback? = null) {
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    private var job: Job? = null

    fun start() {
        // Ignores a second start while a poll is running; a finished or cancelled task can be
        // started again.
        if (job?.isActive == true) return
        job = scope.launch { pollingPPTGenTask() }
    }

    private suspend fun pollingPPTGenTask() {
        TLogger.debug(TAG, "pollingPPTGenTask: start")

        val params = mapOf(
            "msgId" to msgId,
            "sessionId" to sessionId
        )
        val data = JsonUtil.toJson(params)

        try {
            val resp = ApiCaller.getInstance()
                .callApi(Constants.API_CHAT_DETAIL, "POST", data)
                .toJavaObject(PPTGenResp::class.java)
            val firstContent =
                resp.data?.contents?.find { it.cardCode == "tongyi-plugin-ai-ppt" }?.content

            val content = JsonUtil.parseObject(firstContent ?: "")

            val status = content?.getString("status")
            val contentImages = content?.getJSONArray("contentImages")

            TLogger.debug(TAG, "pollingPPTGenTask: content $firstContent")

            // onSuccess can fire on several rounds while more content images arrive.
            if (status == PPTGenStatus.FINISHED.code) {
                withContext(Dispatchers.Main) {
                    callback?.onSuccess(firstContent)
                }

                // Keep polling only while fewer than 3 content images are available
                if (contentImages == null || contentImages.size >= 3) {
                    return
                }
            } else if (status == PPTGenStatus.FAILED.code) {
                withContext(Dispatchers.Main) {
                    callback?.onFailure(firstContent)
                }
                return
            } else {
                withContext(Dispatchers.Main) {
                    callback?.onLoading(firstContent)
                }
            }

            // Wait for a while before fetching the next one
            delay(LOOP_INTERVAL)
            // Each new round runs nested inside this round's try, so a later failure is handled by
            // the innermost call.
            pollingPPTGenTask()
        } catch (e: CancellationException) {
            return
        } catch (e: Exception) {
            TLogger.debug(TAG, """"PPTGenTask error: exception ${e}""")

            withContext(Dispatchers.Main) {
                val errorJson = JSONObject().apply {
                    put("status", PPTGenStatus.FAILED.code)
                }.toString()
                callback?.onFailure(errorJson)
            }
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
        // onCancel is called on the caller's thread even when no job was running.
        callback?.onCancel()
    }

    companion object {
        private const val TAG = "PPTGenTask"
        /**
         * Milliseconds between polls.
         */
        private const val LOOP_INTERVAL = 3000L
    }
}
