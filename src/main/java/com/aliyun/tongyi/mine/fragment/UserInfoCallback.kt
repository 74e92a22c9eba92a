/*
 * Converts a user-info response into a nullable UserInfo for a suspended coroutine. A failure, a
 * false success flag or null data resumes with null. Valid data resumes the caller and is then
 * saved through UserManager. Each resume checks isActive first.
 */
package com.aliyun.tongyi.mine.fragment

import com.aliyun.tongyi.beans.UserInfo
import com.aliyun.tongyi.mine.bean.UserInfoResponse
import com.aliyun.tongyi.network.HttpClient
import com.aliyun.tongyi.utils.UserManager
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call

/**
 * 用户信息回调
 */
class UserInfoCallback(
    private val continuation: CancellableContinuation<UserInfo?>
) : HttpClient.ResponseCallback<UserInfoResponse?>() {

    override fun onFailure(call: Call?, e: Exception?) {
        super.onFailure(call, e)
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(null))
        }
    }

    override fun onSuccess(resp: UserInfoResponse?) {
        super.onSuccess(resp)
        if (resp?.getSuccess() == true && resp.getData() != null) {
            resp.getData()?.let { data ->
                if (continuation.isActive) {
                    continuation.resumeWith(Result.success(data))
                }
                // The user info is saved even when the continuation was cancelled and not resumed.
                UserManager.getInstance().setUserInfo(data)
            }
        } else {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(null))
            }
        }
    }

}
