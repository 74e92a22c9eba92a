/*
 * Polls a task-state endpoint every ten seconds for one video generation task and reports each
 * outcome to an optional callback on the main thread. start launches a single polling coroutine;
 * each poll posts taskId, sessionId and type as JSON. A loading status triggers onLoading and
 * another poll, a finished status triggers onSuccess, and any other status or thrown exception
 * triggers onFailure. cancel stops the coroutine and reports onCancel.
 */
package com.aliyun.tongyi.messagelist.task

import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.task.model.WanxVideoGenResp
import com.aliyun.tongyi.messagelist.task.model.WanxVideoGenStatus
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.Constants
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * name: WanxVideoGenTask
 * description: 通义万相视频生成任务
 */
class WanxVideoGenTask(
    private val taskId: String,
    private val sessionId: String,
    private val type: String,
    private var callback: WanxVideoGenCallback? = null,
) {

    companion object {
        private const val TAG = "WanxVideoGenTask"

        // 轮询间隔
        private const val LOOP_INTERVAL = 10_000L
    }

    /**
     * The scope owns its own Job and is never cancelled here; only the launched job is cancelled.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    private var job: Job? = null

    fun start() {
        // Prevents a second concurrent loop while one is running; once a loop has ended, start
        // launches a fresh one.
        if (job?.isActive == true) return
        job = scope.launch {
            pollingVideoGenTask()
        }
    }

    private suspend fun pollingVideoGenTask() {
        TLogger.debug(TAG, "pollingVideoGenTask: start")
        val paramString = buildMap {
            put("taskId", taskId)
            put("sessionId", sessionId)
            put("type", type)
        }.let { JsonUtil.toJson(it) }

        // 调网关
        try {
            val resp: WanxVideoGenResp = ApiCaller.getInstance().callApi(
                Constants.API_ANSWER_TASK_STATE,
                "POST",
                paramString
            )
                .toJavaObject(WanxVideoGenResp::class.java)

            val result = resp.data
            // A null data or null status falls through to the else branch, so onFailure may
            // receive null data.
            when (result?.status) {
                WanxVideoGenStatus.LOADING.code -> {
                    withContext(Dispatchers.Main) {
                        callback?.onLoading(resp.data!!)
                    }
                    // 创建一个10s的延时器，然后再次发起轮询
                    delay(LOOP_INTERVAL)
                    // Repeats the same request after the delay, so polling continues until the
                    // status leaves the loading code.
                    pollingVideoGenTask()
                }

                WanxVideoGenStatus.FINISHED.code -> {
                    withContext(Dispatchers.Main) {
                        callback?.onSuccess(resp.data!!)
                    }
                }

                else -> {
                    withContext(Dispatchers.Main) {
                        callback?.onFailure(resp.data, Exception("WanxVideoGenTask error: status error - ${resp.data?.status}"))
                    }
                }
            }
        } catch (e: CancellationException) {
            // ignore
        } catch (e: Exception) {
            // Catches network, parsing and callback exceptions alike, each reported as onFailure
            // with null data.
            TLogger.debug(TAG, "\"WanxVideoGenTask error: exception " + e)
            withContext(Dispatchers.Main) {
                callback?.onFailure(null, e)
            }
        }
    }

    fun cancel() {
        // Clearing job lets start relaunch; onCancel is called on the caller's thread even when no
        // job was running.
        job?.cancel()
        job = null
        callback?.onCancel()
    }
}
