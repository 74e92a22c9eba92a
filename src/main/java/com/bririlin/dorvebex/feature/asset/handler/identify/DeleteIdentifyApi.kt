/*
 * Sends a delete-identify request to the asset host and reports the result through a method
 * channel callback. deleteIdentify prepares the params, records a request stat and then launches
 * the network call on unconfinedScope. A local RequestCallBack turns the decoded response into a
 * map tagged with source "remote", or turns a failure into a FlutterResponse error. Both outcomes
 * reach Flutter through result.success, and each path also records a response stat with the
 * milliseconds elapsed since startTime.
 */
package com.bririlin.dorvebex.feature.asset.handler.identify

import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.json.toObjectMap
import com.bririlin.kmp.base.platform.HttpRequestInfo
import com.bririlin.kmp.base.platform.UUID
import com.bririlin.kmp.base.utils.timeSource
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
import kotlin.jvm.JvmStatic

object DeleteIdentifyApi {
    @JvmStatic
    fun deleteIdentify(params: MutableMap<String, Any?>, result: MethodChannelCallBack) {
        // Because params is later sent as the request body, removing "cache" here keeps it out of
        // the request.
        params.remove("cache")

        val callback = object : RequestCallBack<Response<JsonElement>> {
            override fun onSuccess(response: Response<JsonElement>) {
                // Set before re-encoding so that the map handed back carries source "remote".
                response.source = "remote"
                val responseJson = qkJson().encodeToJsonElement(Response.serializer(JsonElement.serializer()), response)
                // If encoding does not produce a JsonObject, an empty map is delivered instead.
                result.success((responseJson as? JsonObject)?.toObjectMap() ?: mutableMapOf())
            }

            override fun onFailure(statusCode: Int, message: String?) {
                result.success(FlutterResponse.getError(message))
            }
        }
        val path = "/api/jW4oyhOdjJaGjLS/PFYCXLLQGGOJLMd"
        // This one chid ties together the token params, the URL, the EagleEye-UserData header and
        // both stat calls for the same request.
        val tempChid = UUID.randomUUID
        val host = AssetHost.host
        params["bucket"] = HttpRequestInfo.bucket
        CommonRequestManager.setUpTokenParam(params, tempChid)
        // For example, product "p1" and chid "abc" give "product=p1&chid=abc". A missing product
        // gives "product=&chid=abc".
        val userData = "product=${params["product"] ?: ""}&chid=$tempChid"
        val startTime = timeSource().currentTimeMillis
        CommonRequestUTHelper.statCommonApiRequest(
            tempChid,
            path,
            params["product"]?.toString(),
        )
        val headers = mutableMapOf("EagleEye-UserData" to userData)
        CommonRequestManager.unconfinedScope.launch {
            val url = CommonRequestManager.getUrl(host, path, tempChid)
            val product = params["product"]?.toString()
            try {
                val jsonString = CommonRequestManager.requestJsonString(url, params, headers, 25000)
                // A null or empty body is reported as code -100, and return@launch skips decoding.
                if (jsonString.isNullOrEmpty()) {
                    callback.onFailure(-100, "chid: $tempChid error:$jsonString")

                    CommonRequestUTHelper.statCommonApiResponse(
                        tempChid, path, product, -100, jsonString,
                        false, timeSource().currentTimeMillis - startTime,
                    )
                    return@launch
                }
                val response = qkJson().decodeFromString(
                    Response.serializer(JsonElement.serializer()),
                    jsonString,
                )
                callback.onSuccess(response)

                // The stat counts as success only when code equals 0. A missing code is recorded
                // as 0 but still counts as a failure, because null == 0 is false.
                CommonRequestUTHelper.statCommonApiResponse(
                    tempChid, path, product, response.code ?: 0,
                    response.message, response.code == 0, timeSource().currentTimeMillis - startTime,
                )
            } catch (e: Throwable) {
                // Any Throwable raised inside the try block is reported with code -200 and the
                // exception message.
                callback.onFailure(-200, "chid: $tempChid ${e.message}")
                CommonRequestUTHelper.statCommonApiResponse(
                    tempChid, path, product, -200,
                    e.message, false, timeSource().currentTimeMillis - startTime,
                )
            }
        }
    }
}
