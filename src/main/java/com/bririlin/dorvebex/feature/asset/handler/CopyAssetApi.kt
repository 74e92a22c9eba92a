/*
 * Copies an asset through a server request started from a method-channel call, and reports the
 * result back through the callback. request opens a trace and fills in a default product, then
 * launches a coroutine. When cmsUseKtorfit() is true it calls the Ktorfit service; otherwise it
 * wraps a callback-based JSON request in suspendCoroutine, so both paths yield a KtorfitResponse.
 * On success the response goes to the caller as a map, the returned asset is saved on the IO
 * dispatcher and notifications are posted on Main. On error an error response is returned, and
 * both branches close the span and trace, with code 0 or -100.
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
import com.bririlin.kmp.base.utils.timeUtil
import com.bririlin.dorvebex.KmpNotificationDef
import com.bririlin.dorvebex.feature.asset.MethodChannelCallBack
import com.bririlin.dorvebex.feature.asset.assetKmpScope
import com.bririlin.dorvebex.feature.asset.database.AssetDatabaseManager
import com.bririlin.dorvebex.feature.asset.model.AssetItem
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
import kotlinx.serialization.json.JsonObject

// 复制素材
object CopyAssetApi {
    /**
     * Built on first use and shared by every call to request.
     */
    private val scope by lazy { createScope() }

    /**
     * traceId ties the request headers built from this object to the trace opened in request.
     */
    private fun buildUserData(traceId: String): KmpWpkUserData {
        return KmpWpkUserData().apply {
            this.traceId = traceId
            traceName = "span_asset_edit_trace"
            spanName = "span_asset_copy"
            spanId = "span_asset_copy"
        }
    }

    private fun createScope(): CoroutineScope {
        return createCatchScope()
    }

    /**
     * Mutates the caller's param map: it may add product, and then adds chid or bucket plus
     * whatever setUpTokenParam writes. result.success is called on both the success and the error
     * branch.
     */
    fun request(param: MutableMap<String, Any?>, result: MethodChannelCallBack) {
        // Used only as the trace id; the request itself gets a separate id (see the chid and
        // requestChid generated later).
        val chid = UUID.randomUUID
        val traceTask = createTraceTask()
        traceTask.startTrace("span_asset_edit_trace", chid)
        traceTask.startRootSpan("span_asset_edit_root")
        // The same map is passed to endSpan and endTrace, and the error branch adds error_msg to
        // it first.
        val stringStringMap = DeleteAssetsApi.buildTraceParams(param)
        traceTask.startSpan("span_asset_copy", "span_asset_edit_root", stringStringMap)

        // Only fills a missing key; an explicit null value stays null, so later headers see "" or
        // null for product.
        if (!param.containsKey("product")) {
            param["product"] = "assets_file_manage"
        }

        val userData = buildUserData(chid)

        // request returns immediately; everything below runs asynchronously on the shared scope.
        scope.launch {
            val response: KtorfitResponse<Response<AssetItem>> = if (cmsUseKtorfit()) {
                // Shadows the trace chid: a fresh id is written into param and passed both as the
                // request id and into the header map.
                val chid = UUID.randomUUID
                param["chid"] = chid
                AssetKtorfitServiceCreator.createService().requestCopyFile(
                    chid,
                    param,
                    userData.getHeaderMap(chid, param["product"]?.toString())
                )
            } else {
                // Failures reported through onFailure are rethrown at the suspension point by
                // resumeWithException and become KtorfitResponse.error below.
                try {
                    // Suspends until the inner launch calls onSuccess or onFailure on callBack.
                    suspendCoroutine { continuation ->
                        val path = ApiPath.copyPath()
                        val callBack = object : RequestCallBack<Response<AssetItem>> {
                            override fun onSuccess(data: Response<AssetItem>) {
                                continuation.resume(KtorfitResponse.success(data))
                            }

                            override fun onFailure(code: Int, msg: String?) {
                                continuation.resumeWithException(Exception("$code $msg"))
                            }
                        }
                        // Merged after the EagleEye-UserData entry, so a same-named key here would
                        // replace it.
                        val headers = emptyMap<String, String>()
                        val requestChid = UUID.randomUUID
                        val host = AssetHost.host
                        param["bucket"] = HttpRequestInfo.bucket
                        // Token parameters keyed to requestChid are added to param before it is
                        // sent.
                        CommonRequestManager.setUpTokenParam(param, requestChid)
                        // For example, product "assets_file_manage" and chid "abc" give
                        // "product=assets_file_manage&chid=abc", with the user-data value appended
                        // after "&" when getHeaderValue succeeds.
                        var userDataHeader = "product=${param["product"] ?: ""}&chid=$requestChid"
                        try {
                            userDataHeader = userDataHeader + "&" + userData.getHeaderValue()
                        } catch (e: Throwable) {
                            // the extra user data is optional
                        }
                        // Start point for the elapsed time reported in each statCommonApiResponse
                        // call.
                        val startTime = timeUtil().getCurrentTimeMillis()
                        CommonRequestUTHelper.statCommonApiRequest(requestChid, path, param["product"]?.toString())
                        val headerMap = mutableMapOf("EagleEye-UserData" to userDataHeader)
                        headerMap.putAll(headers)
                        // The HTTP call runs in a different scope; the suspended coroutine above
                        // resumes only through callBack.
                        CommonRequestManager.unconfinedScope.launch {
                            val url = CommonRequestManager.getUrl(host, path, requestChid)
                            try {
                                val jsonString = CommonRequestManager.requestJsonString(url, param, headerMap, 25000)
                                // A null or empty body is reported as failure -100, and its
                                // message embeds that null or empty value.
                                if (!jsonString.isNullOrEmpty()) {
                                    // A decoding exception skips onSuccess and lands in the catch
                                    // below as -200.
                                    val decoded = qkJson().decodeFromString(
                                        Response.serializer(AssetItem.serializer()),
                                        jsonString
                                    )
                                    callBack.onSuccess(decoded)
                                    // The business code is not checked before onSuccess, so a
                                    // nonzero code still reaches the success branch; the stat's
                                    // success flag is true only when code == 0, and a missing code
                                    // is logged as 0 with a false flag.
                                    CommonRequestUTHelper.statCommonApiResponse(
                                        requestChid,
                                        path,
                                        param["product"]?.toString(),
                                        decoded.code ?: 0,
                                        decoded.message,
                                        decoded.code == 0,
                                        timeUtil().getCurrentTimeMillis() - startTime
                                    )
                                } else {
                                    callBack.onFailure(-100, "chid: $requestChid error:$jsonString")
                                    CommonRequestUTHelper.statCommonApiResponse(
                                        requestChid,
                                        path,
                                        param["product"]?.toString(),
                                        -100,
                                        jsonString,
                                        false,
                                        timeUtil().getCurrentTimeMillis() - startTime
                                    )
                                }
                            } catch (e: Throwable) {
                                // Exceptions from getUrl, the request or decoding all map to -200.
                                callBack.onFailure(-200, "chid: $requestChid ${e.message}")
                                CommonRequestUTHelper.statCommonApiResponse(
                                    requestChid,
                                    path,
                                    param["product"]?.toString(),
                                    -200,
                                    e.message,
                                    false,
                                    timeUtil().getCurrentTimeMillis() - startTime
                                )
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // The error message here is "code msg", e.g. "-200 chid: abc timeout".
                    KtorfitResponse.error(e)
                }
            }
            if (response is KtorfitResponse.Success) {
                val data = response.data
                val element = qkJson().encodeToJsonElement(
                    Response.serializer(AssetItem.serializer()),
                    data
                )
                // A non-object element yields an empty map instead of failing.
                val responseMap = ((element as? JsonObject)?.toObjectMap() ?: LinkedHashMap<String, Any?>()).toMutableMap()
                // The caller is answered before the asset is saved or any notification is posted.
                result.success(responseMap)

                // When data.data is null, nothing is saved, but both notifications are still
                // posted.
                assetKmpScope().launch(Dispatchers.IO) {
                    val resData = data.data
                    if (resData != null) {
                        AssetDatabaseManager.saveAsset(resData)
                    }

                    withContext(Dispatchers.Main) {
                        // toMap hands the dispatcher a separate read-only map rather than the
                        // mutable one sent to result.
                        FlutterNotifyDispatcher.setNotification("UCEVT_Global_CameraAssetAdd", responseMap.toMap())
                        WeakNotifyManager.postNotification(KmpNotificationDef.N_NOTIFY_ASSET_ADD)
                    }
                }

                // Ends the trace right after launching the save, without waiting for it to finish.
                traceTask.endSpan("span_asset_copy", 0, stringStringMap)
                traceTask.endTrace(0, stringStringMap)
            } else if (response is KtorfitResponse.Error) {
                // message may be null; error_msg then becomes an empty string.
                val message = response.error.message
                result.success(FlutterResponse.getError(message))
                stringStringMap["error_msg"] = message ?: ""
                // Every error is traced as -100, including requests that failed with -200.
                traceTask.endSpan("span_asset_copy", -100, stringStringMap)
                traceTask.endTrace(-100, stringStringMap)
            }
        }
    }
}
