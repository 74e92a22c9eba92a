/*
 * Handles the HTTP result of a task summary request by parsing the body into AiAgentTaskSummary
 * and reporting success or failure to the listener through ThreadManager.post. Timing and failure
 * statistics go to AiTaskStatHelper. A failure carries one of four codes: the transport error
 * code, the HTTP status (or -1 when there is no response), the business code, or -2 when parsing
 * or handling throws.
 */
package com.alrivik.feature.aiagenttask.net

import com.alibaba.fastjson.JSON
import com.uc.base.net.unet.HttpException
import com.uc.base.net.unet.HttpRequest
import com.uc.base.net.unet.HttpResponse
import com.uc.base.net.unet.HttpSimpleCallback
import com.alrivik.feature.aiagenttask.AiTaskStatHelper
import com.ucweb.common.util.thread.ThreadManager

class TaskSummaryCallback(
    private val requestId: String,
    private val listener: RequestListener<AiAgentTaskSummary>,
    private val startTime: Long
) : HttpSimpleCallback() {

    override fun onFailure(request: HttpRequest?, e: HttpException?) {
        // A null exception produces no listener callback and no statistics.
        if (e != null) {
            val errorCode = e.errorCode()
            val message = e.message
            ThreadManager.post { listener.onFailed(errorCode, message) }
            AiTaskStatHelper.statRequestFailure(requestId, errorCode, message, "")
            AiTaskStatHelper.log("request failure reqId:,errorCode:$errorCode")
        }
    }

    override fun onResponse(request: HttpRequest?, response: HttpResponse?) {
        try {
            // Cost is measured from the start time the caller passes in, before any outcome is
            // checked, so failed responses are timed too; a start of 1000 with a current time of
            // 1250 records 250.
            val cost = System.currentTimeMillis() - this.startTime
            AiTaskStatHelper.statRequestCost(requestId, cost)

            if (response != null && response.isSuccessful) {
                response.string()
                val resp = JSON.parseObject(
                    response.string(),
                    AiAgentTaskSummary::class.java
                )
                // Only business code 2000000 counts as success. Any other value, even on an HTTP
                // success, goes to onFailed with the server's message and reqId.
                if (resp.code != 2000000) {
                    // 非业务正常返回
                    val code = resp.code
                    val msg = resp.msg
                    val reqId = resp.reqId
                    ThreadManager.post { listener.onFailed(code, msg) }
                    AiTaskStatHelper.statRequestFailure(requestId, code, msg, reqId)
                    if (reqId != null) {
                        AiTaskStatHelper.log("request failure reqId:$reqId,errorCode:$code")
                    }
                } else {
                    ThreadManager.post { listener.onSuccess(resp) }
                }
            } else {
                // 网络错误 或者服务端异常
                val code = response?.statusCode() ?: -1
                val msg = response?.error()?.message ?: "response is empty"
                ThreadManager.post { listener.onFailed(code, msg) }
                AiTaskStatHelper.statRequestFailure(requestId, code, msg, "")
                AiTaskStatHelper.log("request failure reqId:,errorCode:$code")
            }
        } catch (e: Exception) {
            // Any exception thrown while parsing or dispatching is reported with code -2.
            val parseErr = "Parse error: ${e.message}"
            ThreadManager.post(ParseErrorRunnable(listener, -2, parseErr))
            AiTaskStatHelper.statRequestFailure(requestId, -2, parseErr, "")
            AiTaskStatHelper.log("request failure reqId:" + "" + ",errorCode:" + -2)
        } finally {
            // Runs on every path, including the -2 path, so the response is closed once handling
            // ends.
            response?.close()
        }
    }
}
