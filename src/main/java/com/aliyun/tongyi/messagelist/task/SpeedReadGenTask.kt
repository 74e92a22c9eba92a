/*
 * Polls a server endpoint for the state of a speed-reading generation task and reports the result
 * to a callback on the main thread. start launches one coroutine on an IO scope. pollingGenTask
 * posts the session id, task id and type, maps the returned status to a callback, and while the
 * status is loading it waits and calls itself again. cancel stops the running coroutine and tells
 * the callback.
 */
package com.aliyun.tongyi.messagelist.task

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
    var callback: SpeedReadGenCallBack? = null,
) {

    companion object {
        private const val TAG = "SpeedReadGenTask"
        /**
         * Wait between polls while the task is still loading, in milliseconds: 10000 is 10
         * seconds.
         */
        private const val LOOP_INTERVAL = 10000L
    }

    private var job: Job? = null
    /**
     * Only job is cancelled, never this scope, so start can launch a new poll after cancel.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    fun start() {
        // A second start while polling is active is ignored, and a finished or cancelled job is
        // replaced.
        job?.run {
            if (isActive) {
                return
            }
        }
        job = scope.launch {
            TLogger.debug(TAG, "job: initial start")
            pollingGenTask()
        }
    }

    private suspend fun pollingGenTask() {
        try {
            val json = JSONObject()
            json.put("sessionId", sessionId)
            json.put("taskId", taskId)
            json.put("type", "SPEED_READING")

            val request = json.toJSONString()
            TLogger.debug(TAG, "pollingTask: request $request")
            val resp = ApiCaller.getInstance()
                .callApi(Constants.API_ANSWER_TASK_STATE, "POST", request)

            val respData = resp.toJavaObject(GenWrapData::class.java)
            TLogger.debug(TAG, "pollingTask: resp ${JSON.toJSONString(resp)}")


            // 根据status逻辑
            val status = respData.data?.status
            if (status == NativeSpeedReadGenStatus.LOADING.code) {
                withContext(Dispatchers.Main) {
                    // Every loading response is reported before the next poll, so onLoading can
                    // fire many times for one task.
                    callback?.onLoading(respData.data!!)
                }
                // delay throws CancellationException once the job is cancelled, which ends the
                // loop through the first catch without a callback.
                delay(LOOP_INTERVAL)
                pollingGenTask()
                return
            } else if (status == NativeSpeedReadGenStatus.FINISHED.code) {
                withContext(Dispatchers.Main) {
                    callback?.onSuccess(respData.data ?: NativeSpeedReadResult())
                }
            } else if (status == NativeSpeedReadGenStatus.DELETED.code) {
                withContext(Dispatchers.Main) {
                    callback?.onDeleted(respData.data ?: NativeSpeedReadResult())
                }
            } else if (status == NativeSpeedReadGenStatus.FAILED.code) {
                withContext(Dispatchers.Main) {
                    callback?.onFailed(respData.data ?: NativeSpeedReadResult())
                }
            } else {
                // A null status, such as when data is missing, or any unmatched code is reported
                // as a failure exception.
                withContext(Dispatchers.Main) {
                    callback?.onFailure(Exception("GenTask error: status error - $status"))
                }
            }

        } catch (e: CancellationException) {
            // do nothing when cancelled
        } catch (e: Exception) {
            TLogger.debug(TAG, "error: exception $e")
            withContext(Dispatchers.Main) {
                callback?.onFailure(e)
            }
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
        // onCancel runs on the caller's thread and fires even when no job was running.
        callback?.onCancel()
    }
}
