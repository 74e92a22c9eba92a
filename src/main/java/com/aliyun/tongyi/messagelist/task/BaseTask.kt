/*
 * Polls a task-state endpoint from a background IO scope and reports each result to a callback on
 * the main thread. start launches one polling coroutine. Each round POSTs the subclass's request
 * as JSON. A RUNNING status reports loading, waits loopTime and polls again. FINISHED or FAILED
 * end the loop with success or failure. Any other status, or an exception, becomes a synthetic
 * failure object, and cancel stops the job and reports onCancel.
 */
package com.aliyun.tongyi.messagelist.task

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.GuestCompatConstants
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseTask(
    val taskId: String,
    val sessionId: String,
    val taskCallback: TaskCallback<JSONObject>,
    val loopTime: Long = LOOP_INTERVAL,
) {
    companion object {
        /**
         * Default wait between polls, in milliseconds (10 s).
         */
        private const val LOOP_INTERVAL = 10000L
        private const val STATUS_RUNNING = "RUNNING"
        private const val STATUS_FINISHED = "FINISHED"
        private const val STATUS_FAILED = "FAILED"
        private const val STATUS_UNKNOWN = "UNKNOWN"

    }

    interface TaskCallback<T> {
        fun onSuccess(responseData: T)
        fun onFailure(responseData: T)
        fun onLoading(responseData: T)
        fun onCancel()
    }

    /**
     * The scope's own Job is never cancelled here; cancel stops only the child job, so start can
     * launch again later.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())
    private var job: Job? = null

    abstract val request : Map<String, String>

    abstract val tag: String

    public fun start() {
        TLogger.debug(tag,"start")
        // Only one poll runs at a time; a completed or cancelled job lets start launch a fresh
        // one.
        if (job?.isActive == true) {
            TLogger.debug(tag,"job is active")
            return
        }

        job = scope.launch {
            pollingTask()
        }
    }

    public fun cancel() {
        TLogger.debug(tag,"cancel")
        job?.cancel()
        job = null
        // Fires even when no job was running.
        taskCallback.onCancel()
    }

    private suspend fun pollingTask() {
        try {
            TLogger.debug(tag,"pollingTask")
            // Read once per round so the emptiness check and the call use the same map.
            val request = request
            // An empty request ends polling without any callback.
            if (request.isEmpty()) {
                TLogger.error(tag,"error: getRequest() is empty")
                return
            }
            val response =
                ApiCaller.getInstance().callApi(
                    GuestCompatConstants.urlAnswerTaskState,
                    "POST",
                    JsonUtil.toJson(request)
                )

            TLogger.debug(tag,"callApi: $response")
            val responseData = response.getJSONObject("data")
            // A missing data object gives a null status, which falls to the else branch.
            val status = responseData?.getString("status")

            when (status) {
                STATUS_RUNNING -> {
                    withContext(Dispatchers.Main) {
                        taskCallback.onLoading(responseData)
                    }
                    delay(loopTime)
                    // Each RUNNING round recurses, so polling lasts until a terminal status, an
                    // error or cancellation, which is usually seen during delay.
                    pollingTask()
                }

                STATUS_FINISHED -> {
                    // 请求成功，处理数据
                    withContext(Dispatchers.Main) {
                        taskCallback.onSuccess(responseData)
                    }
                }

                STATUS_FAILED -> {
                    withContext(Dispatchers.Main) {
                        taskCallback.onFailure(responseData)
                    }
                }

                else -> {
                    withContext(Dispatchers.Main) {
                        taskCallback.onFailure(
                            JSONObject(
                                mapOf(
                                    "status" to STATUS_UNKNOWN,
                                    "errorMsg" to "status not support"
                                )
                            )
                        )
                    }
                }
            }
        } catch (e: CancellationException) {
            // Caught before Exception so cancellation is not reported as a failure; cancel already
            // sent onCancel.
            TLogger.error(tag,"error: CancellationException")
        } catch (e: Exception) {
            // 请求失败，处理错误
            TLogger.error(tag,"error: exception $e")
            // 切换到主线程处理异常
            withContext(Dispatchers.Main) {
                // A null exception message becomes the text "null".
                taskCallback.onFailure(JSONObject(mapOf(
                    "status" to STATUS_FAILED,
                    "errorMsg" to e.message.toString()
                )))
            }
        }
    }
}
