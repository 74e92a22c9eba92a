/*
 * Parses a request's result into BaseAiAgentTaskData and routes each outcome to the listener
 * through a notifier Runnable posted with ThreadManager.post. Failures are also recorded through
 * AiTaskStatHelper under apiName. The response is closed in finally on every path.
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
 * 任务已读网络回调
 */
class FetchTaskReadCallback(
    private val apiName: String,
    private val listener: RequestListener,
    private val startTime: Long
) : HttpSimpleCallback() {

    override fun onFailure(request: HttpRequest?, e: HttpException?) {
        // Without an exception object, the failure is dropped without a trace.
        if (e == null) return
        ThreadManager.post(FetchTaskReadErrorNotifier(listener, e.errorCode(), e.message))
        // Transport errors carry no reqId, so the stat gets an empty string.
        AiTaskStatHelper.statRequestFailure(apiName, e.errorCode(), e.message, "")
        AiTaskStatHelper.log("request failure reqId:,errorCode:" + e.errorCode())
    }

    override fun onResponse(request: HttpRequest, response: HttpResponse?) {
        try {
            // Measured from the startTime given by the caller, before the body is read.
            AiTaskStatHelper.statRequestTime(apiName, System.currentTimeMillis() - startTime)
            if (response != null && response.isSuccessful) {
                response.string()
                val data = JSON.parseObject(response.string(), BaseAiAgentTaskData::class.java)
                // Code 2000000 is the only success value; on other codes the log line is written
                // only when reqId is present.
                if (data.code == 2000000) {
                    ThreadManager.post(FetchTaskReadSuccessNotifier(listener, data))
                } else {
                    ThreadManager.post(FetchTaskReadCodeErrorNotifier(listener, data.code, data.msg))
                    AiTaskStatHelper.statRequestFailure(apiName, data.code, data.msg, data.reqId)
                    data.reqId?.let { reqId ->
                        AiTaskStatHelper.log("request failure reqId:$reqId,errorCode:" + data.code)
                    }
                }
            } else {
                // With no response, the code is -1 and the message is "response is empty".
                val errorCode = response?.statusCode() ?: -1
                val errorMsg = response?.error()?.message ?: "response is empty"
                ThreadManager.post(FetchTaskReadStatusErrorNotifier(listener, errorCode, errorMsg))
                AiTaskStatHelper.statRequestFailure(apiName, errorCode, errorMsg, "")
                AiTaskStatHelper.log("request failure reqId:,errorCode:$errorCode")
            }
        } catch (ex: Exception) {
            // Parse failures and any other exception in the try are reported under code -2 with
            // the exception's message.
            ThreadManager.post(FetchTaskReadParseErrorNotifier(listener, -2, "Parse error: ${ex.message}"))
            AiTaskStatHelper.statRequestFailure(apiName, -2, "Parse error: ${ex.message}", "")
            AiTaskStatHelper.log("request failure reqId:,errorCode:" + -2)
        } finally {
            response?.close()
        }
    }

}
