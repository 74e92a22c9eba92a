/*
 * Converts a message-status response into a Boolean for a suspended coroutine. A failure or an
 * unsuccessful response resumes with false. A successful response resumes with its data value.
 * Every resume is guarded by isActive.
 */
package com.aliyun.tongyi.mine.fragment

import com.aliyun.tongyi.mine.bean.MessageResponse
import com.aliyun.tongyi.network.HttpClient
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call

/**
 * 消息状态回调
 */
class MessageStatusCallback(
    private val continuation: CancellableContinuation<Boolean>
) : HttpClient.ResponseCallback<MessageResponse>() {

    override fun onFailure(call: Call, e: Exception?) {
        super.onFailure(call, e)
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(false))
        }
    }

    override fun onSuccess(resp: MessageResponse?) {
        super.onSuccess(resp)
        if (resp?.getSuccess() == true) {
            if (continuation.isActive) {
                // The resumed Boolean is whatever getData returns. It is not combined with the
                // success flag.
                continuation.resumeWith(Result.success(resp.getData()))
            }
        } else {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(false))
            }
        }
    }

}
