/*
 * Handles the HTTP result of a task-action request by recording cost and failures through
 * AiTaskStatHelper, parsing the body into AiAgentTaskAction and reporting the outcome to a
 * RequestListener through ThreadManager.post. Each failure carries a code from one of four
 * sources: the transport error code, the HTTP status or -1, the server's code from the body, or -2
 * for an exception while handling the response.
 */
package com.alrivik.feature.aiagenttask.net

import com.alibaba.fastjson.JSON
import com.uc.base.net.unet.HttpException
import com.uc.base.net.unet.HttpRequest
import com.uc.base.net.unet.HttpResponse
import com.uc.base.net.unet.HttpSimpleCallback
import com.alrivik.feature.aiagenttask.AiTaskStatHelper
import com.ucweb.common.util.thread.ThreadManager

/**
 * 请求任务操作的回调
 **/
class FetchTaskActionCallback(
    private val actionName: String,
    private val listener: RequestListener,
    private val startTime:Long,
) : HttpSimpleCallback() {
    override fun onFailure(request: HttpRequest?, e: HttpException?) {
        // A null exception returns at once, so the listener gets no callback and no failure is
        // recorded.
        if (e == null) return
        val errorCode = e.errorCode()
        val message = e.message
        ThreadManager.post (Runnable {
            listener.onFailed(errorCode, message)
        })
        AiTaskStatHelper.statRequestFailure(actionName, errorCode, message, "")
        AiTaskStatHelper.log("request failure reqId:" + "" + ",errorCode:" +  errorCode)
    }

    override fun onResponse(
        request: HttpRequest?,
        response: HttpResponse?
    ) {
        try {
            // Cost runs from startTime, which the creator of this callback supplies, to the
            // arrival of this response. It is recorded before the status check, so unsuccessful
            // HTTP responses are timed too, while transport failures in onFailure are not.
            val cost = System.currentTimeMillis() - startTime
            AiTaskStatHelper.statRequestCost(actionName, cost)
            if (response == null || !response.isSuccessful) {
                // A null response is reported as code -1 with the message "response is empty";
                // otherwise the HTTP status code and the response's error message are used.
                val statusCode =
                    if (response != null) response!!.statusCode() else -1
                val msg = response?.error()?.message ?: "response is empty"
                ThreadManager.post (Runnable {
                    listener.onFailed(statusCode, msg)
                })
                AiTaskStatHelper.statRequestFailure(actionName, statusCode, msg, "")
                AiTaskStatHelper.log("request failure reqId:" + "" + ",errorCode:" + statusCode)
                return
            }
            response.string()
            // The body is parsed as AiAgentTaskAction and held as the BaseAiAgentTaskData type,
            // which is what the listener receives.
            val data: BaseAiAgentTaskData =
                JSON.parseObject(response.string(), AiAgentTaskAction::class.java)
            // 2000000 is the server's success code
            if (data.code != 2000000) {
                ThreadManager.post (Runnable {
                    listener.onFailed(
                        data.code,
                        data.msg
                    )
                })
                // The request id may be null. It is still passed to the statistic, but the log
                // line is written only when an id exists.
                val reqId: String? = data.reqId
                AiTaskStatHelper.statRequestFailure(actionName, data.code, data.msg, reqId)
                if (reqId != null) {
                    AiTaskStatHelper.log("request failure reqId:" + reqId + ",errorCode:" + data.code)
                }
                return
            }

            // Only a body whose code is exactly 2000000 reaches onSuccess; a code of 2000001, for
            // example, takes the failure branch above.
            ThreadManager.post (Runnable {
                listener.onSuccess(
                    data
                )
            })
        } catch (e: Exception) {
            // Any exception from the try block, including a JSON parse error, is reported as code
            // -2 with its message prefixed by "Parse error: ".
            val msg = "Parse error: " + e.message
            ThreadManager.post (Runnable {
                listener.onFailed(
                    -2, msg
                )
            })
            AiTaskStatHelper.statRequestFailure(actionName, -2, msg, "")
            AiTaskStatHelper.log("request failure reqId:" + "" + ",errorCode:" + -2)
        } finally {
            // Runs on every path, including the early returns, so the response is closed after
            // both success and failure.
            response?.close()
        }
    }
}
