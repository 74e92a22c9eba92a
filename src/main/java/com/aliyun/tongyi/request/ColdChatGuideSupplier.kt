/*
 * Fetches cold-start chat guide data with a synchronous POST that has an empty body, and wraps it
 * in a RequestResult. It reports either the request time or an error to the tracker. get always
 * uses code 1, even when the data is null.
 */
package com.aliyun.tongyi.request

import com.aliyun.tongyi.GuestCompatConstants
import com.aliyun.tongyi.hybridfeed.bean.chatguide.ColdChatGuideBean
import com.aliyun.tongyi.hybridfeed.bean.chatguide.ColdChatGuideData
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.beans.RequestResult
import com.aliyun.ut.tracker.UTTrackerHelper
import java.util.function.Supplier

class ColdChatGuideSupplier : Supplier<RequestResult<ColdChatGuideData>> {
    override fun get(): RequestResult<ColdChatGuideData> {
        val guideListData = getGuideListData()
        return RequestResult(1, guideListData, GuestCompatConstants.urlGuideColdChat)
    }

    private fun getGuideListData(): ColdChatGuideData? {
        val startExecuteTime = System.currentTimeMillis()
        val rs = ApiCaller.getInstance().callApi(GuestCompatConstants.urlGuideColdChat, "POST", "")
        if (rs == null) {
            UTTrackerHelper.viewClickReporter(
                "main_agent_monitor", "request",
                "cold_welcome_request_error", mapOf("c1" to "request_failed")
            )
            return null
        }
        return try {
            // Parse exceptions reach the catch. A response without data still returns null, but it
            // is tracked as a success.
            val result = rs.toJavaObject(ColdChatGuideBean::class.java)?.data
            val now = System.currentTimeMillis()
            // c1 holds the elapsed milliseconds; for example, a start of 1000 and a now of 1350
            // give "350".
            UTTrackerHelper.viewClickReporter(
                "main_agent_monitor", "request",
                "cold_welcome_request", mapOf("c1" to (now - startExecuteTime).toString())
            )
            result
        } catch (e: Exception) {
            // Reports the exception message, or an empty string if it has none.
            UTTrackerHelper.viewClickReporter(
                "main_agent_monitor", "request",
                "cold_welcome_request_error", mapOf("c1" to (e.message ?: ""))
            )
            null
        }
    }
}
