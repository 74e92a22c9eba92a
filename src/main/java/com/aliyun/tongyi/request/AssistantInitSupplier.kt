/*
 * Fetches the top assistant for the index page as a Supplier, so callers get a RequestResult
 * tagged with the assistant URL whether or not the call ran.
 */
package com.aliyun.tongyi.request

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.beans.AssistantBean
import com.aliyun.tongyi.beans.AssistantResponse
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.utils.AppEnvModeUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.utils.TimeUtils
import java.util.function.Supplier

class AssistantInitSupplier : Supplier<RequestResult<AssistantBean>> {
    override fun get(): RequestResult<AssistantBean> {
        // Returns code 0 with no data when API calls are not allowed; otherwise it returns code 1
        // with a body that may still be null.
        return if (!AppEnvModeUtils.canApiCall()) RequestResult(0, null, ApiUrls.URL_GET_INDEX_TOP_ASSISTANT)
        else RequestResult(1, getAssistantData(), ApiUrls.URL_GET_INDEX_TOP_ASSISTANT)
    }

    private fun getAssistantData(): AssistantBean? {
        // The POST body carries the local time in yyyyMMddHHmmss form and the start type.
        val map = mapOf("localTime" to TimeUtils.getCurrentDate("yyyyMMddHHmmss"), "startType" to SystemUtils.START_TYPE)
        val jsonResult = ApiCaller.getInstance().callApi(ApiUrls.URL_GET_INDEX_TOP_ASSISTANT, "POST", JSON.toJSONString(map))
        // A null reply or missing data leaves the result null.
        val topAssistants = jsonResult?.toJavaObject(AssistantResponse::class.java)
        return topAssistants?.data
    }
}
