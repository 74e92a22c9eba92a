/*
 * Sends an identify query over HTTP and passes the decoded answer to a Flutter method-channel
 * callback as a plain map. queryIdentify first edits the caller's params and records a request
 * stat. It then launches a coroutine that fetches the JSON, decodes it into
 * Response<QueryIdentifyData> and routes it through a local RequestCallBack. Both success and
 * failure end in result.success, and a failure carries the map from FlutterResponse.getError, so
 * Flutter tells the two apart by the map's content. Each outcome also records one response stat
 * keyed by the same random uuid as the request stat.
 */
package com.bririlin.dorvebex.feature.asset.handler.identify

import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.json.toObjectMap
import com.bririlin.kmp.base.platform.HttpRequestInfo
import com.bririlin.kmp.base.platform.UUID
import com.bririlin.kmp.base.utils.timeUtil
import com.bririlin.dorvebex.feature.asset.MethodChannelCallBack
import com.bririlin.dorvebex.feature.asset.model.FlutterResponse
import com.bririlin.dorvebex.feature.asset.model.QueryIdentifyData
import com.bririlin.dorvebex.feature.asset.request.AssetHost
import com.bririlin.dorvebex.request.CommonRequestManager
import com.bririlin.dorvebex.request.CommonRequestUTHelper
import com.bririlin.dorvebex.request.RequestCallBack
import com.bririlin.dorvebex.request.Response
import com.taobao.codetrack.sdk.util.ReportUtil
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

object QueryIdentifyApi {
    init {
        ReportUtil.addClassCallTime(874547902)
    }

    @JvmStatic
    fun queryIdentify(
        params: MutableMap<String?, Any?>,
        result: MethodChannelCallBack
    ) {
        // The caller's map is changed in place: "cache" is dropped here and "bucket" is added
        // below. The same map is read again inside the coroutine after this method has returned.
        params.remove("cache")
        val tag = "/api/jW4oyhOdjJaGjLS/OVQrBXIxdSmobJk"
        val data = object : RequestCallBack<Response<QueryIdentifyData>> {
            override fun onSuccess(data: Response<QueryIdentifyData>) {
                // The source is set before encoding, so the field shows up in the map sent to
                // Flutter.
                data.source = "remote"
                val serializer = Response.serializer(QueryIdentifyData.serializer())
                // If encoding does not yield a JSON object, an empty map is sent instead of an
                // error.
                val switchMap =
                    (qkJson().encodeToJsonElement(serializer, data) as? JsonObject)?.toObjectMap()
                        ?: mutableMapOf<String, Any?>()
                result.success(switchMap)
            }

            override fun onFailure(errorCode: Int, errorMsg: String?) {
                val failureMap = FlutterResponse.getError(errorMsg)
                result.success(failureMap)
            }
        }
        val uuid = UUID.randomUUID
        val host = AssetHost.host
        params.put("bucket", HttpRequestInfo.bucket)
        CommonRequestManager.setUpTokenParam(params, uuid)
        // For product "p" this gives "product=p&chid=<uuid>"; a missing product gives
        // "product=&chid=<uuid>".
        val userData = "product=" + (params.get("product") ?: "") + "&chid=" + uuid
        // This is taken before launch, so the reported duration also covers coroutine scheduling
        // and URL building.
        val startTime = timeUtil().currentTimeMillis
        CommonRequestUTHelper.statCommonApiRequest(uuid, tag, params.get("product")?.toString())
        val runDataCache = mutableMapOf("EagleEye-UserData" to userData)
        // Request runs on the unconfined scope; every outcome is reported to the callback and to UT stats
        CommonRequestManager.unconfinedScope.launch {
            val url = CommonRequestManager.getUrl(host, tag, uuid)
            try {
                // A null or empty body goes to the -100 branch. A thrown exception, including a
                // JSON decode error, goes to the -200 branch.
                val s = CommonRequestManager.requestJsonString(url, params, runDataCache, 25000)
                if (s != null && s.length > 0) {
                    val serializer = Response.serializer(QueryIdentifyData.serializer())
                    val response = qkJson().decodeFromString(serializer, s)
                    data.onSuccess(response)
                    // A null code is reported as 0 but still counts as unsuccessful, because only
                    // code == 0 is treated as success.
                    CommonRequestUTHelper.statCommonApiResponse(
                        uuid,
                        tag,
                        params.get("product")?.toString(),
                        response.code ?: 0,
                        response.message,
                        response.code == 0,
                        timeUtil().currentTimeMillis - startTime
                    )
                } else {
                    // With a null body, string concatenation makes the message end in
                    // "error:null".
                    data.onFailure(-100, "chid: " + uuid + " error:" + s)
                    CommonRequestUTHelper.statCommonApiResponse(
                        uuid,
                        tag,
                        params.get("product")?.toString(),
                        -100,
                        s,
                        false,
                        timeUtil().currentTimeMillis - startTime
                    )
                }
            } catch (t: Throwable) {
                data.onFailure(-200, "chid: " + uuid + " " + t.message)
                CommonRequestUTHelper.statCommonApiResponse(
                    uuid,
                    tag,
                    params.get("product")?.toString(),
                    -200,
                    t.message,
                    false,
                    timeUtil().currentTimeMillis - startTime
                )
            }
        }
    }
}
