/*
 * Polls a server endpoint for the state of one document translation task and reports each result
 * to a callback on the main thread. start launches a polling coroutine on an IO scope. Each round
 * posts taskId and sessionId, then ends on FINISHED, waits and repeats on LOADING, and fails on
 * any other status or thrown exception. cancel stops the job and calls onCancel.
 */
package com.aliyun.tongyi.messagelist.task

import com.aliyun.tongyi.hybridfeed.bean.entity.NativeTranslateGenStatus
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.task.model.TranslateGenResp
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.Constants
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TranslateGenTask(private val taskId: String, private val sessionId: String, internal var callback : TranslateGenCallback? = null) {

    private var job: Job? = null
    /**
     * The scope has its own Job, and cancel only cancels the launched job, so a later start can
     * still launch on this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    fun start() {

        // Repeated start calls while a poll is running do not launch a second loop. After cancel
        // or completion, start launches a new one.
        if (job?.isActive == true) {
            return
        }
        job = scope.launch {
            pollingVideoGenTask()
        }
    }

    private suspend fun pollingVideoGenTask() {
        TLogger.debug(TAG, "pollingVideoGenTask: start")
        val params = JsonUtil.toJson(mapOf(
            "taskId" to taskId,
            "sessionId" to sessionId,
            "type" to "DOC_TRANSLATE",
        ))

        try {
            val res = ApiCaller.getInstance().callApi(
                Constants.API_ANSWER_TASK_STATE,
                "POST",
                params
            ).toJavaObject(TranslateGenResp::class.java)

            val data = res.data
            val status = data?.status

            // status is null when data is null, so that case goes to the failure branch and data!!
            // in the two named branches does not throw.
            when (status) {
                NativeTranslateGenStatus.FINISHED.code -> {
                    withContext(Dispatchers.Main) {
                        callback?.onSuccess(data!!)
                    }
                    return
                }

                NativeTranslateGenStatus.LOADING.code -> {
                    withContext(Dispatchers.Main) {
                        callback?.onLoading(data!!)
                    }
                    // delay suspends, so a cancel during the 10000 ms wait throws
                    // CancellationException, which the catch below handles.
                    delay(LOOP_INTERVAL)
                    // Each LOADING round recurses with the same params. For example, three LOADING
                    // replies and then FINISHED give three onLoading calls, then one onSuccess
                    // about 30 seconds later.
                    pollingVideoGenTask()
                }
                else -> {
                    withContext(Dispatchers.Main) {
                        callback?.onFailure(Exception("WhdTranslateGenTask error: status error - $status"))
                    }
                }
            }
        } catch (e: CancellationException) {
            // Cancelled polling ends silently; cancel() already notifies the callback.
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
        // onCancel runs on the caller's thread and is not switched to Main.
        callback?.onCancel()
    }

    companion object {
        private const val TAG = "WanxVideoGenTask"
        private const val LOOP_INTERVAL = 10000L
    }
}
