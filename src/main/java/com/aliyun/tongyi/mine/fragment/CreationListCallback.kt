/*
 * Converts the creation-list HTTP callback into an ArrayList for a suspended coroutine. A failure,
 * a false success flag or null data all resume with an empty list. A valid response is copied into
 * a new list first. Only the failure and fallback paths check isActive before resuming.
 */
package com.aliyun.tongyi.mine.fragment

import com.aliyun.tongyi.beans.ApiDataArrayResp
import com.aliyun.tongyi.mine.bean.CreationItemBean
import com.aliyun.tongyi.network.HttpClient
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call

/**
 * 创作列表回调
 */
class CreationListCallback(
    private val continuation: CancellableContinuation<ArrayList<CreationItemBean>>
) : HttpClient.ResponseCallback<ApiDataArrayResp<CreationItemBean>?>() {

    override fun onFailure(call: Call?, e: Exception?) {
        super.onFailure(call, e)
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(arrayListOf()))
        }
    }

    override fun onSuccess(resp: ApiDataArrayResp<CreationItemBean>?) {
        super.onSuccess(resp)
        if (resp?.getSuccess() == true && resp.getData() != null) {
            // The items are copied into a fresh list, so the caller gets its own ArrayList rather
            // than the response's collection.
            val list = arrayListOf<CreationItemBean>()
            list.addAll(resp.getData() ?: arrayListOf())
            continuation.resumeWith(Result.success(list))
        } else {
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(arrayListOf()))
            }
        }
    }
}
