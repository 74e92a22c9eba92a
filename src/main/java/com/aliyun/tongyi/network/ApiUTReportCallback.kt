/*
 * Sends a custom "oneLogReport" tracking event after the base callback's own handling runs. A
 * response reports c1=success, and a failure reports c1=failed with the exception message in c2,
 * or an empty string when the message is null.
 */
package com.aliyun.tongyi.network

import com.aliyun.ut.tracker.UTTrackerHelper
import okhttp3.Call

/**
 * 上报UT的默认回调
 */
class  ApiUTReportCallback : ApiCaller.ApiCallback<Any>() {
    override fun onResponse(response: Any?) {
        super.onResponse(response)
        UTTrackerHelper.CustomEventReporter(
            "oneLogReport", mapOf(
                "c1" to "success"
            )
        )
    }

    override fun onFailure(call: Call, e: Exception) {
        super.onFailure(call, e)
        UTTrackerHelper.CustomEventReporter(
            "oneLogReport", mapOf(
                "c1" to "failed",
                "c2" to (e.message ?: "")
            )
        )
    }
}
