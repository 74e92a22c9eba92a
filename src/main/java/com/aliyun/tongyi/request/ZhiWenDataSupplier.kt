/*
 * Fetches recommendation cards as a Supplier, posting the version chosen by AbUtil and returning
 * code 0 without data when API calls are blocked.
 */
package com.aliyun.tongyi.request

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.analytics.AppStartupAnalytics
import com.aliyun.tongyi.beans.CardBean
import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.recommend.RecommendManager
import com.aliyun.tongyi.utils.AbUtil
import com.aliyun.tongyi.utils.AppEnvModeUtils
import java.util.function.Supplier

class ZhiWenDataSupplier : Supplier<RequestResult<List<CardBean>>> {
    override fun get(): RequestResult<List<CardBean>> {
        return if (!AppEnvModeUtils.canApiCall()) RequestResult(0, null, ApiUrls.URL_NEWS_RECOMMEND)
        else RequestResult(1, getZhiWenCardsData(AbUtil.getRecommendApiVersion()), ApiUrls.URL_NEWS_RECOMMEND)
    }

    private fun getZhiWenCardsData(version: String): List<CardBean> {
        val map = mapOf("version" to version)
        // Marks a startup analytics point just before the network call, so startup traces show
        // when the request began.
        AppStartupAnalytics.instance().mark("recommendList", "RM: before call POST")
        val jsonResult = ApiCaller.getInstance().callApi(ApiUrls.URL_NEWS_RECOMMEND, "POST", JSON.toJSONString(map))
        // The TypeReference keeps the generic List<CardBean> type, which a plain class token would
        // lose to erasure.
        val response = jsonResult?.toJavaObject(object : TypeReference<CommonResult<List<CardBean>>>() {})
        // A null response, null data or an empty list all fall back to the recommend manager's
        // default cards instead.
        return if (response != null && !response.data.isNullOrEmpty()) response.data!!
        else RecommendManager.getSharedInstance().defaultCards
    }
}
