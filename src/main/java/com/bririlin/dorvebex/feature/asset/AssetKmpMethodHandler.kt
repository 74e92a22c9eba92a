/*
 * Routes camera-asset method-channel calls by name to the matching handler object and reports
 * whether the name was recognised. handleMethod copies the arguments into a fresh mutable map and
 * picks a handler with a when on the method name. It returns false for any other name. Handlers
 * answer through the MethodChannelCallBack they are given. The commonRequest path sends a JSON
 * request to AssetHost.host through CommonRequestManager. It answers with the parsed response map,
 * and failures are also sent through success as an error response.
 */
package com.bririlin.dorvebex.feature.asset

import com.bririlin.kmp.base.json.parseJsonToMap
import com.bririlin.kmp.base.platform.UUID
import com.bririlin.dorvebex.feature.asset.handler.AINoteAssetApi
import com.bririlin.dorvebex.feature.asset.handler.AddFileDirApi
import com.bririlin.dorvebex.feature.asset.handler.CopyAssetApi
import com.bririlin.dorvebex.feature.asset.handler.DeleteAssetsApi
import com.bririlin.dorvebex.feature.asset.handler.FileThumbnailPicIdApi
import com.bririlin.dorvebex.feature.asset.handler.MergeAssetsDetailApi
import com.bririlin.dorvebex.feature.asset.handler.ModAssetInfoApi
import com.bririlin.dorvebex.feature.asset.handler.MoveAssetApi
import com.bririlin.dorvebex.feature.asset.handler.MoveAssetTabApi
import com.bririlin.dorvebex.feature.asset.handler.QueryAssetDetailApi
import com.bririlin.dorvebex.feature.asset.handler.QueryAssetDetailApiV2
import com.bririlin.dorvebex.feature.asset.handler.QueryAssetsApiV2
import com.bririlin.dorvebex.feature.asset.handler.QueryFixFolderApi
import com.bririlin.dorvebex.feature.asset.handler.QuerySourceCountApi
import com.bririlin.dorvebex.feature.asset.handler.RequestCacheImageApi
import com.bririlin.dorvebex.feature.asset.model.FlutterResponse
import com.bririlin.dorvebex.feature.asset.request.AssetHost
import com.bririlin.dorvebex.feature.asset.upload.AssetIncreaseManager
import com.bririlin.dorvebex.request.CommonRequestManager
import com.bririlin.dorvebex.request.RequestCallBack

class AssetKmpMethodHandler {

    companion object {
        /**
         * Channel name, the only public constant here; the method names below are private and are
         * matched exactly, case included, against methodName.
         */
        const val METHOD_CHANNEL = "com.bririlin.flutter/method/camera_assets"

        private const val UPDATE_LOCAL_VIEW_TIME_METHOD = "updateLocalAssetViewTime"

        private const val QUERY_ASSETS_V2_METHOD = "queryAssetsV2"
        private const val QUERY_AI_NOTE_ASSET_METHOD = "queryAINoteAsset"
        private const val RETRY_AI_NOTE_METHOD = "retryAINote"
        private const val FETCH_AI_NOTE_STATUS_METHOD = "fetchAINoteStatus"
        private const val MOD_AI_NOTE_ASSET_INFO_METHOD = "modAINoteAssetInfo"
        private const val DELETE_AI_NOTE_METHOD = "deleteAINote"
        private const val ADD_FILE_DIR_METHOD = "addFileDir"
        private const val DELETE_ASSETS_METHOD = "deleteAssets"
        private const val MOVE_ASSET_METHOD = "moveAsset"
        private const val MOVE_ASSET_TAB_METHOD = "moveAssetTab"
        private const val COPY_ASSET_METHOD = "copyAsset"
        private const val QUERY_FIX_FOLDER_METHOD = "queryFixFolder"
        private const val MOD_ASSET_INFO_METHOD = "modAssetInfo"
        private const val QUERY_ASSET_DETAIL_METHOD = "queryAssetDetail"
        private const val QUERY_SOURCE_COUNT_METHOD = "querySourceCount"
        private const val GET_THUMBNAIL_PATH_METHOD = "getThumbnailPath"
        private const val MERGE_ASSETS_METHOD = "mergeAssets"
        private const val RETRY_UPLOAD_ASSET_METHOD = "retryUploadAsset"
        private const val UPDATE_ASSET_VIEW_TIME_METHOD = "updateAssetViewTime"
        private const val COMMON_REQUEST_METHOD = "commonRequest"
        private const val GET_CACHE_IMAGE_PATH_METHOD = "getCacheImagePath"
    }

