/*
 * Batches recommendation exposure logs in a synchronized in-memory list and posts them as JSON to
 * the recommend upload endpoint, while click logs are sent at once. Exposures are flushed in
 * groups of 20 on an IO coroutine scope, and whatever remains is flushed when the close upload is
 * called. Every network result is only logged.
 */
package com.aliyun.tongyi.discovery

import com.aliyun.tongyi.beans.RecommendTraceBean
import com.aliyun.tongyi.discovery.old.DiscoveryConst
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.kit.utils.TLogger
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Call
import java.util.Collections

object RecommendTraceHelper {

    private const val TAG = "RecommendTrace:"
    private val traceBuffer = Collections.synchronizedList(mutableListOf<RecommendTraceBean>())
    private const val UP_LOAD_COUNT = 20
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later logs still run on
     * it.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob() + CoroutineName(TAG))

    @JvmStatic
    fun addExposureLog(data: RecommendTraceBean?) {
        if (data == null) return
        scope.launch {
            traceBuffer.add(data)
            // The size is checked again inside the lock because another coroutine may have flushed
            // between the first check and taking the lock. For example, with 21 entries the first
            // 20 are sent and removed, and one stays for the next batch.
            if (traceBuffer.size >= UP_LOAD_COUNT) {
                synchronized(traceBuffer) {
                    if (traceBuffer.size >= UP_LOAD_COUNT) {
                        val logsFirst20 = traceBuffer.take(UP_LOAD_COUNT)
                        // The request is only queued asynchronously, so the entries are removed
                        // right after without waiting for a reply. A failed upload is logged, and
                        // those entries are not put back.
                        callNetwork(logsFirst20, "addExposureLog")
                        traceBuffer.subList(0, UP_LOAD_COUNT).clear()
                    }
                }
            }
        }
    }

    @JvmStatic
    fun uploadAllExposureLogsOnClose() {
        // Returns without launching when the buffer is empty. Copying and clearing under one lock
        // means entries added afterwards wait for the next flush.
        if (traceBuffer.isEmpty()) return
        scope.launch {
            var logs: List<RecommendTraceBean> = synchronized(traceBuffer) {
                var copied = traceBuffer.toList()
                traceBuffer.clear()
                return@synchronized copied
            }
            if (logs.isNotEmpty()) {
                callNetwork(logs, "uploadAllExposureLogsOnClose")
            }
        }
    }

    @JvmStatic
    fun uploadClickLog(log: RecommendTraceBean?) {
        // Click logs skip the buffer and go out as a one-item list straight from the caller's
        // thread.
        if (log == null) return
        val logs = arrayListOf(log)
        callNetwork(logs, "uploadClickLog")
    }

    /**
     * Wraps the list so the JSON body is an object with a logs field.
     */
    data class TraceRequest(var logs: List<RecommendTraceBean>)
    private fun callNetwork(logs: List<RecommendTraceBean>, message: String? = null) {
        ApiCaller.getInstance().callApiAsync(DiscoveryConst.URL_AGENT_RECOMMEND_UPLOAD,
            "POST",
            JsonUtil.toJson(TraceRequest(logs)),
            object : ApiCaller.ApiCallback<CommonResult<String>>() {
                override fun onResponse(response: CommonResult<String>) {
                    // message names the calling method, so each log line shows which path sent the
                    // batch.
                    TLogger.info(TAG, "$message, onResponse: $response, logsSize: ${logs.size}")
                }
                override fun onFailure(call: Call?, e: Exception?) {
                    TLogger.error(TAG, "$message, onFailure: $e, logsSize: ${logs.size}")
                }
            })
    }

}
