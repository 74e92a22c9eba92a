/*
 * Handles a move-files request from a method channel and sends the result back through the
 * callback. It starts a trace and fills in a default product. It then posts the move either
 * through a callback-based request bridged into the coroutine, or through a Ktorfit service,
 * depending on cmsUseKtorfit(). Both paths produce a KtorfitResponse. On success the decoded
 * response goes back to the caller as a map, move notifications are posted on the main thread, the
 * local database is updated and the "recently" tab is refreshed. On error the caller gets an error
 * response and the trace ends with -100.
 */
package com.bririlin.dorvebex.feature.asset.handler

import com.bririlin.kmp.base.account.AccountService
import com.bririlin.kmp.base.dispatcher.FlutterNotifyDispatcher
import com.bririlin.kmp.base.dispatcher.WeakNotifyManager
import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.json.toObjectMap
import com.bririlin.kmp.base.net.ktorfit.KtorfitResponse
import com.bririlin.kmp.base.platform.HttpRequestInfo
import com.bririlin.kmp.base.platform.UUID
import com.bririlin.kmp.base.trace.createTraceTask
import com.bririlin.kmp.base.utils.timeUtil
import com.bririlin.dorvebex.KmpNotificationDef
import com.bririlin.dorvebex.feature.asset.MethodChannelCallBack
import com.bririlin.dorvebex.feature.asset.assetKmpScope
import com.bririlin.dorvebex.feature.asset.database.AssetDatabaseManager
import com.bririlin.dorvebex.feature.asset.model.FlutterResponse
import com.bririlin.dorvebex.feature.asset.request.AssetHost
import com.bririlin.dorvebex.request.AssetKtorfitServiceCreator
import com.bririlin.dorvebex.request.CommonRequestManager
import com.bririlin.dorvebex.request.CommonRequestUTHelper
import com.bririlin.dorvebex.request.KmpWpkUserData
import com.bririlin.dorvebex.request.RequestCallBack
import com.bririlin.dorvebex.request.Response
import com.bririlin.dorvebex.request.cmsUseKtorfit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.suspendCoroutine

/**
 * 编辑页 -- 移动文件功能相关逻辑
 */
object MoveAssetTabApi {
    /**
     * One scope is shared by every request; it is built on the first call to request.
     */
    private val scope by lazy { createScope() }
    /**
     * Trace and span names here match the ones opened in request, so header data sent with the
     * call ties into the same trace.
     */
    private fun createUserData(traceId: String): KmpWpkUserData{
        return KmpWpkUserData().apply {
            this.traceId = traceId
            this.traceName = "span_asset_edit_trace"
            this.spanName = "span_asset_move"
            this.spanId = "span_asset_move"
        }
    }
    private fun createScope(): CoroutineScope{
        return com.bririlin.kmp.base.kmp_base.createCatchScope()
    }