    /**
     * Returns true once a name is matched and its handler call returns, and false for any other
     * name. For unknown names the result callback is never touched, so the caller has to answer
     * them itself.
     */
    fun handleMethod(
        methodName: String,
        arguments: Map<String, Any>?,
        result: MethodChannelCallBack
    ): Boolean {
        // Null arguments become an empty map, so every handler gets a non-null map and missing
        // keys read as null. Each handler gets its own copy, which it changes (product, bucket,
        // the token parameters).
        val args: MutableMap<String, Any?> = LinkedHashMap(arguments ?: emptyMap())
        when (methodName) {
            QUERY_ASSETS_V2_METHOD -> QueryAssetsApiV2.query(args, result)
            MOVE_ASSET_METHOD -> MoveAssetApi.request(args, result)
            MOVE_ASSET_TAB_METHOD -> MoveAssetTabApi.request(args, result)
            ADD_FILE_DIR_METHOD -> AddFileDirApi.request(args, result)
            QUERY_FIX_FOLDER_METHOD -> QueryFixFolderApi.query(args, result)
            DELETE_ASSETS_METHOD -> DeleteAssetsApi.deleteAssets(args, result)
            QUERY_ASSET_DETAIL_METHOD -> QueryAssetDetailApi.queryDetail(args, result)
            MOD_ASSET_INFO_METHOD -> ModAssetInfoApi.modInfo(args, result)
            GET_THUMBNAIL_PATH_METHOD -> FileThumbnailPicIdApi.requestThumbnailPicId(args, result)
            RETRY_AI_NOTE_METHOD -> AINoteAssetApi.retryAiNote(args, result)
            QUERY_AI_NOTE_ASSET_METHOD -> AINoteAssetApi.queryAiNoteAsset(args, result)
            FETCH_AI_NOTE_STATUS_METHOD -> AINoteAssetApi.fetchAiNoteStatus(args, result)
            MOD_AI_NOTE_ASSET_INFO_METHOD -> AINoteAssetApi.modAiNoteAssetInfo(args, result)
            DELETE_AI_NOTE_METHOD -> AINoteAssetApi.deleteAiNote(args, result)
            QUERY_SOURCE_COUNT_METHOD -> QuerySourceCountApi.query(args, result)
            MERGE_ASSETS_METHOD -> MergeAssetsDetailApi.merge(args, result)
            UPDATE_LOCAL_VIEW_TIME_METHOD -> QueryAssetDetailApiV2.updateLocalViewTime(args, result)
            COPY_ASSET_METHOD -> CopyAssetApi.request(args, result)
            // This name goes to QueryAssetDetailApi, while the local view-time update above goes
            // to QueryAssetDetailApiV2.
            UPDATE_ASSET_VIEW_TIME_METHOD ->  QueryAssetDetailApi.updateViewTime(args, result)
            COMMON_REQUEST_METHOD -> sendCommonRequest(args, result)
            GET_CACHE_IMAGE_PATH_METHOD -> RequestCacheImageApi.request(args, result)
            // Answers with an empty success response as soon as addRetryTask(true) returns, so the
            // reply says nothing about how the retry turns out.
            RETRY_UPLOAD_ASSET_METHOD -> {
                AssetIncreaseManager.getInstance().addRetryTask(true)
                result.success(FlutterResponse.getSucResp(emptyMap()))
            }

            else -> return false
        }
        return true
    }

    /**
     * Sends one asynchronous JSON request with the given path and params to AssetHost.host. A
     * missing path is answered with an error response and sends no request. A request failure is
     * also answered with an error response, and success is answered with the parsed body.
     */
    private fun sendCommonRequest(args: Map<String, Any?>, back: MethodChannelCallBack) {
        // A new id for each call, passed to CommonRequestManager and not kept by this class.
        val requestId = UUID.randomUUID
        val path = args["path"]?.toString()
        // An absent key, a null value or an empty string is rejected here, before any request is
        // sent. A non-string value is turned into text, so a path of 42 is sent as "42".
        if (path.isNullOrEmpty()) {
            back.success(FlutterResponse.getError("path is null"))
            return
        }

        // If params is missing or is not a map, it becomes empty, and the request still goes out,
        // just with no parameters. Keys are turned into text, so a key 1 and a key "1" end up as
        // one entry, and the one met later in iteration wins.
        val params = (args["params"] as? Map<*, *>) ?: emptyMap<Any?, Any?>()
        val stringParams = LinkedHashMap<String, Any?>()
        for ((key, value) in params) {
            // Entries without a key are dropped
            if (key != null) {
                stringParams[key.toString()] = value
            }
        }

        CommonRequestManager.requestAsyncJson(
            requestId,
            AssetHost.host,
            path,
            stringParams,
            object : RequestCallBack<String> {
                override fun onSuccess(data: String) {
                    // The raw response body is parsed and sent as it is, not wrapped in
                    // FlutterResponse like the other replies in this class.
                    val responseMap = parseJsonToMap(data)
                    back.success(responseMap)
                }

                // The failure code is dropped; only msg reaches Flutter. It is sent through
                // success rather than an error call, so Flutter has to inspect the response to
                // notice the failure.
                override fun onFailure(code: Int, msg: String?) {
                    back.success(FlutterResponse.getError(msg))
                }
            }
        )
    }
}
