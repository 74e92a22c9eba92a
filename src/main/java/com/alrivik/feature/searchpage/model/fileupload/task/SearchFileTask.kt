/*
 * Base for one step of the search file upload: execute asks requestResponse for a response,
 * records its report data, then either calls fail or passes the payload to applyData. The default
 * applyData stores the payload in respData and calls complete. Subclasses supply the request by
 * overriding requestResponse, and may override applyData to handle the payload differently.
 */
package com.alrivik.feature.searchpage.model.fileupload.task

import com.alrivik.feature.searchpage.model.fileupload.SearchFileUploadInfo
import com.alrivik.feature.searchpage.model.fileupload.http.SearchFileResp
import com.alrivik.feature.searchpage.model.fileupload.http.SearchFileRespData

abstract class SearchFileTask(
    val taskContext: SearchFileTaskContext,
    val step: Int = 0,
    /**
     * 任务名称，打点用
     */
    val taskName: String,
    maxCount: Int
) : UploadFileTask<SearchFileUploadInfo>(maxCount) {

    /**
     * 请求返回数据
     */
    var respData: SearchFileRespData? = null

    /**
     * 打点各环节参数等环节数据绑定（业务请求响应、当前任务等）
     */
    val reportParams: MutableMap<String, String> = mutableMapOf()

    /**
     * Step and task name are seeded at construction, so failure reports carry them even when no
     * response arrives.
     */
    init {
        reportParams["step"] = step.toString()
        reportParams["task_name"] = taskName
    }

    /**
     * 发起云请求
     */
    open fun requestResponse(): SearchFileResp? {
        // The base returns no response, so execute fails with code -1 unless a subclass overrides
        // this.
        return null
    }

    /**
     * 数据分发处理
     */
    open fun applyData(data: SearchFileRespData) {
        respData = data
        complete()
    }

    override fun execute() {
        val resp = requestResponse()
        if (resp == null) {
            fail("-1", "task $taskName failed: no response")
            return
        }
        // Response extras and msg are merged before the success check, so a failed response is
        // reported with them too.
        reportParams.putAll(resp.utExtraInfo)
        reportParams["error_msg"] = resp.msg

        if (!resp.isSucceed) {
            fail(resp.code, "task $taskName failed: ${resp.msg}")
            return
        }
        val data = resp.data
        if (data == null) {
            fail("-10004", "task $taskName failed: result data is null")
            return
        }
        applyData(data)
    }
}
