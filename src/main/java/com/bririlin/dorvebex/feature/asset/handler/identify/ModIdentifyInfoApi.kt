/*
 * Fetches identify info as free-form JSON and returns it to a MethodChannelCallBack as a map. The
 * request steps match the detail fetch: params is edited in place, a chid is created, token and
 * header data are set up, and the request runs in a coroutine on unconfinedScope. Because the
 * payload is decoded as a plain JsonElement, the whole Response is re-encoded and converted to an
 * object map before result.success is called. Failures are also delivered through result.success,
 * as an error built by FlutterResponse.getError. Statistics events bracket the request and carry
 * the same chid.
 */
package com.bririlin.dorvebex.feature.asset.handler.identify

import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.json.toObjectMap
import com.bririlin.kmp.base.platform.HttpRequestInfo
import com.bririlin.kmp.base.platform.UUID
import com.bririlin.kmp.base.utils.timeProvider
import com.bririlin.dorvebex.feature.asset.MethodChannelCallBack
import com.bririlin.dorvebex.feature.asset.model.FlutterResponse
import com.bririlin.dorvebex.feature.asset.request.AssetHost
import com.bririlin.dorvebex.request.CommonRequestManager
import com.bririlin.dorvebex.request.CommonRequestUTHelper
import com.bririlin.dorvebex.request.RequestCallBack
import com.bririlin.dorvebex.request.Response
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

object ModIdentifyInfoApi {
    @JvmStatic
    fun fetchIdentifyInfo(
        params: MutableMap<String, Any>,
        result: MethodChannelCallBack
    ) {
        // Removing "cache" first keeps it out of both the token parameters and the request body.
        params.remove("cache")
        val callback = object : RequestCallBack<Response<JsonElement>> {
            override fun onSuccess(data: Response<JsonElement>) {
                // The source is set before re-encoding, so the map sent to result includes it.
                data.source = "remote"
                // The Response is encoded with an explicit JsonElement serializer because its data
                // has no fixed type.
                val json = qkJson().encodeToJsonElement(
                    Response.serializer(JsonElement.serializer()),
                    data
                )
                // Non-object JSON falls back to an empty map
                result.success((json as? JsonObject)?.toObjectMap() ?: LinkedHashMap<String, Any>())
            }
            override fun onFailure(code: Int, error: String?) {
                // Only the message is passed on, so the caller cannot see the numeric code, such
                // as -100 or -200.
                result.success(FlutterResponse.getError(error))
            }
        }
        val chid = UUID.randomUUID
        val host = AssetHost.host
        // This mutates the caller's map, so values remain in a reused map.
        params["bucket"] = HttpRequestInfo.bucket
        CommonRequestManager.setUpTokenParam(params, chid)
        // With product "p1" and chid "abc" the header value is "product=p1&chid=abc".
        val eagleUserData = "product=" + (params["product"] ?: "") + "&" + "chid=" + chid // 注意这里是EagleEye-UserData
        val mergeMap = mutableMapOf("EagleEye-UserData" to eagleUserData)
        mergeMap.putAll(emptyMap())
        val startTime = timeProvider().currentTimeMillis
        CommonRequestUTHelper.statCommonApiRequest(chid,"/api/jW4oyhOdjJaGjLS/z7ZCwGmctYx4qN2",params["product"]?.toString())
        // fetchIdentifyInfo does not wait for this coroutine, and result is only called from
        // inside it.
        CommonRequestManager.unconfinedScope.launch {
            val serverUrl = CommonRequestManager.getUrl(host, "/api/jW4oyhOdjJaGjLS/z7ZCwGmctYx4qN2", chid)
            try {
                val str = CommonRequestManager.requestJsonString(serverUrl, params, mergeMap,25000)
                // An empty or null body goes to onFailure with code -100.
                if (str is String && str.isNotEmpty()) {
                    val response = qkJson().decodeFromString<Response<JsonElement>>(str)
                    // result.success runs before the response statistics call, so an exception
                    // thrown from the callback is caught below and recorded as a -200 failure.
                    callback.onSuccess(response)
                    CommonRequestUTHelper.statCommonApiResponse(chid,"/api/jW4oyhOdjJaGjLS/z7ZCwGmctYx4qN2",params["product"]?.toString(),(response as? Response<JsonElement>)?.code ?:0,response?.message,(response as? Response<JsonElement>)?.code == 0,timeProvider().currentTimeMillis-startTime)
                } else {
                    callback.onFailure(-100, "chid: " + chid + " error:" + str)
                    CommonRequestUTHelper.statCommonApiResponse(chid,"/api/jW4oyhOdjJaGjLS/z7ZCwGmctYx4qN2",params["product"]?.toString(),-100,str,false,timeProvider().currentTimeMillis-startTime)
                }
            } catch (e: Throwable) {
                // Any throwable, including a decode error, leads to code -200, and result receives
                // the chid-prefixed message.
                callback.onFailure(-200, "chid: " + chid + " " + e.message)
                CommonRequestUTHelper.statCommonApiResponse(chid,"/api/jW4oyhOdjJaGjLS/z7ZCwGmctYx4qN2",params["product"]?.toString(),-200,e.message,false,timeProvider().currentTimeMillis-startTime)
            }
        }
    }
}
