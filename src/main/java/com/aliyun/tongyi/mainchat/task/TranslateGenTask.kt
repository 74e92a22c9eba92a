/*
 * Polls a task-state endpoint for a document translation task and reports the result to a callback
 * on the main thread. start() launches one polling coroutine on an IO scope unless one is already
 * active. Each round posts the task id, session id and type, and a loading status triggers
 * onLoading, a ten-second wait and another round. A finished status ends with onSuccess, and any
 * other status (including a missing one) or an exception ends with onFailure. cancel() stops the
 * job and calls onCancel itself.
 */
package com.aliyun.tongyi.mainchat.task

import com.aliyun.tongyi.hybridfeed.bean.entity.NativeTranslateGenStatus
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.task.model.TranslateGenResp
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.Constants
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TranslateGenTask(private val taskId: String, private val sessionId: String, var callback: TranslateGenCallback? = null) {
    companion object {
        private const val TAG = "WanxVideoGenTask"
        /**
         * Milliseconds to wait between polls while the status stays loading.
         */
        private const val LOOP_INTERVAL = 10000L
    }

    private val scope = CoroutineScope(Dispatchers.IO + Job())
    private var job: Job? = null

    fun start() {
        // Keeps a second poller from starting alongside a running one; once the job has finished
        // or been cancelled, start() can launch again.
        if (job?.isActive == true) {
            return
        }
        job = scope.launch {
            pollingVideoGenTask()
        }
    }

    private suspend fun pollingVideoGenTask() {
        TLogger.debug(TAG, "pollingVideoGenTask: start")
        val param = mapOf("taskId" to taskId, "sessionId" to sessionId, "type" to "DOC_TRANSLATE")
        val paramStr = JsonUtil.toJson(param)
        try {
            val response = ApiCaller.getInstance().callApi(Constants.API_ANSWER_TASK_STATE, "POST", paramStr).toJavaObject(TranslateGenResp::class.java)
            val status = response.data?.status
            if (status == NativeTranslateGenStatus.LOADING.code) {
                withContext(Dispatchers.Main) {
                    callback?.onLoading(response.data!!)
                }
                delay(LOOP_INTERVAL)
                // Each loading round polls again through a nested call rather than a loop, and the
                // delay before it is where a cancel takes effect.
                pollingVideoGenTask()
            } else if (status == NativeTranslateGenStatus.FINISHED.code) {
                withContext(Dispatchers.Main) {
                    callback?.onSuccess(response.data!!)
                }
            } else {
                withContext(Dispatchers.Main) {
                    callback?.onFailure(Exception("WhdTranslateGenTask error: status error - $status"))
                }
            }
        } catch (e: CancellationException) {
            // Cancelled polling ends silently; cancel() already notifies the callback
            return
        } catch (e: Exception) {
            TLogger.debug(TAG, "\"WhdTranslateGenTask error: exception $e")
            withContext(Dispatchers.Main) {
                callback?.onFailure(e)
            }
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
        // onCancel runs on the caller's thread rather than the main dispatcher, and it fires even
        // when no job was running.
        callback?.onCancel()
    }

}
