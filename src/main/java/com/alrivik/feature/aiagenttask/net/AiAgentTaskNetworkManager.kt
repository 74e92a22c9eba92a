/*
 * Builds JSON request bodies for the AI agent task endpoints (action, delete, list, read, summary)
 * and sends them as signed POST requests. Each public fetch method fills a JSONObject with a
 * millisecond reqId plus its own fields, then passes it to createRequest. createRequest resolves
 * the host from CMS config, appends the signed query string from buildQueryParams and enqueues the
 * call. The response is parsed into the listener's type T, the outcome reaches the listener
 * through ThreadManager.post, and failures are also reported through AiTaskStatHelper. The object
 * keeps no mutable state, so the fetch methods can be called in any order.
 */
package com.alrivik.feature.aiagenttask.net

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.uc.base.net.unet.HttpException
import com.uc.base.net.unet.HttpRequest
import com.uc.base.net.unet.HttpResponse
import com.uc.base.net.unet.HttpSimpleCallback
import com.uc.base.net.unet.quick.Http
import com.uc.encrypt.EncryptHelper
import com.alrivik.feature.account.AccountManager
import com.alrivik.feature.aiagenttask.AiTaskStatHelper
import com.alrivik.feature.aiagenttask.cms.ServerIdConfigDataModel
import com.alrivik.feature.readingcenter.net.UrlEncodeUtils
import com.alrivik.model.UcParamExpandUtil
import com.alrivik.services.cms.CMSServiceUtil
import com.ucweb.common.util.string.Md5Utils
import com.ucweb.common.util.thread.ThreadManager
import java.util.LinkedHashMap
import java.util.UUID

object AiAgentTaskNetworkManager {

    /**
     * Passed to CMSServiceUtil.getParamConfig in createRequest as the default value for the host
     * key.
     */
    private const val DEFAULT_HOST = "https://quark-task-notify-server.bririlin.cn"

    /** 获取AI Agent Task Summary的请求路径 */
    private const val SUMMARY_PATH = "/api/v1/client/task/summary"

    /** 获取AI Agent Task List的请求路径 */
    private const val LIST_PATH = "/api/v1/client/task/list"

    /** 获取AI Task Action信息的请求路径 */
    private const val ACTION_PATH = "/api/v1/client/task/action"

    /** 删除AI Agent Task的请求路径 */
    private const val DELETE_PATH = "/api/v1/client/task/delete"

    /** AI Agent Task 已读请求的请求路径 */
    private const val READ_PATH = "/api/v1/client/task/read"

    private const val TAG = "AiAgent"

    /**
     * 获取任务行为信息
     */
    fun fetchTaskAction(
        serverId: String?,
        taskId: String?,
        action: String?,
        listener: RequestListener<in AiAgentTaskAction>
    ) {
        // reqId is the current epoch time in milliseconds, so two calls made within the same
        // millisecond send the same reqId.
        val json = JSONObject()
        json.put("serverId", serverId)
        json.put("taskId", taskId)
        json.put("reqId", System.currentTimeMillis())
        json.put("action", action)

        createRequest(ACTION_PATH, json, listener)
    }

    /**
     * 删除task
     */
    fun fetchTaskDelete(
        serverId: String?,
        taskId: String?,
        listener: RequestListener<in AiAgentTaskDelete>
    ) {
        // The delete body always wraps a single serverId/taskId pair in a one-element taskIds
        // array.
        val json = JSONObject()
        val taskIds = JSONArray()
        val taskId1 = JSONObject()
        taskId1.put("serverId", serverId)
        taskId1.put("taskId", taskId)
        taskIds.add(taskId1)
        json.put("taskIds", taskIds)
        json.put("reqId", System.currentTimeMillis())

        createRequest(DELETE_PATH, json, listener)
    }

    /**
     * 获取任务列表数据
     */
    fun fetchTaskListData(
        offset: Long?, serverIds: List<String>,
        listener: RequestListener<in AiAgentTaskListData>
    ) {
        val json = JSONObject()
        val serverIdsArray = JSONArray()
        // An empty serverIds list is sent as an empty JSON array, not left out.
        for (serverId in serverIds) {
            serverIdsArray.add(serverId)
        }
        json.put("serverIds", serverIdsArray)
        // The page size is fixed at 20, and when offset is null the key is left out entirely
        // rather than sent as null.
        json.put("limit", 20)
        if (offset != null) {
            json.put("offset", offset)
        }
        json.put("reqId", System.currentTimeMillis())

        createRequest(LIST_PATH, json, listener)
    }

