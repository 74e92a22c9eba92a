/*
 * Loads marketing pop-up data in up to two requests: first the new-user URL, then the general
 * pop-up URL only when the first answer carries no data. get() is the single entry point.
 * buildRequest wraps getMarketingPopWindowData, which posts an empty JSON object and maps the
 * reply to the given bean class. When AppEnvModeUtils.canApiCall() is false, no request is made
 * and a result with code 0 and no bean is returned.
 */
package com.aliyun.tongyi.request

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.beans.MarketingPopWindowBean
import com.aliyun.tongyi.beans.MarketingPopWindowNewBean
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.beans.RequestResult
import com.aliyun.tongyi.utils.AppEnvModeUtils
import java.util.function.Supplier

class MarketingPopWindowSupplier(
    private val newUserPopUrl: String,
    private val popUrl: String
) : Supplier<RequestResult<MarketingPopWindowBean>> {

    override fun get(): RequestResult<MarketingPopWindowBean> {
        if (!AppEnvModeUtils.canApiCall()) {
            return buildNoRequest(newUserPopUrl)
        }
        val newUserResponse: RequestResult<MarketingPopWindowBean> =
            buildRequest(newUserPopUrl, MarketingPopWindowBean::class.java)

        /*新用户弹窗无数据时请求普通弹窗*/
        if (newUserResponse.result?.data.isNullOrEmpty()) {
            // The fallback result is returned as it is, even if it is also empty. It is parsed as
            // MarketingPopWindowNewBean, which the type bound makes a subtype of
            // MarketingPopWindowBean.
            return buildRequest(popUrl, MarketingPopWindowNewBean::class.java)
        }
        return newUserResponse
    }

    private fun <T : MarketingPopWindowBean> buildRequest(
        url: String,
        tClass: Class<T>
    ): RequestResult<MarketingPopWindowBean> {
        val marketingPopWindowBean: RequestResult<MarketingPopWindowBean> =
            RequestResult(1, getMarketingPopWindowData(url, tClass), url)
        return marketingPopWindowBean
    }

    private fun <T : MarketingPopWindowBean> getMarketingPopWindowData(
        url: String,
        tClass: Class<T>
    ): MarketingPopWindowBean? {
        val params: MutableMap<String, String> = HashMap()
        val objResult =
            ApiCaller.getInstance().callApi(url, "POST", JSON.toJSONString(params))
        // A null reply gives a null bean, which buildRequest still wraps with code 1.
        return objResult?.let { it.toJavaObject(tClass) }
    }

    /**
     * Code 0 marks a request that was never sent. The new-user URL is passed in as the URL.
     */
    private fun buildNoRequest(
        url: String
    ): RequestResult<MarketingPopWindowBean> {
        val marketingPopWindowBean: RequestResult<MarketingPopWindowBean> =
            RequestResult(0, null, url)
        return marketingPopWindowBean
    }
}
