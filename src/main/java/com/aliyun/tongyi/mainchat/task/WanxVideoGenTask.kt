/*
 * Polls a server endpoint for the state of one video generation task and reports the outcome
 * through a replaceable callback. start() launches the poll on an IO coroutine scope, and each
 * poll sends the task, session and type identifiers as a JSON POST. A loading status reports
 * progress, waits, then polls again, while any other status or an error ends polling with a
 * success or failure report. Every callback except onCancel runs on the main dispatcher, and
 * cancel() stops polling from any point.
 */
package com.aliyun.tongyi.mainchat.task

import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.task.model.WanxVideoGenResp
import com.aliyun.tongyi.mainchat.task.model.WanxVideoGenStatus
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.Constants

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WanxVideoGenTask(
    private val taskId: String,
    private val sessionId: String,
    private val type: String,
    var callback: WanxVideoGenCallback? = null
) {
    private var job: Job? = null
    /**
     * The scope owns its own parent Job, and cancel() cancels only the launched child, so start()
     * can launch polling again afterwards.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + Job())

    fun start() {
        // A job that has finished or was cancelled does not block a new launch.
        if (job != null && job?.isActive == true) {
            return
        }
        job = scope.launch {
            pollingVideoGenTask()
        }
    }

    private suspend fun pollingVideoGenTask() {
        TLogger.debug(TAG, "pollingVideoGenTask: start")
        val data: Map<String, String> = mapOf(
            "taskId" to taskId,
            "sessionId" to sessionId,
            "type" to type
        )
        val body = JsonUtil.toJson(data)
        try {
            val resp: WanxVideoGenResp =
                ApiCaller.getInstance().callApi(Constants.API_ANSWER_TASK_STATE, "POST", body)
                    .toJavaObject(WanxVideoGenResp::class.java)
            if (resp.data?.status == WanxVideoGenStatus.LOADING.code) {
                withContext(Dispatchers.Main) {
                    callback?.onLoading(resp.data!!)
                }
                // Cancelling during this wait throws CancellationException, which the first catch
                // swallows, so no onFailure is reported.
                delay(LOOP_INTERVAL)
                // Polling repeats with the same body until the status leaves loading, an exception
                // occurs, or cancel() is called.
                pollingVideoGenTask()
            } else {
                if (resp.data?.status == WanxVideoGenStatus.FINISHED.code) {
                    withContext(Dispatchers.Main) {
                        callback?.onSuccess(resp.data!!)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        callback?.onFailure(
                            resp.data,
                            Exception("WanxVideoGenTask error: status error - " + resp.data?.status)
                        )
                    }
                }
            }
        } catch (e: CancellationException) {
            // 协程被取消，直接退出
        } catch (e: Exception) {
            TLogger.debug(TAG, "\"WanxVideoGenTask error: exception $e")
            withContext(Dispatchers.Main) {
                callback?.onFailure(null, e)
            }
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
        // Runs on the caller's thread, even when no job was running.
        callback?.onCancel()
    }

    companion object {
        private const val TAG = "WanxVideoGenTask"
        /**
         * Milliseconds, so 10 seconds between polls.
         */
        private const val LOOP_INTERVAL: Long = 10000
    }
}
