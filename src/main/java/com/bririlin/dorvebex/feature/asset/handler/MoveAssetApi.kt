/*
 * Sends a move-asset request for a method-channel caller, traces it, and reports the outcome back.
 * request opens a trace with a root span and a "span_asset_move" child, fills in a default
 * product, then runs a coroutine in a lazily created catch scope. Depending on cmsUseKtorfit, the
 * coroutine either builds the request through CommonRequestManager, bridged into the coroutine by
 * suspendCoroutine, or calls the Ktorfit service. Both paths yield a KtorfitResponse. On success
 * the data goes to the caller, is broadcast to Flutter and local listeners, and updates the asset
 * database; on error an error payload is returned, and the spans end with code -100.
 */
package com.bririlin.dorvebex.feature.asset.handler

import com.bririlin.kmp.base.dispatcher.FlutterNotifyDispatcher
import com.bririlin.kmp.base.dispatcher.WeakNotifyManager
import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.json.toObjectMap
import com.bririlin.kmp.base.kmp_base.createCatchScope
import com.bririlin.kmp.base.net.ktorfit.KtorfitResponse
import com.bririlin.kmp.base.platform.HttpRequestInfo
import com.bririlin.kmp.base.platform.UUID
import com.bririlin.kmp.base.trace.createTraceTask
import com.bririlin.kmp.base.utils.getTimeUtil
import com.bririlin.dorvebex.KmpNotificationDef
import com.bririlin.dorvebex.feature.asset.MethodChannelCallBack
import com.bririlin.dorvebex.feature.asset.assetKmpScope
import com.bririlin.dorvebex.feature.asset.database.AssetDatabaseManager
import com.bririlin.dorvebex.feature.asset.model.FlutterResponse
import com.bririlin.dorvebex.feature.asset.request.ApiPath
import com.bririlin.dorvebex.feature.asset.request.AssetHost
import com.bririlin.dorvebex.request.AssetKtorfitServiceCreator
import com.bririlin.dorvebex.request.CommonRequestManager
import com.bririlin.dorvebex.request.CommonRequestUTHelper
import com.bririlin.dorvebex.request.KmpWpkUserData
import com.bririlin.dorvebex.request.RequestCallBack
import com.bririlin.dorvebex.request.Response
import com.bririlin.dorvebex.request.cmsUseKtorfit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

object MoveAssetApi{

    /**
     * The scope is created on the first getScope call only; Kotlin's default lazy is synchronized,
     * so concurrent first calls share one scope.
     */
    private val lazyScope = lazy { createDefaultScope() }
    private fun getScope(): CoroutineScope {
        return lazyScope.value
    }


    /**
     * The traceId is the same chid passed to ut.start, so header values built from this object
     * carry this request's trace id.
     */
    private fun createUserData(traceId: String): KmpWpkUserData {
        val d = KmpWpkUserData()
        d.traceId = traceId
        d.traceName = "span_asset_edit_trace"
        d.spanName = "span_asset_move"
        d.spanId = "span_asset_move"
        return d
    }

    private fun createDefaultScope(): CoroutineScope {
        return createCatchScope()
    }

