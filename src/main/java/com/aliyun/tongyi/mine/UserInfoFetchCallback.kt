/*
 * Finishes a suspended user-info fetch from an HTTP callback. A successful response with data
 * resumes the coroutine with the user and caches it in UserManager; any other result resumes with
 * null.
 */
package com.aliyun.tongyi.mine

import com.aliyun.tongyi.beans.UserInfo
import com.aliyun.tongyi.mine.bean.UserInfoResponse
import com.aliyun.tongyi.network.HttpClient
import com.aliyun.tongyi.utils.UserManager
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call

class UserInfoFetchCallback(
    private val continuation: CancellableContinuation<UserInfo?>
) : HttpClient.ResponseCallback<UserInfoResponse>() {

    override fun onSuccess(data: UserInfoResponse?) {
        super.onSuccess(data)
        if (data != null && data.success && data.data != null) {
            data.data?.let { userInfo ->
                if (continuation.isActive) {
                    continuation.resume(userInfo)
                }
                UserManager.getInstance().setUserInfo(userInfo)
            }
        } else {
            if (continuation.isActive) {
                continuation.resume(null)
            }
        }
    }

    override fun onFailure(call: Call?, e: Exception?) {
        super.onFailure(call, e)
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }
}