    /**
     * Mutates the caller's param map: product, bucket, token fields or chid may be added before it
     * is sent, and fids is read back after success.
     */
    fun request(param: MutableMap<String, Any?>, result: MethodChannelCallBack){
        val traceId = UUID.randomUUID
        val trace = createTraceTask()
        trace.startTrace("span_asset_edit_trace", traceId)
        trace.startRootSpan("span_asset_edit_root")
        // The same extra map goes to the child span and to both end calls, and the error branch
        // writes error_msg into it, so it must stay mutable.
        val extra = DeleteAssetsApi.buildTraceParams(param)
        trace.startChildSpan("span_asset_move", "span_asset_edit_root", extra)
       
        // 添加 product 参数
        if (!param.containsKey("product")) {
            // A product supplied by the caller is kept; only a missing key gets the default.
            param["product"] = "assets_file_manage"
        }
        val userData = createUserData(traceId)
        scope.launch {
            // Both branches must yield a KtorfitResponse so the single when block below can handle
            // either transport.
            val res = if (!cmsUseKtorfit()) {
                try {
                    // Bridges the callback API into the coroutine: the block returns at once, and
                    // the outer coroutine stays suspended until onSuccess or onFailure resumes it.
                    suspendCoroutine<KtorfitResponse<Response<JsonElement>>> { conts ->
                        val path = com.bririlin.dorvebex.feature.asset.request.ApiPath.moveTabFilePath()
                        val scCallBack = object : RequestCallBack<Response<JsonElement>> {
                            override fun onSuccess(data: Response<JsonElement>) {
                                conts.resumeWith(kotlin.Result.success(KtorfitResponse.success(data)))
                            }

                            override fun onFailure(errorCode: Int, errorMessage: String?) {
                                // The failure is rethrown from suspendCoroutine and caught below,
                                // so the caller sees a message such as "-100 chid: x error:null".
                                conts.resumeWith(kotlin.Result.failure(Exception("$errorCode $errorMessage")))
                            }
                        }
                        val map = emptyMap<String, String>()
                        val chid = UUID.randomUUID
                        val host = AssetHost.host
                        // Written on this path only; the Ktorfit path sends chid instead.
                        param["bucket"] = HttpRequestInfo.bucket
                        CommonRequestManager.setUpTokenParam(param, chid)

                        // 添加 product 参数
                        var userDataValue = "product=${param["product"] ?: ""}&chid=$chid"
                        // If getHeaderValue throws, the value keeps only the product and chid
                        // parts instead of failing the request.
                        runCatching {
                            userData?.let {
                                userDataValue = userDataValue + "&" + it.getHeaderValue()
                            }
                        }
                        // The start time feeds the costs field of the response stats in every
                        // outcome.
                        val requestStartTime = timeUtil().currentTimeMillis
                        CommonRequestUTHelper.statCommonApiRequest(
                            traceId = chid,
                            pagePath = path,
                            product = param["product"]?.toString()
                        )
                        val headers = mutableMapOf("EagleEye-UserData" to userDataValue).apply { putAll(map) }
                        // The network call runs in a separate scope, so the suspended coroutine
                        // above does not block on it.
                        CommonRequestManager.unconfinedScope.launch {
                            val requestPath = CommonRequestManager.getUrl(host, path, chid)
                            runCatching {
                                // The last argument sets a 25000 timeout for the request.
                                val resultText = CommonRequestManager.requestJsonString(
                                    requestPath,
                                    param,
                                    headers,
                                    25000
                                )
                                // A null or empty body counts as a failure with code -100, not as
                                // a decode error.
                                if (resultText?.isNotEmpty() == true) {
                                    val resultBean = qkJson().decodeFromString(
                                        Response.serializer(JsonElement.serializer()), resultText)
                                    // Success is reported for any body that decodes, even when its
                                    // code is non-zero; only the stat below records success as
                                    // code == 0.
                                    scCallBack.onSuccess(resultBean)

                                    val code = resultBean.code
                                    val message = resultBean.message
                                    CommonRequestUTHelper.statCommonApiResponse(
                                        traceId = chid,
                                        pagePath = path,
                                        product = param["product"]?.toString(),
                                        code = code ?: 0,
                                        message = message,
                                        success = code == 0,
                                        costs = timeUtil().currentTimeMillis - requestStartTime
                                    )
                                } else {
                                    scCallBack.onFailure(-100, "chid: $chid error:$resultText")
                                    // 空响应
                                    CommonRequestUTHelper.statCommonApiResponse(
                                        traceId = chid,
                                        pagePath = path,
                                        product = param["product"]?.toString(),
                                        code = -100,
                                        message = resultText,
                                        success = false,
                                        costs = timeUtil().currentTimeMillis - requestStartTime
                                    )
                                }
                            }.onFailure {
                                // Any exception, including a JSON decode failure, maps to -200.
                                scCallBack.onFailure(-200, "chid: $chid ${it.message}")

                                // 异常
                                CommonRequestUTHelper.statCommonApiResponse(
                                    traceId = chid,
                                    pagePath = path,
                                    product = param["product"]?.toString(),
                                    code = -200,
                                    message = it.message,
                                    success = false,
                                    costs = timeUtil().currentTimeMillis - requestStartTime
                                )
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // Catches the rethrown callback failure, so both transports reach the when
                    // block as KtorfitResponse.
                    KtorfitResponse.error(e)
                }
            } else {
                val resTraceId = UUID.randomUUID
                // A fresh id is stored in the params and also passed to the service and the header
                // map, so all three carry the same chid.
                param["chid"] = resTraceId 
                val response = AssetKtorfitServiceCreator.createService().requestMoveTabFile(resTraceId,
                    param,
                    userData.getHeaderMap(
                        resTraceId,
                        param["product"]?.toString()
                    )
                )
                response
            }
            when (res) {
                is KtorfitResponse.Success -> {
                    val response = res.data
                    val json = qkJson()
                    // The typed response is turned back into a JSON tree so it can be handed over
                    // as a plain map; a non-object tree gives an empty map.
                    val jsonTree = json.encodeToJsonElement(Response.serializer(JsonElement.serializer()), response)
                    val jsonObject = jsonTree as? JsonObject
                    val map = jsonObject?.toObjectMap()?.toMutableMap() ?: mutableMapOf()
                    result.success(map)
                    // Read from the caller's params; fids is null if the value is missing or not a
                    // List.
                    var fids = (param["fids"] as? List<String>)
                    assetKmpScope().launch(Dispatchers.IO) {
                        // Notifications are posted on the main thread first; the database update
                        // and tab refresh run only after this block returns, back on IO.
                        withContext(Dispatchers.Main) {
                            FlutterNotifyDispatcher.setNotification(
                                "UCEVT_Global_CameraAssetMoved",
                                map
                            )
                            WeakNotifyManager.postNotification(KmpNotificationDef.N_NOTIFY_ASSET_MOVED)
                        }
                        // Runs after the notifications, so listeners can act before local rows
                        // change.
                        AssetDatabaseManager.onAssetsMoved(fids = fids)
                        // An absent uid becomes an empty string rather than skipping the refresh.
                        com.bririlin.dorvebex.feature.asset.handler.QueryAssetsApiV2
                            .refreshTab(uid = AccountService.getUid().orEmpty(), tab = "recently")
                    }


                    // Code 0 is recorded whenever the transport succeeded, whatever code the
                    // server body carries.
                    trace.endSpan("span_asset_move", 0, extra)
                    trace.endTrace(0, extra)
                }

                is KtorfitResponse.Error -> {
                    val error = res.error
                    // Errors are still delivered through result.success, wrapped by
                    // FlutterResponse.getError.
                    result.success(FlutterResponse.getError(error.message))
                    // A null message is stored as an empty string so the trace extra always has
                    // the key.
                    extra["error_msg"] = error.message ?: ""
                    trace.endSpan("span_asset_move", -100, extra)
                    trace.endTrace(-100, extra)
                }
            }
        }
    }
}