    /**
     * 将任务状态改成已读
     */
    fun fetchTaskRead(
        serverId: String?, taskId: String?, taskStatus: Int,
        listener: RequestListener<in BaseAiAgentTaskData>
    ) {
        val json = JSONObject()
        json.put("serverId", serverId)
        json.put("taskId", taskId)
        json.put("reqId", System.currentTimeMillis())
        json.put("taskStatus", taskStatus)

        createRequest(READ_PATH, json, listener)
    }

    /**
     * 获取任务总结数据
     */
    fun fetchTaskSummaryData(listener: RequestListener<in AiAgentTaskSummary>) {
        val json = JSONObject()
        val serverIds = JSONArray()
        // Unlike fetchTaskListData, the server IDs come from ServerIdConfigDataModel, not from the
        // caller.
        for (serverId in ServerIdConfigDataModel.getInstance().getServerIds()) {
            serverIds.add(serverId)
        }
        json.put("serverIds", serverIds)
        json.put("reqId", System.currentTimeMillis())
        // Asks only for unread tasks, with the latest task included and results ordered by
        // creation.
        json.put("readStatus", "UNREAD")
        json.put("fetchLatestTask", 1)
        json.put("fetchOrder", "CREATE")

        createRequest(SUMMARY_PATH, json, listener)
    }

    /**
     * T must be reified so that T::class.java can name the class fastjson parses into, and only an
     * inline function can do that. The outer try catches errors raised while building the URL, the
     * query or the request, and reports them with code -3.
     */
    private inline fun <reified T : BaseAiAgentTaskData> createRequest(
        path: String,
        params: JSONObject,
        listener: RequestListener<in T>
    ) {
        try {
            // The elapsed time is taken when onResponse starts, so it covers the network round
            // trip but not the parsing.
            val startTime = System.currentTimeMillis()
            // The URL is host + path + "?" + signed query, e.g. LIST_PATH gives host +
            // "/api/v1/client/task/list?kps_wg=...&sign_wg=...".
            val url = CMSServiceUtil.getParamConfig("cms_agent_task_service_host", DEFAULT_HOST) +
                    path + "?" + buildQueryParams(path, params)

            // _sign hashes params.toJSONString(), so params must not change between
            // buildQueryParams and this line, or the body and the signature will no longer match.
            val req = Http.post(url, params.toString().toByteArray())
                .contentType("application/json")

            req.enqueue(object : HttpSimpleCallback() {
                override fun onResponse(request: HttpRequest?, response: HttpResponse?) {
                    try {
                        val costTime = System.currentTimeMillis() - startTime
                        AiTaskStatHelper.statRequestCost(path, costTime)

                        // A non-successful response reports its own status code and error message.
                        // A null response reports -1 with "response is empty".
                        if (response == null || !response.isSuccessful) {
                            val currentResponse = response
                            val statusCode = if (currentResponse != null) currentResponse.statusCode() else -1
                            val message =
                                currentResponse?.error()?.message ?: "response is empty"
                            dealWithRequestFailure(statusCode, message, "", path, listener)
                            return
                        }

                        response.string()
                        // If the body cannot be parsed, or parsing yields null so that reading
                        // code throws, control jumps to the catch below and the listener gets -2.
                        val responseData = JSON.parseObject(response.string(), T::class.java)
                        val code: Int = responseData.code
                        val msg: String? = responseData.msg
                        val reqId: String? = responseData.reqId
                        // Only server code 2000000 counts as success. An HTTP-successful reply
                        // with any other code goes to onFailed with the server's code and msg.
                        if (code == 2000000) {
                            ThreadManager.post(Runnable {
                                listener.onSuccess(responseData!!)
                            })
                        } else {
                            ThreadManager.post(Runnable {
                                listener.onFailed(code, msg)
                            })
                            AiTaskStatHelper.statRequestFailure(path, code, msg, reqId)
                            // The log line is written only when the server returned a reqId.
                            reqId?.let {
                                AiTaskStatHelper.recordLog("request failure reqId:$reqId,errorCode:$code")
                            }
                        }
                    } catch (e: Exception) {
                        // Code -2 marks any exception thrown while handling a received response.
                        val errorMsg = "Parse error: ${e.message}"
                        ThreadManager.post(Runnable {
                            listener.onFailed(-2, errorMsg)
                        })
                        AiTaskStatHelper.statRequestFailure(path, -2, errorMsg, "")
                        AiTaskStatHelper.recordLog("request failure reqId:,errorCode:${-2}")
                    } finally {
                        // The finally block also runs on the early return above, so the response
                        // is closed on every path that reaches onResponse.
                        response?.close()
                    }
                }

                override fun onFailure(
                    request: HttpRequest?,
                    it: HttpException?
                ) {
                    it?.let {
                        // Transport failures pass the exception's own errorCode and message to the
                        // listener and to the statistics.
                        val errorCode = it.errorCode()
                        val errorMsg = it.message
                        ThreadManager.post(Runnable {
                            listener.onFailed(errorCode, errorMsg)
                        })
                        AiTaskStatHelper.statRequestFailure(path, errorCode, errorMsg, "")
                        AiTaskStatHelper.recordLog("request failure reqId:,errorCode:${errorCode}")
                    }
                }
            })
        } catch (e: Exception) {
            val errorMsg = "JSON error: ${e.message}"
            ThreadManager.post(Runnable {
                listener.onFailed(-3, errorMsg)
            })
            AiTaskStatHelper.statRequestFailure(path, -3, errorMsg, "")
            AiTaskStatHelper.recordLog("request failure reqId:,errorCode:${-3}")
        }
    }

