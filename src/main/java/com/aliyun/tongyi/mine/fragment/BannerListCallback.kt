/*
 * Converts the banner request outcome into a list for a suspended coroutine. A failure is logged
 * under the fragment's log tag and resumes with an empty list. A success copies the response data
 * into a fresh ArrayList. Neither path checks isActive before resuming.
 */
package com.aliyun.tongyi.mine.fragment

import com.aliyun.tongyi.beans.ApiDataResp
import com.aliyun.tongyi.network.HttpClient
import com.aliyun.tongyi.utils.LogUtils
import com.aliyun.tongyi.widget.banner.bean.BannerItem
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call

/**
 * Banner列表回调
 */
class BannerListCallback(
    private val continuation: CancellableContinuation<ArrayList<BannerItem>>,
    private val fragment: PersonalCenterFragment
) : HttpClient.ResponseCallback<ApiDataResp<ArrayList<BannerItem>>?>() {

    override fun onFailure(call: Call?, e: Exception?) {
        super.onFailure(call, e)
        LogUtils.d(fragment.getLogTag(), " 请求Banner错误..." + e?.message)
        continuation.resumeWith(Result.success(arrayListOf()))
    }

    override fun onSuccess(resp: ApiDataResp<ArrayList<BannerItem>>?) {
        super.onSuccess(resp)
        val bannerItems = arrayListOf<BannerItem>()
        // Both a true success flag and non-null data are required. Otherwise the still-empty list
        // built above is sent.
        if (resp?.getSuccess() == true && resp.getData() != null) {
            bannerItems.addAll(resp.getData() ?: arrayListOf())
        }
        continuation.resumeWith(Result.success(bannerItems))
    }

}
