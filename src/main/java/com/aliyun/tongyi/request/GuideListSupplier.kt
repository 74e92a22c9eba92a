/*
 * Loads the guide list by GET as a Supplier, yielding code 0 with no data when API calls are
 * blocked, and otherwise code 1 with the parsed RecommendBean, or null if the call gave nothing
 * back.
 */
package com.aliyun.tongyi.request

import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.beans.RecommendBean
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.utils.AppEnvModeUtils
import java.util.function.Supplier

class GuideListSupplier : Supplier<RequestResult<RecommendBean>> {
    override fun get(): RequestResult<RecommendBean> {
        return if (!AppEnvModeUtils.canApiCall()) RequestResult(0, null, ApiUrls.URL_GUIDE_NEW)
        else RequestResult(1, getGuideListData(), ApiUrls.URL_GUIDE_NEW)
    }

    private fun getGuideListData(): RecommendBean? {
        val jsonResult = ApiCaller.getInstance().callApi(ApiUrls.URL_GUIDE_NEW, "GET", "")
        return jsonResult?.toJavaObject(RecommendBean::class.java)
    }

}
