/*
 * Converts the agent-list HTTP callback into a value for a suspended coroutine. The continuation
 * always receives a successful result: the response data, or a new empty AgentListResponseData.
 * Each resume checks isActive, so a cancelled or already resumed continuation is not touched
 * again.
 */
package com.aliyun.tongyi.mine.fragment

import com.aliyun.tongyi.beans.AgentListResponse
import com.aliyun.tongyi.network.HttpClient
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call

/**
 * Agent列表回调
 */
class AgentListFallbackCallback(
    private val continuation: CancellableContinuation<AgentListResponse.AgentListResponseData?>
) : HttpClient.ResponseCallback<AgentListResponse?>() {
    
    override fun onFailure(call: Call, e: Exception?) {
        super.onFailure(call, e)
        if (continuation.isActive) {
            // A failed request produces an empty data object, not null or an exception.
            continuation.resumeWith(Result.success(AgentListResponse.AgentListResponseData()))
        }
    }

    override fun onSuccess(response: AgentListResponse?) {
        super.onSuccess(response)
        // A null response or a false or null success flag goes to the empty-object branch.
        if (response?.success == true) {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(response.data))
            }
        } else {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(AgentListResponse.AgentListResponseData()))
            }
        }
    }
}
