/*
 * Converts a user-edit-status response into a Boolean for a suspended coroutine, defaulting to
 * true. A failure or a response lacking success or data resumes with true. A valid response
 * resumes with its userUpdateOpen value and also stores that value in UserManager.
 */
package com.aliyun.tongyi.mine.fragment

import com.aliyun.tongyi.beans.ApiDataResp
import com.aliyun.tongyi.mine.bean.UserEditStatusBean
import com.aliyun.tongyi.network.HttpClient
import com.aliyun.tongyi.utils.UserManager
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call

/**
 * 用户编辑状态回调
 */
class UserEditStatusCallback(
    private val continuation: CancellableContinuation<Boolean>
) : HttpClient.ResponseCallback<ApiDataResp<UserEditStatusBean>>() {

    override fun onFailure(call: Call?, e: Exception?) {
        super.onFailure(call, e)
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(true))
        }
    }

    override fun onSuccess(resp: ApiDataResp<UserEditStatusBean>?) {
        super.onSuccess(resp)
        if (resp?.getSuccess() == true && resp.getData() != null) {
            // A null userUpdateOpen falls back to true, matching the failure default.
            val status = resp.getData()?.userUpdateOpen ?: true
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(status))
            }
            // The status is stored after the resume attempt and even when the continuation is no
            // longer active.
            UserManager.getInstance().setUserUpdateOpen(status)
        } else {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(true))
            }
        }
    }

}
