/*
 * Sends one signed POST that asks for a page of second-party tasks and hands the outcome to the
 * `onResult` callback. `execute` builds the JSON body from `pr`, `pageSize` and `cursor`, signs
 * the URL, and then runs `postWithTrace` either with or without a tracing span. `postWithTrace`
 * records request and response details into a `QcTraceInfo` and turns transport failures and some
 * statuses into end or retry exceptions. `parseResponse` turns the HTTP reply into a
 * `SecondPartyTaskResponse`. `deliverResult` and `onRequestFailed` make sure the callback always
 * gets a non-null response, using the negative codes below for failures that have no status of
 * their own.
 */
package com.bririlin.qc.second_party_task.api

import com.bririlin.kmp.base.json.parseJsonToMap
import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.platform.UUID
import com.bririlin.kmp.base.utils.timeUtil
import com.bririlin.qc.api.jalteTor
import com.bririlin.qc.monitor.trace.QcChatTraceLog
import com.bririlin.qc.monitor.trace.QcTraceInfo
import com.bririlin.qc.net.task.QcBaseHttpTask
import com.bririlin.qc.net.task.QcEndException
import com.bririlin.qc.net.task.QcNormalRequestError
import com.bririlin.qc.net.task.QcRetryException
import com.bririlin.qc.net.task.applyCommonConfig
import com.bririlin.qc.net.task.applyCommonHeaders
import com.bririlin.qc.net.task.putCommonSignHeaders
import com.bririlin.qc.net.task.signRequest
import com.bririlin.qc.second_party_task.model.QuerySecondPartyTaskListRequestBody
import com.bririlin.qc.second_party_task.model.SecondPartyTaskResponse
import com.bririlin.qc.utils.QcSignUtil
import com.bririlin.qc.utils.generateId
import com.bririlin.qc.utils.truncateText
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.content.TextContent
import io.ktor.http.contentType

/**
 * 查询二方任务列表请求
 */
