/*
 * Fetches identify-detail results from a remote asset service and returns them to the caller
 * through a MethodChannelCallBack as a plain map. query removes the cache flag from the
 * parameters. It adds bucket and token parameters tied to a fresh chid, builds a tracing header,
 * and logs a request statistic. It then runs the HTTP call in a coroutine on an unconfined scope.
 * A local RequestCallBack converts the decoded Response into a map tagged with source "remote", or
 * into an error response, and each outcome also logs its code and elapsed time through
 * CommonRequestUTHelper.
 */
package com.bririlin.dorvebex.feature.asset.handler.identify

import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.json.toObjectMap
import com.bririlin.kmp.base.platform.HttpRequestInfo
import com.bririlin.kmp.base.platform.UUID
import com.bririlin.kmp.base.utils.timeUtil
import com.bririlin.dorvebex.feature.asset.MethodChannelCallBack
import com.bririlin.dorvebex.feature.asset.model.FlutterResponse
import com.bririlin.dorvebex.feature.asset.model.IdentifyResult
import com.bririlin.dorvebex.feature.asset.request.AssetHost
import com.bririlin.dorvebex.request.CommonRequestManager
import com.bririlin.dorvebex.request.CommonRequestUTHelper
import com.bririlin.dorvebex.request.RequestCallBack
import com.bririlin.dorvebex.request.Response
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonObject

object QueryIdentifyDetailApi {

    @JvmStatic
    fun query(
        params: MutableMap<String, Any>,
        result: MethodChannelCallBack,
    ) {
        // The cache key is dropped so that it is not sent along with the other request parameters.
        params.remove("cache")

        val callBack = object : RequestCallBack<Response<List<IdentifyResult>>> {

            override fun onSuccess(data: Response<List<IdentifyResult>>) {
                // The source is set before encoding, so the returned map carries "remote".
                data.source = "remote"
                val json = qkJson()
                // If the encoded element is not a JsonObject, an empty map is returned instead.
                val value = (json.encodeToJsonElement(
                    Response.serializer(ListSerializer(IdentifyResult.serializer())),
                    data,
                ) as? JsonObject)?.toObjectMap() ?: mutableMapOf<String, Any>()
                result.success(value)
            }

            override fun onFailure(code: Int, msg: String?) {
                // Failures are also delivered through success, with an error built from msg, so
                // the caller always receives a value.
                result.success(FlutterResponse.getError(msg))
            }

        }

        val header: Map<String, String> = mapOf()    // 可以增加自定义的http header属性名值对
        val remoteServiceKey = "/api/jW4oyhOdjJaGjLS/VGJN543pFXV0J6U"
        // The same chid links the token parameters, the tracing header, the URL and every
        // statistic call for this request.
        val chid = UUID.randomUUID

        val host = AssetHost.host
        params["bucket"] = HttpRequestInfo.bucket
        CommonRequestManager.setUpTokenParam(params, chid)

        // For example, product "abc" gives "product=abc&chid=<chid>", and a missing product gives
        // "product=&chid=<chid>".
        val carrier = "product=" + (params["product"] ?: "") + "&chid=" + chid
        val start = timeUtil().currentTimeMillis

        CommonRequestUTHelper.statCommonApiRequest(chid, remoteServiceKey, params["product"]?.toString())

        val newHeader = mutableMapOf(
            "EagleEye-UserData" to carrier,
        )

        // Custom header entries are added after the carrier, so a key with the same name would
        // replace EagleEye-UserData.
        newHeader.putAll(header)

        val scope = CommonRequestManager.unconfinedScope

        // query returns at once, and the result reaches the caller later from this coroutine.
        scope.launch {
            val url = CommonRequestManager.getUrl(host, remoteServiceKey, chid)
            try {
                val content = CommonRequestManager.requestJsonString(url, params, newHeader, 25000)
                // A null or empty body is reported as code -100 and logged as unsuccessful, and
                // then the coroutine stops.
                if (content == null || content.isEmpty()) {
                    callBack.onFailure(-100, "chid: $chid error:$content")
                    CommonRequestUTHelper.statCommonApiResponse(chid, remoteServiceKey, params["product"]?.toString(), -100, content, false, timeUtil().currentTimeMillis - start)
                    return@launch
                }
                val json = qkJson()
                val response = json.decodeFromString(
                    Response.serializer(ListSerializer(IdentifyResult.serializer())),
                    content,
                )
                callBack.onSuccess(response)
                // A missing code is logged as 0 but counts as unsuccessful, because success
                // requires a code that is present and equal to 0.
                CommonRequestUTHelper.statCommonApiResponse(
                    chid,
                    remoteServiceKey,
                    params["product"]?.toString(),
                    response.code ?: 0,
                    response.message,
                    response.code != null && response.code == 0,
                    timeUtil().currentTimeMillis - start,
                )
            } catch (throwable: Throwable) {
                // Any throwable, including a JSON decode error, is reported as code -200 along
                // with its message.
                callBack.onFailure(-200, "chid: $chid ${throwable.message}")
                CommonRequestUTHelper.statCommonApiResponse(chid, remoteServiceKey, params["product"]?.toString(), -200, throwable.message, false, timeUtil().currentTimeMillis - start)
            }
        }
    }

}
