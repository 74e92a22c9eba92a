package com.bririlin.dorvebex.feature.asset.handler

import com.bririlin.dorvebex.feature.asset.MethodChannelCallBack
import com.bririlin.dorvebex.feature.asset.assetKmpScope
import com.bririlin.dorvebex.feature.asset.model.AssetItem
import com.bririlin.dorvebex.feature.asset.model.FlutterResponse
import com.bririlin.dorvebex.feature.asset.request.AssetHost
import com.bririlin.dorvebex.request.CommonRequestManager
import com.bririlin.dorvebex.request.RequestCallBack
import com.bririlin.dorvebex.request.Response
import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.json.toObjectMap
import com.bririlin.kmp.base.platform.HttpRequestInfo
import com.bririlin.kmp.base.platform.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * One call of the asset service for a handler: its parameters (with the product, unless given, and
 * the bucket) sent to the path; the answer, the service's envelope as a map, goes back through
 * result (a failure as FlutterResponse's error); after a successful answer (code 0), afterSuccess
 * runs in the background with it (the local database's part).
 */
internal object AssetApiCall {
    const val PRODUCT = "assets_file_manage"

    fun post(
        path: String,
        params: MutableMap<String, Any?>,
        result: MethodChannelCallBack?,
        product: String = PRODUCT,
        afterSuccess: (Response<JsonElement>) -> Unit = {},
    ) {
        if (!params.containsKey("product")) {
            params["product"] = product
        }
        params["bucket"] = HttpRequestInfo.bucket
        CommonRequestManager.requestAsyncJson(UUID.randomUUID, AssetHost.host, path, params, object : RequestCallBack<String> {
            override fun onSuccess(data: String) {
                val response = runCatching {
                    qkJson().decodeFromString(Response.serializer(JsonElement.serializer()), data)
                }.getOrElse {
                    onFailure(-200, it.message)
                    return
                }
                val element = qkJson().encodeToJsonElement(Response.serializer(JsonElement.serializer()), response)
                result?.success((element as? JsonObject)?.toObjectMap() ?: LinkedHashMap())
                if (response.code == 0) {
                    assetKmpScope().launch(Dispatchers.IO) { afterSuccess(response) }
                }
            }

            override fun onFailure(code: Int, msg: String?) {
                result?.success(FlutterResponse.getError(msg))
            }
        })
    }

    /** The assets an answer's data holds: the data itself, its list, or the data as a list. */
    fun assets(data: JsonElement?): List<AssetItem> {
        val elements = when (data) {
            is JsonArray -> data
            is JsonObject -> (data["list"] as? JsonArray) ?: listOf(data)
            else -> emptyList()
        }
        return elements.filterIsInstance<JsonObject>().filter { it.containsKey("fid") }
            .map { qkJson().decodeFromJsonElement(AssetItem.serializer(), it) }
    }

    /** The fids that a call names: its list "fids", or "fid" (one, or several joined by commas). */
    fun fids(params: Map<String, Any?>): List<String> =
        ((params["fids"] as? List<*>)?.map { it.toString() } ?: params["fid"]?.toString()?.split(",") ?: emptyList())
            .map { it.trim() }.filter { it.isNotEmpty() }
}