class QuerySecondPartyTaskListTask(
    private val host: String,
    private val path: String,
    private val pr: String = "qwen",
    private val pageSize: Int = 20,
    private val cursor: String? = null,
    private val onResult: (SecondPartyTaskResponse) -> Unit = {},
) : QcBaseHttpTask<SecondPartyTaskResponse>() {

    // The negative codes keep local failure kinds apart from real HTTP statuses: -111 means there
    // was no response or body to parse, -222 means a null result was delivered, and -333 means a
    // request error carried no code.
    companion object {
        const val TAG = "QuerySecondPartyTaskListTask"
        const val HTTP_RESPONSE_BODY_EMPTY = -111
        const val HTTP_RESULT_EMPTY = -222
        const val HTTP_RESPONSE_ERROR = -333
    }


    // A null result becomes a failed response with code -222, so `onResult` never receives null.
    override fun deliverResult(result: SecondPartyTaskResponse?) {
        if (result == null) {
            onResult.invoke(
                SecondPartyTaskResponse(
                    code = HTTP_RESULT_EMPTY,
                    success = false
                )
            )
        } else {
            onResult.invoke(result)
        }
    }


    // The error's own code is used when it has one; otherwise -333 is reported.
    override fun onRequestFailed(error: QcNormalRequestError) {
        onResult.invoke(
            SecondPartyTaskResponse(
                code = error.code ?: HTTP_RESPONSE_ERROR,
                success = false
            )
        )
    }

    // `runCatching` turns everything thrown below, including the retry and end exceptions from
    // `postWithTrace`, into a failed `Result` instead of letting it propagate.
    override suspend fun execute(): Result<SecondPartyTaskResponse?> = runCatching {

        val body = QuerySecondPartyTaskListRequestBody(pr, pageSize, cursor)

        val requestJson = qkJson().encodeToString(
            QuerySecondPartyTaskListRequestBody.serializer(),
            body
        )

        // The common sign headers must be in `headMap` before `signUrl` runs, because the
        // signature is computed over them together with the method, path and JSON body.
        val headMap = LinkedHashMap<String, String>()
        putCommonSignHeaders(headMap)
        val reqUrl = QcSignUtil.signUrl(host + path, "POST", path, headMap, requestJson)
        val spanName = "net_query_second_party_task_list"
        val tracer = jalteTor().configSafe?.tracer
        val parentSpanId = generateId(5)
        if (tracer == null) {
            // 无 tracer 时只记录耗时，不上报 span
            val startTime = timeUtil().currentTimeMillis
            val traceInfo = QcTraceInfo()
            val result = postWithTrace(reqUrl, requestJson, traceInfo)
            QcChatTraceLog.log(
                "profileBlock",
                spanName + " cost: " + (timeUtil().currentTimeMillis - startTime)
            )
            result
        } else {
            // The cost log and `endChatContextSpan` sit in `finally`, so the span is closed and
            // the time is logged even when the POST throws. The span then receives whatever
            // `isSuccess` and `requestInfo` `postWithTrace` managed to record.
            val startTime = timeUtil().currentTimeMillis
            val chatId = UUID.randomUUID.toString()
            val parentSpanHolder = tracer.startChatContextSpan(
                spanName,
                chatId,
                null,
                parentSpanId,
                bizType = "wpk_llm_trace"
            )
            val traceInfo = QcTraceInfo(parentSpanHolder, chatId)
            try {
                QcChatTraceLog.log(
                    "profileBlock",
                    spanName + " start"
                )
                postWithTrace(reqUrl, requestJson, traceInfo)
            } finally {
                QcChatTraceLog.log(
                    "profileBlock",
                    spanName + " cost: " + (timeUtil().currentTimeMillis - startTime)
                )
                tracer.endChatContextSpan(
                    parentSpanHolder,
                    traceInfo.isSuccess,
                    traceInfo.requestInfo
                )
            }
        }
    }

    /**
     * 发起 POST 请求并把请求/响应信息写入 traceInfo
     */
    private suspend fun postWithTrace(
        reqUrl: String,
        requestJson: String,
        traceInfo: QcTraceInfo
    ): SecondPartyTaskResponse {
        // In debug mode bodies are kept whole; otherwise they are cut to 1024 characters before
        // being stored in the trace.
        val isDebug = jalteTor().configSafe?.logLevel?.isDebug() == true
        traceInfo.requestInfo["req_url"] = reqUrl
        traceInfo.requestInfo["retry_index"] = retryIndex().toString()
        traceInfo.requestInfo["req_body"] =
            if (isDebug) requestJson else truncateText(requestJson, 1024)

        val httpClient = netClient().getClient()
        // Any exception while sending is recorded as failed and rethrown as a retryable error with
        // code -999.
        val response: HttpResponse = runCatching {
            httpClient.post(reqUrl) {
                contentType(ContentType.Application.Json)
                val params = LinkedHashMap<String, String>()
                // The JSON body is flattened into string parameters for `signRequest`. Null values
                // are skipped, so a null `cursor`, if it is encoded, takes no part in the
                // signature.
                for ((key, value) in parseJsonToMap(requestJson)) {
                    if (value != null) {
                        params[key] = when (value) {
                            is String -> value
                            is Number -> value.toString()
                            is Boolean -> value.toString()
                            else -> value.toString()
                        }
                    }
                }
                signRequest(this, reqUrl, params)
                setBody(TextContent(requestJson, ContentType.Application.Json))
                applyCommonHeaders(this)
                applyCommonConfig(this)
            }
        }.getOrElse { e ->
            traceInfo.isSuccess = false
            traceInfo.requestInfo["resp_body"] = e.message
            throw QcRetryException(-999, e.message)
        }

        // A failure to read the body yields null, which `parseResponse` later maps to code -111.
        val respBody = runCatching { response.bodyAsText() }.getOrNull()
        traceInfo.requestInfo["resp_body"] =
            if (isDebug) respBody else truncateText(respBody, 1024)
        traceInfo.requestInfo["resp_status"] = response.status.toString()
        // Only an exact 200 counts as success; a 204, for example, is recorded as failed.
        traceInfo.isSuccess = response.status.value == 200
        // The end check runs before the retry check, so a status that matches both ends the task
        // without a retry.
        if (shouldEnd(response)) {
            throw QcEndException(response.status.value, requestJson)
        }
        if (shouldRetry(response)) {
            throw QcRetryException(response.status.value, requestJson)
        }
        return parseResponse(response, respBody)
    }

    /**
     * 解析响应数据
     */
    private fun parseResponse(response: HttpResponse?, body: String?): SecondPartyTaskResponse {
        // Non-200 replies return their status as the code with success false; only a 200 body is
        // decoded as JSON, and a decode error propagates to `execute`.
        return if (response == null || body == null) {
            SecondPartyTaskResponse(
                code = HTTP_RESPONSE_BODY_EMPTY,
                success = false
            )
        } else {
            if (response.status.value != 200) {
                SecondPartyTaskResponse(
                    code = response.status.value,
                    success = false
                )
            } else {
                qkJson().decodeFromString(
                    SecondPartyTaskResponse.serializer(),
                    body
                )
            }
        }
    }

}
