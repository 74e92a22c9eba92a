/*
 * Completion handler for the AB-list future that resumes a waiting coroutine with whether the
 * humanization flag is shown.
 */
package com.aliyun.tongyi.assistant.viewmodel

import com.aliyun.tongyi.hybridfeed.bean.chatguide.ABMateListResponse
import com.aliyun.tongyi.network.beans.RequestResult
import kotlinx.coroutines.CancellableContinuation

/**
 * 拟人化开关 AB 回调（拟人化 key：main_agent_helper_virtual_human_new）。
 *
 * 结果为空或未开启时恢复为 false；恢复过程中出现异常时同样恢复为 false。
 */
private class HumanizationEnableCallback(
    private val continuation: CancellableContinuation<Boolean>,
) : (RequestResult<ABMateListResponse>?, Throwable?) -> Unit {
    override fun invoke(
        result: RequestResult<ABMateListResponse>?,
        error: Throwable?,
    ) {
        runCatching {
            // The error argument is never read; only the flag in the result decides the value, and
            // a null result or payload compares unequal to true.
            val show = result?.result?.getShow("main_agent_helper_virtual_human_new") == true
            continuation.resumeWith(Result.success(show))
        }.onFailure { continuation.resumeWith(Result.success(false)) }
    }
}
