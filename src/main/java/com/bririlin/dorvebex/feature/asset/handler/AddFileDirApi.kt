/*
 * Adds a file or directory through one of two request paths, then returns the outcome over a
 * method channel and, on success, stores the returned item locally. The work runs in a coroutine
 * launched from a lazily created scope. cmsUseKtorfit() chooses between a generated service call
 * and a callback-based HTTP request, which suspendCoroutine turns into a KtorfitResponse. The
 * caller's param map is changed in place (product, chid or bucket and token fields), and the same
 * map later supplies source for the saved item.
 */
package com.bririlin.dorvebex.feature.asset.handler

import com.bririlin.kmp.base.json.toObjectMap
import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.kmp_base.catchScope
import com.bririlin.kmp.base.net.ktorfit.KtorfitResponse
import com.bririlin.kmp.base.platform.HttpRequestInfo
import com.bririlin.kmp.base.platform.UUID
import com.bririlin.kmp.base.utils.timeUtil
import com.bririlin.dorvebex.feature.asset.MethodChannelCallBack
import com.bririlin.dorvebex.feature.asset.assetKmpScope
import com.bririlin.dorvebex.feature.asset.database.AssetDatabaseManager
import com.bririlin.dorvebex.feature.asset.model.AssetItem
import com.bririlin.dorvebex.feature.asset.model.FlutterResponse
import com.bririlin.dorvebex.feature.asset.request.ApiPath
import com.bririlin.dorvebex.feature.asset.request.AssetHost
import com.bririlin.dorvebex.request.AssetKtorfitServiceCreator
import com.bririlin.dorvebex.request.AssetRequestService
import com.bririlin.dorvebex.request.CommonRequestManager
import com.bririlin.dorvebex.request.CommonRequestUTHelper
import com.bririlin.dorvebex.request.RequestCallBack
import com.bririlin.dorvebex.request.Response
import com.bririlin.dorvebex.request.cmsUseKtorfit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

object AddFileDirApi {
    /**
     * Created on the first request and then shared by every later call, so concurrent requests run
     * in the same scope.
     */
    private val scope: CoroutineScope by lazy { catchScope() }