    /**
     * param is mutated in place: product, bucket, token data or chid may be added, and the
     * caller's map sees these changes.
     */
    fun request(
        param: MutableMap<String, Any?>,
        result: MethodChannelCallBack
    ) {

        val chid = UUID.randomUUID
        val ut = createTraceTask()
        ut.start("span_asset_edit_trace", chid)
        ut.startRoot("span_asset_edit_root")
        // attrs is reused when both spans end; the error path adds error_msg to it first.
        val attrs: MutableMap<String, String> = DeleteAssetsApi.buildTraceParams(param)
        ut.startChild("span_asset_move", "span_asset_edit_root", attrs)
        // The default is applied only when the key is absent; a key present with a null value
        // stays null, and the header then uses "" for it.
        if (!param.containsKey("product")) {
            param["product"] = "assets_file_manage"
        }

        val userData = createUserData(chid)

        getScope().launch {

            // runCatching turns any exception, including the one raised through
            // resumeWithException by onFailure, into KtorfitResponse.error, so later code only
            // checks Success and Error.
            val response = if (!cmsUseKtorfit()) {
                kotlin.runCatching {
                    val path = ApiPath.moveFilePath()
                    // This chid shadows the trace chid, so the request id differs from the trace
                    // id.
                    val chid = UUID.randomUUID
                    val manager = CommonRequestManager
                    val host = AssetHost.host
                    param["bucket"] = HttpRequestInfo.bucket

                    manager.setUpTokenParam(param, chid)

                    // For example "product=assets_file_manage&chid=<id>", followed by the
                    // user-data value; the inner runCatching leaves that part out if
                    // getHeaderValue throws.
                    var header = "product=${param["product"] ?: ""}&chid=$chid"
                    kotlin.runCatching {
                        header += "&${userData.getHeaderValue()}"
                    }
                    val start = getTimeUtil().getCurrentTimeMillis()
                    CommonRequestUTHelper.statCommonApiRequest(chid, path, param["product"]?.toString())
                    val paramss = mutableMapOf("EagleEye-UserData" to header)
                    // The coroutine suspends until the callback resumes it; each path inside the
                    // launched block calls the callback exactly once, so the continuation is
                    // resumed once.
                    suspendCoroutine<KtorfitResponse<Response<JsonElement>>> {
                        val callBack = object : RequestCallBack<Response<kotlinx.serialization.json.JsonElement>> {
                            override fun onSuccess(data: Response<kotlinx.serialization.json.JsonElement>) {
                                it.resume(KtorfitResponse.success(data))
                            }

                            override fun onFailure(code: Int, message: String?) {
                                it.resumeWithException(Exception("$code $message"))
                            }
                        }
                        val scope = manager.unconfinedScope
                        scope.launch {
                            val url = manager.getUrl(host, path, chid)
                            try {
                                val res = manager.requestJsonString(url, param, paramss, 25000)
                                // A null or empty body fails with -100; any throwable from the
                                // request or from decoding fails with -200.
                                if (res != null && res.isNotEmpty()) {
                                    val dat = qkJson().decodeFromString(
                                        Response.serializer(
                                            kotlinx.serialization.json.JsonElement.serializer()
                                        ), res
                                    )
                                    // The caller is resumed before the stats call; a decoded body
                                    // with a non-zero code still counts as Success here and is
                                    // only logged as not ok.
                                    callBack.onSuccess(dat)
                                    CommonRequestUTHelper.statCommonApiResponse(
                                        chid, path,
                                        param["product"]?.toString(), dat.code ?: 0, dat.message, (dat.code == 0),
                                        getTimeUtil().getCurrentTimeMillis() - start
                                    )
                                } else {
                                    callBack.onFailure(-100, "chid: $chid error:$res")
                                    CommonRequestUTHelper.statCommonApiResponse(
                                        chid, path,
                                        param["product"]?.toString(), -100, res, false,
                                        getTimeUtil().getCurrentTimeMillis() - start
                                    )
                                }
                            } catch (e: Throwable) {
                                callBack.onFailure(-200, "chid: $chid ${e.message}")

                                CommonRequestUTHelper.statCommonApiResponse(
                                    chid, path,
                                    param["product"]?.toString(), -200,
                                    e.message, false,
                                    getTimeUtil().getCurrentTimeMillis() - start
                                )
                            }
                        }
                    }
                }.getOrElse { KtorfitResponse.error<Response<kotlinx.serialization.json.JsonElement>>(it) }

            } else {
                val chid = UUID.randomUUID
                // Only this branch writes chid into param.
                param["chid"] = chid
                AssetKtorfitServiceCreator.createService().requestMoveFile(
                    chid,
                    param,
                    userData.getHeaderMap(chid, param["product"]?.toString())
                )

            }

            if (response is KtorfitResponse.Success) {
                val rdata = response.data
                // The response is re-encoded to JSON to obtain a plain map; if the element is not
                // an object, an empty map is sent.
                val element = qkJson().encodeToJsonElement(Response.serializer(kotlinx.serialization.json.JsonElement.serializer()), rdata)
                val data = ((element as? JsonObject)?.toObjectMap() ?: LinkedHashMap()).toMutableMap()

                result.success(data)

                // fid is a comma-separated list, so "a,b" becomes ["a","b"]; a missing fid passes
                // null to onAssetsMoved.
                val fid = param["fid"]?.toString()

                // Notifications are posted on the main thread first, and the database update runs
                // on IO after withContext returns.
                assetKmpScope().launch(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        FlutterNotifyDispatcher.setNotification(
                            "UCEVT_Global_CameraAssetMoved",
                            data
                        )
                        WeakNotifyManager.postNotification(KmpNotificationDef.N_NOTIFY_ASSET_MOVED)
                    }
                    //更改数据库中资产归属信息

                    AssetDatabaseManager.onAssetsMoved(fid?.split(","))


                }

                // The spans end right after the launch, without waiting for the notifications or
                // the database update.
                ut.endChild("span_asset_move", 0, attrs)
                ut.end(0, attrs)
            } else if (response is KtorfitResponse.Error) {
                val message = response.error.message
                // Errors also go through result.success, wrapped by FlutterResponse.getError;
                // message may be null.
                result.success(FlutterResponse.getError(message))
                attrs["error_msg"] = message ?: ""
                ut.endChild("span_asset_move", -100, attrs)
                ut.end(-100, attrs)
            }
        }
    }
}
