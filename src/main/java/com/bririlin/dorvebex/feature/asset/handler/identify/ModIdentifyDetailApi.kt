/*
 * Fetches a list of identify results from one remote endpoint and hands them to a ValueCallback.
 * The caller's params map is changed in place first: "cache" is removed, and "bucket" and token
 * parameters are added. The request then runs in a coroutine on
 * CommonRequestManager.unconfinedScope. An inner RequestCallBack turns each outcome into a
 * Response for the caller. One chid per call links the token setup, the URL, the header and both
 * statistics events.
 */
package com.bririlin.dorvebex.feature.asset.handler.identify

import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.platform.HttpRequestInfo
import com.bririlin.kmp.base.platform.UUID
import com.bririlin.kmp.base.utils.timeProvider
import com.bririlin.kmp.base.utils.ValueCallback
import com.bririlin.dorvebex.feature.asset.model.IdentifyResult
import com.bririlin.dorvebex.feature.asset.request.AssetHost
import com.bririlin.dorvebex.request.CommonRequestManager
import com.bririlin.dorvebex.request.CommonRequestUTHelper
import com.bririlin.dorvebex.request.RequestCallBack
import com.bririlin.dorvebex.request.Response
import kotlinx.coroutines.launch

object ModIdentifyDetailApi {

    @JvmStatic
    fun fetchIdentifyDetail(
        params: MutableMap<String, Any>,
        callBack: ValueCallback<Response<List<IdentifyResult>>>
    ) {
        // The key is dropped before token setup, so it is neither part of the token parameters nor
        // sent with the request.
        params.remove("cache")
        val callback = object : RequestCallBack<Response<List<IdentifyResult>>> {
            override fun onSuccess(data: Response<List<IdentifyResult>>) {
                // Tags the decoded response as network-fetched before passing it on unchanged.
                data.source="remote"
                callBack.onReceiveValue(data)
            }
            override fun onFailure(code: Int, error: String?) {
                // Failures reach the caller as a Response holding only code and message, so both
                // outcomes share one type.
                callBack.onReceiveValue(Response(code = code, message = error))
            }
        }
        val chid = UUID.randomUUID
        val host = AssetHost.host
        // This writes into the caller's own map, so a map reused across calls keeps these keys.
        params["bucket"] = HttpRequestInfo.bucket
        CommonRequestManager.setUpTokenParam(params, chid)
        // With product "x" and chid "abc" the header value is "product=x&chid=abc"; a missing
        // product gives "product=&chid=abc".
        val eagleUserData = "product=" + (params["product"] ?: "") + "&" + "chid=" + chid // 注意这里是EagleEye-UserData
        val mergeMap = mutableMapOf("EagleEye-UserData" to eagleUserData)
        mergeMap.putAll(emptyMap())
        val startTime = timeProvider().currentTimeMillis
        CommonRequestUTHelper.statCommonApiRequest(chid,"/api/jW4oyhOdjJaGjLS/t3We67SKX1h6cZ8",params["product"]?.toString())
        // fetchIdentifyDetail does not wait for this coroutine; every result is delivered from
        // inside it through callBack.
        CommonRequestManager.unconfinedScope.launch {
            val serverUrl = CommonRequestManager.getUrl(host, "/api/jW4oyhOdjJaGjLS/t3We67SKX1h6cZ8", chid)
            try {
                val str = CommonRequestManager.requestJsonString(serverUrl, params, mergeMap,25000)
                // A null or empty body counts as failure code -100, and the raw value is appended
                // to the message.
                if (str is String && str.isNotEmpty()) {
                    val response = qkJson().decodeFromString<Response<List<IdentifyResult>>>(str)
                    // The callback runs before the statistics call, so an exception thrown by the
                    // receiver falls into the catch below and is also reported as -200.
                    callback.onSuccess(response)
                    CommonRequestUTHelper.statCommonApiResponse(chid,"/api/jW4oyhOdjJaGjLS/t3We67SKX1h6cZ8",params["product"]?.toString(),response?.code ?:0,response?.message,response?.code == 0,timeProvider().currentTimeMillis-startTime)
                } else {
                    callback.onFailure(-100, "chid: " + chid + " error:" + str)
                    CommonRequestUTHelper.statCommonApiResponse(chid,"/api/jW4oyhOdjJaGjLS/t3We67SKX1h6cZ8",params["product"]?.toString(),-100,str,false,timeProvider().currentTimeMillis-startTime)
                }
            } catch (e: Throwable) {
                // Any throwable, including a JSON decode error, becomes code -200 with the chid
                // prefixed to its message.
                callback.onFailure(-200, "chid: " + chid + " " + e.message)
                CommonRequestUTHelper.statCommonApiResponse(chid,"/api/jW4oyhOdjJaGjLS/t3We67SKX1h6cZ8",params["product"]?.toString(),-200,e.message,false,timeProvider().currentTimeMillis-startTime)
            }
        }
    }
}