    /**
     * Shared failure path for HTTP-level errors. It posts onFailed to the listener, records the
     * statistic and writes a log line when requestId is not null.
     */
    private inline fun <T : BaseAiAgentTaskData> dealWithRequestFailure(
        code: Int, msg: String?,
        requestId: String?, path: String, callback: RequestListener<in T>
    ) {
        ThreadManager.post(Runnable {
            callback.onFailed(code, msg)
        })
        AiTaskStatHelper.statRequestFailure(path, code, msg, requestId)
        requestId?.let { AiTaskStatHelper.recordLog("request failure reqId:$requestId,errorCode:$code") }
    }

    private fun buildQueryParams(path: String, json: JSONObject): String {
        val params: MutableMap<String, String?> = LinkedHashMap()
        val time = System.currentTimeMillis()
        // The nonce is a name-based UUID built from the millisecond time string, so the same time
        // always gives the same nonce.
        val nonce = UUID.nameUUIDFromBytes(
            time.toString().toByteArray()
        ).toString()
        // ts is read from the clock a second time, so it can differ from time. vcode and sign_wg
        // use ts, while _ts and _sign use time.
        val ts = System.currentTimeMillis().toString()
        val kpsWg = AccountManager.getInstance().createKpsWg()
        val signWg = AccountManager.getInstance().createSignWg(ts)
        params["kps_wg"] = UrlEncodeUtils.encode(kpsWg)
        params["sign_wg"] = UrlEncodeUtils.encode(signWg)
        params["vcode"] = UrlEncodeUtils.encode(ts)
        params["_nonce"] = nonce
        params["_ts"] = time.toString()
        // _sign is the URL-encoded EncryptHelper.encrypt of md5("POST" + path + md5(body) + time +
        // nonce). For READ_PATH with time 1000, the hashed text is "POST/api/v1/client/task/read"
        // + md5(body) + "1000" + nonce.
        params["_sign"] = UrlEncodeUtils.encode(
            EncryptHelper.encrypt(
                Md5Utils.getMd5(
                    "POST" + path + Md5Utils.getMd5(json.toJSONString()) + time + nonce
                )
            )
        )
        params["uc_param_str"] = "utfrve"
        // Entries with null values are dropped, and the rest are joined with "&" in the order they
        // were inserted, since the map is a LinkedHashMap.
        val encodeParams = params.filterValues { it != null }.entries
            .map { "${it.key}=${it.value}" }
            .joinToString("&")

        return UcParamExpandUtil.expandUCParam(encodeParams, false, true)
    }
}
