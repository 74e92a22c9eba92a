/*
 * Polls a task-state endpoint for one task until the task reaches a final status, and reports each
 * result to a TaskCallback on the main thread. Subclasses supply the request body through
 * getRequest. start launches pollingTask on an IO scope that this instance owns, and cancel stops
 * that job and reports onCancel. A RUNNING status calls onLoading, waits loopTime and polls again.
 * FINISHED, FAILED, any other status and any thrown exception each end polling with one callback.
 */
package com.aliyun.tongyi.mainchat.task

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.GuestCompatConstants
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import java.util.concurrent.CancellationException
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

    /**
     * An empty map makes pollingTask log an error and return without calling any callback.
     */
    abstract fun getRequest(): Map<String, String>

    interface TaskCallback<T> {
        /**
         * 轮询成功结束
         */
        fun onSuccess(responseData: T)

        /**
         * 过程中
         */
        fun onLoading(responseData: T)

        /**
         * 轮询失败结束
         */
        fun onFailure(responseData: T)

        /**
         * 轮询被取消
         */
        fun onCancel()
    }

    private var job: Job? = null
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    /**
     * 开始轮询
     */
    fun start() {
        // Stops a second poller from starting while one is running. A finished or cancelled job
        // lets start launch a fresh one.
        if (job != null && job!!.isActive) {
            return
        }
        job = scope.launch {
            pollingTask()
        }
    }

    /**
     * onCancel is called even when no job was running, so every call to cancel produces it.
     */
    fun cancel() {
        job?.cancel()
        job = null
        taskCallback.onCancel()
    }



    private suspend fun pollingTask() {
        try {
            val request = getRequest()
            if (request.isEmpty()) {
                TLogger.error(TAG, "error: getRequest() is empty")
                return
            }
            val body = ApiCaller.getInstance().callApi(
                GuestCompatConstants.urlAnswerTaskState, "POST", JsonUtil.toJson(request)
            )
            // If "data" is missing, status is null and reaches the else branch, which reports an
            // UNKNOWN failure.
            val data = body.getJSONObject("data")
            val status = data?.getString("status")
            when (status) {
                STATUS_FINISHED -> {
                    withContext(Dispatchers.Main) {
                        taskCallback.onSuccess(data)
                    }
                }

                STATUS_RUNNING -> {
                    withContext(Dispatchers.Main) {
                        taskCallback.onLoading(data)
                    }
                    // Each RUNNING response makes a nested suspend call after the delay. With the
                    // default loopTime of 10000 ms, a task that runs for one minute is polled
                    // about six times.
                    delay(loopTime)
                    pollingTask()
                }

                STATUS_FAILED -> {
                    withContext(Dispatchers.Main) {
                        taskCallback.onFailure(data)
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
        } catch (_: CancellationException) {
        } catch (e: Exception) {
            // The catch just above ignores coroutine cancellation, so a cancelled poll reports
            // nothing beyond the onCancel that cancel already sent. Any other exception becomes a
            // FAILED result that carries its message.
            TLogger.error(TAG, "error: exception $e")
            withContext(Dispatchers.Main) {
                taskCallback.onFailure(
                    JSONObject(
                        mapOf(
                            "status" to STATUS_FAILED,
                            "errorMsg" to e.message.toString()
                        )
                    )
                )
            }
        }
    }

    companion object {
        private const val TAG = "BaseTask"
        private const val STATUS_FINISHED = "FINISHED"
        private const val STATUS_RUNNING = "RUNNING"
        private const val STATUS_FAILED = "FAILED"
        private const val STATUS_UNKNOWN = "UNKNOWN"
        /**
         * Default delay between polls, in milliseconds.
         */
        private const val LOOP_INTERVAL: Long = 10000
    }
}
