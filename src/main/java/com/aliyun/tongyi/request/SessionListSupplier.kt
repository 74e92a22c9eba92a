/*
 * Loads the history session list as a Supplier: code 0 with no data when API calls are blocked,
 * and otherwise code 1 with the parsed list.
 */
package com.aliyun.tongyi.request

import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.beans.HistorySessionList
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.utils.AppEnvModeUtils
import java.util.function.Supplier

class SessionListSupplier : Supplier<RequestResult<HistorySessionList>> {
    override fun get(): RequestResult<HistorySessionList> {
        return if (!AppEnvModeUtils.canApiCall()) RequestResult(0, null, Constants.URL_QUERY_SESSION_LIST_V2)
        else RequestResult(1, getSessionList(), Constants.URL_QUERY_SESSION_LIST_V2)
    }

    private fun getSessionList(): HistorySessionList? {
        // The POST goes out with an empty body, and a null reply yields null data.
        val jsonResult = ApiCaller.getInstance().callApi(Constants.URL_QUERY_SESSION_LIST_V2, "POST", "")
        return jsonResult?.toJavaObject(HistorySessionList::class.java)
    }
}
