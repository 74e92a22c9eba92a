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
 * Agent列表加载回调
 */
class AgentListCallback(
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
        // Only a non-null response whose success flag is exactly true passes its data through.
        // That data may itself be null.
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