    fun request(param: MutableMap<String, Any?>, result: MethodChannelCallBack) {
        // A default is set only when the key is absent. An explicit null value is kept, and on the
        // callback path it becomes an empty product in userData.
        if (!param.containsKey("product")) {
            param.put("product", "assets_file_manage")
        }
        scope.launch {
            val response = if (cmsUseKtorfit()) {
                val uuid = UUID.randomUUID
                // The same random id goes into the body as chid and is also passed as the first
                // argument of requestAddFileDir.
                param.put("chid", uuid)
                AssetKtorfitServiceCreator.createService().requestAddFileDir(uuid, param)
            } else {
                // Callback-based request, bridged into the coroutine
                try {
                    // Suspends until the callback resumes it. When resumeWithException is called,
                    // the exception is thrown here and the catch below turns it into
                    // KtorfitResponse.Error.
                    suspendCoroutine<KtorfitResponse<Response<AssetItem>>> { cont ->
                        val path = ApiPath.addFileDirPath()
                        val requestCallback = object : RequestCallBack<Response<AssetItem>> {
                            override fun onSuccess(response: Response<AssetItem>) {
                                cont.resume(KtorfitResponse.success(response))
                            }

                            override fun onFailure(code: Int, msg: String?) {
                                cont.resumeWithException(Exception(msg))
                            }
                        }
                        // This id is separate from the uuid on the other path. It ties together
                        // the token params, the header, the URL and the stats for this one
                        // request.
                        val chid = UUID.randomUUID
                        val host = AssetHost.host
                        param.put("bucket", HttpRequestInfo.bucket)
                        CommonRequestManager.setUpTokenParam(param, chid)
                        // For example, product assets_file_manage with chid abc gives
                        // "product=assets_file_manage&chid=abc".
                        val userData = "product=" + (param["product"] ?: "") + "&chid=" + chid
                        // Taken before the launch, so the reported duration includes URL building
                        // as well as the request.
                        val startTime = timeUtil().currentTimeMillis
                        CommonRequestUTHelper.statCommonApiRequest(chid, path, param["product"]?.toString())
                        val headers = mutableMapOf("EagleEye-UserData" to userData)
                        // The HTTP call runs in a different scope, and the suspended coroutine
                        // above is resumed from there through requestCallback.
                        CommonRequestManager.unconfinedScope.launch {
                            val url = CommonRequestManager.getUrl(host, path, chid)
                            try {
                                val jsonString = CommonRequestManager.requestJsonString(url, param, headers, 25000)
                                // A null or empty body is reported as code -100, with the raw
                                // value in the message, for example "chid: abc error:null".
                                if (jsonString != null && jsonString.length > 0) {
                                    val data = qkJson().decodeFromString(
                                        Response.serializer(AssetItem.serializer()), jsonString
                                    )
                                    // The response code is not checked before the caller is
                                    // resumed, so a nonzero data.code still reaches the caller as
                                    // success. The stats record code 0 when it is absent and mark
                                    // success only when it equals 0.
                                    requestCallback.onSuccess(data)
                                    CommonRequestUTHelper.statCommonApiResponse(
                                        chid,
                                        path,
                                        param["product"]?.toString(),
                                        data.code ?: 0,
                                        data.message,
                                        data.code == 0,
                                        timeUtil().currentTimeMillis - startTime
                                    )
                                } else {
                                    requestCallback.onFailure(-100, "chid: " + chid + " error:" + jsonString)
                                    CommonRequestUTHelper.statCommonApiResponse(
                                        chid,
                                        path,
                                        param["product"]?.toString(),
                                        -100,
                                        jsonString,
                                        false,
                                        timeUtil().currentTimeMillis - startTime
                                    )
                                }
                            } catch (e: Throwable) {
                                // Failures while building the URL, requesting or decoding all
                                // report code -200 with the exception message.
                                requestCallback.onFailure(-200, "chid: " + chid + " " + e.message)
                                CommonRequestUTHelper.statCommonApiResponse(
                                    chid,
                                    path,
                                    param["product"]?.toString(),
                                    -200,
                                    e.message,
                                    false,
                                    timeUtil().currentTimeMillis - startTime
                                )
                            }
                        }
                    }
                } catch (e: Throwable) {
                    KtorfitResponse.error(e)
                }
            }

            when (response) {
                is KtorfitResponse.Error -> {
                    // Errors still go through result.success, carrying a FlutterResponse error
                    // payload instead of a separate error signal.
                    result.success(FlutterResponse.getError(response.error.message))
                }
                is KtorfitResponse.Success -> {
                    val data = response.data
                    // The database write runs on IO in another scope and is not awaited, so the
                    // map below may be sent before saving finishes.
                    assetKmpScope().launch(Dispatchers.IO) {
                        val assetItem = data.data
                        if (assetItem != null) {
                            // A missing tabSource is filled in from the request's source
                            // parameter.
                            if (assetItem.tabSource == null) {
                                assetItem.tabSource = param["source"]?.toString()
                            }
                            // Null and zero are both treated as unset. The l-prefixed fields and
                            // viewTime get milliseconds.
                            if (assetItem.lcreatedTime == null || assetItem.lcreatedTime == 0L) {
                                assetItem.lcreatedTime = timeUtil().currentTimeMillis
                            }
                            if (assetItem.lupdatedTime == null || assetItem.lupdatedTime == 0L) {
                                assetItem.lupdatedTime = timeUtil().currentTimeMillis
                            }
                            if (assetItem.viewTime == null || assetItem.viewTime == 0L) {
                                assetItem.viewTime = timeUtil().currentTimeMillis
                            }
                            // updatedTime and createdTime are stored in seconds, so 1700000000123
                            // ms becomes 1700000000.
                            if (assetItem.updatedTime == null || assetItem.updatedTime == 0L) {
                                assetItem.updatedTime = timeUtil().currentTimeMillis / 1000
                            }
                            if (assetItem.createdTime == null || assetItem.createdTime == 0L) {
                                assetItem.createdTime = timeUtil().currentTimeMillis / 1000
                            }
                            // An item is saved only when the response carries a non-null data
                            // item.
                            AssetDatabaseManager.saveAsset(assetItem)
                        }
                    }
                    val element = qkJson().encodeToJsonElement(
                        Response.serializer(AssetItem.serializer()), data
                    )
                    // If the encoding is not a JSON object, an empty map is sent instead.
                    val map = ((element as? JsonObject)?.toObjectMap() ?: LinkedHashMap())
                        .toMutableMap()
                    result.success(map)
                }
                else -> {
                }
            }
        }
    }
}
