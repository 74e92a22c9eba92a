/*
 * Turns each result of the task-list request into a listener callback, plus a failure stat and a
 * log line when it fails. Every branch wraps the listener in its own notifier Runnable and hands
 * it to ThreadManager.post instead of calling the listener inline. The response is closed in
 * finally whichever branch ran.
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
 * 任务列表网络回调
 */
class FetchTaskListDataCallback(
    private val apiName: String,
    private val listener: RequestListener,
    private val startTime: Long
) : HttpSimpleCallback() {

    override fun onFailure(request: HttpRequest?, e: HttpException?) {
        // A null exception leads to no notification, no stat and no log.
        if (e == null) return
        ThreadManager.post(FetchTaskListDataErrorNotifier(listener, e.errorCode(), e.message))
        AiTaskStatHelper.statRequestFailure(apiName, e.errorCode(), e.message, "")
        AiTaskStatHelper.log("request failure reqId:,errorCode:" + e.errorCode())
    }

    override fun onResponse(request: HttpRequest, response: HttpResponse?) {
        try {
            // Latency is recorded for every delivered response, success or not, but never from
            // onFailure.
            AiTaskStatHelper.statRequestTime(apiName, System.currentTimeMillis() - startTime)
            if (response != null && response.isSuccessful) {
                response.string()
                val data = JSON.parseObject(response.string(), AiAgentTaskListData::class.java)
                // Only code 2000000 counts as success; any other code reaches the listener with
                // the server's msg.
                if (data.code == 2000000) {
                    ThreadManager.post(FetchTaskListDataSuccessNotifier(listener, data))
                } else {
                    ThreadManager.post(FetchTaskListDataCodeErrorNotifier(listener, data.code, data.msg))
                    AiTaskStatHelper.statRequestFailure(apiName, data.code, data.msg, data.reqId)
                    data.reqId?.let { reqId ->
                        AiTaskStatHelper.log("request failure reqId:$reqId,errorCode:" + data.code)
                    }
                }
            } else {
                // A null response gives -1 with "response is empty"; otherwise the HTTP status
                // code is reported.
                val errorCode = response?.statusCode() ?: -1
                val errorMsg = response?.error()?.message ?: "response is empty"
                ThreadManager.post(FetchTaskListDataStatusErrorNotifier(listener, errorCode, errorMsg))
                AiTaskStatHelper.statRequestFailure(apiName, errorCode, errorMsg, "")
                AiTaskStatHelper.log("request failure reqId:,errorCode:$errorCode")
            }
        } catch (ex: Exception) {
            // Any exception thrown in the try, a malformed body included, is reported as code -2.
            ThreadManager.post(FetchTaskListDataParseErrorNotifier(listener, -2, "Parse error: ${ex.message}"))
            AiTaskStatHelper.statRequestFailure(apiName, -2, "Parse error: ${ex.message}", "")
            AiTaskStatHelper.log("request failure reqId:,errorCode:" + -2)
        } finally {
            response?.close()
        }
    }

}
