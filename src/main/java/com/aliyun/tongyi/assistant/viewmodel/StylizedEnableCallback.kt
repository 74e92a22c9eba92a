/*
 * Completion handler for the AB-list future that resumes a waiting coroutine with whether the
 * stylization flag is shown; any exception while resuming falls back to false.
 */
package com.aliyun.tongyi.assistant.viewmodel

import com.aliyun.tongyi.hybridfeed.bean.chatguide.ABMateListResponse
import com.aliyun.tongyi.network.beans.RequestResult
import kotlinx.coroutines.CancellableContinuation

/** 风格化开关 AB 回调（风格化 key：main_agent_helper_stylized）。 */
private class StylizedEnableCallback(
    private val continuation: CancellableContinuation<Boolean>,
) : (RequestResult<ABMateListResponse>?, Throwable?) -> Unit {
    override fun invoke(
        result: RequestResult<ABMateListResponse>?,
        error: Throwable?,
    ) {
        runCatching {
            // A null result or payload makes this false; the error argument is never read.
            val show = result?.result?.getShow("main_agent_helper_stylized") == true
            continuation.resumeWith(Result.success(show))
        }.onFailure { continuation.resumeWith(Result.success(false)) }
    }
}
