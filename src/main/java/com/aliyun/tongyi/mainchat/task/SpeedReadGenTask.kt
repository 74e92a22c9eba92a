/*
 * Polls a server endpoint for the state of a speed-reading generation task and reports each state
 * to a callback on the main thread. start launches a coroutine on an IO scope that posts
 * sessionId, taskId and a fixed type, parses the reply into a wrapper and branches on its status
 * code. A loading status reports progress, waits and polls again; finished, deleted, failed and
 * unknown statuses each report once and end the loop. cancel stops the coroutine and notifies the
 * callback, and errors other than cancellation reach onFailure.
 */
package com.aliyun.tongyi.mainchat.task

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.entity.GenWrapData
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSpeedReadGenStatus
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSpeedReadResult
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.Constants
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SpeedReadGenTask(
    private val sessionId: String,
    private val taskId: String,
    private var callback: SpeedReadGenCallBack? = null
) {
    private var job: Job? = null
    /**
     * The scope owns its own parent Job, and cancel only cancels the child job, so start can
     * launch a new loop afterwards.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    companion object {
        private const val TAG = "SpeedReadGenTask"
        // Wait between polls in milliseconds, 10000 being ten seconds.
        private const val LOOP_INTERVAL = 10000L
    }

    fun start() {
        // Prevents two polling loops at once; after cancel clears job, start launches again.
        if (job?.isActive == true) return

        job = scope.launch {
            TLogger.debug(TAG, "job: initial start")
            pollingGenTask()
        }
    }

    private suspend fun pollingGenTask(
    ) {
        try {
            val request = JSONObject()
            request["sessionId"] = sessionId
            request["taskId"] = taskId
            request["type"] = "SPEED_READING"
            val requestJson = request.toJSONString()

            TLogger.debug(TAG, "pollingTask: request $requestJson")

            val jsonResp = ApiCaller.getInstance().callApi(
                Constants.API_ANSWER_TASK_STATE,
                "POST",
                requestJson
            )
            val resp = jsonResp.toJavaObject(GenWrapData::class.java);

            TLogger.debug(TAG, "pollingTask: resp ${JSON.toJSONString(jsonResp)}")

            // 根据status分发回调,未知状态回调onFailure
            when (resp.data?.status) {
                NativeSpeedReadGenStatus.LOADING.code -> {
                    // 回调 loading
                    withContext(Dispatchers.Main) {
                        callback?.onLoading(resp.data!!)
                    }
                    // 轮询
                    delay(LOOP_INTERVAL)
                    // The delay above is cancellable, so cancelling during the wait throws
                    // CancellationException, which the catch below swallows without any callback.
                    pollingGenTask()
                }
                NativeSpeedReadGenStatus.FINISHED.code -> {
                    // 完成, 回调 finished
                    withContext(Dispatchers.Main) {
                        // An empty result is passed if data is missing, so the callback never gets
                        // null.
                        callback?.onSuccess(resp.data ?: NativeSpeedReadResult())
                    }
                    return
                }
                NativeSpeedReadGenStatus.DELETED.code -> {
                    // 删除, 回调 deleted
                    withContext(Dispatchers.Main) {
                        callback?.onDeleted(resp.data ?: NativeSpeedReadResult())
                    }
                    return
                }
                NativeSpeedReadGenStatus.FAILED.code -> {
                    // 报错, 回调 failed
                    withContext(Dispatchers.Main) {
                        callback?.onFailed(resp.data ?: NativeSpeedReadResult())
                    }
                    return
                }
                else -> {
                    // 未知状态,返回错误
                    withContext(Dispatchers.Main) {
                        // For example, a reply with no data yields a message ending in "null".
                        callback?.onFailure(Exception("GenTask error: status error - ${resp.data?.status}"))
                    }
                    return
                }
            }
        } catch (e: CancellationException) {
            // 忽略cancel异常
        } catch (e: Exception) {
            // Network, parsing and callback errors all end polling here.
            TLogger.debug(TAG, "error: exception $e")
            withContext(Dispatchers.Main) {
                callback?.onFailure(e)
            }
        }
    }

    fun cancel() {
        // Runs on the caller's thread, and onCancel fires even when no job was started.
        job?.cancel()
        job = null
        callback?.onCancel()
    }
}
